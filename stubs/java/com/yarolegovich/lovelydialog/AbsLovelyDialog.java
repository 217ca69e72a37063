// Stand-in for com.yarolegovich:lovely-dialog (no registry serves it): the part the three dialogs
// share, built on android.app.AlertDialog (title, message, icon, coloured top, cancelable).
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Builds a platform AlertDialog instead of the library's own layout, so the icon sits in the
 * AlertDialog title, and setTopColor shows only when the dialog has a view with the android id
 * topPanel.
 */
@SuppressWarnings("unchecked")
public abstract class AbsLovelyDialog<T extends AbsLovelyDialog<T>> {

    final Context context;
    private CharSequence title;
    private CharSequence message;
    private int iconRes;
    private Integer topColor;
    private boolean cancelable = true;
    private Dialog dialog;

    AbsLovelyDialog(Context context) {
        this.context = context;
    }

    public T setTopColor(int color) {
        topColor = color;
        return (T) this;
    }

    public T setTopColorRes(int colorRes) {
        return setTopColor(context.getResources().getColor(colorRes));
    }

    public T setIcon(int iconRes) {
        this.iconRes = iconRes;
        return (T) this;
    }

    public T setTitle(int titleRes) {
        return setTitle(context.getString(titleRes));
    }

    public T setTitle(CharSequence title) {
        this.title = title;
        return (T) this;
    }

    public T setMessage(int messageRes) {
        return setMessage(context.getString(messageRes));
    }

    public T setMessage(CharSequence message) {
        this.message = message;
        return (T) this;
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return (T) this;
    }

    /** Adds the dialog's own buttons or body. */
    abstract void build(AlertDialog.Builder builder);

    public Dialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(iconRes)
                .setCancelable(cancelable);
        build(builder);
        dialog = builder.show();
        if (topColor != null) {
            View top = dialog.findViewById(context.getResources().getIdentifier("topPanel", "id", "android"));
            if (top != null) top.setBackgroundColor(topColor);
        }
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /** Hands an AlertDialog button press to a View.OnClickListener, as the library's buttons do. */
    static android.content.DialogInterface.OnClickListener relay(final View.OnClickListener listener) {
        return new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface d, int which) {
                if (listener != null) listener.onClick(((AlertDialog) d).getButton(which));
            }
        };
    }
}
