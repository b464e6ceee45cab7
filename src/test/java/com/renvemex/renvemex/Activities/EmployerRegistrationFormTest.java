/*
 * Drives the real form under Robolectric against a local JobPortalServer and checks the lists it
 * loads, the registrations it sends and how it reports failures. Each test starts a fresh stub,
 * and FormHost writes the stub's address into CommonI.BASE_URL. Tests that need wrong answers swap
 * that address mid-test, either for answerEverything's server or for a closed port. Volley
 * delivers answers on the main looper, so assertions wait through FormHost.waitUntil or pick
 * instead of reading right after an action. Because BASE_URL is static, every test relies on
 * @Before resetting it.
 */
package com.renvemex.renvemex.Activities;

import static com.renvemex.renvemex.Activities.FormHost.entries;
import static com.renvemex.renvemex.Activities.FormHost.pick;
import static com.renvemex.renvemex.Activities.FormHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renvemex.renvemex.Common.CommonI;
import com.renvemex.renvemex.Models.WorkForceModel;
import com.renvemex.renvemex.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import jobportal.JobPortalServer;

/**
 * What the form does through the job-portal API, run from the form as the launcher opens it,
 * against the stub server (or, for the error paths, against nothing or a server that answers
 * badly).
 */
@RunWith(RobolectricTestRunner.class)
public class EmployerRegistrationFormTest {

    /**
     * Recreated for each test, and it records the registrations it accepted.
     */
    JobPortalServer server;
    /**
     * Set only by answerEverything. It stays null in tests that never call it, so teardown checks
     * it before stopping.
     */
    HttpServer badServer;

    @Before
    public void startStub() throws Exception {
        // This also repoints CommonI.BASE_URL, undoing whatever address the previous test left
        // there.
        server = FormHost.startStub();
    }

    @After
    public void stopServers() {
        // Material's SnackbarManager is one for the process: a snackbar still showing would hold
        // back the next test's, so this one is left to time out first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        server.stop();
        if (badServer != null) {
            // A delay of 0 makes HttpServer close at once without waiting for open exchanges.
            badServer.stop(0);
        }
    }

    @Test
    public void opensFromLauncherWithStatesAndSectors() throws Exception {
        // The launcher intent must resolve to the form, so launch() starts exactly what tapping
        // the app icon starts.
        assertEquals(EmployerRegistrationForm.class.getName(), FormHost.launchIntent().getComponent().getClassName());
        EmployerRegistrationForm form = FormHost.launch();

        Toolbar toolbar = form.findViewById(R.id.toolbar);
        assertEquals("Employer Registration", toolbar.getTitle().toString());
        assertNotNull(toolbar.getMenu().findItem(R.id.local_hindi));
        // States are asserted without any wait, so they are already filled after setup. Sectors
        // come later from the stub, hence the wait.
        assertEquals(Arrays.asList("Select", "JHARKHAND", "BIHAR"), entries(form.spinner_state));
        waitUntil(() -> entries(form.spinner_sector).size() > 1);
        assertEquals(Arrays.asList("Select", "Construction", "Agriculture", "Textiles"), entries(form.spinner_sector));
    }

    @Test
    public void stateFillsDistrictsBehindTheLoadingDialog() throws Exception {
        EmployerRegistrationForm form = FormHost.launch();
        // Position 0 is the Select placeholder, so position 2 is BIHAR. pick returns once the
        // district spinner holds a new adapter.
        pick(form.spinner_state, 2, form.spinner_district);

        assertEquals(Arrays.asList("Select", "Patna", "Gaya", "Muzaffarpur"), entries(form.spinner_district));
        // A loading dialog was created for the district request and has been dismissed by the time
        // its answer was applied.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertFalse(loading.isShowing());
    }

    @Test
    public void districtFillsBlocks() throws Exception {
        EmployerRegistrationForm form = FormHost.launch();
        // Position 1 is JHARKHAND, whose districts are Select, Ranchi, Dhanbad and Hazaribagh, so
        // district position 2 picks Dhanbad.
        pick(form.spinner_state, 1, form.spinner_district);
        pick(form.spinner_district, 2, form.spinner_block);

        assertEquals(Arrays.asList("Select", "Govindpur", "Topchanchi"), entries(form.spinner_block));
    }

