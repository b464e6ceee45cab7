/*
 * Collects an employer's details and one or more workforce rows (state, district, block, sector,
 * skill, head count) and posts them as a single JSON body to employer_registration. Picking a
 * state calls district_api, picking a district calls block_api and picking a sector calls
 * skill_api, and each reply refills the next spinner; the activity loads sector_api once from
 * onCreate, and every request goes through one RequestQueue. The selected positions and names are
 * kept in fields that the validators and the Add and Submit handlers read. A validator that fails
 * marks its field and scrolls to that field's label. Rows added with Add are kept in
 * workForceModels, which submitForm serialises, and a successful reply opens the thank-you screen
 * and closes this one.
 */
package com.renvemex.renvemex.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.renvemex.renvemex.Adapter.WorkForceAdapter;
import com.renvemex.renvemex.Common.CommonI;
import com.renvemex.renvemex.CustomViews.ViewDialog;
import com.renvemex.renvemex.Interfaces.AddRemoveInterface;
import com.renvemex.renvemex.Language.LocaleManager;
import com.renvemex.renvemex.Models.WorkForceModel;
import com.renvemex.renvemex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AddRemoveInterface so that the WorkForceAdapter built in the Add handler can call
 * back into add and remove. Both callbacks change workForceModels and then recompute rowCount
 * through setItems.
 */
public class EmployerRegistrationForm extends BaseActivity implements AddRemoveInterface{

    /**
     * Body for skill_api, in the form {"sector":[name]}. The sector listener rebuilds it on each
     * non-placeholder pick and passes it straight to setSkills.
     */
    JSONObject jsonObjectSector;

    /**
     * Raw map that becomes jsonObjectSector. It is created again on every sector selection, so it
     * holds only the single "sector" key.
     */
    HashMap inputSectors;
    /**
     * Sector names placed under the "sector" key. A fresh list is made on each selection, so it
     * carries just the sector picked most recently.
     */
    List<String> valueSectors;

    HashMap inputSkills;

    /**
     * Spinner indexes of the current picks. Index 0 is the "Select" placeholder row, and the
     * validators treat 0 as missing. The listeners store the index before their guard, so going
     * back to "Select" makes the field fail validation again.
     */
    int state_db_position = 0, district_position = 0, block_position = 0, sector_position = 0, skill_position = 0;
    /**
     * Names of the current picks, copied into each WorkForceModel. They stay "0" until a
     * non-placeholder entry is chosen and keep their last name when the user returns to index 0.
     */
    String state = "0", district = "0", block = "0", sector = "0", skill = "0";

    /**
     * Rows that submitForm sends as work_force_required. Add appends to it, the adapter callbacks
     * add and remove entries, and setItems derives rowCount from its size.
     */
    ArrayList<WorkForceModel> workForceModels;

    /**
     * Backing lists for the cascading spinners. Each reply clears and refills the same list object
     * before a new ArrayAdapter is wrapped around it, so repeated picks do not pile up entries.
     */
    List<String> districtnames = new ArrayList<>();
    List<String> blocknames = new ArrayList<>();
    List<String> sectorNames = new ArrayList<>();
    List<String> skillNames = new ArrayList<>();

    EditText et_no_labour, et_first_name, et_aadhar, et_mobile, et_remarks, et_nature_business, et_address;
    TextView tv_name, tv_aadhar_no, tv_phone_num, tv_business, tv_address, tv_add,
            tv_spinner_state, tv_spinner_district, tv_spinner_block,
            tv_spinner_sector, tv_spinner_skill, tv_no_labours;

    /**
     * Rows shown in rv_test. Add puts the same WorkForceModel object in this list and in
     * workForceModels, so both lists refer to shared instances.
     */
    ArrayList<WorkForceModel> ItemModelList;
    RecyclerView rv_test;
    Button btn_submit;
    RelativeLayout rel_login;
    ViewDialog viewDialog;
    /**
     * The one queue that all of this screen's requests, the adapter's too, go through; it is
     * stopped in onDestroy.
     */
    RequestQueue requestQueue;
    Spinner spinner_state, spinner_district, spinner_block, spinner_sector, spinner_skill;


    /**
     * Size of workForceModels as of the last setItems call. The Submit handler uses it to decide
     * whether the current spinner selection must be added to the payload.
     */
    int rowCount = 0;
    /**
     * Scroll container that every focusOn helper moves so the failing field's label comes into
     * view.
     */
    NestedScrollView scroll_view;

