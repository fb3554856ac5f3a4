/*
 * Robolectric tests of the home screen against a local exam server; each test stores a student's
 * token, starts MainActivity and waits for MainFragment. They check the class list, the notice
 * list and the sentence, what tapping a class or a notice opens, the full notice list reached
 * through More, and syncing classes for a student who has none. row waits for a list row showing a
 * text, then walks up from the matching view to the RecyclerView child that holds it. current
 * returns the fragment on screen, which changes as the tests navigate.
 */
package com.belvetix.exampass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetix.exampass.ui.page.MainFragment;
import com.belvetix.exampass.ui.page.MessageFragment;
import com.belvetix.exampass.ui.page.SourcesNavigationFragment;
import com.belvetix.exampass.ui.page.SystemFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import examserver.ExamServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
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

    private static Fragment current(MainActivity main) {
        return TestApp.current(main);
    }

    /** The row of the list that shows this text, waiting until it is there. */
    private static View row(MainActivity main, int list, String text) {
        // The fragment's view is checked too, since the fragment on screen can change while
        // waiting.
        TestApp.waitFor(text, () -> current(main).getView() != null
                && TestApp.viewWithText(current(main).requireView().findViewById(list), text) != null);
        RecyclerView recycler = current(main).requireView().findViewById(list);
        View v = TestApp.viewWithText(recycler, text);
        // Climbs from the matching text view to the RecyclerView's direct child, so a click lands
        // on the whole row; for a title inside a card, the card is returned.
        while (v.getParent() != recycler) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static MainActivity home(ExamServer server, String account, String realname) throws Exception {
        TestApp.storeToken(server, account, realname);
        MainActivity main = TestApp.start(MainActivity.class);
        TestApp.waitFor("home", () -> current(main) instanceof MainFragment);
        return main;
    }

    @Test
    public void homeShowsClassesSentenceAndLatestNotices() throws Exception {
        MainActivity main = home(server, "student01", "LiMing");
        // Waiting for one class row makes sure the list has loaded before texts() reads it.
        row(main, R.id.recycler_my_class, "英语提高班");
        List<String> classes = TestApp.texts(main.findViewById(R.id.recycler_my_class));
        assertTrue(classes.toString(), classes.contains("高一(3)班 数学"));
        assertTrue(classes.toString(), classes.contains("Joined: 2024-09-01"));
        row(main, R.id.recycler_message, "系统维护通知");
        List<String> notices = TestApp.texts(main.findViewById(R.id.recycler_message));
        assertTrue(notices.toString(), notices.containsAll(List.of("Notices", "期中考试安排", "错题本功能上线")));
        // This notice must be missing from the list on home.
        assertFalse(notices.toString(), notices.contains("英语词汇测验开放"));
        TestApp.waitFor("the sentence", () -> main.<TextView>findViewById(R.id.tv_content).length() > 0);

        row(main, R.id.recycler_my_class, "英语提高班").performClick();
        TestApp.waitFor("the class menu", () -> current(main) instanceof SourcesNavigationFragment);
        // The class menu gets the tapped class's id and name as arguments; on the test server this
        // class has id 2.
        assertEquals(2, current(main).requireArguments().getInt("class_id"));
        assertEquals("英语提高班", current(main).requireArguments().getString("arg_class_name"));
    }

    @Test
    public void noticeOpensFromHomeAndFromTheFullList() throws Exception {
        MainActivity main = home(server, "student01", "LiMing");
        row(main, R.id.recycler_message, "期中考试安排").performClick();
        TestApp.waitFor("the notice", () -> current(main) instanceof SystemFragment
                && main.findViewById(R.id.tv_topic) != null && main.<TextView>findViewById(R.id.tv_topic).length() > 0);
        assertEquals("期中考试安排", main.<TextView>findViewById(R.id.tv_topic).getText().toString());
        assertEquals("2024-10-20 09:00:00", main.<TextView>findViewById(R.id.tv_time).getText().toString());
        assertTrue(main.findViewById(R.id.nested_scroll_view).isShown());
        // The notice body is loaded into a WebView as HTML; Robolectric's shadow records the data
        // of the last loadDataWithBaseURL call.
        String body = shadowOf((android.webkit.WebView) main.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        // The body keeps its bold markup, and its image sources point at the uploads host.
        assertTrue(body, body.contains("<b>下周</b>") && body.contains("src=\"https://static.example/uploads/"));

        main.findViewById(R.id.iv_left_icon).performClick();
        TestApp.waitFor("home again", () -> current(main) instanceof MainFragment && current(main).getView() != null);
        row(main, R.id.recycler_message, "期中考试安排");
        TestApp.viewWithText(current(main).requireView(), "More").performClick();
        TestApp.waitFor("the notices", () -> current(main) instanceof MessageFragment);
        row(main, R.id.recycler_message, "期中考试安排");
        // RecyclerView lays out only the rows near the screen, so scrolling is needed before the
        // last notice has a view to find.
        main.<RecyclerView>findViewById(R.id.recycler_message).scrollToPosition(5);
        row(main, R.id.recycler_message, "欢迎使用").performClick();
        TestApp.waitFor("the last notice", () -> current(main) instanceof SystemFragment
                && main.findViewById(R.id.tv_topic) != null && main.<TextView>findViewById(R.id.tv_topic).length() > 0);
        assertEquals("欢迎使用", main.<TextView>findViewById(R.id.tv_topic).getText().toString());
    }

    @Test
    public void syncFillsAnEmptyClassList() throws Exception {
        MainActivity main = home(server, "student02", "WangFang");
        // A student with no classes sees an empty-state row instead of classes.
        row(main, R.id.recycler_my_class, "No classes yet. Tap to sync your classes");
        main.findViewById(R.id.click_to_auto).performClick();
        // A dialog shows while the sync runs; the check below expects it to be gone once the
        // classes arrive.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        row(main, R.id.recycler_my_class, "物理竞赛班");
        List<String> classes = TestApp.texts(main.findViewById(R.id.recycler_my_class));
        assertTrue(classes.toString(), classes.contains("高一(3)班 数学"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
