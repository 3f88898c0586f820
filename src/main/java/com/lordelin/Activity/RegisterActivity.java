/*
 * Collects a country and mobile number, checks them, registers the device with the backend, stores
 * the returned profile and moves on to verification. On creation the country fields are prefilled
 * by matching the SIM's country against a bundled JSON list. Tapping the country name opens a
 * picker whose result overwrites the same four country values. Submit runs local checks and asks
 * the user to confirm the number. It then fetches a GCM registration id on a background task and
 * posts the login request only when that id is non-empty. A successful response is copied into a
 * UserDetail saved through MyPrefrence, step 1 is marked complete and the screen finishes.
 */
package com.lordelin.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.lordelin.AqueryCallback.AqueryCall;
import com.lordelin.CustomViews.CustomEditText;
import com.lordelin.CustomViews.CustomTextView;
import com.lordelin.Interface.RequestCallback;
import com.lordelin.R;
import com.lordelin.Utility.Utility;
import com.lordelin.dialog.MyDialog;
import com.lordelin.model.UserDetail;
import com.lordelin.other.CommonGCMUtility;
import com.lordelin.dialog.MyDialog_Progress;
import com.lordelin.other.MyPrefrence;
import com.lordelin.other.ReadFiles;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the country name and the submit button, and onClick
 * dispatches by view id.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    Context appContext;
    ActionBar actionBar;
    public CustomTextView txtHeader;
    public CustomTextView txtSubmit;
    CustomEditText txtCode;
    public CustomTextView txtCountry;
    /**
     * Request code for the country picker; onActivityResult reacts only to results that carry this
     * code together with RESULT_OK.
     */
    private static final int PHONE_CODE_INT = 100;
    CustomEditText etMobileNumber;

    /**
     * Shown under the form; Html.fromHtml in setUpViews turns the b and font tags into bold,
     * coloured spans.
     */
    String termsText = "Continuing means you've read and agreed to our <b><font color=\'#E63C38\'>Terms of Use</font></b> and <b><font color=\'#E63C38\'>Privacy Policy</font></b> ";

    AlertDialog alertDialog;

    /**
     * GCM registration id, written by RegisteGCMId on a worker thread and read by its
     * onPostExecute and by submitData; while it is empty the request is never sent.
     */
    String regid = "";
    /**
     * countryAlpha is the two-letter region used to parse the number, and countryCode is the
     * list's country-code value sent as country_id; both stay null until the SIM lookup or the
     * picker sets them.
     */
    String countryAlpha;
    String countryCode;
    boolean isValid;
    /**
     * One request body is reused for every submission; put replaces existing keys, so a retry
     * overwrites the previous values instead of adding to them.
     */
    JSONObject jobj = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.activity_register);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


        // Set before the other setup calls, because GetCountryZipCode reads the raw file through
        // it and the later dialogs and requests use it.
        appContext = this;
        setToolbar();
        setUpViews();
        // Runs after setUpViews because it writes into txtCode and txtCountry, which must already
        // be bound.
        GetCountryZipCode();
    }

    //Set Up View
    private void setUpViews() {

        CustomTextView content = (CustomTextView) findViewById(R.id.content);
        content.setText(Html.fromHtml(termsText));


        txtCode = (CustomEditText) findViewById(R.id.txt_country_code);
        txtCountry = (CustomTextView) findViewById(R.id.txt_country_name);
        etMobileNumber = (CustomEditText) findViewById(R.id.edt_number);
        txtSubmit = (CustomTextView) findViewById(R.id.btn_submit);
        txtSubmit.setOnClickListener(this);
        txtCountry.setOnClickListener(this);


        // The phone code cannot be typed; it changes only through the SIM lookup or the country
        // picker result.
        txtCode.setEnabled(false);
        txtCode.setClickable(false);
        txtCode.setFocusable(false);
    }

    // ToolBar
    public void setToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setTitle("");
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        txtHeader = (CustomTextView) findViewById(R.id.headet_text);
        txtHeader.setText("Registration");

    }




    /**
     * Matches the SIM's ISO country, upper-cased, against each entry's alpha-2 field in the
     * bundled list and, on a match, fills the phone code, name, alpha code and country-code. The
     * loop does not stop at the first hit, so if two entries share an alpha-2 code the last one
     * wins. If nothing matches, the fields stay blank and verifyData later reports the missing
     * country. Any read or JSON error is only printed and leaves the fields as they were.
     */
    public void GetCountryZipCode() {

        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String CountryID = manager.getSimCountryIso().toUpperCase();
        try {
            String response = ReadFiles.readRawFileAsString(appContext, R.raw.countrycodes);
            JSONArray responseArray = new JSONArray(response);
            if (responseArray != null && responseArray.length() > 0) {
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject jsonObj = responseArray.getJSONObject(i);
                    String code = jsonObj.getString("alpha-2").trim();
                    if (code.trim().equals(CountryID.trim())) {
                        txtCode.setText(jsonObj.getString("phone-code").trim());
                        txtCountry.setText(jsonObj.getString("name").trim());
                        countryAlpha = jsonObj.getString("alpha-2").trim();
                        countryCode = jsonObj.getString("country-code").trim();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txt_country_name:
                onRegisterCodeClicked();
                break;
            case R.id.btn_submit:
                verifyData();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled picker does not return RESULT_OK and is ignored. On success all four country
        // values are replaced together, so the shown code, the parse region and the sent country
        // id come from the same pick.
        if (resultCode == RESULT_OK && requestCode == PHONE_CODE_INT) {
            txtCode.setText(data.getExtras().getString("countryphcode"));
            txtCountry.setText(data.getExtras().getString("countryname"));
            countryAlpha = data.getExtras().getString("countryalphacode");
            countryCode = data.getExtras().getString("countrycode");
        }
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Opens CountryCodesActivity for a result; the choice comes back through onActivityResult
     * under PHONE_CODE_INT.
     */
    private void onRegisterCodeClicked() {

        Intent intent = new Intent(appContext, CountryCodesActivity.class);
        startActivityForResult(intent, PHONE_CODE_INT);
    }

    //Alert Dialog
    public void alertBox(final String code, final String number) {

        // Shows the number for confirmation before anything is sent; for example, code 44 and
        // number 7700900123 appear in bold as 44 7700900123 between the two string resources. OK
        // opens the progress dialog and starts GCM registration, which leads on to submitData.
        // EDIT only dismisses the dialog so the user can correct the fields.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appContext);

        // set dialog message
        alertDialogBuilder
                .setMessage(Html.fromHtml(getString(R.string.msg_to_edit) + "<br><br>" + "<b>" + code + " " + number + "</b><br><br>"
                        + getString(R.string.is_it_ok)))

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // call the webservice
                        //To verify
                        MyDialog_Progress.open(appContext);
                        // The progress dialog opened just above stays up until RegisteGCMId's
                        // onPostExecute or one of the login callbacks closes it.
                        new RegisteGCMId().execute();
                    }
                })
                .setNegativeButton("EDIT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    //validate user
    private void verifyData() {

        // Checks run in a fixed order and stop at the first failure: country name, phone code,
        // number, libphonenumber validity for countryAlpha, then connectivity. The confirmation
        // dialog appears only when all of them pass.
        String country = txtCountry.getText().toString().trim();
        String getcode = txtCode.getText().toString().trim();
        String mobile = etMobileNumber.getText().toString().trim();

        if (country.isEmpty()) {
            MyDialog.dialog_(getString(R.string.invalid_country), appContext);
        } else if (getcode.isEmpty()) {
            MyDialog.dialog_(getString(R.string.country_error), appContext);
        } else if (mobile.isEmpty()) {
            MyDialog.dialog_(getString(R.string.field_error), appContext);
        } else {

            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                // countryAlpha is the default region, so a number typed without a leading plus is
                // read as a national number of the chosen country; any parse error counts as
                // invalid.
                Phonenumber.PhoneNumber numberProto = phoneUtil.parse(etMobileNumber.getText().toString().trim(), countryAlpha);
                isValid = phoneUtil.isValidNumber(numberProto);
            } catch (Exception e) {
                isValid = false;
            }

            if (!isValid) {
                MyDialog.dialog_(getString(R.string.mobile_error), appContext);
            } else if (Utility.isConnectingToInternet(appContext)) {
                // The dialog shows the field texts untrimmed, while submitData sends trimmed ones.
                alertBox(txtCode.getText().toString(), etMobileNumber.getText().toString());
            } else {

                MyDialog.iPhone(getString(R.string.connection), appContext);
            }
        }
    }

    //Making Json object and set call method
    private void submitData() {

        // Fills jobj from the current fields plus the GCM id. A JSONException is only printed, and
        // the request still goes out with whatever keys were set before it.
        try {
            jobj.put("user_mobile", etMobileNumber.getText().toString().trim());
            jobj.put("country_code", txtCode.getText().toString().trim());
            jobj.put("country_id", countryCode);
            jobj.put("country_name", txtCountry.getText().toString().trim());
            // device_id is read from the telephony service each time the request is built.
            jobj.put("device_id", ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
            jobj.put("device_type", "android");
            jobj.put("device_token", regid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethodLogin(jobj);
    }

    /**
     * Sends the registration body and routes each outcome. Success stores the data and forwards.
     * Failure, null and exception callbacks show the message they are given. Every callback closes
     * the progress dialog. If building or starting the request throws, a generic error dialog is
     * shown instead.
     */
    private void callMethodLogin(JSONObject jsonInput) {

        try {
            AqueryCall request = new AqueryCall(this);
            request.userRegister("https://backend.example/app/api/v1/api.php/Login", jsonInput, new RequestCallback() {
                @Override
                public void onSucess(JSONObject js, String success) {

                    // saveAndForward runs first, so the next activity is already started when the
                    // progress dialog is closed.
                    saveAndForward(js);
                    closeProgressDailog();
                }

                @Override
                public void onFailed(JSONObject js, String failed) {

                    MyDialog.dialog_(failed, appContext);
                    closeProgressDailog();
                }

                @Override
                public void onNull(JSONObject js, String nullp) {

                    MyDialog.dialog_(nullp, appContext);
                    closeProgressDailog();
                }

                @Override
                public void onException(JSONObject js, String exception) {

                    MyDialog.dialog_(exception, appContext);
                    closeProgressDailog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            MyDialog.dialog_(getString(R.string.something_wrong), appContext);
        }

    }


    //Forward to verification screen
    private void saveAndForward(JSONObject js) {

        // Copies each expected response key into a UserDetail. A missing or mistyped key throws
        // JSONException before saveDetail, so nothing is saved, no step is marked and the user
        // sees a generic error.
        try {
            Log.d("Json is", js.toString());

            MyPrefrence prefrence = new MyPrefrence(appContext);

            UserDetail detail = new UserDetail();
            detail.setUserMobile(js.getString("user_mobile"));
            detail.setUserName(js.getString("user_name"));
            detail.setDisplayName(js.getString("display_name"));
            detail.setAvatarImage(js.getString("avatar_image"));
            detail.setUserImage(js.getString("user_image"));
            detail.setUserDob(js.getString("user_dob"));
            detail.setUserGender(js.getInt("user_gender"));
            // The stored code gets a leading plus, so a server value of 44 is saved as +44;
            // VerificationActivity later shows it in this form.
            detail.setCountryCode("+" + js.getString("country_code"));
            detail.setCountryId(js.getInt("country_id"));
            detail.setCountryName(js.getString("country_name"));
            detail.setDeviceId(js.getString("device_id"));
            detail.setDeviceType(js.getString("device_type"));
            detail.setUserId(js.getString("user_id"));
            detail.setEmojicounter(js.getInt("emoji_counter"));
            detail.setDeviceToken(js.getString("device_token"));
            detail.setUserStatus(js.getString("user_status"));
            detail.setUserStatusId(11);
            prefrence.saveDetail(detail);
            // Step 1 is recorded only after the detail is saved.
            prefrence.setStepComplete(1);

            // finish removes this screen with the slide-out animation, so going back from
            // verification does not return here.
            startActivity(new Intent(appContext, VerificationActivity.class));
            finish();

        } catch (JSONException e) {
            e.printStackTrace();
            MyDialog.dialog_(getString(R.string.something_wrong), appContext);
        }
    }

    //close progress dialog
    public void closeProgressDailog() {
        // Any exception from closing is only printed and never reaches the calling callback.
        try {
            MyDialog_Progress.close(appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // override finish
    @Override
    public void finish() {
        // Every finish plays the reverse slide animation, the same one onBackPressed uses.
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Fetches a GCM registration id off the main thread and continues on the main thread in
     * onPostExecute. A registration error is printed and leaves regid unchanged, so after an
     * earlier success a failed retry still goes ahead with the old id. An empty id closes the
     * progress dialog and shows the no-connection message instead of sending the request.
     */
    class RegisteGCMId extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            try {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(appContext);
                regid = gcm.register(CommonGCMUtility.SENDER_ID);

            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (!regid.equals("")) {

                    submitData();
                } else {
                    // no registration id: the user is told and may try again
                    MyDialog_Progress.close(appContext);
                    MyDialog.iPhone(getResources().getString(R.string.no_connection), appContext);
                }
            } catch (Exception e) {
                MyDialog_Progress.close(appContext);
                MyDialog.iPhone(getResources().getString(R.string.no_connection), appContext);
            }
            super.onPostExecute(aVoid);
        }
    }
}
