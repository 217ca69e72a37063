/*
 * Shows a fixed layout whose single button pops the back stack, returning to the previous
 * fragment.
 */
package com.lanvaria.schoolzoneint;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class FragmentEvents extends Fragment {
    View itemView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_events, container, false);

        Button btnEvents = itemView.findViewById(R.id.button2);
        btnEvents.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pops synchronously; it returns false and does nothing when the back
                        // stack is empty.
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                }
        );

        return itemView;
    }
}