    /**
     * Binds every view, clears the cache directory, starts the sector request, and then wires the
     * cascade: state leads to district, district to block, and sector to skill. It also wires the
     * Submit and Add buttons. The district, block and skill spinners stay empty until their
     * parent's reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_registration_form);

        // Root container passed to CommonI.showSnackBar as the view the messages attach to.
        rel_login = findViewById(R.id.container);
        viewDialog = new ViewDialog(this);
        // Created before setSector so that the very first request has a queue to join.
        requestQueue = Volley.newRequestQueue(this);
        tv_name = findViewById(R.id.tv_name);
        tv_aadhar_no = findViewById(R.id.tv_aadhar_no);
        tv_phone_num = findViewById(R.id.tv_phone_num);
        tv_business = findViewById(R.id.tv_business);
        tv_address = findViewById(R.id.tv_address);
        tv_spinner_state = findViewById(R.id.tv_spinner_state);
        tv_spinner_district = findViewById(R.id.tv_spinner_district);
        tv_spinner_block = findViewById(R.id.tv_spinner_block);
        tv_spinner_sector = findViewById(R.id.tv_spinner_sector);
        tv_spinner_skill = findViewById(R.id.tv_spinner_skill);
        tv_no_labours = findViewById(R.id.tv_no_labours);
        tv_add = findViewById(R.id.tv_add);

        et_no_labour = findViewById(R.id.et_no_labour);
        et_first_name = findViewById(R.id.et_first_name);
        et_aadhar = findViewById(R.id.et_aadhar);
        et_mobile = findViewById(R.id.et_mobile);
        et_remarks = findViewById(R.id.et_remarks);
        et_nature_business = findViewById(R.id.et_nature_business);
        et_address = findViewById(R.id.et_address);
        rv_test = findViewById(R.id.rv_test);

        btn_submit = findViewById(R.id.btn_submit);

        spinner_state = findViewById(R.id.spinner_state);
        spinner_district = findViewById(R.id.spinner_district);
        spinner_block = findViewById(R.id.spinner_block);
        spinner_sector = findViewById(R.id.spinner_sector);
        spinner_skill = findViewById(R.id.spinner_skill);

        scroll_view = findViewById(R.id.scroll_view);

        ItemModelList = new ArrayList<>();

        workForceModels = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Clears the app's cache directory when the screen opens. The listeners and the Submit
        // handler call it again before each request.
        deleteCache(EmployerRegistrationForm.this);
        // Only the sector list is fetched up front. State comes from a fixed list, and the other
        // lists depend on a parent choice.
        setSector();


        // Spinners can call this with position 0 when an adapter is set, which is why index 0 is
        // ignored here and only a real state starts a district request.
        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                state_db_position = position;
                if (position == 0) {

                } else {
                    if (position != 0) {
                        state = adapter.getItemAtPosition(position).toString();
                        deleteCache(EmployerRegistrationForm.this);
                        // Picking a new state replaces the district list. It does not clear
                        // district, block or their positions; those change only when their own
                        // listeners fire.
                        setDistrict(state);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Fixed state list. "Select" sits at index 0 so that state_db_position 0 means nothing has
        // been chosen yet.
        List<String> list3 = new ArrayList<>();
        list3.add("Select");
        list3.add("JHARKHAND");
        list3.add("BIHAR");
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(EmployerRegistrationForm.this, android.R.layout.simple_spinner_item, list3);
        // Uses a single-choice row layout for the drop-down, while the closed spinner uses the
        // simple item layout.
        dataAdapter2.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        spinner_state.setAdapter(dataAdapter2);

        // Same guard as the state spinner. A real district selection stores the name and requests
        // that district's blocks.
        spinner_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                district_position = position;
                if (position == 0) {

                } else {
                    if (position != 0) {
                        district = adapter.getItemAtPosition(position).toString();
                        deleteCache(EmployerRegistrationForm.this);
                        setBlocks(district);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Block is the last level of the location cascade, so a selection only records the name
        // and index and sends no request.
        spinner_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                block_position = position;
                if (position == 0) {

                } else {
                    if (position != 0) {
                        block = adapter.getItemAtPosition(position).toString();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // A real sector pick turns into the skill_api body. For a sector named A, valueSectors
        // becomes ["A"], inputSectors becomes {"sector":["A"]}, and setSkills posts that object.
        spinner_sector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                sector_position = position;
                // Rebuilt on every call, including for position 0, so an earlier pick never leaks
                // into the next body.
                inputSectors = new HashMap();
                valueSectors = new ArrayList<String>();

                if (position == 0) {

                } else {
                    if (position != 0) {
                        sector = adapter.getItemAtPosition(position).toString();

                        // The list was just created, so it holds only the current sector once this
                        // block ends.
                        if (valueSectors.contains(sector)) {
                            valueSectors.remove(sector);
                            valueSectors.add(sector);
                        } else {
                            valueSectors.add(sector);
                        }

                        inputSectors.put("sector", valueSectors);

                        // Wraps the map as a JSON object; the list value ends up as a one-element
                        // JSON array in the posted body.
                        jsonObjectSector = new JSONObject(inputSectors);
                        deleteCache(EmployerRegistrationForm.this);
                        setSkills(jsonObjectSector);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Skill is a leaf choice: only the name and index are stored for the next WorkForceModel.
        spinner_skill.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                skill_position = position;
                if (position == 0) {

                } else {
                    if (position != 0) {
                        skill = adapter.getItemAtPosition(position).toString();

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Runs every check first and sends nothing until all of them pass. The payload is then
        // built from the personal fields plus the workforce rows.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run left to right and stop at the first failure, so only that field is
                // marked and scrolled to. For example, with an empty name and an empty phone, only
                // the name shows "Required".
                if (!validatename() || !validateAadharNo() || !validatePhoneNo() || !validateBusiness() || !validateAddress() || !validateStateDb() || !validateDistrict() || !validateBlock() || !validateSector() || !validateSkills() || !validateEmployeeNo()) {
                    return;
                } else {

                    // rowCount holds workForceModels.size() as of the last setItems call. With 0
                    // or 1 stored rows, the row currently chosen in the spinners is appended
                    // before sending, and taken out again once the request is built, so pressing
                    // Submit again after a refusal or an error sends it once. With 2 or more, the
                    // stored rows are sent as they are.
                    // Example: if Add was never pressed the value is 0, so the payload carries the
                    // current selection as its only row.
                    if (rowCount == 1 || rowCount == 0) {

                        WorkForceModel workForceModel = new WorkForceModel(state, district, block, sector, skill, et_no_labour.getText().toString());
                        workForceModels.add(workForceModel);

                        deleteCache(EmployerRegistrationForm.this);
                        submitForm();
                        workForceModels.remove(workForceModel);
                    } else {
                        // With two or more stored rows, the current spinner values are not added
                        // again; only the rows already in workForceModels are sent.
                        deleteCache(EmployerRegistrationForm.this);
                        submitForm();
                    }

                }
            }
        });

        // Stores the current spinner selection and head count as a new row. Only the workforce
        // fields are validated here, so the personal details may still be empty at this point.
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!validateStateDb() || !validateDistrict() || !validateBlock() || !validateSector() || !validateSkills() || !validateEmployeeNo()) {
                    return;
                }

                WorkForceModel workForceModel = new WorkForceModel(state, district, block, sector, skill, et_no_labour.getText().toString());
                // The same object goes into the displayed list and the submitted list, so both
                // stay in step for rows added here.
                ItemModelList.add(workForceModel);
                workForceModels.add(workForceModel);
                // A new layout manager and a new WorkForceAdapter are attached on every Add. This
                // activity is passed as the AddRemoveInterface listener.
                rv_test.setLayoutManager(new LinearLayoutManager(EmployerRegistrationForm.this));
                rv_test.setAdapter(new WorkForceAdapter(EmployerRegistrationForm.this,ItemModelList, EmployerRegistrationForm.this));
                // Recomputes rowCount after the append and shows or hides tv_add to match.
                setItems();
            }
        });

    }

    /**
     * Removes the app cache directory and everything in it. Any exception is only printed, so a
     * failed clear never stops the caller.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first and returns false at the first child that cannot be deleted, leaving the
     * rest in place. A directory is deleted only after all its children, since File.delete refuses
     * a non-empty directory. A null path, or one that is neither a file nor a directory, returns
     * false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // Recurses into each entry, whether it is a file or a subdirectory.
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // Reached only when every child was deleted.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }


    /**
     * Only an empty value fails. Whether the text is a number is not checked here.
     */
    private boolean validateEmployeeNo() {
        if (et_no_labour.getText().toString().isEmpty()) {
            et_no_labour.setError("Required");
            focusOnEmployeNo();
            return false;
        } else {
            et_no_labour.setError(null);
        }
        return true;
    }

