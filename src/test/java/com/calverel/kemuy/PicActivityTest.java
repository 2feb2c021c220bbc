/*
 * Robolectric tests of the practice screen PicActivity and of the 驾考闯关 levels with Pic1Activity,
 * against the backend stub. The helpers work by position: page and cell reach a fragment's view or
 * a list row by index, answer clicks options letter by letter, and grid opens the answer sheet.
 * Each helper idles the main looper so posted clicks and timers run. Results are read from the
 * views, from the app's share_data preferences through sp, from guan in the blankj SPUtils store,
 * and from the stub's count for a user.
 */
package com.calverel.kemuy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calverel.kemuy.activity.MainActivity;
import com.calverel.kemuy.activity.Pic1Activity;
import com.calverel.kemuy.activity.PicActivity;
import com.hfd.common.adapter.FragmentAdapter;
import com.hfd.common.dialog.LoginDialog;
import com.hfd.common.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class PicActivityTest extends AppTest {

    static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        // Waits until the question total shows, meaning the bank loaded, or until the activity
        // finishes, which is how a failed load ends.
        waitFor(() -> ((TextView) c.get().findViewById(R.id.tv_question_length)).length() > 0 || c.get().isFinishing());
        return c;
    }

    static ActivityController<PicActivity> pic(String type) {
        return open(PicActivity.class, new Intent().putExtra("typeString", type));
    }

    static View page(Activity a, int i) {
        ViewPager vp = a.findViewById(R.id.vp_content);
        // requireView throws if that page's fragment has no view yet.
        return ((FragmentAdapter) vp.getAdapter()).getItem(i).requireView();
    }

    /**
     * Takes one letter per page, starting at page 0. "-" skips a page and any other letter clicks
     * option letter - 'A', so "--B" clicks option 1 on page 2 only.
     */
    static void answer(Activity a, String letters) {
        for (int i = 0; i < letters.length(); i++) {
            if (letters.charAt(i) != '-') {
                cell(page(a, i).findViewById(R.id.rv_list), letters.charAt(i) - 'A').performClick();
                // idleFor(0) runs tasks already due but moves no time, so delayed work such as
                // auto-next stays pending.
                idleFor(0);
            }
        }
    }

    static View cell(View rv, int i) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // makes this throw NullPointerException.
        return ((RecyclerView) rv).findViewHolderForAdapterPosition(i).itemView;
    }

    static RecyclerView grid(Activity a) {
        a.findViewById(R.id.ll_show_answer_list).performClick();
        idleFor(0);
        ViewGroup p = (ViewGroup) a.findViewById(R.id.vp_content).getParent();
        // The answer sheet is taken as the fourth child of the pager's parent, so this depends on
        // that layout order.
        return (RecyclerView) p.getChildAt(3);
    }

    static void idleFor(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static int current(Activity a) {
        return ((ViewPager) a.findViewById(R.id.vp_content)).getCurrentItem();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Object sp(String key) {
        // The Integer default makes getParam read an int.
        return SPUtils.getParam(key, 0);
    }

    static int guan() {
        // guan is kept in the blankj SPUtils default store, not in share_data.
        return com.blankj.utilcode.util.SPUtils.getInstance().getInt("guan");
    }

    // Bank size, 背题, answer grid, auto-next, type_2 counters, score posted by a logged-in user.
    @Test
    public void picActivityPracticesAndPostsScore() {
        SPUtils.setParam("token", "t1");
        SPUtils.setParam("userId", 7L);
        ActivityController<PicActivity> c = pic("type_2");
        PicActivity a = c.get();
        // type_2 has five questions, shown as the total "/5".
        assertEquals("/5", text(a, R.id.tv_question_length));
        View ans = page(a, 0).findViewById(R.id.ll_answer);
        // tv_answer_right shows the answer panel on the page and tv_answer_left hides it.
        a.findViewById(R.id.tv_answer_right).performClick();
        assertEquals(View.VISIBLE, ans.getVisibility());
        a.findViewById(R.id.tv_answer_left).performClick();
        assertEquals(View.GONE, ans.getVisibility());
        RecyclerView g = grid(a);
        assertEquals(List.of("1", "2", "3", "4", "5"), texts(g));
        // Tapping sheet cell 2 jumps to the third question and closes the sheet.
        cell(g, 2).performClick();
        assertEquals(2, current(a));
        assertEquals("3", text(a, R.id.tv_question_num));
        assertEquals(View.GONE, g.getVisibility());
        // The first tap on ll_next turns auto-next on; picActivityRules taps it a second time to
        // turn it off.
        a.findViewById(R.id.ll_next).performClick();
        answer(a, "--B");
        // The move to the next page fires between 1900 and 2000 ms after the answer: still page 2
        // after 1900 ms, page 3 after 100 ms more.
        idleFor(1900);
        assertEquals(2, current(a));
        idleFor(100);
        assertEquals(3, current(a));
        // Answers pages 3 and 4. The move scheduled from page 3 lands on page 4, and the last page
        // stays put.
        answer(a, "---CB");
        idleFor(2000);
        assertEquals(4, current(a));
        // Nothing has reached the stub for user 7 yet. The five right answers bring the count to 5
        // once the pause has run.
        assertEquals(0, backend.memberCount(7));
        answer(a, "B");
        // the fifth right answer's post is still in flight when the page pauses
        cell(page(a, 1).findViewById(R.id.rv_list), 0).performClick();
        c.pause();
        waitFor(() -> backend.memberCount(7) == 5);
        assertEquals(5, sp("bestJingxuan"));
        assertEquals(0, sp("recentJingxuan"));
        assertEquals("5", text(a, R.id.tv_right_size));
        c.stop().destroy();
        // Runs the same bank again with one right and one wrong answer. The wrong one marks the
        // second sheet cell red (0xFFF44336) and shows 1 wrong.
        c = pic("type_2");
        a = c.get();
        answer(a, "BB");
        assertEquals(7, sp("bestJingxuan"));
        assertEquals(1, sp("recentJingxuan"));
        assertEquals("1", text(a, R.id.tv_error_size));
        assertEquals(0xFFF44336, ((ColorDrawable) grid(a).getChildAt(1).findViewById(R.id.tv_num).getBackground()).getColor());
        c.pause().stop().destroy();
        // Closing adds one more to the stub's count for user 7.
        waitFor(() -> backend.memberCount(7) == 6);
    }

    // PicActivity rules: a page change drops a pending auto-next, auto-next off stays put, type_15 counters, the pause post, load failure.
    @Test
    public void picActivityRules() {
        SPUtils.setParam("token", "t1");
        SPUtils.setParam("userId", 7L);
        // type_15 counts under the Mijuan keys and leaves the Jingxuan keys at 0.
        ActivityController<PicActivity> c = pic("type_15");
        PicActivity a = c.get();
        a.findViewById(R.id.ll_next).performClick();
        answer(a, "A");
        // Jumping to page 2 from the sheet while the auto-next from page 0 is pending drops it:
        // after 2000 ms the pager is still on 2.
        cell(grid(a), 2).performClick();
        idleFor(2000);
        assertEquals(2, current(a));
        // The second tap turns auto-next off, so answering page 2 leaves the pager there.
        a.findViewById(R.id.ll_next).performClick();
        answer(a, "--B");
        idleFor(2000);
        assertEquals(2, current(a));
        c.pause().stop().destroy();
        waitFor(() -> backend.memberCount(7) == 1);
        assertEquals(1, sp("recentMijuan"));
        assertEquals(2, sp("bestMijuan"));
        assertEquals(0, sp("bestJingxuan"));
        // With the stub stopped the bank load fails. open returns once the activity is finishing,
        // after the 获取题库失败 toast.
        backend.stop();
        c = pic("type_2");
        assertEquals("获取题库失败", ShadowToast.getTextOfLatestToast());
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    /**
     * Builds one letter per level for the first six rows: U when the lock image was created from
     * icon_unlock, L otherwise.
     */
    static String locks(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            ImageView v = cell(rv, i).findViewById(R.id.iv_lock);
            b.append(shadowOf(v.getDrawable()).getCreatedFromResId() == R.mipmap.icon_unlock ? 'U' : 'L');
        }
        return b.toString();
    }

    /**
     * Clicks the tab whose only text is 我的 and then 驾考闯关, so each call enters the level tab anew.
     */
    static void tab(Activity m) {
        for (String t : new String[]{"我的", "驾考闯关"}) {
            for (View v : m.getWindow().getDecorView().getTouchables()) {
                if (v instanceof ViewGroup && texts(v).equals(List.of(t))) {
                    v.performClick();
                }
            }
        }
        idleFor(0);
    }

    // 驾考闯关 logged out and in, the levels' unlocks, a tap opens Pic1Activity, passing raises guan.
    @Test
    public void challengeLevels() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = c.get();
        // Logged out, only the first of the six levels is open, and tapping the second asks for a
        // login.
        tab(m);
        RecyclerView rv = m.findViewById(R.id.rv);
        assertEquals(List.of("禁止标志", "严守禁标，安全出行", "第一关"), texts(cell(rv, 0)));
        assertEquals(List.of("仪表盘", "仪表常看，出行无忧", "第六关"), texts(cell(rv, 5)));
        assertEquals("ULLLLL", locks(rv));
        cell(rv, 1).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        LoginDialog d = (LoginDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The login dialog's first touchable is the name field and the second is the login button.
        List<View> f = d.getWindow().getDecorView().getTouchables();
        ((EditText) f.get(0)).setText("u");
        f.get(1).performClick();
        // Sets guan to 3; the lock row then shows levels 1 to 3 open.
        com.blankj.utilcode.util.SPUtils.getInstance().put("guan", 3);
        tab(m);
        // Waits for the stub's level sizes, which each row shows as 共3题.
        waitFor(() -> texts(cell(rv, 5)).contains("共3题"));
        assertEquals(List.of("警告标识", "谨记警标，交通无忧", "第三关", "共3题"), texts(cell(rv, 2)));
        assertEquals("UUULLL", locks(rv));
        Intent[] is = new Intent[6];
        // Rows 0, 5 and 4 each start Pic1Activity with level set to row + 1, a question count of 3
        // and the row's bank type.
        for (int i : new int[]{0, 5, 4}) {
            cell(rv, i).performClick();
            is[i] = shadowOf(m).getNextStartedActivity();
            assertEquals(Pic1Activity.class.getName(), is[i].getComponent().getClassName());
            assertEquals(i + 1, is[i].getIntExtra("level", 0));
            assertEquals(3, is[i].getIntExtra("num", 0));
        }
        assertEquals("type_11", is[0].getStringExtra("typeString"));
        assertEquals("type_9", is[5].getStringExtra("typeString"));
        assertEquals("type_7", is[4].getStringExtra("typeString"));
        c.pause();
        ActivityController<Pic1Activity> p = open(Pic1Activity.class, is[4]);
        assertEquals("/3", text(p.get(), R.id.tv_question_length));
        // Passing level 5 raises guan to 6, the level plus one, and after resume all six levels
        // are open.
        answer(p.get(), "ACB");
        assertEquals(6, guan());
        p.pause().stop().destroy();
        c.resume();
        waitFor(() -> locks(rv).equals("UUUUUU"));
        // With the stub offering five levels, the sixth row loses its 共3题 after a reload while the
        // fifth keeps it.
        backend.setLevels(5);
        c.pause().resume();
        waitFor(() -> !texts(cell(rv, 5)).contains("共3题"));
        assertTrue(texts(cell(rv, 4)).contains("共3题"));
        c.pause().stop().destroy();
    }

    // 驾考闯关 rules: passing a lower level never lowers guan; a level below 90% right leaves it.
    @Test
    public void challengeGuanRules() {
        com.blankj.utilcode.util.SPUtils.getInstance().put("guan", 3);
        ActivityController<Pic1Activity> p = open(Pic1Activity.class, new Intent().putExtra("typeString", "type_11").putExtra("level", 1).putExtra("num", 3));
        // Passing level 1 with guan at 3 toasts 恭喜过关！ but leaves guan at 3.
        answer(p.get(), "BBA");
        assertEquals("恭喜过关！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, guan());
        p.pause().stop().destroy();
        ShadowToast.reset();
        p = open(Pic1Activity.class, new Intent().putExtra("typeString", "type_13").putExtra("level", 3).putExtra("num", 3));
        answer(p.get(), "AA");
        // No toast appears before the last of the three questions is answered.
        assertNull(ShadowToast.getTextOfLatestToast());
        answer(p.get(), "--A");
        // 90% of three questions needs all three right, as two of three is only 66.7%. With fewer
        // right, the failure toast shows and guan stays 3.
        assertEquals("正确率未达90%，闯关失败", ShadowToast.getTextOfLatestToast());
        assertEquals(3, guan());
        p.pause().stop().destroy();
    }
}
