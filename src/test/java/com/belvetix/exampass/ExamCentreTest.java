package com.belvetix.exampass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belvetix.exampass.bridge.request.ExamRequestViewModel;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import examserver.ExamServer;

/** A class's menu and exam centre: overview, status tabs, search by title, what a row opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ExamCentreTest {
    /**
     * The class name as the server lists it; used to find its row and to check the page title.
     */
    private static final String CLASS = "高一(3)班 数学";
    private ExamServer server;
    private MainActivity main;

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
    public void classExamsByTabSearchAndRowStatus() throws Exception {
        TestApp.storeToken(server, "student01", "LiMing");
        main = TestApp.start(MainActivity.class);
        View root = main.getWindow().getDecorView();
        TestApp.waitFor("my classes", () -> TestApp.viewWithText(root, CLASS) != null);
        TestApp.clickRow(root, CLASS);
        String exams = main.getString(R.string.examination_class);
        TestApp.waitFor("the class menu", () -> TestApp.viewWithText(root, exams) != null);
        TestApp.clickRow(root, exams);

        // overview from Myclass/info: 4 exams, none taken, 104 ended unanswered
        String overview = String.format(main.getString(R.string.exam_record), 4, 0, "0.0", 1);
        TestApp.waitFor("the overview", () -> TestApp.shows(main, overview));
        // The exam centre's title is the name of the class it was opened from.
        assertEquals(CLASS, current().requireView().<TextView>findViewById(R.id.tv_title).getText().toString());

        // tabs all / unfinished / finished / ended, as the server computes each exam's status
        showsRows(0, "函数基础测验", "三角函数单元测试", "期中模拟考试", "开学摸底考试");
        showsRows(1, "函数基础测验", "三角函数单元测试", "期中模拟考试");
        showsRows(2);
        showsRows(3, "开学摸底考试");
        // Back to the first tab, to check that returning to it lists all four exams again.
        showsRows(0, "函数基础测验", "三角函数单元测试", "期中模拟考试", "开学摸底考试");

        // search on Enter: only the exam with that title stays
        EditText query = current().requireView().findViewById(R.id.edit_query);
        query.requestFocus();
        shadowOf(main).setCurrentFocus(query); // Robolectric keeps the activity's focus apart from the views'
        query.setText("期中");
        // Only the key down of Enter is sent, and it alone has to start the search.
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The search filters the page already shown, so the first tab is checked again.
        showsRows(0, "期中模拟考试");

        // an exam not open yet (status 1) only tells when it opens
        ShadowToast.reset();
        TestApp.clickRow(page(0), "期中模拟考试");
        String toast = ShadowToast.getTextOfLatestToast();
        // The %s in open_time is replaced by a pattern for yyyy-MM-dd HH:mm with seconds 00, so
        // the time itself is not pinned.
        assertTrue(toast, toast.matches(main.getString(R.string.open_time).replace("%s", "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00")));
        // Still on the list: the click only showed the toast and did not navigate.
        assertEquals(R.id.allExamWithRecordFragment, destination());

        // an open exam (status 3) opens its description
        query.setText("");
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        showsRows(0, "函数基础测验", "三角函数单元测试", "期中模拟考试", "开学摸底考试");
        TestApp.clickRow(page(0), "函数基础测验");
        assertEquals(R.id.examDescFragment, destination());
    }

    private Fragment current() {
        return TestApp.current(main);
    }

    private int destination() {
        // The navigation destination of the fragment now shown.
        return NavHostFragment.findNavController(current()).getCurrentDestination().getId();
    }

    /** Selects the tab as a user taps it, then waits until its page lists exactly these titles. */
    private void showsRows(int tab, String... titles) {
        TabLayout tabs = current().requireView().findViewById(R.id.tablayout);
        tabs.getTabAt(tab).view.performClick();
        List<String> want = Arrays.asList(titles);
        TestApp.waitFor("tab " + tab + " rows " + want, () -> {
            // Each poll advances the main looper by 100 ms, so posted work and short delays run
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // answered() is needed because an expected empty list would match before the page has
            // loaded.
            return answered(tab) && rows(tab).equals(want);
        });
    }

    /** Whether the tab's page is shown and has its list from the server (an empty list changes nothing on screen). */
    private boolean answered(int tab) {
        // FragmentStateAdapter tags each page "f" plus its item id, which is the position unless
        // getItemId is overridden.
        return page(tab) != null && new ViewModelProvider(current().getChildFragmentManager().findFragmentByTag("f" + tab))
                .get(ExamRequestViewModel.class).getExamDataLiveData().getValue() != null;
    }

    /** The list of the tab's page, or null while it is not the page shown. */
    private RecyclerView page(int tab) {
        ViewPager2 pager = current().requireView().findViewById(R.id.viewpager2);
        Fragment page = current().getChildFragmentManager().findFragmentByTag("f" + tab);
        // Also null while the page's view is not made yet or already destroyed.
        if (pager.getCurrentItem() != tab || page == null || page.getView() == null) {
            return null;
        }
        return page.requireView().findViewById(R.id.recycler_exam);
    }

    private List<String> rows(int tab) {
        List<String> out = new ArrayList<>();
        RecyclerView list = page(tab);
        if (list == null) {
            return out;
        }
        // Only laid-out children are read, so rows off screen are missed; the h1200dp qualifier
        // gives room for all of them.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_exam_name);
            // Children without tv_exam_name add nothing.
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }
}
