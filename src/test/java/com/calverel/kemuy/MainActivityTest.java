/*
 * Robolectric tests of the main screen against the backend stub. They cover the bank download and
 * update prompt, the newbie overlay, pressing back twice to exit, the VIP banner, the VIP-gated
 * entry and the login dialog. start builds a MainActivity, keeps its controller for teardown and
 * blocks until the download flag is set. find, tab and click locate views by text or id, and idle
 * the main looper after each click so posted work has run. Each test sets its inputs before or
 * between steps: the stub's version, its paid token and the stored preferences.
 */
package com.calverel.kemuy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calverel.kemuy.activity.MainActivity;
import com.calverel.kemuy.activity.PicActivity;
import com.calverel.kemuy.activity.SRActivity;
import com.calverel.kemuy.jy.AdJyUtils;
import com.calverel.kemuy.model.QuestionData;
import com.hfd.common.CApplication;
import com.hfd.common.activity.VipActivity;
import com.hfd.common.dialog.UpdateDialog;
import com.hfd.common.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @After
    public void destroyActivities() {
        started.forEach(c -> c.pause().stop().destroy());
    }

    private MainActivity start() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(c);
        // Blocks until the bank flag is set, so every test starts with the question banks stored.
        waitFor(() -> (boolean) SPUtils.getParam("isDownlaodData4", false));
        return c.get();
    }

    private void resume() {
        started.get(0).pause().resume();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * findViewsWithText also matches parts of a text, ignoring case. The filter keeps exact
     * matches, reduce takes the last one, and with no exact match get() throws
     * NoSuchElementException.
     */
    private static View find(View root, String text) {
        ArrayList<View> l = new ArrayList<>();
        root.findViewsWithText(l, text, View.FIND_VIEWS_WITH_TEXT);
        return l.stream().filter(v -> text.contentEquals(((TextView) v).getText())).reduce((x, y) -> y).get();
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static void tab(Activity a, String title) {
        // A tab title is a TextView inside the clickable tab view, so the click goes to the
        // title's parent.
        click((View) find(a.getWindow().getDecorView(), title).getParent());
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertSubject4(Intent i) {
        assertEquals(SRActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(4, i.getIntExtra("subject", 0));
    }

    private static int rows(int subject) {
        // Counts the stored questions of one subject; the subject goes into the query as a string.
        return LitePal.where("subject = ?", "" + subject).find(QuestionData.class).size();
    }

    private static int bank(String type) throws Exception {
        // Counts how often the quoted type key appears in the stub's data file. split with limit
        // -1 keeps trailing empty parts, so a key seen twice gives 3 parts and a count of 2.
        return Files.readString(Path.of("stubs/server/backend/data.json")).split("\"" + type + "\"", -1).length - 1;
    }

    // Four tabs, the banks downloaded once, the update prompt opening its URL.
    @Test
    public void startDownloadsOnceAndOffersUpdate() throws Exception {
        // Makes the stub report version 2, which this test expects to bring up the update dialog.
        backend.setVersion(2);
        MainActivity a = start();
        assertTrue(texts(a).containsAll(List.of("强化训练", "驾驶实操", "驾考闯关", "我的")));
        // type_6 fills subject 1 and type_5 fills subject 4, with one stored row per entry in the
        // data file.
        assertEquals(bank("type_6"), rows(1));
        assertEquals(bank("type_5"), rows(4));
        assertTrue((boolean) SPUtils.getParam("isDownlaodData1", false));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof UpdateDialog);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent i = next(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://download.example/kemuy.apk", i.getDataString());

        // A second start must neither duplicate the banks nor show a second ProgressDialog.
        // Waiting for a newer alert dialog lets its startup requests finish before the counts are
        // taken.
        start();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != d);
        assertEquals(bank("type_6"), rows(1));
        assertEquals(bank("type_5"), rows(4));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof ProgressDialog).count());

        // a bank 1 left to fetch again keeps the stored bank 4
        SPUtils.setParam("isDownlaodData1", false);
        // Equal counts after the refetch show that bank 1's rows are replaced, not added to.
        start();
        waitFor(() -> (boolean) SPUtils.getParam("isDownlaodData1", false));
        assertEquals(bank("type_6"), rows(1));
        assertEquals(bank("type_5"), rows(4));
    }

    // The newbie overlay from the treasure, its steps 1..4, 跳过 and cancel.
    @Test
    public void newbieGuideStepsAndCloses() {
        MainActivity a = start();
        // Holds Choreographer frame callbacks, so the overlay changes only through the clicks and
        // the explicit idling below.
        ShadowChoreographer.setPaused(true);
        View fl = a.findViewById(R.id.fl);
        click(a, R.id.iv_treasure_s);
        assertEquals(View.VISIBLE, fl.getVisibility());
        // view_jump and view_cancel each hide the overlay, and the treasure icon opens it again.
        click(a, R.id.view_jump);
        assertEquals(View.GONE, fl.getVisibility());
        click(a, R.id.iv_treasure_s);
        click(a, R.id.view_cancel);
        assertEquals(View.GONE, fl.getVisibility());
        click(a, R.id.iv_treasure_s);
        assertEquals(View.VISIBLE, fl.getVisibility());
        // Each tap on the overlay moves curNewbie one step on from the default of 1. Steps 2 and 3
        // also start an activity, with typeString type_16 and type_17.
        click(a, R.id.fl);
        assertEquals(2, SPUtils.getParam("curNewbie", 1));
        assertEquals("type_16", next(a).getStringExtra("typeString"));
        click(a, R.id.fl);
        assertEquals(3, SPUtils.getParam("curNewbie", 1));
        Intent i = next(a);
        assertEquals(PicActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("type_17", i.getStringExtra("typeString"));
        click(a, R.id.fl);
        assertEquals(4, SPUtils.getParam("curNewbie", 1));
        // The tap after step 4 closes the overlay, which becomes GONE only after 600 ms of looper
        // time.
        click(a, R.id.fl);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, fl.getVisibility());
    }

    // One back press toasts, a second within two seconds exits.
    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity a = start();
        a.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2100 ms lets the two-second window lapse, so the next press counts as a first press
        // again. Only the press right after it exits.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // The 强化训练 banner for an unpaid token, a paid token and no token.
    @Test
    public void bannerFollowsVipStatus() {
        // Stores an unpaid token with isVip set to true; the stub's reply must clear isVip and
        // bring the banner back.
        SPUtils.setParam("token", "unpaid");
        SPUtils.setParam("isVip", true);
        MainActivity a = start();
        View fll = a.findViewById(R.id.fll);
        waitFor(() -> !(boolean) SPUtils.getParam("isVip", true));
        assertEquals(View.VISIBLE, fll.getVisibility());
        // Marks the "paid" token as paid on the stub. resume re-checks the token, sets isVip and
        // so hides the banner.
        backend.setPaid("paid");
        SPUtils.setParam("token", "paid");
        resume();
        waitFor(() -> (boolean) SPUtils.getParam("isVip", false));
        assertEquals(View.GONE, fll.getVisibility());
        // With an empty token the banner shows again within the idling done by resume(), with no
        // waitFor.
        SPUtils.setParam("token", "");
        resume();
        assertEquals(View.VISIBLE, fll.getVisibility());
    }

    // 进入 opens VipActivity or SRActivity, and the return after VIP opens the remembered screen.
    @Test
    public void studyRounderEntersByVip() {
        // Clears the flag first, so the later true value can only come from the 进入 tap.
        AdJyUtils.INSTANCE.setBackFromSec(false);
        MainActivity a = start();
        tab(a, "驾驶实操");
        // recreate() replaces the activity, so a is rebound and the clicks below reach the new
        // instance.
        a = started.get(0).recreate().get();
        tab(a, "驾驶实操");
        // Without VIP the tap opens VipActivity and sets backFromSec. With isVip true, the next
        // tap opens SRActivity for subject 4.
        click(a, R.id.iv_come);
        assertEquals(VipActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(AdJyUtils.INSTANCE.getBackFromSec());
        SPUtils.setParam("isVip", true);
        click(a, R.id.iv_come);
        assertSubject4(next(a));
        // With isVipBack set, resuming reopens SRActivity for subject 4 and clears both isVipBack
        // and backFromSec.
        CApplication.getInstance().isVipBack = true;
        resume();
        assertSubject4(next(a));
        assertFalse(AdJyUtils.INSTANCE.getBackFromSec());
        assertFalse(CApplication.getInstance().isVipBack);
    }

    // The login dialog of 我的 refuses an empty name and stores a token otherwise.
    @Test
    public void mineLoginNeedsName() {
        MainActivity a = start();
        tab(a, "我的");
        click(a, R.id.btn_login);
        Dialog d = ShadowDialog.getLatestDialog();
        // Gets the dialog's button labelled 登录; find takes the last exact match.
        View b = find(d.getWindow().getDecorView(), "登录");
        click(b);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getParam("token", ""));
        ((EditText) ((ViewGroup) b.getParent()).getChildAt(0)).setText("张三");
        // The name goes into the first child of the button's parent. With the name set, the same
        // click closes the dialog and stores a token.
        click(b);
        assertFalse(d.isShowing());
        assertFalse(SPUtils.getParam("token", "").toString().isEmpty());
        // The long default makes getParam read userId as a long.
        assertTrue((long) SPUtils.getParam("userId", 0L) > 0);
        assertTrue(texts(a).contains("已登录"));
    }
}
