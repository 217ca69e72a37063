/*
 * Binds WhatsNewModel items to rows that show the version as text and the description as HTML in a
 * WebView, with field labels chosen by the stored language. The adapter keeps the list it is given
 * by reference and reads it on every bind and every count.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;

import java.util.List;

public class WhatsNewAdapter extends RecyclerView.Adapter<WhatsNewAdapter.ViewHolder> {

    Context context;
    List<WhatsNewModel> whatsNewModelList;

    public WhatsNewAdapter(Context context, List<WhatsNewModel> whatsNewModelList) {
        this.context = context;
        this.whatsNewModelList = whatsNewModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.whatsnewlayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // UTF-8 default text encoding, matching the charset passed with the data below.
        holder.desc_text.getSettings().setDefaultTextEncodingName("utf-8");
        WhatsNewModel whatIsNewModel = whatsNewModelList.get(position);
        // The description is inserted as raw HTML, so its own tags are rendered: a description of
        // <p>Fixes gives <html><body><p>Fixes\t\t\t</p></body></html>, and format then adds one
        // space on each side.
        String styledHtml = "<html><body>" + whatIsNewModel.getDescription() + "\t\t\t</p></body></html>";
        holder.desc_text.loadDataWithBaseURL(null, String.format(" %s ",
                styledHtml), "text/html; charset=utf-8", "utf-8", null);
        holder.version_text.setText(whatIsNewModel.getVersion());

    }

    @Override
    public int getItemCount() {
        // Size of the shared list, so items appended to it after the adapter is set are counted
        // too.
        return whatsNewModelList.size();
    }

    /**
     * Inner class so it can read the adapter's context for the language lookup; the labels are set
     * once per holder, not on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView version_text,labelVersion,labelDesc;
        WebView desc_text;

        public ViewHolder(View itemView) {
            super(itemView);
            labelVersion =(TextView)itemView.findViewById(R.id.labelVersion);
            labelDesc =(TextView)itemView.findViewById(R.id.labelDesc);
            version_text = (TextView) itemView.findViewById(R.id.version_text);
            desc_text = (WebView) itemView.findViewById(R.id.desc_text);
            // Language 2 gets its own labels; 1 and any other value use the English Version: and
            // Description:.
            if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                labelVersion.setText("\u09b8\u0982\u09b8\u09cd\u0995\u09f0\u09a3: ");
                labelDesc.setText("\u09ac\u09bf\u09ac\u09f0\u09a3: ");
            } else if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                labelVersion.setText("Version: ");
                labelDesc.setText("Description: ");
            } else {
                labelVersion.setText("Version: ");
                labelDesc.setText("Description: ");
            }
        }
    }
}
