/*
 * Drives the PostAdvThrougReg registration screen under Robolectric against a local BackendServer
 * that is started before each test and stopped after it. The helpers follow the user's path in
 * order: requestOtp fills in the name and number, presses Next and waits for the OTP toast, then
 * reads the code the server issued. typeOtp fills the four one-digit boxes, and
 * verifyAndExpectHome presses verify and checks that Home starts and that the session preferences
 * hold the returned id, name and number. The tests cover a new number, an existing number, field
 * validation, empty or wrong codes, and the double-back exit.
 */
package com.zalravio.amyuser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.zalravio.amyuser.AppHost;
import com.zalravio.amyuser.R;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PostAdvThrougRegTest {
    private BackendServer server;
    private PostAdvThrougReg reg;
    private final Context app = RuntimeEnvironment.getApplication();
    private final SessionManagerSharedPref pref = SessionManagerSharedPref.getInstance();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // The permission is granted before the activity is built, so the screen's setup already
        // runs with READ_PHONE_STATE held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // setup() takes the activity through create, start and resume, so its views exist before
        // any helper looks them up.
        reg = Robolectric.buildActivity(PostAdvThrougReg.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View view(int id) {
        return reg.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /**
     * An absent error comes back as an empty string rather than null, so the tests can compare it
     * with "" directly.
     */
    private String error(int id) {
        CharSequence shown = ((TextInputLayout) view(id)).getError();
        return shown == null ? "" : shown.toString();
    }

    /** Name and number, Next, and the OTP panel with the Toast once the stand-in has sent the OTP. */
    private String requestOtp(String name, String mobile) {
        type(R.id.nameED, name);
        type(R.id.contactED, mobile);
        view(R.id.reg_next).performClick();
        // These checks run straight after the click, before any server reply, so pressing Next
        // must swap the panels at once.
        assertEquals(View.GONE, view(R.id.regLYT).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.otpLYT).getVisibility());
        // The server's last OTP is read only after the toast appears, because the toast shows the
        // request has completed and the code has been recorded.
        AppHost.await(() -> ("OTP send to your contact number: " + mobile).equals(ShadowToast.getTextOfLatestToast()));
        return server.lastOtp(mobile);
    }

    private void typeOtp(String otp) {
        int[] boxes = {R.id.otp_1, R.id.otp_2, R.id.otp_3, R.id.otp_4};
        for (int i = 0; i < 4; i++) {
            type(boxes[i], otp.substring(i, i + 1));
            // After each digit, focus must move to the next box. Math.min holds the index at the
            // last box for the fourth digit: when i=3, min(4,3)=3, so the fourth box keeps focus.
            assertTrue(view(boxes[Math.min(i + 1, 3)]).isFocused());
        }
    }

    private void verifyAndExpectHome(String regId, String name, String mobile) {
        view(R.id.otp_next).performClick();
        Intent[] started = new Intent[1];
        // A one-element array lets the polling lambda hand back the intent it found, since a
        // lambda may only capture effectively final locals.
        AppHost.await(() -> (started[0] = shadowOf(reg).getNextStartedActivity()) != null);
        assertEquals(Home.class.getName(), started[0].getComponent().getClassName());
        assertTrue(reg.isFinishing());
        assertEquals(regId, pref.getRegId(app));
        assertEquals(name, pref.getRegName(app));
        assertEquals(mobile, pref.getContectNumber(app));
    }

    @Test
    public void registersWithTheIssuedOtpAndOpensHome() {
        requestOtp("Asha D.", "9811112222");
        // Clearing the toasts first means the count of 1 below belongs to the resend alone.
        ShadowToast.reset();
        view(R.id.otpResend).performClick();
        AppHost.await(() -> ShadowToast.shownToastCount() == 1);
        // The code is read again after the resend, so the test types the most recently issued OTP.
        typeOtp(server.lastOtp("9811112222"));
        verifyAndExpectHome("5", "Asha D.", "9811112222");
        String password = server.user("5").optString("password");
        // The server-side password must be at least 16 characters long and must not contain the
        // phone number. Passing it as the assertion message shows its value if the check fails.
        assertTrue(password, password.length() >= 16 && !password.contains("9811112222"));
    }

    @Test
    public void aRegisteredNumberLogsIn() {
        // The requestOtp result is passed straight to typeOtp; this number is expected to map to
        // the existing id "1".
        typeOtp(requestOtp("Ravi Kumar", "9876543210"));
        verifyAndExpectHome("1", "Ravi Kumar", "9876543210");
    }

    @Test
    public void badNameOrNumberShowsTheFieldErrorAndSendsNothing() {
        String nameError = reg.getString(R.string.err_msg_name);
        String numberError = reg.getString(R.string.err_msg_contact_no);
        type(R.id.nameED, "Asha1");
        // No button is pressed before this check, so validation must run as the text changes.
        assertEquals(nameError, error(R.id.input_layout_name));
        type(R.id.nameED, "Asha");
        assertEquals("", error(R.id.input_layout_name));
        type(R.id.contactED, "98111");
        assertEquals(numberError, error(R.id.input_layout_contact));
        view(R.id.reg_next).performClick();
        // With an invalid number, Next leaves the OTP panel hidden.
        assertEquals(View.GONE, view(R.id.otpLYT).getVisibility());
        type(R.id.contactED, "9811112222");
        assertEquals("", error(R.id.input_layout_contact));
        type(R.id.nameED, "");
        view(R.id.reg_next).performClick();
        assertEquals(nameError, error(R.id.input_layout_name));
        assertEquals(View.VISIBLE, view(R.id.regLYT).getVisibility());
        // Idling for 100 ms gives any request a chance to reach the server before the check that
        // no OTP was recorded.
        AppHost.idle(100);
        assertNull(server.lastOtp("9811112222"));
    }

    @Test
    public void emptyOrWrongOtpIsRefused() {
        String otp = requestOtp("Asha D.", "9811112222");
        type(R.id.otp_1, "1");
        view(R.id.otp_next).performClick();
        assertEquals("Please enter OTP", ShadowToast.getTextOfLatestToast());
        // This picks a four-digit code that is certain to differ from the one issued.
        typeOtp(otp.equals("1234") ? "4321" : "1234");
        view(R.id.otp_next).performClick();
        AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Invalid OTP"));
        assertNull(shadowOf(reg).getNextStartedActivity());
        // A refused code must start no activity and store no registration id.
        assertNull(pref.getRegId(app));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        reg.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // After 2100 ms the two-second window has passed, so the next press counts as a new first
        // press and does not exit.
        AppHost.idle(2100);
        reg.onBackPressed();
        assertFalse(reg.isFinishing());
        AppHost.idle(1500);
        // This press comes 1500 ms after the previous one, inside two seconds, so the activity
        // finishes.
        reg.onBackPressed();
        assertTrue(reg.isFinishing());
    }
}
