package com.belvetix.exampass;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belvetix.base.bridge.callback.LiveDataBus;
import com.belvetix.repository.data.bean.loginbean.LoginStateController;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import examserver.ExamServer;

/** Test helper: a fresh stand-in server, the app pointed at it, and waiting on the main looper. */
public final class TestApp {
    private TestApp() {
    }

    /**
     * Port 0 takes any free port; the app's network client sends calls for its base URL to
     * exampass.server when it is set.
     */
    public static ExamServer startServer() {
        ExamServer server = ExamServer.start(0);
        System.setProperty("exampass.server", server.url());
        // as in a new process, no earlier test's login state is left on the app's bus
        LiveDataBus.getInstance().with("login_state", LoginStateController.class).setValue(new LoginStateController());
        return server;
    }

    /** Signs in through the server's own login call and stores the token where the app keeps it. */
    public static String storeToken(ExamServer server, String account, String realname) throws Exception {
        String body = "account=" + URLEncoder.encode(account, "UTF-8") + "&realname=" + URLEncoder.encode(realname, "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "Publics/login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        String token;
        try (InputStream in = c.getInputStream()) {
            // A wrong account or name still answers status 1, with an empty token, which is stored
            // as is.
            token = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        }
        // Needs MMKV.initialize to have run, since the store opens through its Context.
        MMKV.mmkvWithID("tokenId", MMKV.MULTI_PROCESS_MODE).putString("token_mmkv_flag", token);
        return token;
    }

    /**
     * Controllers from start and followStarted, in order, until closeAll.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    public static <A extends Activity> A start(Class<A> type) {
        // setup() runs create, start, postCreate, resume and visible.
        ActivityController<A> controller = Robolectric.buildActivity(type).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** Ends every activity a test started, so none of them keeps observing the app's shared state. */
    public static void closeAll() {
        for (ActivityController<?> controller : STARTED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already ended by the app itself
            }
        }
        STARTED.clear();
    }

    /** Starts the activity that the given one asked for, as Android would: the one that asked is paused first. */
    public static Activity followStarted(Activity from) throws Exception {
        // Takes the intent off the queue.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        // The asking activity is paused before the new one is created, as Android orders them.
        for (ActivityController<?> started : STARTED) {
            if (started.get() == from) {
                started.pause();
            }
        }
        // each refused request that reached it before the pause asked for the same screen again
        while (intent.filterEquals(shadowOf(from).peekNextStartedActivity())) {
            // filterEquals ignores extras; an empty queue peeks null, which never matches.
            shadowOf(from).getNextStartedActivity();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds; answers from the server arrive on it. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after each idle, so a condition already true returns after one round;
            // clickRow uses this to flush the looper.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Every shown text in the view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Matches part of a text, unlike viewWithText, which needs the whole text.
     */
    public static boolean shows(Activity a, String text) {
        for (String t : texts(a.getWindow().getDecorView())) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The first visible view showing exactly this text. */
    public static View viewWithText(View root, String text) {
        // First match in depth-first order; hidden subtrees are skipped as in collect.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen in front: the main graph's current fragment. */
    public static androidx.fragment.app.Fragment current(MainActivity main) {
        // The nav host's child manager holds the current destination as its primary navigation
        // fragment.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The view of the page that a ViewPager2 shows now. */
    public static View page(ViewPager2 pager) {
        // Child 0 of a ViewPager2 is its RecyclerView; the current page must already be laid out,
        // else there is no view holder.
        return ((RecyclerView) pager.getChildAt(0))
                .findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
    }

    /** Clicks the list row (the RecyclerView's child) under root that shows this text. */
    public static void clickRow(View root, String text) {
        // The text must be shown under root inside a RecyclerView row; the climb makes the row
        // itself take the click.
        View v = viewWithText(root, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        waitFor("idle", () -> true);
    }

    /** A call to the server as the app makes it, with this token; returns the answer's data. */
    public static com.google.gson.JsonObject post(ExamServer server, String token, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            com.google.gson.JsonObject response = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The whole response is the assert message, so a failed call shows the server's msg.
            org.junit.Assert.assertEquals(response.toString(), "1", response.get("status").getAsString());
            return response.getAsJsonObject("data");
        }
    }
}
