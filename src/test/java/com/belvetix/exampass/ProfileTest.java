/*
 * Drives the profile screen end to end under Robolectric against an ExamServer started fresh for
 * each test and stopped after it. A token is stored before MainActivity starts, and the avatar
 * opens the profile. The nickname dialog is tried first with an empty value and then with a new
 * name. Logging out must open LoginActivity, finish the home activity and leave no token stored.
 */
package com.belvetix.exampass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.belvetix.exampass.ui.login.LoginActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import examserver.ExamServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private ExamServer server;

    @Before
    public void setUp() {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.closeAll();
        server.stop();
    }

    /**
     * Returns an empty string when the current screen has no name view, so the wait conditions
     * that call it stay false instead of throwing while the profile is still loading.
     */
    private static String name(Activity a) {
        TextView v = a.findViewById(R.id.tv_name);
        return v == null ? "" : v.getText().toString();
    }

    @Test
    public void changeNicknameThenLogOut() throws Exception {
        TestApp.storeToken(server, "student01", "LiMing");
        MainActivity main = TestApp.start(MainActivity.class);
        main.findViewById(R.id.iv_avatar).performClick();
        TestApp.waitFor("my info", () -> name(main).equals("小明"));
        // The phone number comes back masked, keeping only the first three and last four digits
        // visible.
        assertEquals("138****5678", main.<TextView>findViewById(R.id.tv_phone_number).getText().toString());

        main.findViewById(R.id.flow_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty nickname must be refused with a toast while the dialog stays open; the toast
        // log is cleared first so the latest toast can only come from this click.
        dialog.<EditText>findViewById(R.id.ed_alert_content).setText("");
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_alert_ok).performClick();
        assertEquals(main.getString(R.string.please_input_your_nickname), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.<EditText>findViewById(R.id.ed_alert_content).setText("大明");
        dialog.findViewById(R.id.btn_alert_ok).performClick();
        TestApp.waitFor("the saved name", () -> !dialog.isShowing() && name(main).equals("大明"));
        // leave and come back: the name shown is the one the server now holds
        main.findViewById(R.id.iv_left_icon).performClick();
        TestApp.waitFor("home", () -> main.findViewById(R.id.iv_avatar) != null);
        main.findViewById(R.id.iv_avatar).performClick();
        TestApp.waitFor("the stored name", () -> name(main).equals("大明"));

        main.findViewById(R.id.btn_login_out).performClick();
        TestApp.waitFor("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(TestApp.followStarted(main) instanceof LoginActivity);
        assertTrue(main.isFinishing());
        // Logging out empties the token under the same MMKV id and key that the sign-in tests
        // read; the check accepts either a removed key or an emptied value, because the default
        // passed for a missing key is also empty.
        assertEquals("", MMKV.mmkvWithID("tokenId", MMKV.MULTI_PROCESS_MODE).decodeString("token_mmkv_flag", ""));
    }
}
