/*
 * Stores one language code in a private SharedPreferences file and, when asked, builds a context
 * whose configuration uses that code. setNewLocale only writes. BaseActivity reads the code back
 * as each activity attaches, so a screen that is already running changes only when it is recreated
 * or relaunched.
 */
package com.renvemex.renvemex.Language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the language chosen in the menu and applies it to each screen's context.
 */
public class LocaleManager {

    private static final String PREFS = "locale";
    private static final String LANGUAGE = "language";

    /**
     * Applies the kept language; without one the context stays as it is.
     */
    public static Context setLocale(Context context) {
        String language = prefs(context).getString(LANGUAGE, null);
        return language == null ? context : updateResources(context, language);
    }

    /**
     * Keeps the language; each screen created after this applies it through setLocale.
     */
    public static void setNewLocale(Context context, String language) {
        // commit writes synchronously, so the code is stored before the next screen's
        // attachBaseContext reads it.
        prefs(context).edit().putString(LANGUAGE, language).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        // This also changes the JVM-wide default locale, which affects locale-sensitive formatting
        // outside resources.
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
