/*
 * Checks what the form does apart from the content of server answers. That covers validation
 * order, adding and removing workforce rows, switching language through the menu, hiding the
 * keyboard on outside touches, and deleting the cache. The stub still runs, because the form loads
 * its lists at launch and a row can only be added once its spinners are chosen.
 */
package com.renvemex.renvemex.Activities;

import static com.renvemex.renvemex.Activities.FormHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.platform.app.InstrumentationRegistry;

import com.renvemex.renvemex.Models.WorkForceModel;
import com.renvemex.renvemex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.io.File;
import java.io.FileOutputStream;

import jobportal.JobPortalServer;

/**
 * What the form does on its own: validation, workforce rows, language, keyboard and cache.
 */
@RunWith(RobolectricTestRunner.class)
public class FormScreenTest {

    JobPortalServer server;

    @Before
    public void startStub() throws Exception {
        server = FormHost.startStub();
    }

    @After
    public void stopStub() {
        // Each test has its own stub, stopped here so the next test's can start cleanly.
        server.stop();
    }

    @Test
    public void validationStopsAtTheFirstFailingFieldInOrder() throws Exception {
        EmployerRegistrationForm form = FormHost.launch();
        // On an empty form the name fails first, and no other field is checked.
        form.btn_submit.performClick();
        assertEquals("Required", form.et_first_name.getError());

        form.et_first_name.setText("Asha Devi");
        // Eleven digits fail the Aadhar check.
        form.et_aadhar.setText("12345678901");
        form.btn_submit.performClick();
        assertEquals("Put valid Aadhar number", form.et_aadhar.getError());

        // Clearing the Aadhar field clears its error and moves the failure on to the phone, so an
        // empty Aadhar passes. Nine digits fail where the ten of 9876543210 pass.
        form.et_aadhar.setText("");
        form.et_mobile.setText("987654321");
        form.btn_submit.performClick();
        assertNull(form.et_aadhar.getError());
        assertEquals("Put a valid phone number", form.et_mobile.getError());

        FormHost.fillContact(form, "9876543210");
        form.btn_submit.performClick();
        // A spinner error rewrites the selected view's text to Required in red. The form then
        // scrolls until the state label sits at the top.
        TextView state = (TextView) form.spinner_state.getSelectedView();
        assertEquals("Required", state.getText().toString());
        assertEquals(Color.RED, state.getCurrentTextColor());
        waitUntil(() -> form.scroll_view.getScrollY() == form.tv_spinner_state.getTop());

        // Clearing the name and pressing add checks only the row: the name gets no error, and the
        // still-unchosen district is flagged.
        form.et_first_name.setText("");
        FormHost.pick(form.spinner_state, 1, form.spinner_district);
        form.tv_add.performClick();
        assertNull(form.et_first_name.getError());
        assertEquals("Required", ((TextView) form.spinner_district.getSelectedView()).getText().toString());
        // None of these failed attempts reached the server.
        assertTrue(server.registrations().isEmpty());
    }

    @Test
    public void addShowsRowsAndHidesTheLinkAfterTheSecond() throws Exception {
        EmployerRegistrationForm form = FormHost.launch();
        FormHost.chooseRow(form);
        // Each add copies the chosen row into rv_test. The link stays after the first add and
        // disappears after the second, so two rows at most can be added this way, and both are
        // submitted.
        form.tv_add.performClick();
        waitUntil(() -> form.rv_test.getChildCount() == 1);
        assertEquals("Ranchi", ((TextView) form.rv_test.getChildAt(0).findViewById(R.id.tv_district)).getText().toString());
        assertEquals(View.VISIBLE, form.tv_add.getVisibility());

        form.tv_add.performClick();
        waitUntil(() -> form.rv_test.getChildCount() == 2);
        assertEquals(View.GONE, form.tv_add.getVisibility());

        FormHost.fillContact(form, "9876543210");
        form.btn_submit.performClick();
        waitUntil(() -> server.registrations().size() == 1);
        assertEquals(2, server.registrations().get(0).getJSONArray("work_force_required").length());
    }

    @Test
    public void removeLinkDropsTheRowEverywhere() throws Exception {
        EmployerRegistrationForm form = FormHost.launch();
        FormHost.chooseRow(form);
        form.tv_add.performClick();
        form.tv_add.performClick();
        waitUntil(() -> form.rv_test.getChildCount() == 2);

        // Removing through the adapter must shrink both ItemModelList and workForceModels, and
        // bring the link back now that only one row is left.
        form.rv_test.getChildAt(0).findViewById(R.id.tv_remove).performClick();
        waitUntil(() -> form.rv_test.getChildCount() == 1);
        assertEquals(1, form.ItemModelList.size());
        assertEquals(1, form.workForceModels.size());
        assertEquals(View.VISIBLE, form.tv_add.getVisibility());
    }