    @Test
    public void sectorSendsItselfAndFillsSkills() throws Exception {
        EmployerRegistrationForm form = FormHost.launch();
        waitUntil(() -> entries(form.spinner_sector).size() > 1);
        // In Select, Construction, Agriculture, Textiles, position 3 is Textiles.
        pick(form.spinner_sector, 3, form.spinner_skill);

        // The chosen sector is kept as a JSON object holding a one-element array named sector.
        assertEquals("{\"sector\":[\"Textiles\"]}", form.jsonObjectSector.toString());
        assertEquals(Arrays.asList("Select", "Tailor", "Weaver"), entries(form.spinner_skill));

        // Every request now gets a 401 with an empty body. Choosing Construction must still log
        // under ContentValues and close the dialog.
        answerEverything(401, "");
        form.spinner_sector.setSelection(1, false);
        waitUntil(() -> !ShadowLog.getLogsForTag("ContentValues").isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void submitRegistersOnceThenShowsTheRefusal() throws Exception {
        EmployerRegistrationForm form = FormHost.launch();
        // A full contact and one chosen row let the first submit through. Waiting for isFinishing
        // shows the form closed itself after success.
        FormHost.fillContact(form, "9876543210");
        FormHost.chooseRow(form);
        form.btn_submit.performClick();
        waitUntil(form::isFinishing);

        // On the way out, the form started the thank-you screen.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(ThankYouEmployerActivity.class.getName(), next.getComponent().getClassName());
        JSONObject kept = server.registrations().get(0);
        assertEquals("Asha Devi", kept.getString("name"));
        JSONArray rows = kept.getJSONArray("work_force_required");
        assertEquals(1, rows.length());
        JSONObject row = rows.getJSONObject(0);
        // The row's six keys are read in order state, dist, block, sector, skill, num_employee and
        // joined with spaces, so one string checks the whole row. The count stays the typed text
        // "5".
        assertEquals("JHARKHAND Ranchi Kanke Construction Mason 5", row.getString("state") + " " + row.getString("dist") + " "
                + row.getString("block") + " " + row.getString("sector") + " " + row.getString("skill") + " " + row.getString("num_employee"));

        // A second form with the same phone number. The stub refuses it, the refusal appears as a
        // toast, the form stays open and nothing more is stored.
        EmployerRegistrationForm again = FormHost.launch();
        FormHost.fillContact(again, "9876543210");
        FormHost.chooseRow(again);
        again.btn_submit.performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("This phone number is already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals(1, server.registrations().size());

        // The same form now talks to a server that answers 200 with a non-JSON body. The parser's
        // exception text reaches a snackbar, and the dialog still closes.
        answerEverything(200, "not json");
        again.btn_submit.performClick();
        waitUntil(() -> snackbarText(again) != null && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(snackbarText(again), snackbarText(again).startsWith("org.json.JSONException"));

        // Back on the stub with a new number. The row chosen earlier is still held, so this third
        // submit stores a registration with exactly one row.
        CommonI.BASE_URL = server.baseUrl();
        again.et_mobile.setText("9876500000");
        again.btn_submit.performClick();
        waitUntil(again::isFinishing);
        assertEquals(1, server.registrations().get(1).getJSONArray("work_force_required").length());
    }

    @Test
    public void networkErrorShowsSnackbarAndHidesDialog() throws Exception {
        // Binding port 0 gets a free port, and the try block closes it again, so connections to
        // that address are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            CommonI.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/admin/Api/";
        }
        EmployerRegistrationForm form = FormHost.launch();
        // The request the form makes at launch fails, and the exception text is what the snackbar
        // shows.
        waitUntil(() -> snackbarText(form) != null);
        assertTrue(snackbarText(form), snackbarText(form).startsWith("java.net.ConnectException"));

        // A state picked while the server is unreachable still opens the loading dialog and then
        // closes it.
        form.spinner_state.setSelection(1, false);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

        // Submit while the district list, and then the sector list, never came.
        FormHost.fillContact(form, "9876543210");
        form.btn_submit.performClick();
        // With the stub back, the state, district and block chain fills again. No sector or skill
        // was ever loaded, so this submit must leave the form open.
        CommonI.BASE_URL = server.baseUrl();
        pick(form.spinner_state, 2, form.spinner_district);
        pick(form.spinner_district, 1, form.spinner_block);
        pick(form.spinner_block, 1, null);
        form.btn_submit.performClick();
        assertFalse(form.isFinishing());
    }

    @Test
    public void badAnswersShowJsonErrorsAndHideTheDialog() throws Exception {
        // A 200 answer of {} has no status key, and the JSONException message appears in the
        // snackbar unchanged.
        answerEverything(200, "{}");
        EmployerRegistrationForm form = FormHost.launch();
        waitUntil(() -> snackbarText(form) != null);
        assertEquals("No value for status", snackbarText(form));

        // With every body unparsable, picking a state has to leave exactly two parse_error log
        // entries and the dialog closed.
        answerEverything(200, "not json");
        EmployerRegistrationForm parse = FormHost.launch();
        parse.spinner_state.setSelection(1, false);
        waitUntil(() -> ShadowLog.getLogsForTag("parse_error").size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void statusZeroGivesSelectAndNotApplicable() throws Exception {
        // status 0 turns the district list into Select and N/A instead of leaving it empty.
        answerEverything(200, "{\"status\":0}");
        EmployerRegistrationForm form = FormHost.launch();
        pick(form.spinner_state, 1, form.spinner_district);

        assertEquals(Arrays.asList("Select", "N/A"), entries(form.spinner_district));
    }

    @Test
    public void reqActionAdapterRowsChainTheirOwnSpinners() throws Exception {
        EmployerRegistrationForm form = FormHost.launch();
        ArrayList<WorkForceModel> rows = new ArrayList<>();
        // Seven rows go in, but getCount reports 5, so the adapter caps what it shows at five.
        for (int i = 0; i < 7; i++) {
            rows.add(new WorkForceModel("BIHAR", "Patna", "Danapur", "Textiles", "Tailor", "2"));
        }
        EmployerRegistrationForm.ReqActionAdapter adapter = form.new ReqActionAdapter(form, rows);
        assertEquals(5, adapter.getCount());

        ViewGroup container = form.findViewById(R.id.container);
        View row = adapter.getView(0, null, container);
        container.addView(row);
        // The row at position 0 is numbered "2.", so numbering runs two ahead of the position.
        assertEquals("2.", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        // Each row loads its own sectors and states, and its district spinner fills from that
        // row's own state choice.
        waitUntil(() -> entries(row.findViewById(R.id.spinner_sector)).size() > 1);
        Spinner district = row.findViewById(R.id.spinner_district);
        pick(row.findViewById(R.id.spinner_state), 1, district);
        assertEquals(Arrays.asList("Select", "Ranchi", "Dhanbad", "Hazaribagh"), entries(district));

        // The add link is hidden first, so the assertion below proves that removing a row shows it
        // again. The list given to the adapter shrinks from seven rows to six.
        form.tv_add.setVisibility(View.GONE);
        row.findViewById(R.id.tv_remove).performClick();
        assertEquals(6, rows.size());
        assertEquals(View.VISIBLE, form.tv_add.getVisibility());
    }

    /**
     * Replaces any earlier bad server with one that gives every path the same status and body,
     * then points BASE_URL at it. Port 0 lets the system choose a free port.
     */
    private void answerEverything(int status, String body) throws Exception {
        if (badServer != null) {
            badServer.stop(0);
        }
        badServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        badServer.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The header length is the UTF-8 byte count. For an empty body that is 0, which
            // HttpServer takes as chunked encoding with nothing in it.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        badServer.start();
        CommonI.BASE_URL = "http://127.0.0.1:" + badServer.getAddress().getPort() + "/admin/Api/";
    }

    private static String snackbarText(EmployerRegistrationForm form) {
        // Searches the form's decor view for the snackbar's text. null means no snackbar has been
        // shown on this form yet.
        TextView text = form.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
