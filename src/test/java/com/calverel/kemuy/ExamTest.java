/*
 * Robolectric tests of the exam screens, working on rows saved straight into the LitePal database.
 * They cover the real-exam intro and answering, the timed practice exam and the record list. Each
 * test seeds questions or records with the helpers, drives pages with pick, and then checks both
 * the screen texts and the ExamRecordsData rows that submitting writes. scoreScreen opens the
 * score screen from the intent the finishing activity started, so it only works after a hand-in.
 */
package com.calverel.kemuy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calverel.kemuy.activity.ExamScoreActivity;
import com.calverel.kemuy.activity.RealExamActivity;
import com.calverel.kemuy.activity.RealExamAnswerActivity;
import com.calverel.kemuy.activity.RecordActivity;
import com.calverel.kemuy.activity.StartExamActivity;
import com.calverel.kemuy.model.ExamRecordsData;
import com.calverel.kemuy.model.QuestionData;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class ExamTest extends AppTest {

    /**
     * Saves one question with fixed text; only the subject, type and answer vary between tests.
     */
    private static void question(int subject, int type, String answer) {
        QuestionData d = new QuestionData();
        d.setSubject(subject);
        d.setQuestionType(type);
        d.setQuestion("题");
        d.setAnswer(answer);
        d.save();
    }

    /**
     * Saves a finished exam under a subject key such as "1" or "4", always with a used time of
     * 10:00, which the score screen shows as "用时 10:00".
     */
    private static void record(String type, String score) {
        ExamRecordsData r = new ExamRecordsData();
        r.setType(type);
        r.setScore(score);
        r.setUseTime("10:00");
        r.setDate("2024-05-01 09:00");
        r.save();
    }

    /**
     * Moves the pager to a page and idles so that page's fragment is created, then clicks the
     * option at that index, 0 being A and 3 being D. The fragment is found by the
     * "android:switcher:<pager id>:<page>" tag that FragmentPagerAdapter gives its fragments.
     */
    private static void pick(FragmentActivity a, int page, int option) {
        ((ViewPager) a.findViewById(R.id.vp_content)).setCurrentItem(page);
        shadowOf(getMainLooper()).idle();
        View v = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + page).getView();
        ((RecyclerView) v.findViewById(R.id.rv_list)).getChildAt(option).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Lists each record of a subject key as "score useTime", for example "50 45:00", so whole rows
     * can be compared at once.
     */
    private static List<String> records(String type) {
        List<ExamRecordsData> l = LitePal.where("type = ?", type).find(ExamRecordsData.class);
        return l.stream().map(r -> r.getScore() + " " + r.getUseTime()).toList();
    }

    /**
     * Checks that the activity last started from the given one is the score screen, then builds it
     * with that same intent and returns its visible texts.
     */
    private static List<String> scoreScreen(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(ExamScoreActivity.class.getName(), i.getComponent().getClassName());
        ActivityController<ExamScoreActivity> c = Robolectric.buildActivity(ExamScoreActivity.class, i).setup();
        List<String> t = texts(c.get());
        c.destroy();
        return t;
    }

    @Test // RealExamActivity texts, confirm, answering and 交卷 to the score
    public void realExamOpensTheExamOfItsSubjectAndSubmitSavesTheScore() {
        // Saves three subject-4 questions and one subject-1 question. The subject-4 exam must
        // leave the subject-1 question out, which the "/3" total checks.
        question(4, 1, "B");
        question(1, 1, "A");
        question(4, 2, "A");
        question(4, 1, "D");
        Intent next = null;
        // After the loop, next holds the intent for subject 4, the last subject opened.
        for (int s : new int[]{1, 4}) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), RealExamActivity.class).putExtra("subject", s);
            ActivityController<RealExamActivity> c = Robolectric.buildActivity(RealExamActivity.class, i).setup();
            String k = s == 1 ? "一" : "四";
            String t = texts(c.get()).toString();
            assertTrue(t, t.contains("驾驶人科目" + k + "考试系统") && t.contains("重生之我在科目" + k + "练车"));
            c.get().findViewById(R.id.btn_real_exam_confirm).performClick();
            next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(RealExamAnswerActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(s, next.getIntExtra("subject", 0));
            c.destroy();
        }
        ActivityController<RealExamAnswerActivity> c = Robolectric.buildActivity(RealExamAnswerActivity.class, next).setup();
        RealExamAnswerActivity a = c.get();
        // Picks B, B and D on the three pages. The expected score of 66 is two of three right:
        // 66.7 with the fraction dropped.
        pick(a, 0, 1);
        pick(a, 1, 1);
        pick(a, 2, 3);
        View submit = a.findViewById(R.id.btn_submit);
        assertEquals("科目四模拟考试", texts(a).get(0));
        assertEquals(List.of("3", "/3", "2", "1", "交卷"), texts((View) submit.getParent()));
        submit.performClick();
        // 交卷 finishes the exam screen and writes exactly one subject-4 record before the score
        // screen opens.
        assertTrue(a.isFinishing());
        assertEquals(1, records("4").size());
        assertTrue(records("4").get(0).startsWith("66 "));
        assertTrue(scoreScreen(a).containsAll(List.of("66", "不合格")));
        c.destroy();
    }

    @Test // An empty bank hands in nothing; at 45 minutes the exam is handed in by itself
    public void emptyBankEndsWithoutRecordAndTimeUpHandsIn() {
        // With no questions saved, StartExamActivity toasts at once. 交卷 then closes it with no
        // record and no score screen.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StartExamActivity.class).putExtra("type", 1);
        ActivityController<StartExamActivity> c = Robolectric.buildActivity(StartExamActivity.class, i).setup();
        assertEquals("暂无题目，请稍后再试", ShadowToast.getTextOfLatestToast());
        c.get().findViewById(R.id.btn_submit).performClick();
        assertTrue(c.get().isFinishing());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        assertEquals(List.of(), records("1"));
        c.destroy();
        // Saves two subject-1 questions and picks A on the first page only. One of two right gives
        // the expected 50.
        question(1, 2, "A");
        question(1, 1, "C");
        c = Robolectric.buildActivity(StartExamActivity.class, i).setup();
        pick(c.get(), 0, 0);
        // Advances the main looper's clock by 45 minutes, so the exam timer runs out and hands the
        // exam in by itself, saving 45:00 as the time used.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(45));
        assertEquals(List.of("50 45:00"), records("1"));
        assertTrue(scoreScreen(c.get()).containsAll(List.of("50", "不合格", "用时 45:00")));
        c.destroy();
    }

    @Test // RecordActivity tabs, pass rate, counts, rows, empty view and a row's score
    public void recordsShowRateCountsAndRowsOfTheirSubject() {
        // Saves three subject-1 records: 90 and 100 pass and 60 does not. That gives a pass rate
        // of 2/3, shown as 66, with 3 exams and 2 passes.
        record("1", "90");
        record("1", "60");
        record("1", "100");
        ActivityController<RecordActivity> c = Robolectric.buildActivity(RecordActivity.class).setup();
        RecordActivity a = c.get();
        // The first fragment is the subject-1 tab. Its texts begin with the rate, count and pass
        // count, then the rows in saved order.
        View v = a.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(List.of("66", "合格率(%)", "3", "考试次数", "2", "合格次数", "90分", "合格", "10:00", "2024-05-01 09:00",
                "60分", "不合格"), texts(v).subList(0, 12));
        RecyclerView rv = v.findViewById(R.id.rv_list);
        rv.getChildAt(0).performClick();
        assertTrue(scoreScreen(a).containsAll(List.of("90", "合格", "用时 10:00")));
        ((View) ((SlidingTabLayout) a.findViewById(R.id.tabLayout)).getTitleView(1).getParent()).performClick();
        // The click above goes to the second title's parent, the clickable tab view. Idling lets
        // the pager settle on page 1.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        View v4 = a.getSupportFragmentManager().getFragments().get(1).getView();
        // A subject with no records shows zeros and the empty view.
        assertEquals(List.of("0", "合格率(%)", "0", "考试次数", "0", "合格次数", "暂无记录"), texts(v4));
        record("4", "95");
        // The new subject-4 record shows only after the pause and resume reload the list: one
        // exam, one pass, a rate of 100.
        c.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("100", "合格率(%)", "1", "考试次数", "1", "合格次数", "95分", "合格"), texts(v4).subList(0, 8));
        c.pause().stop().destroy();
    }
}
