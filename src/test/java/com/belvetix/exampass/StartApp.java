/*
 * Runs the app once for a manual look and asserts nothing. MainActivity either hands over to
 * another activity or shows more than three texts of its own. If it hands over to LoginActivity
 * and an account is given, the test signs in. Whatever screen results has its texts printed and
 * its decor view drawn into a PNG.
 */
package com.belvetix.exampass;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvetix.exampass.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import examserver.ExamServer;

/**
 * The README's start command: starts the stand-in server, launches MainActivity as Android would,
 * signs in when -Dlogin=account:realname is given, prints what the screen shows and saves
 * target/screen.png. Not part of the test run (surefire excludes it unless named with -Dtest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ExamServer server = TestApp.startServer();
        System.out.println("stand-in server at " + server.url());
        Activity shown = TestApp.start(MainActivity.class);
        Activity main = shown;
        TestApp.waitFor("the first screen", () -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null
                || TestApp.texts(main.getWindow().getDecorView()).size() > 3);
        if (org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null) {
            shown = TestApp.followStarted(main);
            // The login property is split at the colon into account and password; without a colon
            // the login screen is left as it is.
            String login = System.getProperty("login", "");
            if (shown instanceof LoginActivity && login.contains(":")) {
                shown.<EditText>findViewById(R.id.username).setText(login.split(":")[0]);
                shown.<EditText>findViewById(R.id.password).setText(login.split(":")[1]);
                shown.<CheckBox>findViewById(R.id.checkbox_agree).setChecked(true);
                shown.findViewById(R.id.login).performClick();
                Activity loginScreen = shown;
                TestApp.waitFor("sign-in", () -> org.robolectric.Shadows.shadowOf(loginScreen).peekNextStartedActivity() != null);
                shown = TestApp.followStarted(loginScreen);
                Activity home = shown;
                // More than five texts on the home screen is taken as a sign that its data has
                // loaded before the capture.
                TestApp.waitFor("the home screen", () -> TestApp.texts(home.getWindow().getDecorView()).size() > 5);
            }
        }
        // A half-second real sleep plus an idle wait lets late network replies reach the screen
        // before its texts are printed.
        Thread.sleep(500);
        TestApp.waitFor("idle", () -> true);
        System.out.println("screen: " + shown.getClass().getSimpleName());
        for (String text : TestApp.texts(shown.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        View root = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes the
        // drawing produce real pixels; PNG compression ignores the quality value of 100.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screenshot", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