    /**
     * Only an empty name fails; whitespace-only text passes, since the string is not trimmed.
     */
    private boolean validatename() {
        if (et_first_name.getText().toString().isEmpty()) {
            et_first_name.setError("Required");
            focusOnName();
            return false;
        } else {
            et_first_name.setError(null);
        }

        return true;
    }

    /**
     * Two checks, shown one at a time: empty gives "Required", and a length under 10 gives the
     * format message. For example, "12345" has length 5 and fails. Only length is checked, so any
     * text of 10 or more characters passes.
     */
    private boolean validatePhoneNo() {
        if (et_mobile.getText().toString().isEmpty()) {
            et_mobile.setError("Required");
            focusOnNumber();
            return false;

        } else if (et_mobile.getText().toString().length() < 10) {
            et_mobile.setError("Put a valid phone number");
            focusOnNumber();
            return false;

        } else {
            et_mobile.setError(null);
        }

        return true;
    }

    private boolean validateAddress() {
        if (et_address.getText().toString().isEmpty()) {
            et_address.setError("Required");
            focusOnAddress();
            return false;

        } else {
            et_address.setError(null);
        }

        return true;
    }

    // Aadhar number is optional, but when given it must have 12 digits
    private boolean validateAadharNo() {
        // Traced lengths: 0 passes (optional), 11 fails, 12 passes. Anything longer than 12 also
        // passes, because this code checks only the lower bound.
        String aadharInput = et_aadhar.getText().toString();

        if (aadharInput.length() > 0 && aadharInput.length() < 12) {
            et_aadhar.setError("Put valid Aadhar number");
            focusOnAdhar();
            return false;

        } else {
            et_aadhar.setError(null);
        }

        return true;
    }

    /**
     * An empty nature-of-business field blocks submission and scrolls to its label.
     */
    private boolean validateBusiness() {
        if (et_nature_business.getText().toString().isEmpty()) {
            et_nature_business.setError("Required");
            focusOnBusiness();
            return false;
        } else {
            et_nature_business.setError(null);
        }
        return true;
    }

    /**
     * A spinner has no error line of its own, so the selected view, cast to TextView, is used
     * instead. setError("") adds the error icon, and the red "Required" replaces the shown
     * "Select" text. Only that view changes; the adapter's data stays the same.
     */
    private boolean validateStateDb() {

        if (state_db_position == 0) {
            Log.d("jkjalsjlkjal", "state_db_position");

            // The state spinner always has its fixed adapter from onCreate, so a selected view is
            // present here.
            TextView errorText = (TextView) spinner_state.getSelectedView();
            errorText.setError("");
            errorText.setTextColor(Color.RED);
            errorText.setText("Required");
            focusOnState();

            return false;
        } else {
            return true;
        }
    }

    /**
     * Fails while district_position is 0, which covers both "Select" and a list that was never
     * loaded.
     */
    private boolean validateDistrict() {


        if (district_position == 0) {
            Log.d("jkjalsjlkjal", "district_position");
            TextView errorText = (TextView) spinner_district.getSelectedView();
            // A spinner whose list never loaded (its request failed) has no selected view to mark;
            // it still fails and scrolls to its label.
            if (errorText != null) {
                errorText.setError("");
                errorText.setTextColor(Color.RED);
                errorText.setText("Required");
            }
            focusOnDistrict();
            return false;
        } else {
            return true;
        }

    }

    /**
     * Same pattern as validateDistrict for the block spinner. A null selected view only skips the
     * red marker.
     */
    private boolean validateBlock() {

        if (block_position == 0) {
            Log.d("jkjalsjlkjal", "block_position");
            TextView errorText = (TextView) spinner_block.getSelectedView();
            if (errorText != null) {
                errorText.setError("");
                errorText.setTextColor(Color.RED);
                errorText.setText("Required");
            }
            focusOnBlock();
            return false;

        } else {
            return true;
        }

    }

    /**
     * Fails until a real sector is chosen. The sector list comes from the request started in
     * onCreate.
     */
    private boolean validateSector() {

        if (sector_position == 0) {
            Log.d("jkjalsjlkjal", "items_sector");
            TextView errorText = (TextView) spinner_sector.getSelectedView();
            if (errorText != null) {
                errorText.setError("");
                errorText.setTextColor(Color.RED);
                errorText.setText("Required");
            }
            focusOnSector();
            return false;
        } else {
            return true;
        }

    }

    /**
     * The skill spinner stays empty until a sector has been chosen and skill_api has answered, so
     * the null check matters most here.
     */
    private boolean validateSkills() {

        if (skill_position == 0) {

            Log.d("jkjalsjlkjal", "items_skills");

            TextView errorText = (TextView) spinner_skill.getSelectedView();
            if (errorText != null) {
                errorText.setError("");
                errorText.setTextColor(Color.RED);
                errorText.setText("Required");
            }
            focusOnSkills();

            return false;

        } else {
            return true;
        }
    }

