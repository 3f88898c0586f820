/*
 * Walks through the first two registration steps: the number screen with its country picker, input
 * checks and confirmation dialog, then the SMS code screen, checking the saved MyPrefrence detail
 * and the next screen after each. Codes are read with Backend.otpFor, which returns the code the
 * server last generated for a number, so the number must be submitted and confirmed before the
 * code can be read.
 */
package com.lordelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.lordelin.Activity.CountryCodesActivity;
import com.lordelin.Activity.ProfileActivity;
import com.lordelin.Activity.RegisterActivity;
import com.lordelin.Activity.VerificationActivity;
import com.lordelin.model.UserDetail;
import com.lordelin.other.MyPrefrence;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.Backend;

public class RegistrationTest extends AppTestBase {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The number screen decides from the entered text whether an error dialog or the confirmation
     * dialog follows.
     */
    private static void submit(RegisterActivity register, String number) {
        ((TextView) register.findViewById(R.id.edt_number)).setText(number);
        register.findViewById(R.id.btn_submit).performClick();
    }

    /**
     * The cast throws ClassCastException if the latest dialog is not an AlertDialog, so call this
     * only while the confirmation dialog is the newest.
     */
    private static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void simCountryIsFilledAndAPickedCountryReplacesItForTheRequest() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Before any pick, the screen is expected to show code 91 and India.
        assertEquals("91", text(register, R.id.txt_country_code));
        assertEquals("India", text(register, R.id.txt_country_name));

        register.findViewById(R.id.txt_country_name).performClick();
        CountryCodesActivity countries = next(CountryCodesActivity.class);
        ListView list = (ListView) countries.findViewById(R.id.list);
        assertEquals(249, list.getAdapter().getCount());
        int uk = 0;
        // The loop finds the row by its label and has no bound of its own, so it relies on the
        // entry being in the list.
        while (!list.getAdapter().getItem(uk).equals("United Kingdom (+44)")) {
            uk++;
        }
        shadowOf(list).performItemClick(uk);
        assertTrue(countries.isFinishing());
        // The two activities were built separately, so the picker's result code and intent are
        // handed to register with receiveResult; the request intent must name the same component
        // that register started for a result.
        shadowOf(register).receiveResult(new Intent(register, CountryCodesActivity.class),
                shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("44", text(register, R.id.txt_country_code));
        assertEquals("United Kingdom", text(register, R.id.txt_country_name));

        submit(register, "5555555555"); // a number of the United Kingdom, not of India
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(VerificationActivity.class);
        // 826 and 356 are the ISO 3166 numeric codes of the United Kingdom and India, so the saved
        // country id follows the pick rather than the SIM default.
        assertEquals(826, new MyPrefrence(app).getDetail().getCountryId());
    }

    @Test
    public void aValidNumberIsConfirmedThenRegisteredAndOpensVerification() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // An empty number gives field_error and a five-digit number gives mobile_error, both
        // before any confirmation.
        submit(register, "");
        assertTrue(dialogText().contains(app.getString(R.string.field_error)));
        submit(register, "12345");
        assertTrue(dialogText().contains(app.getString(R.string.mobile_error)));

        submit(register, "9876543201");
        // The confirmation text joins code and number, as in "91 9876543201"; the message argument
        // prints the dialog text if the check fails.
        assertTrue(dialogText(), dialogText().contains("91 9876543201"));
        // Cancelling must send nothing, so step one stays unset.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !alert().isShowing());
        assertFalse(new MyPrefrence(app).isRegisterStepOneClear());

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so that it can be restored afterwards and the last
        // submit goes through.
        NetworkInfo connected = network.getActiveNetworkInfo();
        submit(register, "9876543201");
        shadowOf(network).setActiveNetworkInfo(null); // the network drops before OK: no push token
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With no active network at OK, the app is expected to show no_connection instead of
        // registering.
        await(() -> dialogText().contains(app.getString(R.string.no_connection)));
        shadowOf(network).setActiveNetworkInfo(connected);

        submit(register, "9876543201");
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        VerificationActivity verification = next(VerificationActivity.class);
        assertTrue(register.isFinishing());
        UserDetail saved = new MyPrefrence(app).getDetail();
        assertTrue(new MyPrefrence(app).isRegisterStepOneClear());
        assertEquals("+91", saved.getCountryCode());
        assertEquals(356, saved.getCountryId());
        assertEquals("356938035643809", saved.getDeviceId());
        // After a successful login Backend prints the code as an SMS, and the verification screen
        // is expected to name the number with a plus sign.
        assertTrue(text(verification, R.id.content).contains("+91 9876543201"));
    }

    @Test
    public void theSmsCodeVerifiesTheNumberAndAWrongOneShowsTheServersMessage() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        submit(register, "9876543202");
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        VerificationActivity verification = next(VerificationActivity.class);
        TextView code = (TextView) verification.findViewById(R.id.txt_verification);

        verification.findViewById(R.id.txt_verify).performClick();
        assertTrue(dialogText().contains(app.getString(R.string.field_error)));
        code.setText("12345");
        verification.findViewById(R.id.txt_verify).performClick();
        assertTrue(dialogText().contains(app.getString(R.string.verify_error)));

        String otp = Backend.otpFor("91", "9876543202");
        // Changing the first digit guarantees a wrong code of the same length: "104233" becomes
        // "204233" and "583920" becomes "183920"; Backend.verify answers "Invalid OTP" and keeps
        // the code, so the right one still works later.
        code.setText((otp.charAt(0) == '1' ? "2" : "1") + otp.substring(1));
        verification.findViewById(R.id.txt_verify).performClick();
        await(() -> dialogText().contains("Invalid OTP"));
        assertFalse(new MyPrefrence(app).isRegisterStepTwoClear());

        code.setText(otp);
        verification.findViewById(R.id.txt_verify).performClick();
        ProfileActivity profile = next(ProfileActivity.class);
        assertEquals("Complete Profile", profile.txtHeader.getText().toString());
        assertTrue(new MyPrefrence(app).isRegisterStepTwoClear());
        // Backend.verify issues a random UUID string as the token, which is always 36 characters:
        // 32 hex digits and 4 hyphens.
        assertEquals(36, new MyPrefrence(app).getDetail().getToken().length());
    }
}
