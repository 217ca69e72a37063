// Stand-in for com.yarolegovich:lovely-dialog (no registry serves it): an information dialog with
// one confirm button that closes it.
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;

public class LovelyInfoDialog extends AbsLovelyDialog<LovelyInfoDialog> {

    private CharSequence confirmText;

    public LovelyInfoDialog(Context context) {
        super(context);
        confirmText = context.getString(android.R.string.ok);
    }

    public LovelyInfoDialog setConfirmButtonText(String text) {
        confirmText = text;
        return this;
    }

    @Override
    void build(AlertDialog.Builder builder) {
        builder.setPositiveButton(confirmText, null);
    }
}
