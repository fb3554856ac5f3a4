/*
 * Checks the exam-record path. Exam 101 is first answered and submitted through direct server
 * posts. MainActivity then opens the class's records list, the score page and the read-only
 * review, where each question's verdict and the answer card colours are read. Finally, after the
 * stored token has been replaced, the test expects a redirect to LoginActivity. The helpers
 * current, shown and page look up views through the fragment MainActivity is showing, so they only
 * work once main has been set.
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
import androidx.viewpager2.widget.ViewPager2;

import com.belvetix.exampass.ui.login.LoginActivity;
import com.belvetix.exampass.ui.page.DoExamFragment;
import com.belvetix.exampass.ui.page.MainFragment;
import com.belvetix.exampass.ui.page.RecordsFragment;
import com.belvetix.exampass.ui.page.SorcePageFragment;
import com.belvetix.exampass.ui.view.CardExamSubjectView;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import examserver.ExamServer;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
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

    private Fragment current() {
        return TestApp.current(main);
    }

    /**
     * Waits until the current fragment has a view containing the text before clicking, since
     * fragment switches and list loads finish asynchronously.
     */
    private void clickRow(String text) {
        TestApp.waitFor(text, () -> current().getView() != null && TestApp.viewWithText(current().requireView(), text) != null);
        TestApp.clickRow(current().requireView(), text);
    }

    private View shown(int id) {
        return current().requireView().findViewById(id);
    }

    private View page() {
        return TestApp.page((ViewPager2) shown(R.id.viewpager2));
    }

    @Test
    public void submittedExamIsListedScoredAndReviewed() throws Exception {
        // exam 101 answered and submitted by the server's own calls: 1, 3 (doubtful) and 5 right, 2 and 4 wrong
        String token = TestApp.storeToken(server, "student01", "LiMing");
        // Exam/params opens an attempt, and its info.record_id is the id that the submit call
        // below must name.
        int record = TestApp.post(server, token, "Exam/params", "exam_id=101&reexam=-1")
                .getAsJsonObject("info").get("record_id").getAsInt();
        // The outer keys group the question items, and each item holds the chosen value v and a
        // doubt flag d; with 3 of the 5 items right, the expected score is 3/5 = 60.
        String sheet = "{\"11\":{\"1101\":{\"v\":\"C\",\"d\":0},\"1102\":{\"v\":\"A\",\"d\":0},\"1103\":{\"v\":\"C\",\"d\":1}},"
                + "\"12\":{\"1104\":{\"v\":\"A\",\"d\":0},\"1105\":{\"v\":\"C\",\"d\":0}}}";
        assertEquals(60, TestApp.post(server, token, "Exam/submit", "id=" + record + "&scantron=" + URLEncoder.encode(sheet, "UTF-8"))
                .get("score").getAsInt());

        main = TestApp.start(MainActivity.class);
        TestApp.waitFor("home", () -> current() instanceof MainFragment);
        clickRow("高一(3)班 数学");
        clickRow("Exam records");
        TestApp.waitFor("the record", () -> current() instanceof RecordsFragment && TestApp.shows(main, "函数基础测验"));
        assertTrue(TestApp.shows(main, "正确率 60%"));
        clickRow("函数基础测验");
        TestApp.waitFor("score", () -> current() instanceof SorcePageFragment && TestApp.shows(main, "Score: 60%"));
        assertTrue(TestApp.shows(main, "答对 3/5 题"));

        shown(R.id.btn_start_answer).performClick();
        TestApp.waitFor("the review", () -> current() instanceof DoExamFragment
                && ((ViewPager2) shown(R.id.viewpager2)).getAdapter().getItemCount() == 5);
        // Reviewing a finished record hides the submit button, so the pager pages show the stored
        // choices and verdicts instead of taking answers.
        assertFalse(shown(R.id.btn_commit_answer).isShown());
        List<String> marks = new ArrayList<>();
        // For each question, the page's verdict label and chosen answer are joined into one string
        // before Next moves on; the always-true wait gives the page change a turn before the next
        // read.
        for (int i = 0; i < 5; i++) {
            TestApp.waitFor("page " + i, () -> page() != null);
            marks.add(page().<TextView>findViewById(R.id.tv_answer_r).getText() + " "
                    + page().<TextView>findViewById(R.id.tv_answer).getText());
            shown(R.id.btn_next).performClick();
            TestApp.waitFor("idle", () -> true);
        }
        assertEquals(List.of("Correct C. 7", "Wrong A. y=x", "Correct C. x≠0", "Wrong A. 2", "Correct C. 2"), marks);

        // the answer card in review: right, right but doubtful, wrong
        shown(R.id.btn_answer_card).performClick();
        TestApp.waitFor("idle", () -> true);
        RecyclerView card = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_exam_card);
        TestApp.waitFor("the card", () -> TestApp.viewWithText(card, "3") != null);
        assertTrue(TestApp.texts(card).contains("Answer review"));
        // In review the colours encode the state: blue400 for a right answer, error for a wrong
        // one, and green_400 for question 3, which was right but marked doubtful.
        assertEquals(main.getColor(R.color.blue400), ((CardExamSubjectView) TestApp.viewWithText(card, "1")).getMCircularColor());
        assertEquals(main.getColor(R.color.error), ((CardExamSubjectView) TestApp.viewWithText(card, "2")).getMCircularColor());
        assertEquals(main.getColor(R.color.green_400), ((CardExamSubjectView) TestApp.viewWithText(card, "3")).getMCircularColor());

        // a sign-in that has run out meanwhile: reviewing again asks for a new one
        ShadowDialog.getLatestDialog().dismiss();
        shown(R.id.iv_left_icon).performClick();
        TestApp.waitFor("the score again", () -> current() instanceof SorcePageFragment && current().getView() != null);
        // Replacing the stored token with a value the server will not accept makes the next review
        // request fail, and that failure must send the user to LoginActivity.
        MMKV.mmkvWithID("tokenId", MMKV.MULTI_PROCESS_MODE).putString("token_mmkv_flag", "expired");
        shown(R.id.btn_start_answer).performClick();
        TestApp.waitFor("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(TestApp.followStarted(main) instanceof LoginActivity);
    }
}
