/*
 * Walks the registration flow from the LoginActivity that a fresh start opens. It switches to the
 * register form, asks the ExamServer for a code and checks the resend countdown. It is refused for
 * a wrong code and then registers with the real one. Finally it signs in with the mobile number as
 * account and the real name as password, ending on MainActivity with a token stored.
 */
package com.belvetix.exampass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.Button;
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

import java.time.Duration;

import examserver.ExamServer;

@RunWith(RobolectricTestRunner.class)
public class RegistTest {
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

    @Test
    public void registerWithTheSentCodeThenSignIn() throws Exception {
        MainActivity main = TestApp.start(MainActivity.class);
        TestApp.waitFor("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity login = TestApp.followStarted(main);
        assertTrue(login instanceof LoginActivity);

        login.findViewById(R.id.tv_regist).performClick();
        TestApp.waitFor("the register screen", () -> login.findViewById(R.id.btn_get_code) != null);
        String mobile = "13700000001";
        login.<EditText>findViewById(R.id.ed_mobile).setText(mobile);
        login.findViewById(R.id.btn_get_code).performClick();
        // The button is disabled while its countdown runs, which also signals that a code has been
        // issued; lastCode then reads that code from the server for this mobile number.
        TestApp.waitFor("the code countdown", () -> !login.findViewById(R.id.btn_get_code).isEnabled());
        String code = server.lastCode(mobile);
        // a second a tick, however often the button is drawn
        Button getCode = login.findViewById(R.id.btn_get_code);
        getCode.draw(new Canvas());
        getCode.draw(new Canvas());
        // After one simulated second the label must show 59; had each of the two draws above also
        // started a tick, the count would have dropped further.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(login.getString(R.string.count_down, 59), getCode.getText().toString());

        // Picks a code that is guaranteed to differ from the one sent: 111111 if the server sent
        // 000000, otherwise 000000.
        login.<EditText>findViewById(R.id.ed_code).setText(code.equals("000000") ? "111111" : "000000");
        login.<EditText>findViewById(R.id.ed_real_name).setText("ZhaoLei");
        login.<EditText>findViewById(R.id.ed_exam_type).setText("1");
        login.<CheckBox>findViewById(R.id.checkbox_agree).setChecked(true);
        ShadowToast.reset();
        login.findViewById(R.id.btn_regist).performClick();
        TestApp.waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        login.<EditText>findViewById(R.id.ed_code).setText(code);
        login.findViewById(R.id.btn_regist).performClick();
        TestApp.waitFor("the account", () -> login.getString(R.string.regist_success, mobile).equals(ShadowToast.getTextOfLatestToast()));
        TestApp.waitFor("back on the login screen", () -> login.findViewById(R.id.btn_get_code) == null);

        // The account just registered signs in with its mobile number as username and the real
        // name entered above as password.
        login.<EditText>findViewById(R.id.username).setText(mobile);
        login.<EditText>findViewById(R.id.password).setText("ZhaoLei");
        login.<CheckBox>findViewById(R.id.checkbox_agree).setChecked(true);
        login.findViewById(R.id.login).performClick();
        TestApp.waitFor("home after sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(TestApp.followStarted(login) instanceof MainActivity);
        assertFalse(MMKV.mmkvWithID("tokenId", MMKV.MULTI_PROCESS_MODE).decodeString("token_mmkv_flag", "").isEmpty());
    }
}
