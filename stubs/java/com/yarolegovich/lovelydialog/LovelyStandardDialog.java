// Stand-in for com.yarolegovich:lovely-dialog (no registry serves it): a dialog with positive and
// negative buttons; a press closes it and calls the button's listener.
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Offers only positive and negative buttons, whereas the library's standard dialog also has a
 * neutral one.
 */
public class LovelyStandardDialog extends AbsLovelyDialog<LovelyStandardDialog> {

    private CharSequence positiveText, negativeText;
    private View.OnClickListener positiveListener, negativeListener;

    public LovelyStandardDialog(Context context) {
        super(context);
    }

    public LovelyStandardDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        return setPositiveButton(context.getString(textRes), listener);
    }

    public LovelyStandardDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public LovelyStandardDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        return setNegativeButton(context.getString(textRes), listener);
    }

    public LovelyStandardDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    @Override
    void build(AlertDialog.Builder builder) {
        if (positiveText != null) builder.setPositiveButton(positiveText, relay(positiveListener));
        if (negativeText != null) builder.setNegativeButton(negativeText, relay(negativeListener));
    }
}
