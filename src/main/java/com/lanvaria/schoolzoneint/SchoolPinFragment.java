/*
 * Dialog that asks for a four-character PIN and returns it to the fragment that opened it. Submit
 * checks only the length; on success it calls the target fragment's onActivityResult with
 * RESULT_OK and the PIN under TAG_WEIGHT_SELECTED, then dismisses. Cancel dismisses without a
 * result. Callers must set a target fragment before showing the dialog, because submit calls
 * getTargetFragment().
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

public class SchoolPinFragment extends DialogFragment {

    /**
     * Intent extra key under which the entered PIN is returned.
     */
    public static final String TAG_WEIGHT_SELECTED = "weight";
    EditText _pinNumberSigned;
    Button _submitButton;
    Button _cancelButton;
    private EditText mEditText;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public SchoolPinFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        final View view = inflater.inflate(R.layout.user_input_dialog_box, container);
        ButterKnife.inject(getActivity());

        getDialog().setTitle("OurSchoolZone");
        Button button = (Button) view.findViewById(R.id.btn_submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pinNumber = ((TextView) view.findViewById(R.id.input_pin)).getText().toString();
                // Only the length is checked: "1234" passes, while "" or "12345" shows the toast
                // and leaves the dialog open.
                if(pinNumber.isEmpty() || pinNumber.length() != 4) {
                    Toast.makeText(getActivity().getApplicationContext(), "Enter 4 digits PIN.", Toast.LENGTH_LONG).show();
                }
                else {
                    Intent intent = new Intent();
                    intent.putExtra(TAG_WEIGHT_SELECTED, pinNumber);
                    // Calls the target's onActivityResult directly and synchronously, so the
                    // result is handled before dismiss runs.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    dismiss();
                }
            }
        });
        Button button1 = (Button) view.findViewById(R.id.btn_cancel);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
