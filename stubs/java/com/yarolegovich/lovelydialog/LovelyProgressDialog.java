// Stand-in for com.yarolegovich:lovely-dialog (no registry serves it): a progress dialog (title,
// icon, spinning bar) that only the caller's dismiss() closes.
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LovelyProgressDialog extends AbsLovelyDialog<LovelyProgressDialog> {

    public LovelyProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    void build(AlertDialog.Builder builder) {
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        builder.setView(bar);
    }
}
