/*
 * Runs a timed mock exam. setData loads the subject's rows, builds numbered ExamFragment pages
 * whose listener counts right and wrong answers, and starts a one-second countdown. submit is
 * reached from 交卷 or when the timer ends. It cancels the timer, turns the counts into a score,
 * saves an ExamRecordsData and opens ExamScoreActivity. rightSize, startTime and questionList are
 * shared between setData and submit.
 */
package com.calverel.kemuy.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hfd.common.adapter.FragmentAdapter;
import com.hfd.common.base.BaseActivity;
import com.hfd.common.util.ToastUtil;
import com.calverel.kemuy.R;
import com.calverel.kemuy.fragment.ExamFragment;
import com.calverel.kemuy.model.ExamRecordsData;
import com.calverel.kemuy.model.QuestionData;
import com.calverel.kemuy.myinterface.SetAnswerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

/**
 * 模拟考试 over the local bank of one subject: numbered ExamFragment pages, a 45 minute countdown
 * and 交卷. The score (each question the same share of 100) is saved as an ExamRecordsData and
 * shown by ExamScoreActivity.
 */
public class StartExamActivity extends BaseActivity {
    /**
     * 45 × 60 × 1000 = 2,700,000 ms.
     */
    private static final long EXAM_TIME = 45 * 60 * 1000L;

    private ViewPager vpContent;
    private TextView tvTitle, tvTime, tvQuestionNum, tvQuestionLength, tvRightSize, tvErrorSize;
    private Button btnSubmit;
    private List<QuestionData> questionList;
    /**
     * Counts grow by one per reported answer; only rightSize feeds the score.
     */
    private int subject, rightSize = 0, errorSize = 0;
    /**
     * Uses elapsedRealtime, so changing the wall clock does not change the time used.
     */
    private long startTime;
    private CountDownTimer countDownTimer;

    @Override
    protected int setLayout() {
        return R.layout.activity_start_exam;
    }

    @Override
    protected void setView() {
        setBack();
        tvTitle = fvbi(R.id.tv_title);
        tvTime = fvbi(R.id.tv_time);
        vpContent = fvbi(R.id.vp_content);
        tvQuestionNum = fvbi(R.id.tv_question_num);
        tvQuestionLength = fvbi(R.id.tv_question_length);
        tvRightSize = fvbi(R.id.tv_right_size);
        tvErrorSize = fvbi(R.id.tv_error_size);
        btnSubmit = fvbi(R.id.btn_submit);
    }

    /**
     * The subject of the exam: 1 科目一, 4 科目四.
     */
    protected int getSubject() {
        return getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void setData() {
        subject = getSubject();
        tvTitle.setText(subject == 4 ? "科目四模拟考试" : "科目一模拟考试");
        questionList = LitePal.where("subject = ?", subject + "").find(QuestionData.class);
        // Returns before the timer starts, so countDownTimer stays null; a later 交卷 just finishes
        // the screen.
        if (questionList.size() == 0) {
            ToastUtil.showShortToast("暂无题目，请稍后再试");
            return;
        }
        tvQuestionLength.setText("/" + questionList.size());
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < questionList.size(); i++) {
            // Pages are numbered from 1 in list order.
            fragmentList.add(new ExamFragment(questionList.get(i), i + 1, new SetAnswerListener() {
                @Override
                public void setResult(int result) {
                    // 1 counts as right; any other result counts as wrong.
                    if (result == 1) {
                        rightSize = rightSize + 1;
                    } else {
                        errorSize = errorSize + 1;
                    }
                    tvRightSize.setText(rightSize + "");
                    tvErrorSize.setText(errorSize + "");
                }
            }));
        }
        vpContent.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
        tvQuestionNum.setText("1");

        // Taken right before the countdown starts, so the time used and the time left line up.
        startTime = SystemClock.elapsedRealtime();
        // At 0 the paper is handed in.
        countDownTimer = new CountDownTimer(EXAM_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTime.setText(formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // The last tick may come before zero, so "00:00" is set explicitly before handing
                // in.
                tvTime.setText(formatTime(0));
                submit();
            }
        }.start();
    }

    @Override
    protected void setClick() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvQuestionNum.setText((position + 1) + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Saves the record and opens the score; with no questions there is nothing to hand in.
     */
    private void submit() {
        // Cancelling first stops a manual 交卷 from being followed by a second submit from onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (questionList.size() == 0) {
            finish();
            return;
        }
        ExamRecordsData record = new ExamRecordsData();
        record.setType(subject + "");
        // Integer share of 100: 87 right of 100 gives 87, and 3 right of 7 gives 300 / 7 = 42.
        record.setScore((rightSize * 100 / questionList.size()) + "");
        // Capped at the exam length; for example, 2,712,300 ms elapsed is recorded as 45:00.
        record.setUseTime(formatTime(Math.min(SystemClock.elapsedRealtime() - startTime, EXAM_TIME)));
        record.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
        record.save();

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", record);
        // The saved record travels in the bundle for ExamScoreActivity to read.
        toClass(ExamScoreActivity.class, bundle);
        finish();
    }

    /**
     * "mm:ss", rounded to the nearest second.
     */
    private String formatTime(long millis) {
        // Adding 500 ms rounds to the nearest second: 59,600 ms becomes 60 s, shown as "01:00",
        // and 1,400 ms becomes "00:01".
        long seconds = (millis + 500) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected String getPlacementId() {
        return null;
    }

    @Override
    protected String getScenarioId() {
        return null;
    }

    @Override
    protected boolean isShowAd() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from reaching a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
