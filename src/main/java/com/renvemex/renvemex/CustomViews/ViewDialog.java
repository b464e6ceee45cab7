/*
 * Wraps one untitled Dialog whose only content is a ProgressBar. With setCancelable(false), back
 * presses and outside taps don't close it, so it goes away only through hideDialog.
 */
package com.renvemex.renvemex.CustomViews;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The modal loading dialog that the form's requests open and close: a spinning ProgressBar that
 * can't be cancelled by the user.
 */
public class ViewDialog {

    Dialog dialog;

    public ViewDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
    }

    public void showDialog() {
        dialog.show();
    }

    public void hideDialog() {
        dialog.dismiss();
    }
}
