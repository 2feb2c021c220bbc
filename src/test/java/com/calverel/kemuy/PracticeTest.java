/*
 * Robolectric tests that save question rows and exam records with LitePal, open the practice
 * screens and check their counters, the answers stored on the rows, and which activity each button
 * starts. Each check goes through small helpers: start builds and sets up an activity, page and
 * tap move the ViewPager and click option rows, and counts, rows and subjectCounts flatten screen
 * text or rows into one string for a single assertEquals. Every helper that changes the UI idles
 * the main looper afterwards, so posted work has run before the next read.
 */
package com.calverel.kemuy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calverel.kemuy.activity.AnswerActivity;
import com.calverel.kemuy.activity.MainActivity;
import com.calverel.kemuy.activity.RealExamActivity;
import com.calverel.kemuy.activity.StartExamActivity;
import com.calverel.kemuy.activity.WrongActivity;
import com.calverel.kemuy.fragment.ThirdFragment;
import com.calverel.kemuy.jy.AdJyUtils;
import com.calverel.kemuy.model.ExamRecordsData;
import com.calverel.kemuy.model.QuestionData;
import com.calverel.kemuy.model.WrongData;
import com.hfd.common.activity.VipActivity;
import com.hfd.common.adapter.FragmentAdapter;
import com.hfd.common.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class PracticeTest extends AppTest {
    /**
     * Holds the controller of each activity opened through start; destroyActivities ends every one
     * after the test so no activity outlives it.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyActivities() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> ActivityController<T> start(Class<T> cls, Intent i) {
        // setClass replaces any component on the intent, so callers pass a bare Intent holding
        // only extras.
        ActivityController<T> c = Robolectric.buildActivity(cls, i.setClass(getApplication(), cls)).setup();
        started.add(c);
        // Runs whatever the activity posted to the main looper during setup, so its pages and
        // lists are filled before the caller reads them.
        shadowOf(getMainLooper()).idle();
        return c;
    }

    /**
     * Generic so the same helper fills and saves both QuestionData and WrongData rows; options are
     * always 一 to 四, answer is a letter string such as "B" or "AC", and a null result leaves the
     * row unanswered.
     */
    private static <T extends QuestionData> T q(T d, String name, int subject, int type, String answer, String result) {
        d.setQuestion(name);
        d.setOption1("一");
        d.setOption2("二");
        d.setOption3("三");
        d.setOption4("四");
        d.setSubject(subject);
        d.setQuestionType(type);
        d.setAnswer(answer);
        d.setResult(result);
        d.save();
        return d;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The page's view exists only after the pager has created its fragment, hence the idle before
     * getView.
     */
    private static View page(Activity a, int p) {
        ViewPager vp = a.findViewById(R.id.vp_content);
        vp.setCurrentItem(p);
        shadowOf(getMainLooper()).idle();
        return ((FragmentAdapter) vp.getAdapter()).getItem(p).getView();
    }

    /**
     * Option indexes are RecyclerView child positions counted from 0, so tapping 1 picks the
     * second option (B); the idle after each click lets one selection settle before the next.
     */
    private static void tap(View page, int... options) {
        for (int o : options) {
            ((RecyclerView) page.findViewById(R.id.rv_list)).getChildAt(o).performClick();
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * No separator goes before the question-length text, so an expectation such as "0/0/2" also
     * holds whatever that view shows after the wrong count.
     */
    private static String counts(Activity a) {
        View v = a.getWindow().getDecorView();
        return text(v, R.id.tv_right_size) + "/" + text(v, R.id.tv_error_size) + text(v, R.id.tv_question_length);
    }

    /**
     * Taps the options, then presses the confirm button; no idle follows, so the next page or
     * counts call must idle first.
     */
    private static void submit(View page, int... options) {
        tap(page, options);
        page.findViewById(R.id.btn_enter_answer).performClick();
    }

    /**
     * isWrong and righted are always set opposite; wrong(false) gives a row already corrected,
     * which the wrong-book tests expect to stay hidden.
     */
    private static WrongData wrong(boolean isWrong) {
        WrongData d = new WrongData();
        d.setIsWrong(isWrong);
        d.setRighted(!isWrong);
        return d;
    }

    /**
     * One entry per subject-1 row in query order: result, stored answer, then whether an option
     * string was saved, e.g. "正确Btrue".
     */
    private static String rows() {
        List<String> out = new ArrayList<>();
        for (QuestionData d : LitePal.where("subject = ?", "1").find(QuestionData.class)) {
            out.add(d.getResult() + d.getAnswerResult() + (d.getOptionString() != null));
        }
        return out.toString();
    }

    /**
     * Reads the eight counters in a fixed id order; trim drops the last space.
     */
    private static String subjectCounts(View v) {
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.jx_111, R.id.jx_222, R.id.jx_333, R.id.jx_444, R.id.jx_555, R.id.jx_666, R.id.jx_777, R.id.jx_888}) {
            b.append(text(v, id)).append(' ');
        }
        return b.toString().trim();
    }

    private static void rec(String type, String score) {
        ExamRecordsData r = new ExamRecordsData();
        r.setType(type);
        r.setScore(score);
        r.save();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call sees only the activity
     * its own click started; if nothing started, i is null and the assert throws.
     */
    private static Intent opened(Activity a, View page, int id, Class<?> cls) {
        page.findViewById(id).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    // SubjectFragment counts from the bank and exam records, refreshed on resume; its buttons and the VIP gate
    @Test
    public void subjectPageCountsAndButtons() {
        SPUtils.setParam("isDownlaodData1", true);
        SPUtils.setParam("isDownlaodData4", true);
        q(new QuestionData(), "a", 1, 1, "A", "正确");
        q(new QuestionData(), "b", 1, 1, "A", "错误");
        q(new QuestionData(), "c", 1, 1, "A", "错误");
        q(new QuestionData(), "d", 1, 1, "A", null);
        q(new QuestionData(), "e", 4, 1, "A", "正确");
        rec("1", "95");
        rec("1", "90");
        rec("4", "100");
        ActivityController<MainActivity> c = start(MainActivity.class, new Intent());
        MainActivity a = c.get();
        // ThirdFragment is taken as the first fragment; its child pages are in pager order, index
        // 0 for subject 1 and index 1 for subject 4.
        ThirdFragment third = (ThirdFragment) a.getSupportFragmentManager().getFragments().get(0);
        List<Fragment> pages = third.getChildFragmentManager().getFragments();
        View s1 = pages.get(0).getView();
        assertEquals("1 1 2 3 95 90 2 0", subjectCounts(s1));
        // A fourth record and a fifth subject-1 row answered 正确 change the first, fourth, sixth
        // and eighth numbers, but only after the pause and resume below.
        rec("1", "60");
        q(new QuestionData(), "f", 1, 1, "A", "正确");
        c.pause().resume();
        assertEquals("2 1 2 4 95 60 2 1", subjectCounts(s1));

        Intent i = opened(a, s1, R.id.icon_jx_lx, AnswerActivity.class);
        assertEquals("1 0", i.getIntExtra("type", 0) + " " + i.getIntExtra("sizeType", -1));
        assertEquals(1, opened(a, s1, R.id.icon_jx_ks, StartExamActivity.class).getIntExtra("type", 0));
        // Without isVip the wrong-book button opens VipActivity with isShow true; after isVip is
        // set, the same click opens WrongActivity for subject 1.
        assertTrue(opened(a, s1, R.id.icon_jx_11, VipActivity.class).getBooleanExtra("isShow", false));
        AdJyUtils.INSTANCE.setBackFromSec(false);
        SPUtils.setParam("isVip", true);
        assertEquals(1, opened(a, s1, R.id.icon_jx_11, WrongActivity.class).getIntExtra("subject", 0));
        ((ViewPager) third.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        View s4 = pages.get(1).getView();
        // Subject 4 has one row (e, 正确) and one record, 100.
        assertEquals("1 0 0 1 100 100 1 0", subjectCounts(s4));
        assertEquals(4, opened(a, s4, R.id.icon_jx_7, RealExamActivity.class).getIntExtra("subject", 0));
    }

    // AnswerActivity counts a right and a wrong answer, stores them on their rows, the wrong one goes to WrongActivity
    @Test
    public void answerPracticeStoresAnswersAndFillsWrongBook() {
        // Only the two subject-1 rows load, so the length shows 2 and the subject-4 row is left
        // out.
        q(new QuestionData(), "单选题", 1, 1, "B", null);
        q(new QuestionData(), "判断题", 1, 2, "A", null);
        q(new QuestionData(), "科目四题", 4, 1, "A", null);
        AnswerActivity a = start(AnswerActivity.class, new Intent().putExtra("type", 1).putExtra("sizeType", 0)).get();
        assertEquals("0/0/2", counts(a));
        // Option 1 is B, the answer of the single-choice row, so the right count becomes 1.
        tap(page(a, 0), 1);
        assertEquals("1/0/2", counts(a));
        View p = page(a, 1);
        // B on the true/false row whose answer is A counts as wrong and opens the answer panel.
        tap(p, 1);
        assertEquals("1/1/2", counts(a));
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_answer).getVisibility());
        assertEquals("[正确Btrue, 错误Btrue]", rows());

        // Only the wrongly answered true/false row reaches subject 1's wrong book.
        WrongActivity w = start(WrongActivity.class, new Intent().putExtra("subject", 1)).get();
        assertEquals("0/0/1", counts(w));
        assertTrue(text(page(w, 0), R.id.tv_answer_title).endsWith("判断题"));
    }

    // WrongActivity shows only its subject's wrong rows; a right answer marks the row righted and drops it
    @Test
    public void wrongBookShowsOwnWrongRowsAndDropsRighted() {
        q(wrong(true), "错题一", 1, 1, "C", null);
        q(wrong(true), "错题二", 1, 2, "A", null);
        q(wrong(true), "科目四错题", 4, 1, "A", null);
        q(wrong(false), "已改正", 1, 1, "A", null);

        // Three of the four rows are wrong, but only two belong to subject 1, and the corrected
        // row is left out.
        WrongActivity a = start(WrongActivity.class, new Intent().putExtra("subject", 1)).get();
        assertEquals("0/0/2", counts(a));
        View p = page(a, 0);
        assertTrue(text(p, R.id.tv_answer_title).endsWith("错题一"));
        // Option 2 is C, the answer of 错题一, so it counts as right.
        tap(p, 2);
        RecyclerView g = PicActivityTest.grid(a);
        assertEquals(List.of("1", "2"), texts(g));
        // Clicking the second grid cell jumps the pager to index 1.
        PicActivityTest.cell(g, 1).performClick();
        assertEquals(1, PicActivityTest.current(a));
        // B on 错题二, whose answer is A, is wrong, giving "1/1/2".
        tap(page(a, 1), 1);
        assertEquals("1/1/2", counts(a));
        WrongData row = LitePal.where("question = ?", "错题一").find(WrongData.class).get(0);
        assertTrue(row.isRighted() && !row.getIsWrong());

        // A fresh wrong book leaves out the now-righted 错题一 and shows only 错题二.
        WrongActivity b = start(WrongActivity.class, new Intent().putExtra("subject", 1)).get();
        assertEquals("0/0/1", counts(b));
        assertTrue(text(page(b, 0), R.id.tv_answer_title).endsWith("错题二"));
    }

    // Multi-choice counts only the exact letters (PicFragment, ExamFragment); a saved optionString reopens answered and locked
    @Test
    public void multiChoiceExactLettersAndSavedAnswerRestores() {
        q(new QuestionData(), "多选一", 1, 3, "AC", null);
        q(new QuestionData(), "多选二", 1, 3, "AC", null);
        QuestionData three = q(new QuestionData(), "单选", 1, 1, "B", null);
        // With option4 cleared, this question has three options.
        three.setOption4(null);
        three.save();
        AnswerActivity a = start(AnswerActivity.class, new Intent().putExtra("type", 1).putExtra("sizeType", 0)).get();
        // Only A on an "AC" question is wrong.
        submit(page(a, 0), 0);
        // Taps A, B, C, then B again; the expected 正确AC row treats the second tap on B as
        // unselecting it.
        submit(page(a, 1), 0, 1, 2, 1);
        tap(page(a, 2), 1);
        assertEquals("2/1/3", counts(a));
        assertEquals("[错误Atrue, 正确ACtrue, 正确Btrue]", rows());

        // Reopening restores the counts from the saved rows.
        AnswerActivity b = start(AnswerActivity.class, new Intent().putExtra("type", 1).putExtra("sizeType", 0)).get();
        assertEquals("2/1/3", counts(b));
        View p = page(b, 1);
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_answer).getVisibility());
        // An answered multi-choice page shows its answer and hides the confirm button.
        assertEquals(View.GONE, p.findViewById(R.id.btn_enter_answer).getVisibility());
        p = page(b, 2);
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_answer).getVisibility());
        // Tapping A on the answered page keeps the chosen answer B and changes neither counts nor
        // rows.
        tap(p, 0);
        assertEquals("B", text(p, R.id.tv_choose_answer));
        assertEquals("2/1/3", counts(b));
        assertEquals("[错误Atrue, 正确ACtrue, 正确Btrue]", rows());

        SPUtils.setParam("isShowAnswer", true);
        // The exam screen keeps its own counts: A alone is wrong, A and C is right, giving
        // "1/1/3".
        StartExamActivity e = start(StartExamActivity.class, new Intent().putExtra("type", 1)).get();
        submit(page(e, 0), 0);
        submit(page(e, 1), 0, 2);
        assertEquals("1/1/3", counts(e));
    }
}
