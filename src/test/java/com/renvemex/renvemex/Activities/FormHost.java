/*
 * Holds helpers that the test classes and StartForm share. startStub must run before launch,
 * because the form's first requests go out during setup and read CommonI.BASE_URL at that point.
 * launch builds the activity from the real launcher intent and runs it through setup, so it is
 * created, started and resumed. pick and waitUntil both advance the main looper in small steps,
 * because Volley's answers are delivered there and reach no spinner until the looper runs.
 */
package com.renvemex.renvemex.Activities;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.renvemex.renvemex.Common.CommonI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jobportal.JobPortalServer;

/**
 * What the tests and the start command share: the stub API with the form pointed at it, the form
 * launched as the launcher does, and waiting for Volley's answers on the main looper.
 */
class FormHost {

    static JobPortalServer startStub() throws Exception {
        JobPortalServer server = new JobPortalServer();
        CommonI.BASE_URL = server.baseUrl();
        return server;
    }

    static Intent launchIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    static EmployerRegistrationForm launch() {
        return Robolectric.buildActivity(EmployerRegistrationForm.class, launchIntent()).setup().get();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, not looper time, because the stub answers on real
        // threads.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Advances the paused looper's clock by 20 ms and runs whatever is due, including
            // posted answers and timed snackbar callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            // Gives Volley's network threads real time to finish before the next check.
            Thread.sleep(20);
        }
    }

    static List<String> entries(Spinner spinner) {
        List<String> entries = new ArrayList<>();
        // A spinner with no adapter yields an empty list instead of failing.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            entries.add(spinner.getAdapter().getItem(i).toString());
        }
        return entries;
    }

    /** Picks the entry at position and waits until next (if any) has been refilled. */
    static void pick(Spinner spinner, int position, Spinner next) throws InterruptedException {
        // Keeps the old adapter object, because a refill is detected by a new adapter, not by its
        // contents.
        final Object before = next == null ? null : next.getAdapter();
        // The two-argument form: Robolectric's shadow of setSelection(int) fires the listener an
        // extra time, which Android doesn't.
        spinner.setSelection(position, false);
        // With no next spinner, the wait is only for the selection itself to register.
        waitUntil(() -> next == null ? spinner.getSelectedItemPosition() == position
                : next.getAdapter() != null && next.getAdapter() != before);
    }

    static void fillContact(EmployerRegistrationForm form, String phone) {
        form.et_first_name.setText("Asha Devi");
        form.et_mobile.setText(phone);
        form.et_nature_business.setText("Brick kiln");
        form.et_address.setText("Main Road, Ranchi");
    }

    /** Chooses the first state, district, block, sector and skill, and 5 labourers. */
    static void chooseRow(EmployerRegistrationForm form) throws InterruptedException {
        // Sectors arrive after states, so they are awaited first. Against the stub, this row comes
        // out as JHARKHAND, Ranchi, Kanke, Construction, Mason and 5.
        waitUntil(() -> entries(form.spinner_sector).size() > 1);
        pick(form.spinner_state, 1, form.spinner_district);
        pick(form.spinner_district, 1, form.spinner_block);
        pick(form.spinner_block, 1, null);
        pick(form.spinner_sector, 1, form.spinner_skill);
        pick(form.spinner_skill, 1, null);
        form.et_no_labour.setText("5");
    }
}
