/*
 * Lists languages as rows and shows a tick next to the selected one. Each NameValuePair holds a
 * language name and a value of "1" for selected or "0" otherwise. A tap resets every value to "0",
 * sets the tapped entry to "1" and redraws; binding a row records the row holding "1" in
 * selectedLangPos. The array is kept and edited in place, so the caller's array and getLanguages()
 * both reflect the current choice.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.Utility.Util;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

public class AdaptLanguageSelect extends RecyclerView.Adapter<AdaptLanguageSelect.ViewHolder> {
    private NameValuePair[] languages;
    /**
     * Stays 0 until a row whose value is "1" is bound or a row is tapped.
     */
    private int selectedLangPos = 0;

    /**
     * param is compared with Util.THAI_LANG_ISO3 ignoring case, and that case needs at least two
     * entries in the array. Any other param leaves the selection values exactly as they were
     * passed in.
     */
    public AdaptLanguageSelect(NameValuePair[] languages, String param) {
        this.languages = languages;
        //if param is thai, mark the entry at index 1 as selected instead of index 0
        if (param.equalsIgnoreCase(Util.THAI_LANG_ISO3)) {
            languages[0] = new BasicNameValuePair(languages[0].getName(), "0");
            languages[1] = new BasicNameValuePair(languages[1].getName(), "1");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_language, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final NameValuePair nameValuePair = languages[position];
        holder.tvLabel.setText(nameValuePair.getName());
        // Binding is what moves selectedLangPos to the marked row, so it follows the last selected
        // row that was bound.
        if (nameValuePair.getValue().equals("1")) {
            selectedLangPos = position;
            holder.imgSelected.setVisibility(View.VISIBLE);
        } else
            holder.imgSelected.setVisibility(View.GONE);
        holder.tvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLangPos = position;
                int ct = 0;
                // Each pair is replaced with a new BasicNameValuePair of the same name rather than
                // edited. Example: tapping row 2 of three leaves the values "0", "0", "1".
                for (NameValuePair pair : languages) {
                    languages[ct] = new BasicNameValuePair(pair.getName(), "0");
                    ct++;
                }
                selectedLangPos = position;
                languages[position] = new BasicNameValuePair(languages[position].getName(), "1");
                // A full redraw is needed so that the previously ticked row loses its tick.
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return languages.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLabel;
        ImageView imgSelected;

        public ViewHolder(View v) {
            super(v);
            tvLabel = (TextView) v.findViewById(R.id.tvLanguage);
            imgSelected = (ImageView) v.findViewById(R.id.imgSelected);
        }
    }

    public int getSelectedLangPos() {
        return selectedLangPos;
    }

    public NameValuePair[] getLanguages() {
        return languages;
    }
}
