/*
 * Runs under the Robolectric test runner only to borrow its environment. Native graphics and a
 * tall 411 by 1400 dp screen let the whole form draw into one image. The method walks the window's
 * view tree and prints each visible spinner's entries, each field's hint and any non-empty text.
 * It then renders the decor view into a PNG.
 */
package com.renvemex.renvemex.Activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import jobportal.JobPortalServer;

/**
 * The start command (see README): starts the stub API, opens the form as the launcher does, waits
 * for its sectors, prints what the screen shows and writes target/form.png. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1400dp")
public class StartForm {

    @Test
    public void start() throws Exception {
        JobPortalServer server = FormHost.startStub();
        System.out.println("job-portal stub at " + server.baseUrl());
        EmployerRegistrationForm form = FormHost.launch();
        // Waiting for sectors means the printout and the image show the lists the stub sent, not
        // only Select.
        FormHost.waitUntil(() -> FormHost.entries(form.spinner_sector).size() > 1);

        View screen = form.getWindow().getDecorView();
        print(screen);
        // The bitmap matches the decor view's size. PNG is lossless, so the quality of 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if target does
        // not exist.
        try (OutputStream out = new FileOutputStream("target/form.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/form.png");
        server.stop();
    }

    private static void print(View view) {
        // Invisible and gone views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An EditText is also a TextView and a Spinner is also a ViewGroup, so the narrower checks
        // come first. A view matched by a leaf branch never has its children visited.
        if (view instanceof Spinner) {
            System.out.println("[spinner] " + FormHost.entries((Spinner) view));
        } else if (view instanceof EditText) {
            System.out.println("[field] " + ((EditText) view).getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
