/*
 * Wraps each screen's base context in the one LocaleManager.setLocale returns, before anything
 * else reads resources, so text loads in the kept language.
 */
package com.renvemex.renvemex.Activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.renvemex.renvemex.Language.LocaleManager;

/**
 * Every screen of the app extends this, so each comes up in the language kept by LocaleManager.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
    }
}