    /**
     * Posting to a Handler defers the scroll until after the current event, so it runs once any
     * pending layout changes have been applied. The label's getTop, an offset within its parent,
     * is used as the vertical scroll target.
     */
    private void focusOnSector() {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                scroll_view.smoothScrollTo(0, tv_spinner_sector.getTop());
            }
        });
    }

    /**
     * Scrolls to the skill label once the skill spinner has failed validation.
     */
    private void focusOnSkills() {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                scroll_view.smoothScrollTo(0, tv_spinner_skill.getTop());
            }
        });
    }

    /**
     * Moves the Aadhar label into view when the length check rejects the entry.
     */
    private void focusOnAdhar() {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                scroll_view.smoothScrollTo(0, tv_aadhar_no.getTop());
            }
        });
    }

    /**
     * Target is the head-count label, used by both the Add and the Submit validation.
     */
    private void focusOnEmployeNo() {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                scroll_view.smoothScrollTo(0, tv_no_labours.getTop());
            }
        });
    }

    /**
     * Shared by both phone failures, the empty value and the short value.
     */
    private void focusOnNumber() {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                scroll_view.smoothScrollTo(0, tv_phone_num.getTop());
            }
        });
    }

    /**
     * Scroll target for an unselected state spinner.
     */
    private void focusOnState() {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                scroll_view.smoothScrollTo(0, tv_spinner_state.getTop());
            }
        });
    }

    /**
     * Scroll target for the district spinner, also when its list never loaded.
     */
    private void focusOnDistrict() {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                scroll_view.smoothScrollTo(0, tv_spinner_district.getTop());
            }
        });
    }

    /**
     * Scroll target for the block spinner.
     */
    private void focusOnBlock() {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                scroll_view.smoothScrollTo(0, tv_spinner_block.getTop());
            }
        });
    }

    /**
     * Scroll target for an empty address.
     */
    private void focusOnAddress() {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                scroll_view.smoothScrollTo(0, tv_address.getTop());
            }
        });
    }

    /**
     * Scroll target for an empty name, the first check Submit runs.
     */
    private void focusOnName() {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                scroll_view.smoothScrollTo(0, tv_name.getTop());
            }
        });
    }

    /**
     * Scroll target for an empty nature-of-business field.
     */
    private void focusOnBusiness() {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                scroll_view.smoothScrollTo(0, tv_business.getTop());
            }
        });
    }

    /**
     * Posts {"state": name} to district_api and rebuilds the district spinner from data[i].dist.
     * Example body: {"state":"BIHAR"}. The dialog opened here is hidden on success, on a JSON
     * error, on server, network and parse errors, and in parseNetworkError.
     */
    private void setDistrict(final String state) {

        // Opened before the request is queued. Each completion path below closes it again.
        viewDialog.showDialog();

        String setDistrict = CommonI.BASE_URL + "district_api";

        Map<String, String> map1 = new HashMap<>();
        map1.put("state", state);

        JSONObject packet1 = new JSONObject(map1);

        Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response1) {
                try {
                    viewDialog.hideDialog();

                    // Cleared before refilling, so choosing a second state replaces the list
                    // instead of extending it.
                    districtnames.clear();

                    int statusCode = response1.getInt("status");
                    // A status of 0 gives ["Select","N/A"]. "N/A" sits at index 1, so picking it
                    // sets a nonzero position and passes validation even though no real district
                    // exists.
                    if (statusCode == 0) {
                        districtnames.add(0, "Select");
                        districtnames.add(1, "N/A");
                    } else {

                        // For data [{"dist":"A"},{"dist":"B"}] the loop builds ["A","B"], and the
                        // insert below makes it ["Select","A","B"], keeping the placeholder at
                        // index 0.
                        for (int i = 0; i < response1.getJSONArray("data").length(); i++) {

                            String name = response1.getJSONArray("data").getJSONObject(i).getString("dist");

                            districtnames.add(name);
                        }
                        districtnames.add(0, "Select");
                    }

                    // A new adapter over the refilled list replaces the old one, so the spinner
                    // shows the new entries starting from "Select".
                    ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(EmployerRegistrationForm.this, android.R.layout.simple_spinner_item, districtnames);
                    dataAdapter2.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                    spinner_district.setAdapter(dataAdapter2);

                } catch (JSONException e) {
                    // A reply without "status" or with a malformed "data" ends up here. The dialog
                    // is closed and the exception message is shown in a snackbar.
                    viewDialog.hideDialog();
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, e.getMessage(), 2000);
                }
            }
        };

        // Only server, network and parse errors get a snackbar. Other VolleyError types are passed
        // over by this chain.
        Response.ErrorListener failure = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (error instanceof ServerError) {
                    viewDialog.hideDialog();
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                } else if (error instanceof NetworkError) {
                    viewDialog.hideDialog();
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                } else if (error instanceof ParseError) {
                    Log.d("parse_error", error.getMessage());
                    viewDialog.hideDialog();
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                }
            }
        };

        // Anonymous subclass so that the dialog can also be closed from Volley's parseNetworkError
        // hook, which Volley calls for errors raised while performing the request.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, setDistrict, packet1, success, failure) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                viewDialog.hideDialog();
                Log.d("ContentValues", "2131623936" + volleyError.getMessage());
                return super.parseNetworkError(volleyError);
            }
        };

        // Volley delivers responses on the main thread, so the listeners can touch views directly.
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Mirrors setDistrict: posts {"dist": name} to block_api, reads data[i].block, and refills
     * blocknames and spinner_block. The status and error handling are the same.
     */
    private void setBlocks(final String district) {

        viewDialog.showDialog();

        String setBlocks = CommonI.BASE_URL + "block_api";

        Map<String, String> map1 = new HashMap<>();
        // The block API takes the district under the key "dist", the same key submitForm uses in
        // each row.
        map1.put("dist", district);

        JSONObject packet1 = new JSONObject(map1);

        Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response1) {
                try {
                    viewDialog.hideDialog();

                    blocknames.clear();

                    int statusCode = response1.getInt("status");
                    // A status of 0 yields the one selectable entry "N/A" at index 1.
                    if (statusCode == 0) {
                        blocknames.add(0, "Select");
                        blocknames.add(1, "N/A");
                    } else {

                        // Each data element must have a "block" string; a missing key throws and
                        // jumps to the JSON error branch.
                        for (int i = 0; i < response1.getJSONArray("data").length(); i++) {

                            String name = response1.getJSONArray("data").getJSONObject(i).getString("block");

                            blocknames.add(name);
                        }
                        blocknames.add(0, "Select");
                    }

                    // Swapping the adapter shows the new blocks beginning with the "Select"
                    // placeholder.
                    ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(EmployerRegistrationForm.this, android.R.layout.simple_spinner_item, blocknames);
                    dataAdapter2.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                    spinner_block.setAdapter(dataAdapter2);

                } catch (JSONException e) {
                    viewDialog.hideDialog();
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, e.getMessage(), 2000);
                }
            }
        };

        Response.ErrorListener failure = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (error instanceof ServerError) {
                    viewDialog.hideDialog();
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                } else if (error instanceof NetworkError) {
                    viewDialog.hideDialog();
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                } else if (error instanceof ParseError) {
                    Log.d("parse_error", error.getMessage());
                    viewDialog.hideDialog();
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                }
            }
        };

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, setBlocks, packet1, success, failure) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                viewDialog.hideDialog();
                Log.d("ContentValues", "2131623936" + volleyError.getMessage());
                return super.parseNetworkError(volleyError);
            }
        };

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * GET with no body to sector_api. Unlike the other loaders it never opens or closes
     * viewDialog, so its errors show only as a snackbar.
     */
    private void setSector() {

        Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response1) {
                try {

                    sectorNames.clear();

                    int statusCode = response1.getInt("status");
                    // A status of 0 leaves only "Select" and "N/A", so "N/A" can be chosen and
                    // then posted to skill_api as the sector.
                    if (statusCode == 0) {
                        sectorNames.add(0, "Select");
                        sectorNames.add(1, "N/A");
                    } else {

                        for (int i = 0; i < response1.getJSONArray("data").length(); i++) {

                            // Reads the "sector" field of each data element, in server order,
                            // behind the placeholder.
                            String name = response1.getJSONArray("data").getJSONObject(i).getString("sector");

                            sectorNames.add(name);
                        }
                        sectorNames.add(0, "Select");
                    }

                    // The sector adapter is set once per reply. Because onCreate makes only one
                    // sector request, this normally happens once per screen.
                    ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(EmployerRegistrationForm.this, android.R.layout.simple_spinner_item, sectorNames);
                    dataAdapter2.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                    spinner_sector.setAdapter(dataAdapter2);

                } catch (JSONException e) {
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, e.getMessage(), 2000);
                }
            }
        };

        Response.ErrorListener failure = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (error instanceof ServerError) {
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                } else if (error instanceof NetworkError) {
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                } else if (error instanceof ParseError) {
                    Log.d("parse_error", error.getMessage());
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                }
            }
        };

        // The null body makes JsonObjectRequest send a GET without a JSON payload.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, CommonI.BASE_URL + "sector_api", null, success, failure) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                Log.d("ContentValues", "2131623936" + volleyError.getMessage());
                return super.parseNetworkError(volleyError);
            }
        };

        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Posts the given object, for example {"sector":["A"]}, to skill_api and fills skillNames from
     * data[i].skills, with the same status-0 "N/A" fallback as the other loaders.
     */
    private void setSkills(JSONObject inputSectors) {

        viewDialog.showDialog();

        Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response1) {
                try {
                    viewDialog.hideDialog();

                    skillNames.clear();

                    int statusCode = response1.getInt("status");
                    // With status 0 the skill spinner offers only "N/A", which still counts as a
                    // valid pick.
                    if (statusCode == 0) {
                        skillNames.add(0, "Select");
                        skillNames.add(1, "N/A");
                    } else {

                        for (int i = 0; i < response1.getJSONArray("data").length(); i++) {

                            // The skill key is the plural "skills", unlike the singular "skill"
                            // used in the submitted rows.
                            String name = response1.getJSONArray("data").getJSONObject(i).getString("skills");

                            skillNames.add(name);
                        }
                        skillNames.add(0, "Select");
                    }

                    // The new adapter replaces any skills from an earlier sector pick.
                    ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(EmployerRegistrationForm.this, android.R.layout.simple_spinner_item, skillNames);
                    dataAdapter2.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                    spinner_skill.setAdapter(dataAdapter2);

                } catch (JSONException e) {
                    viewDialog.hideDialog();
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, e.getMessage(), 2000);
                }
            }
        };

        Response.ErrorListener failure = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (error instanceof ServerError) {
                    viewDialog.hideDialog();
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                } else if (error instanceof NetworkError) {
                    viewDialog.hideDialog();
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                } else if (error instanceof ParseError) {
                    Log.d("parse_error", error.getMessage());
                    viewDialog.hideDialog();
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                }
            }
        };

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonI.BASE_URL + "skill_api", inputSectors, success, failure) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                viewDialog.hideDialog();
                Log.d("ContentValues", "2131623936" + volleyError.getMessage());
                return super.parseNetworkError(volleyError);
            }
        };

        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Syncs rowCount with workForceModels and shows tv_add only when exactly one row is stored.
     * Trace: the first Add makes 1, and tv_add is visible; a second Add makes 2, and it is hidden;
     * a remove back to 1 shows it again; 0 hides it.
     */
    private void setItems() {

        rowCount = workForceModels.size();

        for (int i = 0; i < workForceModels.size(); i++) {

            // Debug output of each stored row's district. It has no effect on state.
            Log.d("first", workForceModels.get(i).getDistrict());

        }

        if (rowCount == 1) {

            tv_add.setVisibility(View.VISIBLE);
        } else {

            tv_add.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the registration body from the text fields plus workForceModels and posts it. The
     * list is read synchronously here, so the Submit handler can take out its temporary row right
     * after this call returns.
     */
    private void submitForm() {

        viewDialog.showDialog();

        String SubmitForm = CommonI.BASE_URL + "employer_registration";

        Map<String, Object> map1 = new HashMap<>();
        map1.put("name", et_first_name.getText().toString());
        // Sent as typed, so an omitted Aadhar number goes out as an empty string.
        map1.put("adhar_no", et_aadhar.getText().toString());
        map1.put("phone", et_mobile.getText().toString());
        map1.put("address", et_address.getText().toString());
        // Remarks are never validated and may be empty.
        map1.put("remarks", et_remarks.getText().toString());
        map1.put("business_name", et_nature_business.getText().toString());
        // One map per row, keyed state, dist, block, sector, skill and num_employee.
        List<Map<String, String>> list = new ArrayList<>();

        // With one stored row holding 3 workers, the array becomes
        // [{"state":…,"dist":…,"block":…,"sector":…,"skill":…,"num_employee":"3"}]. The head count
        // is sent as the string that was typed.
        for (int i = 0; i < workForceModels.size(); i++) {

            WorkForceModel workForceModel = workForceModels.get(i);
            Map<String, String> data = new HashMap<>();
            data.put("state", workForceModel.getState());
            data.put("dist", workForceModel.getDistrict());
            data.put("block", workForceModel.getBlock());
            data.put("sector", workForceModel.getSector());
            data.put("skill", workForceModel.getSkill());
            data.put("num_employee", workForceModel.getNo_of_labour());

            list.add(data);
        }

        map1.put("work_force_required", list);

        // JSONObject wraps the nested List and Maps into a JSON array of objects, giving
        // work_force_required its array form.
        JSONObject packet1 = new JSONObject(map1);

        // Logs the whole payload, including name, phone and Aadhar fields.
        Log.d("jjjjsssonnObJectt", String.valueOf(packet1));

        Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response1) {
                try {

                    int statusCode = response1.getInt("status");
                    // Status 0 counts as a refusal: the server's "msg" is shown as a toast, and
                    // the form stays filled so it can be corrected and sent again.
                    if (statusCode == 0) {
                        viewDialog.hideDialog();

                        Toast.makeText(EmployerRegistrationForm.this, "" + response1.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        viewDialog.hideDialog();
                        // Any nonzero status counts as success; the cache is cleared again before
                        // leaving.
                        deleteCache(EmployerRegistrationForm.this);
                        Intent intent = new Intent(EmployerRegistrationForm.this, ThankYouEmployerActivity.class);
                        startActivity(intent);
                        // Finishing removes this form from the back stack, so back from the
                        // thank-you screen does not return to a filled form.
                        finish();
                    }

                } catch (JSONException e) {
                    viewDialog.hideDialog();
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, e.getMessage(), 2000);
                }
            }
        };

        // Same three-way error handling as the loaders. On these errors the form stays as it is
        // for another attempt.
        Response.ErrorListener failure = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (error instanceof ServerError) {
                    viewDialog.hideDialog();
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                } else if (error instanceof NetworkError) {
                    viewDialog.hideDialog();
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                } else if (error instanceof ParseError) {
                    Log.d("parse_error", error.getMessage());
                    viewDialog.hideDialog();
                    final String customFont = "fonts/Raleway-Light.ttf";
                    Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                    CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                }
            }
        };

        // Also closes the dialog from parseNetworkError, covering network failures outside the
        // three classes handled above.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, SubmitForm, packet1, success, failure) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                viewDialog.hideDialog();
                Log.d("ContentValues", "2131623936" + volleyError.getMessage());
                return super.parseNetworkError(volleyError);
            }
        };

        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Called through AddRemoveInterface. The position argument is ignored, and the item is always
     * appended at the end before rowCount is recomputed.
     */
    @Override
    public void add(int position, WorkForceModel item) {
        workForceModels.add(item);
        setItems();
    }

    /**
     * Removes the first entry equal to the given object. WorkForceModel equality is not defined in
     * this file, so whether this matches by identity depends on that class.
     */
    @Override
    public void remove(WorkForceModel item) {
        workForceModels.remove(item);
        setItems();
    }

    /**
     * List adapter that inflates rows, each with its own state, district, block, sector and skill
     * spinners that cascade like the activity's. The selection fields and name lists belong to the
     * adapter and are shared by every row it inflates, so they hold whatever was last picked in
     * any row. Requests go through the activity's requestQueue.
     */
    public class ReqActionAdapter extends BaseAdapter {


        Context context;
        ArrayList<WorkForceModel> itemModelList;
        /**
         * Multiplier for the visible count: getCount shows at most num × 5 rows.
         */
        int num = 1;

        JSONObject jsonObjectSector;

        HashMap inputSectors;
        List<String> valueSectors;

        HashMap inputSkills;

        /**
         * Adapter-wide copies of the activity's selection fields. They shadow the outer fields of
         * the same names, so picks made in rows never touch the activity's state or positions.
         */
        int state_db_position = 0, district_position = 0, block_position = 0, sector_position = 0, skill_position = 0;
        String state = "0", district = "0", block = "0", sector = "0", skill = "0";

        List<String> districtnames = new ArrayList<>();
        List<String> blocknames = new ArrayList<>();
        List<String> sectorNames = new ArrayList<>();
        List<String> skillNames = new ArrayList<>();

        ViewDialog viewDialog;

        /**
         * Stores the context used for inflation and the list whose items the rows are counted
         * against and removed from.
         */
        ReqActionAdapter(Context c, ArrayList<WorkForceModel> modelArrayList) {
            context = c;
            itemModelList = modelArrayList;

        }

        @Override
        public int getCount() {

            // Caps the count at num × 5. With 7 items and num 1 it returns 5; with 3 items it
            // returns 3.
            if (num * 5 > itemModelList.size()) {
                return itemModelList.size();
            }

            return num * 5;
        }

        @Override
        public Object getItem(int position) {
            return itemModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call inflates a new row view, so every bind also starts its own sector request and
         * rebuilds the state adapter. Rows do not show stored values; their spinners start from
         * "Select".
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with a null parent, so the row is built without the parent's layout params.
            View rowView = inflater.inflate(R.layout.row_list_multiple, null);

            final TextView tv_number, tv_remove;

            final Spinner spinner_state, spinner_district, spinner_block, spinner_sector, spinner_skill;

            tv_number = rowView.findViewById(R.id.tv_number);
            tv_remove = rowView.findViewById(R.id.tv_remove);

            spinner_state = rowView.findViewById(R.id.spinner_state);
            spinner_district = rowView.findViewById(R.id.spinner_district);
            spinner_block = rowView.findViewById(R.id.spinner_block);
            spinner_sector = rowView.findViewById(R.id.spinner_sector);
            spinner_skill = rowView.findViewById(R.id.spinner_skill);

            // Fetches sectors for this row's own spinner. Each bound row triggers a separate GET.
            setSector(spinner_sector);

            spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View v, int pos, long id) {

                    // Stores into the adapter's shared field, not the activity's
                    // state_db_position.
                    state_db_position = pos;
                    if (pos == 0) {

                    } else {
                        if (pos != 0) {
                            state = adapter.getItemAtPosition(pos).toString();

                            // Passes this row's district spinner so that the reply fills the right
                            // row, although the name list itself is shared.
                            setDistrict(spinner_district, state);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            List<String> list3 = new ArrayList<>();
            list3.add("Select");
            list3.add("JHARKHAND");
            list3.add("BIHAR");
            // Same fixed three-entry list as the activity's, with "Select" at index 0.
            ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list3);
            dataAdapter2.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
            spinner_state.setAdapter(dataAdapter2);


            spinner_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View v, int pos, long id) {

                    district_position = pos;
                    if (pos == 0) {

                    } else {
                        if (pos != 0) {
                            district = adapter.getItemAtPosition(pos).toString();

                            // Block lookup for this row only; the block spinner reference is
                            // captured from the current bind.
                            setBlocks(spinner_block, district);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            spinner_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View v, int pos, long id) {

                    block_position = pos;
                    if (pos == 0) {

                    } else {
                        if (pos != 0) {
                            // Leaf selection: only the name and index are recorded, with no
                            // request.
                            block = adapter.getItemAtPosition(pos).toString();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });


            spinner_sector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View v, int pos, long id) {

                    sector_position = pos;
                    // Rebuilt per call, so the skill body holds only the sector just picked, for
                    // example {"sector":["A"]}.
                    inputSectors = new HashMap();
                    valueSectors = new ArrayList<String>();

                    if (pos == 0) {

                    } else {
                        if (pos != 0) {
                            sector = adapter.getItemAtPosition(pos).toString();

                            if (valueSectors.contains(sector)) {
                                valueSectors.remove(sector);
                                valueSectors.add(sector);
                            } else {
                                valueSectors.add(sector);
                            }

                            inputSectors.put("sector", valueSectors);

                            jsonObjectSector = new JSONObject(inputSectors);
                            // Uses the adapter's own setSkills, which fills this row's skill
                            // spinner and opens no dialog.
                            setSkills(spinner_skill, jsonObjectSector);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            spinner_skill.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View v, int pos, long id) {

                    skill_position = pos;
                    if (pos == 0) {

                    } else {
                        if (pos != 0) {
                            // Stores the skill in the adapter's field. Nothing in this adapter
                            // copies it into a WorkForceModel.
                            skill = adapter.getItemAtPosition(pos).toString();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });


            // The label is offset by two, so the row at position 0 shows "2." and the next one
            // "3.".
            tv_number.setText((position + 2) + ".");

            tv_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removes by the index captured when this row was bound, then redraws the list
                    // and shows the activity's tv_add again. workForceModels is not changed here.
                    itemModelList.remove(position);
                    notifyDataSetChanged();
                    tv_add.setVisibility(View.VISIBLE);
                }
            });

            return rowView;
        }

        /**
         * Row version of district loading: same request and parsing as the activity's, but with no
         * dialog, and the result goes to the spinner passed in.
         */
        private void setDistrict(final Spinner spinner_district, final String state) {

            String setDistrict = CommonI.BASE_URL + "district_api";

            Map<String, String> map1 = new HashMap<>();
            map1.put("state", state);

            JSONObject packet1 = new JSONObject(map1);

            Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response1) {
                    try {

                        // Clears the adapter-wide list, which the new ArrayAdapter below then
                        // wraps for this row's spinner.
                        districtnames.clear();

                        int statusCode = response1.getInt("status");
                        if (statusCode == 0) {
                            districtnames.add(0, "Select");
                            districtnames.add(1, "N/A");
                        } else {

                            for (int i = 0; i < response1.getJSONArray("data").length(); i++) {

                                String name = response1.getJSONArray("data").getJSONObject(i).getString("dist");

                                districtnames.add(name);
                            }
                            districtnames.add(0, "Select");
                        }

                        // Built with the adapter's context instead of the activity reference,
                        // unlike the sector and skill versions.
                        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, districtnames);
                        dataAdapter2.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                        spinner_district.setAdapter(dataAdapter2);

                    } catch (JSONException e) {
                        final String customFont = "fonts/Raleway-Light.ttf";
                        Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                        CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, e.getMessage(), 2000);
                    }
                }
            };

            // Uses the stored context for the snackbar, while the JSON error branch above passes
            // the activity.
            Response.ErrorListener failure = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof ServerError) {
                        final String customFont = "fonts/Raleway-Light.ttf";
                        Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                        CommonI.showSnackBar(context, rel_login, typeface, error.getMessage(), 2000);
                    } else if (error instanceof NetworkError) {
                        final String customFont = "fonts/Raleway-Light.ttf";
                        Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                        CommonI.showSnackBar(context, rel_login, typeface, error.getMessage(), 2000);
                    } else if (error instanceof ParseError) {
                        Log.d("parse_error", error.getMessage());
                        final String customFont = "fonts/Raleway-Light.ttf";
                        Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                        CommonI.showSnackBar(context, rel_login, typeface, error.getMessage(), 2000);
                    }
                }
            };

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, setDistrict, packet1, success, failure) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("ContentValues", "2131623936" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }
            };

            requestQueue.add(jsonObjectRequest);

        }

        /**
         * Row version of block loading: posts {"dist": name} to block_api and fills the given
         * spinner from data[i].block.
         */
        private void setBlocks(final Spinner spinner_block, final String district) {

            String setBlocks = CommonI.BASE_URL + "block_api";

            Map<String, String> map1 = new HashMap<>();
            map1.put("dist", district);

            JSONObject packet1 = new JSONObject(map1);

            Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response1) {
                    try {

                        blocknames.clear();

                        int statusCode = response1.getInt("status");
                        // Same fallback as the activity: status 0 gives "Select" and a selectable
                        // "N/A".
                        if (statusCode == 0) {
                            blocknames.add(0, "Select");
                            blocknames.add(1, "N/A");
                        } else {

                            for (int i = 0; i < response1.getJSONArray("data").length(); i++) {

                                String name = response1.getJSONArray("data").getJSONObject(i).getString("block");

                                blocknames.add(name);
                            }
                            blocknames.add(0, "Select");
                        }

                        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, blocknames);
                        dataAdapter2.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                        // Only the passed spinner gets the new adapter, even though blocknames is
                        // shared by all rows.
                        spinner_block.setAdapter(dataAdapter2);

                    } catch (JSONException e) {
                        final String customFont = "fonts/Raleway-Light.ttf";
                        Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                        CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, e.getMessage(), 2000);
                    }
                }
            };

            Response.ErrorListener failure = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof ServerError) {
                        final String customFont = "fonts/Raleway-Light.ttf";
                        Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                        CommonI.showSnackBar(context, rel_login, typeface, error.getMessage(), 2000);
                    } else if (error instanceof NetworkError) {
                        final String customFont = "fonts/Raleway-Light.ttf";
                        Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                        CommonI.showSnackBar(context, rel_login, typeface, error.getMessage(), 2000);
                    } else if (error instanceof ParseError) {
                        Log.d("parse_error", error.getMessage());
                        final String customFont = "fonts/Raleway-Light.ttf";
                        Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                        CommonI.showSnackBar(context, rel_login, typeface, error.getMessage(), 2000);
                    }
                }
            };

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, setBlocks, packet1, success, failure) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("ContentValues", "2131623936" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }
            };

            requestQueue.add(jsonObjectRequest);
        }

        /**
         * Row version of sector loading: a GET to sector_api with no body, filling the spinner of
         * the row being bound.
         */
        private void setSector(final Spinner spinner_sector) {

            Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response1) {
                    try {

                        sectorNames.clear();

                        int statusCode = response1.getInt("status");
                        if (statusCode == 0) {
                            sectorNames.add(0, "Select");
                            sectorNames.add(1, "N/A");
                        } else {

                            for (int i = 0; i < response1.getJSONArray("data").length(); i++) {

                                String name = response1.getJSONArray("data").getJSONObject(i).getString("sector");

                                sectorNames.add(name);
                            }
                            sectorNames.add(0, "Select");
                        }

                        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(EmployerRegistrationForm.this, android.R.layout.simple_spinner_item, sectorNames);
                        dataAdapter2.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                        // The reply fills the spinner captured at bind time, so a late reply still
                        // goes to that row's view.
                        spinner_sector.setAdapter(dataAdapter2);

                    } catch (JSONException e) {
                        final String customFont = "fonts/Raleway-Light.ttf";
                        Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                        CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, e.getMessage(), 2000);
                    }
                }
            };

            Response.ErrorListener failure = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof ServerError) {
                        final String customFont = "fonts/Raleway-Light.ttf";
                        Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                        CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                    } else if (error instanceof NetworkError) {
                        final String customFont = "fonts/Raleway-Light.ttf";
                        Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                        CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                    } else if (error instanceof ParseError) {
                        Log.d("parse_error", error.getMessage());
                        final String customFont = "fonts/Raleway-Light.ttf";
                        Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                        CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                    }
                }
            };

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, CommonI.BASE_URL + "sector_api", null, success, failure) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("ContentValues", "2131623936" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }
            };

            requestQueue.add(jsonObjectRequest);

        }

        /**
         * Row version of skill loading: posts the given sector object to skill_api and fills that
         * row's skill spinner from data[i].skills.
         */
        private void setSkills(final Spinner spinner_skill, JSONObject inputSectors1) {

            Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response1) {
                    try {

                        skillNames.clear();

                        int statusCode = response1.getInt("status");
                        // A status of 0 leaves "N/A" as the only real option.
                        if (statusCode == 0) {
                            skillNames.add(0, "Select");
                            skillNames.add(1, "N/A");
                        } else {

                            for (int i = 0; i < response1.getJSONArray("data").length(); i++) {

                                String name = response1.getJSONArray("data").getJSONObject(i).getString("skills");

                                skillNames.add(name);
                            }
                            skillNames.add(0, "Select");
                        }


                        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(EmployerRegistrationForm.this, android.R.layout.simple_spinner_item, skillNames);
                        dataAdapter2.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                        spinner_skill.setAdapter(dataAdapter2);

                    } catch (JSONException e) {

                        final String customFont = "fonts/Raleway-Light.ttf";
                        Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                        CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, e.getMessage(), 2000);

                    }
                }
            };

            Response.ErrorListener failure = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof ServerError) {
                        final String customFont = "fonts/Raleway-Light.ttf";
                        Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                        CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                    } else if (error instanceof NetworkError) {
                        final String customFont = "fonts/Raleway-Light.ttf";
                        Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                        CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                    } else if (error instanceof ParseError) {
                        Log.d("parse_error", error.getMessage());
                        final String customFont = "fonts/Raleway-Light.ttf";
                        Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
                        CommonI.showSnackBar(EmployerRegistrationForm.this, rel_login, typeface, error.getMessage(), 2000);
                    }
                }
            };

            // The body is the object built by the row's sector listener; this method does not
            // change it.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonI.BASE_URL + "skill_api", inputSectors1, success, failure) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("ContentValues", "2131623936" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }
            };

            requestQueue.add(jsonObjectRequest);

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.language, menu);
        return true;
    }

    /**
     * Handles the two language entries by switching the locale to "en" or "hi" and relaunching.
     * Any other item falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.local_english:
                setNewLocale(EmployerRegistrationForm.this, "en");
                return true;
            case R.id.local_hindi:
                setNewLocale(EmployerRegistrationForm.this, "hi");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the chosen language through LocaleManager, then restarts this screen's own intent with
     * NEW_TASK and CLEAR_TASK. Clearing the task tears down the current screens so the form is
     * rebuilt in the new language, and any entered data is lost. mContext supplies only the
     * intent.
     */
    private void setNewLocale(AppCompatActivity mContext, String language) {

        LocaleManager.setNewLocale(this, language);
        Intent i = mContext.getIntent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

    }

    /**
     * Stops the shared queue's dispatcher threads before the activity is torn down, so no further
     * queued requests are started.
     */
    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Hides the keyboard when a touch ends or moves outside the focused EditText; WebView input
     * fields are left alone. The event is always passed on to super, so the touch still reaches
     * its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Converts raw screen coordinates into the view's parent coordinate space so they can
            // be compared with getLeft and getRight. Example: a view drawn at screen x 100 with
            // left 20, touched at raw x 90, gives x = 90 + 20 − 100 = 10, which is below 20, so
            // the touch is outside.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];

            // A touch outside the focused field hides the keyboard
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                hideKeyboard(this);
                // Clearing focus as well stops the field from keeping focus once the keyboard is
                // gone.
                view.clearFocus();
            }

        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Static so that any activity can call it. The keyboard is dismissed using the window token of
     * the decor view rather than a specific field's token.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }


}
