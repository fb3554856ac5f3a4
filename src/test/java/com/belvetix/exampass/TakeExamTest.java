/*
 * Covers answering an exam from the class's exam centre. One test takes exam 101 from its
 * description page and leaves once mid-answer. It then checks the countdown, answers the five
 * questions with auto-advance, reaches the unanswered one through the answer card, submits, and
 * finds a score of 60 after a refresh. The other test resumes a saved attempt and checks that each
 * item of a two-item question keeps only its own answer. The helpers act on whatever fragment
 * MainActivity is showing, so openExamCentre must run first because it sets main.
 */
package com.belvetix.exampass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belvetix.exampass.ui.page.AllExamWithRecordFragment;
import com.belvetix.exampass.ui.page.DoExamFragment;
import com.belvetix.exampass.ui.page.ExamDescFragment;
import com.belvetix.exampass.ui.page.MainFragment;
import com.belvetix.exampass.ui.page.SorcePageFragment;
import com.belvetix.exampass.ui.page.SourcesNavigationFragment;
import com.belvetix.exampass.ui.view.CardExamSubjectView;
import com.belvetix.exampass.ui.view.CountdownTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;

import examserver.ExamServer;

@RunWith(RobolectricTestRunner.class)
public class TakeExamTest {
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

    /** Clicks the row of a list (in the current screen) that shows this text. */
    private void clickRow(String text) {
        TestApp.waitFor(text, () -> current().getView() != null && TestApp.viewWithText(current().requireView(), text) != null);
        TestApp.clickRow(current().requireView(), text);
    }

    /**
     * Clicks a view in the current fragment, then waits once so the click's follow-up work can
     * settle before the next check.
     */
    private void click(int id) {
        current().requireView().findViewById(id).performClick();
        TestApp.waitFor("idle", () -> true);
    }

