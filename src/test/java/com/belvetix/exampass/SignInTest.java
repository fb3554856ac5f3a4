/*
 * Checks a first sign-in. A fresh MainActivity with no stored token hands over to LoginActivity.
 * There, both the login button and the keyboard's Done action are refused with a toast until the
 * terms checkbox is ticked. After that, signing in starts MainActivity, finishes the login screen
 * and stores a token.
 */
package com.belvetix.exampass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvetix.exampass.ui.login.LoginActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import examserver.ExamServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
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
     * Reads the token from the same MMKV id and key the other tests use; an empty result means no
     * sign-in has been stored.
     */
    private static String token() {
        return MMKV.mmkvWithID("tokenId", MMKV.MULTI_PROCESS_MODE).decodeString("token_mmkv_flag", "");
    }

    @Test
    public void freshStartOpensLoginAndSigningInOpensHome() throws Exception {
        MainActivity main = TestApp.start(MainActivity.class);
        TestApp.waitFor("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity login = TestApp.followStarted(main);
        assertTrue(login instanceof LoginActivity);

        login.<EditText>findViewById(R.id.username).setText("student01");
        login.<EditText>findViewById(R.id.password).setText("LiMing");
        ShadowToast.reset();
        login.findViewById(R.id.login).performClick();
        assertEquals("请先阅读并同意网站服务条款", ShadowToast.getTextOfLatestToast());
        // the keyboard's Done action asks for the agreement too
        ShadowToast.reset();
        login.<EditText>findViewById(R.id.password).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("请先阅读并同意网站服务条款", ShadowToast.getTextOfLatestToast());
        // A real sleep followed by an idle wait gives any delayed request a chance to run, so the
        // checks after it show that the refused attempts started nothing and stored no token.
        Thread.sleep(300);
        TestApp.waitFor("idle", () -> true);
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("", token());

        // Only once the agreement is ticked does the same click reach the server and open home.
        login.<CheckBox>findViewById(R.id.checkbox_agree).setChecked(true);
        login.findViewById(R.id.login).performClick();
        TestApp.waitFor("home after sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home = TestApp.followStarted(login);
        assertTrue(home instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertFalse(token().isEmpty());
    }
}
