/*
 * Takes the six-character code sent to the registered number, confirms it with the backend, saves
 * the returned token and opens the profile screen. The saved UserDetail supplies the country code
 * and mobile number shown in the prompt, and the user id sent in the request. As on the
 * registration screen, a GCM registration id is fetched on a background task first, and the verify
 * request goes out only when that id is non-empty. Success marks step 2 complete.
 */
package com.lordelin.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;

import com.google.android.gms.gcm.GoogleCloudMessaging;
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

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationActivity extends AppCompatActivity implements View.OnClickListener{

    ActionBar actionBar;
    public CustomTextView txtHeader;
    Context appContext;
    CustomEditText edtVerification;
    public CustomTextView txtSubmit;
    MyPrefrence myPrefrence;
    private UserDetail myDetail;
    String code;
    String number;
    String regid = "";
    /**
     * One request body is reused; repeated put calls replace the same keys.
     */
    JSONObject jobj = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.activity_verification);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        appContext=this;
        setToolbar();
        // Preference data is loaded before initViews because the prompt text is built from code
        // and number.
        setUpPreferenceData();
        initViews();
    }

    //define views
    private void initViews() {
        txtSubmit = (CustomTextView)findViewById(R.id.txt_verify);
        edtVerification = (CustomEditText) findViewById(R.id.txt_verification);
        txtSubmit.setOnClickListener(this);

        CustomTextView content= (CustomTextView) findViewById(R.id.content);
        // The stored values are shown as they are; for example, +44 and 7700900123 give the bold
        // text +44 7700900123.
        content.setText(Html.fromHtml(getString(R.string.Verify_) + " <b>" + code + " " +number+ "</b>"));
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
        txtHeader = (CustomTextView)findViewById(R.id.headet_text);
        txtHeader.setText("Verification");

    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.txt_verify:
                verifyOnClick();
                break;
        }
    }

    //Verification button clicked
    public void verifyOnClick() {
        // Empty input, then length, then connectivity are checked in that order. The length check
        // uses the untrimmed text while generateRequest sends the trimmed one, so 123456 followed
        // by a space has length 7 and is rejected.
        String txtverify=edtVerification.getText().toString();

        if(txtverify.isEmpty()){
            MyDialog.dialog_(getString(R.string.field_error), appContext);
        }
         else if(edtVerification.getText().toString().length()!=6){
            MyDialog.dialog_(getString(R.string.verify_error), appContext);
        }
         else if(Utility.isConnectingToInternet(appContext)){
            //open progress dilog and call method
            MyDialog_Progress.open(appContext);
            // The progress dialog stays open until onPostExecute or one of the verify callbacks
            // closes it.
            new RegisteGCMId().execute();
        }
        else{
            MyDialog.iPhone(getString(R.string.connection), appContext);
        }
    }


    //Initialized my preference and set country code and mobile number
    private void setUpPreferenceData() {

        // getDetail is used directly, so this screen relies on the detail that RegisterActivity
        // saved before opening it.
        myPrefrence = new MyPrefrence(this);
        myDetail= myPrefrence.getDetail();
        code=String.valueOf(myDetail.getCountryCode());
        number=String.valueOf(myDetail.getUserMobile());
    }

    //Making Json object and set call method
    private void generateRequest() {

        // user_id comes from the stored detail, and the code is trimmed here. A JSONException is
        // only printed, and the call still goes out with the keys already set.
        try {
            jobj.put("user_id", String.valueOf(myDetail.getUserId()));
            jobj.put("mobile_otp", edtVerification.getText().toString().trim());
            jobj.put("device_id", ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
            jobj.put("device_type", "android");
            jobj.put("device_token", regid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethodVerify(jobj);
    }

    /**
     * Sends the verify body. Failure, null and exception callbacks show the supplied message and
     * close the progress dialog. A throw while building or starting the request shows a generic
     * error instead.
     */
    private void callMethodVerify(JSONObject jsonInput) {

        try {
            AqueryCall request = new AqueryCall(this);
            request.userVerify("https://backend.example/app/api/v1/api.php/verify", jsonInput, new RequestCallback() {
                @Override
                public void onSucess(JSONObject js, String success) {
                    // The progress dialog closes first. The returned token is then added to the
                    // stored detail, so the fields saved at registration are kept. A response
                    // without a token shows a generic error and stays on this screen.
                    closeProgressDailog();
                    try {
                        MyPrefrence prefrence= new MyPrefrence(appContext);

                        if (myDetail == null)
                        {
                            myDetail = new UserDetail();
                        }
                        myDetail.setToken(js.getString("token"));
                        prefrence.saveDetail(myDetail);

                        // Step 2 is marked before leaving; the extra profileindiactor 1 is the
                        // same value the splash screen passes when it opens ProfileActivity.
                        prefrence.setStepComplete(2);
                        Intent intent = new Intent(appContext, ProfileActivity.class);
                        intent.putExtra("profileindiactor", 1);
                        startActivity(intent);
                        finish();

                    } catch (JSONException e) {
                        MyDialog.dialog_(getString(R.string.something_wrong), appContext);
                        e.printStackTrace();
                    }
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
    //close progress dailog
    public void closeProgressDailog(){
        try {
            // Any exception from closing is only printed and never reaches the calling callback.
            MyDialog_Progress.close(appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works as on the registration screen: a failed registration leaves regid unchanged, so an id
     * from an earlier attempt is reused. An empty id stops before the request, closes the progress
     * dialog and shows the no-connection message.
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

                    generateRequest();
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
