/*
 * A Robolectric test of one practice set against a local exam server, reached through the class
 * and its Practice row. It answers one question right and one wrong, checking the answer, analysis
 * and statistics shown each time. It then moves through the pager and the answer-card dialog, and
 * opens the type description. Finally it goes back to see the row's progress refreshed and reopens
 * the set to resume at the last answered question. page() finds the resumed APracticesFragment
 * among DoPracticesFragment's children, since the pager keeps a neighbour started as well.
 */
package com.belvetix.exampass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belvetix.exampass.ui.page.DoPracticesFragment;
import com.belvetix.exampass.ui.page.examType.APracticesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import examserver.ExamServer;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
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
    public void answerRightAndWrongThenResumeAtLastAnswered() throws Exception {
        TestApp.storeToken(server, "student01", "LiMing");
        main = TestApp.start(MainActivity.class);
        View root = main.getWindow().getDecorView();
        clickRow(root, "高一(3)班 数学");
        clickRow(root, "Practice");
        // 0.0% is the row's progress before anything in the set is answered.
        TestApp.waitFor("the practice row", () -> TestApp.viewWithText(root, "0.0%") != null);
        clickRow(root, "函数专项练习");
        // page() stays null until DoPracticesFragment is the screen on top.
        TestApp.waitFor("the first question", () -> page() != null && page().getView() != null
                && TestApp.shows(main, "函数 y=x² 的顶点坐标是？"));
        assertTrue(TestApp.shows(main, "Type: 单选题"));

        // right: the answer, the analysis and the server's statistics show at once
        View q1 = page().requireView();
        q1.findViewById(R.id.btn_A).performClick();
        q1.findViewById(R.id.btn_summit).performClick();
        TestApp.waitFor("the statistics", () -> q1.findViewById(R.id.tv_analysis).getVisibility() == View.VISIBLE);
        // One right attempt gives 1 of 1 (100.0%), for the user and for everyone, since only this
        // student has answered.
        assertEquals("You answered 1 times, 1 correct (100.0%). Everyone answered 1 times, 1 correct (100.0%).", text(q1, R.id.tv_analysis));
        assertEquals("Correct answer: A", text(q1, R.id.tv_right_answer));

        // wrong: the error banner with reset and check-answer; check-answer reveals answer and statistics
        main.findViewById(R.id.btn_next).performClick();
        // The second condition waits for a different page to be resumed, not just for the new text
        // to show.
        TestApp.waitFor("the second question", () -> TestApp.shows(main, "函数 y=3x-2 的斜率是？") && page().getView() != q1);
        View q2 = page().requireView();
        q2.findViewById(R.id.btn_B).performClick();
        q2.findViewById(R.id.btn_summit).performClick();
        // the error banner comes with the server's answer, after the buttons have switched
        TestApp.waitFor("the check-answer button and the error banner", () -> q2.findViewById(R.id.btn_check_in_answer).getVisibility() == View.VISIBLE
                && q2.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, q2.findViewById(R.id.tv_error).getVisibility());
        assertEquals(View.VISIBLE, q2.findViewById(R.id.btn_reset).getVisibility());
        assertEquals(View.GONE, q2.findViewById(R.id.tv_right_answer).getVisibility());
        q2.findViewById(R.id.btn_check_in_answer).performClick();
        assertEquals("Correct answer: C", text(q2, R.id.tv_right_answer));
        // One wrong attempt gives 1 answered, 0 correct (0.0%), for the user and for everyone.
        assertEquals("You answered 1 times, 0 correct (0.0%). Everyone answered 1 times, 0 correct (0.0%).", text(q2, R.id.tv_analysis));

        // moving on within a type keeps its label; the end of the type stops Next; the label opens the type description
        main.findViewById(R.id.btn_next).performClick();
        assertTrue(TestApp.shows(main, "Type: 单选题"));
        main.findViewById(R.id.btn_next).performClick();
        assertEquals("This is the last question of this type", ShadowToast.getTextOfLatestToast());
        // Index 2 is the third page, the last of this type, so the pager did not move.
        assertEquals(2, pager().getCurrentItem());
        // a choice not submitted is no answer, also when the page is made again after moving away
        View q3 = page().requireView();
        q3.findViewById(R.id.btn_A).performClick();
        // Jumping to 5, then 1, then 3 moves far enough that page 3 is made again; the check below
        // confirms its view is new.
        fromCard("判断题：第4-5题", "5");
        fromCard("单选题：第1-3题", "1");
        // No group is named, so number 3 is clicked in the card as it opens.
        fromCard(null, "3");
        TestApp.waitFor("the third question again", () -> pager().getCurrentItem() == 2 && page() != null && page().getView() != null);
        assertTrue(page().requireView() != q3);
        assertEquals(View.VISIBLE, page().requireView().findViewById(R.id.btn_summit).getVisibility());
        assertEquals(View.GONE, page().requireView().findViewById(R.id.tv_right_answer).getVisibility());
        main.findViewById(R.id.tv_right).performClick();
        // The type description opens in a dialog, so its texts are read from the dialog's window.
        assertTrue(TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("每题只有一个正确答案"));
        ShadowDialog.getLatestDialog().dismiss();

        // back in the list only this row is refreshed: 2 of 5 answered
        main.findViewById(R.id.iv_left_icon).performClick();
        // The refreshed row shows 40.0%, the rate for 2 of 5 answered.
        TestApp.waitFor("the refreshed progress", () -> TestApp.viewWithText(root, "40.0%") != null);

        // coming back offers the last answered question and goes there
        clickRow(root, "函数专项练习");
        TestApp.waitFor("the resume dialog", () -> ShadowDialog.getLatestDialog() != null
                && TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Continue from the last question you answered?"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this dialog, the negative button is the one that resumes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Index 1 is the second question, the last one submitted.
        TestApp.waitFor("the second question again", () -> pager().getCurrentItem() == 1 && page() != null
                && page().getView() != null && TestApp.shows(main, "函数 y=3x-2 的斜率是？"));
        // The resumed page shows the earlier submitted answer at once.
        assertEquals("Correct answer: C", text(page().requireView(), R.id.tv_right_answer));
        assertTrue(TestApp.shows(main, "Type: 单选题"));
    }

    /** Opens a question from the answer card, first opening its type's group when one is named. */
    private void fromCard(String group, String number) {
        main.findViewById(R.id.btn_answer_card).performClick();
        TestApp.waitFor("idle", () -> true);
        // The card lives in a dialog, so its list is looked up in the dialog rather than in the
        // activity.
        RecyclerView card = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_exam_card);
        if (group != null) {
            TestApp.waitFor("the group", () -> TestApp.viewWithText(card, group) != null);
            TestApp.clickRow(card, group);
        }
        TestApp.waitFor("number " + number, () -> TestApp.viewWithText(card, number) != null);
        TestApp.clickRow(card, number);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private ViewPager2 pager() {
        return main.findViewById(R.id.viewpager2);
    }

    /** The practice page on screen (the pager keeps its neighbour started, only this one resumed). */
    private APracticesFragment page() {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_main);
        // The nav host's primary navigation fragment is the screen currently on top.
        Fragment current = host.getChildFragmentManager().getPrimaryNavigationFragment();
        if (!(current instanceof DoPracticesFragment)) {
            return null;
        }
        for (Fragment f : current.getChildFragmentManager().getFragments()) {
            // isResumed tells the page on screen apart from the neighbour the pager keeps started.
            if (f instanceof APracticesFragment && f.isResumed()) {
                return (APracticesFragment) f;
            }
        }
        return null;
    }

    /** Waits for a list row showing this text and clicks the row. */
    private static void clickRow(View root, String text) {
        TestApp.waitFor("a row " + text, () -> TestApp.viewWithText(root, text) != null);
        TestApp.clickRow(root, text);
    }
}