    @Test
    public void addThroughTheInterfaceRefreshesTheLink() {
        EmployerRegistrationForm form = FormHost.launch();
        WorkForceModel row = new WorkForceModel("BIHAR", "Gaya", "Kanti", "Textiles", "Weaver", "3");
        // Calling add directly, as the interface does, puts the row at the given index and updates
        // the link in the same way: visible with one row, gone with two.
        form.add(0, row);
        assertEquals(row, form.workForceModels.get(0));
        assertEquals(View.VISIBLE, form.tv_add.getVisibility());

        form.add(1, row);
        assertEquals(2, form.workForceModels.size());
        assertEquals(View.GONE, form.tv_add.getVisibility());
    }

    @Test
    public void languageMenuRelaunchesInHindiAndBack() {
        EmployerRegistrationForm form = FormHost.launch();
        // Choosing Hindi starts a new form instead of changing this one, because the kept language
        // only applies when a context is attached.
        shadowOf(form).clickMenuItem(R.id.local_hindi);
        EmployerRegistrationForm hindi = relaunched(form);

        assertEquals("नाम", hindi.tv_name.getText().toString());
        assertEquals("पूरा नाम", hindi.et_first_name.getHint().toString());
        assertEquals("+ और जोड़ें", hindi.tv_add.getText().toString());
        assertEquals("जमा करें", hindi.btn_submit.getText().toString());
        Toolbar toolbar = hindi.findViewById(R.id.toolbar);
        assertEquals("अंग्रेज़ी", toolbar.getMenu().findItem(R.id.local_english).getTitle().toString());
        // A freshly opened thank-you screen is also in Hindi, which shows the choice reaches every
        // screen.
        TextView thanks = Robolectric.setupActivity(ThankYouEmployerActivity.class).findViewById(R.id.tv_thank_you);
        assertEquals("धन्यवाद! आपका पंजीकरण प्राप्त हो गया है।", thanks.getText().toString());

        shadowOf(hindi).clickMenuItem(R.id.local_english);
        // English switches back through the same relaunch.
        assertEquals("Name", relaunched(hindi).tv_name.getText().toString());
    }

    @Test
    public void touchOutsideTheFocusedFieldHidesTheKeyboard() {
        // A finger's touches keep a device in touch mode, where clearing focus leaves it cleared.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        EmployerRegistrationForm form = FormHost.launch();
        InputMethodManager imm = (InputMethodManager) form.getSystemService(Context.INPUT_METHOD_SERVICE);
        ShadowInputMethodManager keyboard = shadowOf(imm);
        form.et_mobile.requestFocus();
        // Robolectric's activity reports as current focus only what the test names.
        shadowOf(form).setCurrentFocus(form.et_mobile);
        imm.showSoftInput(form.et_mobile, 0);
        int[] at = new int[2];
        form.et_mobile.getLocationOnScreen(at);

        // at[0] + 5, at[1] + 5 lies just inside the field's top-left corner, so focus and keyboard
        // stay.
        form.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        assertTrue(form.et_mobile.hasFocus());
        assertTrue(keyboard.isSoftInputVisible());

        // at[1] - 5 lies 5 px above the field, which counts as outside, so focus clears and the
        // keyboard hides.
        form.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 5, at[1] - 5, 0));
        assertFalse(form.et_mobile.hasFocus());
        assertFalse(keyboard.isSoftInputVisible());
    }

    @Test
    public void deleteCacheRemovesNestedFoldersAndDeleteDirRefusesMissingPaths() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cache = context.getCacheDir();
        File nested = new File(cache, "volley/parts");
        assertTrue(nested.mkdirs());
        // A file two folders down proves that deletion recurses.
        new FileOutputStream(new File(nested, "entry")).close();

        EmployerRegistrationForm.deleteCache(context);
        // The cache folder itself is removed, not just what it held. deleteDir returns false for
        // null and for a path that doesn't exist.
        assertFalse(cache.exists());
        assertFalse(EmployerRegistrationForm.deleteDir(null));
        assertFalse(EmployerRegistrationForm.deleteDir(new File(cache, "missing")));
    }

    /**
     * Runs posted work and then builds a new form from the intent the menu started, as the system
     * would.
     */
    private static EmployerRegistrationForm relaunched(EmployerRegistrationForm form) {
        Intent intent = shadowOf(form).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(EmployerRegistrationForm.class, intent).setup().get();
    }
}
