/*
 * A screen showing only the thank-you layout. It inherits BaseActivity's context wrapping, so its
 * text follows the language chosen in the menu.
 */
package com.renvemex.renvemex.Activities;

import android.os.Bundle;

import com.renvemex.renvemex.R;

/**
 * Opened after a registration is accepted; it only thanks the employer.
 */
public class ThankYouEmployerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you_employer);
    }
}
