/*
 * Robolectric tests of wrong-question review against a local exam server. setUp signs a student in
 * and submits exam 101, so wrong questions exist before the app starts; each test then walks from
 * the class to that exam's wrong-question list. The tests redo, remove and clear questions,
 * checking both the screen and the server's collection, which collection reads back through
 * Gather/params. Other tests check that a refused answer still lets the user move on and leave,
 * and that recreating the activity shows the answer card again. settle runs delayed main-looper
 * work, and confirm presses the positive button of the latest dialog.
 */
package com.belvetix.exampass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvetix.exampass.ui.page.examType.GathersDetailFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

import examserver.ExamServer;

@RunWith(RobolectricTestRunner.class)
public class GatherTest {
    private ExamServer server;
    private String token;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        token = TestApp.storeToken(server, "student01", "LiMing");
        // exam 101: 1101 right, 1102 and 1103 wrong, 1104 right, 1105 left blank, so three wrong questions
        int record = post("Exam/params", "exam_id=101").getAsJsonObject("info").get("record_id").getAsInt();
        // The scantron is URL-encoded JSON keyed by question group, then item id, with the chosen
        // value in v; 1105 has no entry, so it counts as blank.
        post("Exam/submit", "id=" + record + "&scantron=" + URLEncoder.encode(
                "{\"11\":{\"1101\":{\"v\":\"C\",\"d\":0},\"1102\":{\"v\":\"A\",\"d\":0},\"1103\":{\"v\":\"A\",\"d\":0}},"
                        + "\"12\":{\"1104\":{\"v\":\"B\",\"d\":0}}}", "UTF-8"));
    }

    @After
    public void tearDown() {
        TestApp.closeAll();
        server.stop();
    }

    @Test
    public void redoRemoveAndClearWrongQuestions() throws Exception {
        openWrongQuestionList();
        // error_count takes the count as a string; here it is 3 for 1102, 1103 and 1105.
        assertTrue(TestApp.shows(main, String.format(main.getString(R.string.error_count), "3")));
        firstWrongQuestion();
        assertEquals("函数基础测验", this.<TextView>view(R.id.tv_notify).getText().toString());
        String singleChoice = String.format(main.getString(R.string.type_des), "单选题");
        assertEquals(singleChoice, this.<TextView>view(R.id.tv_right).getText().toString());

        // redo 1102 right: the server's rates are shown with the answer, no error banner
        view(R.id.btn_B).performClick();
        view(R.id.btn_submit).performClick();
        TestApp.waitFor("the result", () -> view(R.id.tv_true_answer).getVisibility() == View.VISIBLE);
        // statistics takes the user's and everyone's count, right answers and rate: 1102 was wrong
        // in the exam and right now, giving 2 answered, 1 right, 50.0%, the same for everyone
        // since only this student answered.
        assertEquals(String.format(main.getString(R.string.statistics), "2", "1", "50.0%", "2", "1", "50.0%"),
                this.<TextView>view(R.id.tv_anlaysis).getText().toString());
        assertEquals(View.GONE, view(R.id.tv_error).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_submit).getVisibility());
        // The review answer is stored on the server per item, which is why it can be read back
        // through selected().
        assertEquals("B", selected().get(1102));

        // redo 1103 wrong: the error banner shows
        view(R.id.btn_next).performClick();
        // Moving to the next question finishes on delayed looper work, so the screen is read only
        // after settle.
        settle();
        assertTrue(TestApp.shows(main, "函数 y=1/x 的定义域是？"));
        assertEquals(singleChoice, this.<TextView>view(R.id.tv_right).getText().toString());
        view(R.id.btn_B).performClick();
        view(R.id.btn_submit).performClick();
        TestApp.waitFor("the wrong result", () -> view(R.id.tv_error).getVisibility() == View.VISIBLE);

        // remove 1103: gone from the server's collection, the next question shows
        view(R.id.btn_delete).performClick();
        confirm();
        TestApp.waitFor("the next question", () -> TestApp.shows(main, "b 的值是？"));
        // 1103 left the collection, while 1102 stays even though it was redone right.
        assertEquals("[1102, 1105]", selected().keySet().toString());
        // the reading's text shows, though the questions before had none
        assertTrue(TestApp.shows(main, "已知一次函数 y=kx+b 的图像经过点 (0,2) 和 (1,5)。"));

        // clear from the answer card: the answers are reset on the server and on screen
        view(R.id.btn_answer_card).performClick();
        settle();
        // The answer card is a dialog, so it is reached through ShadowDialog rather than the
        // activity's views.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_clear).performClick();
        confirm();
        TestApp.waitFor("the reset", () -> main.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sheet.isShowing());
        // Clearing keeps each item in the collection but empties its selected answer.
        assertEquals("{1102=, 1105=}", selected().toString());
        view(R.id.btn_previous).performClick();
        settle();
        assertTrue(TestApp.shows(main, "下列函数中是偶函数的是？"));
        assertEquals(View.VISIBLE, view(R.id.btn_submit).getVisibility());
        // After clearing, the first question is unanswered again: submit is back and the answer is
        // hidden.
        assertEquals(View.GONE, view(R.id.tv_true_answer).getVisibility());

        // removing the remaining two empties the collection and takes the question off the screen
        view(R.id.btn_delete).performClick();
        // The first removal takes 1102, leaving 1105 as the only question; the next takes that
        // one.
        confirm();
        TestApp.waitFor("the last question", () -> TestApp.shows(main, "b 的值是？"));
        view(R.id.btn_delete).performClick();
        confirm();
        TestApp.waitFor("no question left", () -> !TestApp.shows(main, "b 的值是？"));
        assertTrue(selected().isEmpty());
        // with nothing left, remove asks the server for nothing
        view(R.id.btn_delete).performClick();
        confirm();
        assertTrue(selected().isEmpty());
    }

    @Test
    public void refusedAnswerStillLetsTheUserMoveOnAndLeave() throws Exception {
        openWrongQuestionList();
        firstWrongQuestion();
        // removed meanwhile on another device: the server refuses the answer
        post("Gather/ignore", "id=" + collection().get(1102).get("mistake_id").getAsInt());
        view(R.id.btn_B).performClick();
        view(R.id.btn_submit).performClick();
        // Waits for the server's refusal message, shown as it came in a toast.
        TestApp.waitFor("the refusal", () -> "错题不存在".equals(ShadowToast.getTextOfLatestToast()));
        view(R.id.btn_next).performClick();
        TestApp.waitFor("idle", () -> true);
        assertTrue(TestApp.shows(main, "函数 y=1/x 的定义域是？"));
        view(R.id.btn_B).performClick();
        view(R.id.btn_submit).performClick();
        TestApp.waitFor("the wrong result", () -> view(R.id.tv_error).getVisibility() == View.VISIBLE);
        // leaving at once: the question pane goes with the screen, its pending restore with it
        view(R.id.iv_left_icon).performClick();
        settle();
        // Passes only if no GathersDetailFragment is left in the activity's fragment manager after
        // going back.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof GathersDetailFragment));
    }

    @Test
    public void answerCardIsShownAgainWhenTheScreenIsMadeAgain() throws Exception {
        openWrongQuestionList();
        firstWrongQuestion();
        view(R.id.btn_answer_card).performClick();
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // as on turning the device: the system makes the screen and its sheet again
        main.recreate();
        settle();
        // A different dialog instance that is showing proves the sheet was made again, not the old
        // one kept.
        assertNotSame(sheet, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private void openWrongQuestionList() {
        main = TestApp.start(MainActivity.class);
        clickRow("高一(3)班 数学");
        clickRow(main.getString(R.string.error_exam));
        TestApp.waitFor("the wrong-question list", () -> TestApp.shows(main, "函数基础测验"));
    }

    private void firstWrongQuestion() {
        clickRow("函数基础测验");
        TestApp.waitFor("the first wrong question", () -> TestApp.shows(main, "下列函数中是偶函数的是？"));
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(int id) {
        V v = main.findViewById(id);
        assertNotNull(v);
        return v;
    }

    /** Runs the main looper past the app's 100 ms delays. */
    private static void settle() {
        // 300 ms leaves a margin over those delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void clickRow(String text) {
        // Waits first because the row appears only once the list has loaded.
        TestApp.waitFor("a row showing " + text, () -> TestApp.viewWithText(main.getWindow().getDecorView(), text) != null);
        TestApp.clickRow(main.getWindow().getDecorView(), text);
        settle();
    }

    private static void confirm() {
        // Assumes the latest dialog is an AppCompat AlertDialog; any other kind would throw
        // ClassCastException here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The server's wrong-question collection of exam 101, by item id. */
    private Map<Integer, JsonObject> collection() throws Exception {
        // TreeMap keeps item ids sorted, so toString comparisons such as [1102, 1105] are stable.
        Map<Integer, JsonObject> out = new TreeMap<>();
        // The exam object maps each question group to its questions, and each question to its
        // items.
        for (Map.Entry<String, JsonElement> group : post("Gather/params", "exam_id=101").getAsJsonObject("exam").entrySet()) {
            for (JsonElement q : group.getValue().getAsJsonObject().getAsJsonArray("questions")) {
                JsonArray items = q.getAsJsonObject().getAsJsonArray("items");
                for (JsonElement it : items) {
                    out.put(it.getAsJsonObject().get("id").getAsInt(), it.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** Item id to the answer given on review. */
    private Map<Integer, String> selected() throws Exception {
        Map<Integer, String> out = new TreeMap<>();
        // An empty selection reads back as the empty string, as the {1102=, 1105=} check expects.
        collection().forEach((id, it) -> out.put(id, it.get("selected").getAsString()));
        return out;
    }

    private JsonObject post(String path, String body) throws Exception {
        // Posts as the student signed in by setUp, using the token stored there.
        return TestApp.post(server, token, path, body);
    }
}
