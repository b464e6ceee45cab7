/*
 * Holds the API base address and a snackbar helper. BASE_URL is not final, and the tests rewrite
 * it to send every request to a local server.
 */
package com.renvemex.renvemex.Common;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

public class CommonI {

    /**
     * Base address of the job-portal API; each request appends its endpoint's name.
     */
    public static String BASE_URL = "https://www.jobportal.example/admin/Api/";

    /**
     * Shows message in a snackbar on view for duration milliseconds, its text in typeface.
     */
    public static void showSnackBar(Context context, View view, Typeface typeface, String message, int duration) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        // Material's own snackbar_text id finds the message view inside the snackbar, so only its
        // font changes before it shows.
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTypeface(typeface);
        snackbar.show();
    }
}