    /**
     * Presses the positive button of the latest dialog, which must be an AlertDialog; it confirms
     * starting and submitting, and it closes the notice shown after submitting.
     */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor("idle", () -> true);
    }

    private ViewPager2 pager() {
        return current().requireView().findViewById(R.id.viewpager2);
    }

    /** Chooses an option on the page shown; the exam moves on by itself after a moment. */
    private void choose(int option) {
        TestApp.page(pager()).findViewById(option).performClick();
        // Idling 2100 ms passes the delay after which the pager moves to the next question on its
        // own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /**
     * Starting needs a confirmation, and the wait ends only once DoExamFragment's pager holds all
     * five questions.
     */
    private void startAnswering() {
        click(R.id.btn_start_answer);
        confirm();
        TestApp.waitFor("the questions", () -> current() instanceof DoExamFragment
                && pager().getAdapter().getItemCount() == 5);
    }

    private CountdownTextView countdown() {
        return current().requireView().findViewById(R.id.tv_title);
    }

    /** Draws the countdown twice, as an extra redraw would, and lets a second pass. */
    private String tick() {
        countdown().draw(new Canvas());
        countdown().draw(new Canvas());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return countdown().getText().toString();
    }

    private void openExamCentre() {
        main = TestApp.start(MainActivity.class);
        TestApp.waitFor("home", () -> current() instanceof MainFragment);
        clickRow("高一(3)班 数学");
        TestApp.waitFor("class menu", () -> current() instanceof SourcesNavigationFragment);
        clickRow("Exams");
        TestApp.waitFor("exam centre", () -> current() instanceof AllExamWithRecordFragment);
    }

    private String typeLabel() {
        return current().requireView().<TextView>findViewById(R.id.tv_right).getText().toString();
    }

    @Test
    public void takeAnExamAndSeeTheScore() throws Exception {
        TestApp.storeToken(server, "student01", "LiMing");
        openExamCentre();
        clickRow("函数基础测验");
        TestApp.waitFor("description", () -> current() instanceof ExamDescFragment
                && TestApp.shows(main, "本卷共 5 题"));
        startAnswering();
        // leaving at once after an answer: the pending move to the next question must not run
        TestApp.page(pager()).findViewById(R.id.btn_C).performClick();
        click(R.id.iv_left_icon);
        // Idling past the auto-advance delay after leaving lets a still-queued move fire if it
        // exists; the screen must nonetheless end on the description page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        TestApp.waitFor("description again", () -> current() instanceof ExamDescFragment);
        startAnswering();
        // the countdown ticks a second after a draw: 30 minutes, then a second less
        assertEquals("00:30:00", tick());
        assertEquals("00:29:59", tick());
        // a countdown that runs out ends on "-"
        countdown().setMDurationTime(2);
        assertEquals("00:00:02", tick());
        assertEquals("00:00:01", tick());
        assertEquals("-", tick());
        // Running out leaves the pager on the first question, whose type label reads single
        // choice.
        assertEquals(0, pager().getCurrentItem());
        assertEquals("Type: 单选题", typeLabel());

        choose(R.id.btn_C); // 1 right
        assertEquals(1, pager().getCurrentItem());
        choose(R.id.btn_A); // 2 wrong
        click(R.id.btn_put_doubt);
        choose(R.id.btn_C); // 3 right, doubtful
        click(R.id.btn_next); // 4 left unanswered
        choose(R.id.btn_C); // 5 right
        // Question 4 was skipped with Next, so after answering question 5 the pager sits at index
        // 4 with one answer missing.
        assertEquals(4, pager().getCurrentItem());

        ShadowToast.reset();
        click(R.id.btn_commit_answer);
        // Submitting while a question is unanswered is refused by a toast that names the count,
        // here 1.
        assertEquals("1 questions are still unanswered", ShadowToast.getTextOfLatestToast());

        // the answer card: grouped by type, doubt marked; a number opens its question
        click(R.id.btn_answer_card);
        RecyclerView card = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_exam_card);
        TestApp.waitFor("the card", () -> TestApp.viewWithText(card, "3") != null);
        // amber_600 marks question 3 as answered but doubtful while the exam is still running.
        assertEquals(main.getColor(R.color.amber_600), ((CardExamSubjectView) TestApp.viewWithText(card, "3")).getMCircularColor());
        // Questions 4 and 5 form a second group on the card; clicking its header shows their
        // numbers, and clicking 4 moves the pager to index 3.
        TestApp.clickRow(card, "阅读判断：第4-5题");
        TestApp.waitFor("the second group", () -> TestApp.viewWithText(card, "4") != null);
        TestApp.clickRow(card, "4");
        TestApp.waitFor("question 4", () -> pager().getCurrentItem() == 3);
        assertEquals("Type: 阅读判断", typeLabel());
        choose(R.id.btn_A); // 4 wrong
        click(R.id.btn_commit_answer);
        confirm();
        // After the confirmed submit, a second dialog announces success, and confirming it returns
        // to the description page.
        TestApp.waitFor("submitted", () -> TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Your answers were submitted"));
        confirm();
        TestApp.waitFor("description again", () -> current() instanceof ExamDescFragment);
        click(R.id.iv_back);
        TestApp.waitFor("exam centre", () -> current() instanceof AllExamWithRecordFragment);
        // the centre's list still holds the exam as it was; a pull reloads it
        current().requireView().<SmartRefreshLayout>findViewById(R.id.smart_refresh_layout).autoRefresh();
        clickRow("已完成 60分");
        TestApp.waitFor("score", () -> current() instanceof SorcePageFragment && TestApp.shows(main, "60%"));
        assertTrue(TestApp.shows(main, "答对 3/5 题"));
    }

    @Test
    public void resumedExamShowsOnlyEachItemsOwnAnswer() throws Exception {
        // saved before: the first item (1104) of the two-item reading question answered, the second (1105) not
        String token = TestApp.storeToken(server, "student01", "LiMing");
        int record = TestApp.post(server, token, "Exam/params", "exam_id=101&reexam=-1")
                .getAsJsonObject("info").get("record_id").getAsInt();
        // Exam/update saves a partial scantron without submitting, so reopening the exam resumes
        // this record.
        TestApp.post(server, token, "Exam/update", "id=" + record + "&scantron="
                + URLEncoder.encode("{\"12\":{\"1104\":{\"v\":\"A\",\"d\":0}}}", "UTF-8"));
        openExamCentre();
        clickRow("函数基础测验");
        // Opening a started exam goes straight to the questions and lands on index 4, which is
        // item 1105.
        TestApp.waitFor("the questions", () -> current() instanceof DoExamFragment
                && pager().getAdapter().getItemCount() == 5 && pager().getCurrentItem() == 4);
        TestApp.waitFor("idle", () -> true);
        // A value of -1 means no radio button is checked: item 1105 must not inherit the A saved
        // for item 1104.
        assertEquals(-1, TestApp.page(pager()).<RadioGroup>findViewById(R.id.radio_group).getCheckedRadioButtonId());
        pager().setCurrentItem(3, false);
        TestApp.waitFor("idle", () -> true);
        // Back on index 3, item 1104 must show its own saved choice, A.
        assertEquals(R.id.btn_A, TestApp.page(pager()).<RadioGroup>findViewById(R.id.radio_group).getCheckedRadioButtonId());
    }
}
