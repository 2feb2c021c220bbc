/*
 * Runs an ordered practice session over one question bank. loadQuestions fetches the bank and
 * hands it to showQuestions. showQuestions builds one PicFragment page per question plus the
 * answer grid. Each page reports an answer through setResult, which updates the counters and posts
 * onAnswered on the main handler; if auto-next is on, it also schedules the page advance.
 * choosePosition, questionList and the two counters are shared by the pager listener, the grid,
 * the auto-advance runnable and subclasses, so loadQuestions must run only after the handler and
 * runnable exist.
 */
package com.calverel.kemuy.activity;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hfd.common.CApplication;
import com.hfd.common.adapter.FragmentAdapter;
import com.hfd.common.base.BaseActivity;
import com.hfd.common.util.SPUtils;
import com.hfd.common.util.ToastUtil;
import com.calverel.kemuy.R;
import com.calverel.kemuy.adapter.AnswerResultAdapter;
import com.calverel.kemuy.dialog.TipsDialog;
import com.calverel.kemuy.fragment.PicFragment;
import com.calverel.kemuy.jy.AdJyUtils;
import com.calverel.kemuy.model.QuestionData;
import com.calverel.kemuy.model.WrongData;
import com.calverel.kemuy.myinterface.SetAnswerListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 顺序练习: the local bank of one subject (extra "type") in PicFragment pages, with right and wrong
 * counts, 答题 / 背题 modes, the answer grid and auto-next. Every answer is stored on its row, and a
 * wrong one is also kept in the wrong book. Pic1Activity reuses the screen through loadQuestions
 * and onAnswered.
 */
public class AnswerActivity extends BaseActivity {
    private ViewPager vpContet;
    private RecyclerView rvList;
    private TextView tvQuestionNum, tvRightSize, tvErrorSize;
    private TextView tvAnswerLeft, tvAnswerRight;
    private LinearLayout llNext;
    private ImageView imgNext, leftt, rightt;
    private List<Fragment> fragmentList;
    private boolean isStartNext; //是否开启下一题
    /**
     * Index of the page on screen. onPageSelected and initFragment keep it in step, and both the
     * auto-advance runnable and initTitle read it.
     */
    private int choosePosition = 0;
    private Handler handler;
    private Runnable runnable;

    protected TextView tvQuestionLength;
    /**
     * sizeType comes from the intent and is handed unchanged to every PicFragment; subject picks
     * the rows of the bank.
     */
    protected int subject, sizeType = 0;
    /**
     * Counts start from the results already stored on the rows and grow by one with every answer
     * given on this screen.
     */
    protected int rightSize = 0, errorSize = 0;
    /**
     * Stays an empty list until showQuestions accepts a non-empty bank, so the size checks below
     * are safe before loading.
     */
    protected List<QuestionData> questionList = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_pic;
    }

    @Override
    protected void setView() {
        setBack();
        tvAnswerLeft = fvbi(R.id.tv_answer_left);
        tvAnswerRight = fvbi(R.id.tv_answer_right);
        vpContet = fvbi(R.id.vp_content);
        rvList = fvbi(R.id.rv_list);
        tvQuestionLength = fvbi(R.id.tv_question_length);
        tvQuestionNum = fvbi(R.id.tv_question_num);
        tvRightSize = fvbi(R.id.tv_right_size);
        tvErrorSize = fvbi(R.id.tv_error_size);
        llNext = fvbi(R.id.ll_next);
        imgNext = fvbi(R.id.img_next);
        leftt = fvbi(R.id.leftt);
        rightt = fvbi(R.id.rightt);
    }

    @Override
    protected void setData() {
        // showNow adds the dialog at once, before the rest of setup runs.
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.showNow(getSupportFragmentManager(), "TipsDialog");
        AdJyUtils.INSTANCE.showInsert(this, "插屏");

        // With no extras the screen uses sizeType 0 and subject 1.
        sizeType = getIntent().getIntExtra("sizeType", 0);
        subject = getIntent().getIntExtra("type", 1);
        rvList.setVisibility(View.GONE);
        // Runs before any page exists, so it only stores the mode and styles the two tabs;
        // fragmentList is still null here.
        initTitle(0);

        // Created here on the UI thread, so posted answers and delayed advances run on the main
        // looper.
        handler = new Handler();
        // Advances one page and stops at the last question.
        runnable = new Runnable() {
            @Override
            public void run() {
                // With 10 questions, position 9 is the last index and nothing happens, so
                // auto-next stops at the end.
                if (choosePosition < questionList.size() - 1) {
                    vpContet.setCurrentItem(choosePosition + 1);
                }
            }
        };
        // Comes last because the answer callbacks built during loading use handler and runnable.
        loadQuestions();
    }

    /**
     * The local bank of the subject.
     */
    protected void loadQuestions() {
        // LitePal binds the subject as a string placeholder argument; the rows come back in the
        // order LitePal returns them.
        showQuestions(LitePal.where("subject = ?", subject + "").find(QuestionData.class));
    }

    /**
     * Fills the pager and the answer grid; an empty bank leaves the pager empty.
     */
    protected void showQuestions(List<QuestionData> questionDataList) {
        // On an empty or null bank, fragmentList stays null and questionList keeps its previous
        // value, so the grid toggle and initTitle have nothing to work on.
        if (questionDataList == null || questionDataList.size() == 0) {
            ToastUtil.showShortToast("暂无题目，请稍后再试");
            return;
        }
        questionList = questionDataList;
        // The pager is built first; initAdapter only wires the grid and reads the same list, so
        // grid position i is pager page i.
        initFragment(questionDataList);
        initAdapter(questionDataList);
    }

    /**
     * Stores the answer on its row; a wrong one also goes to the wrong book, once per question.
     */
    protected void onAnswered(QuestionData question, int result) {
        // Writes the row back by its LitePal id. Because this runs from a posted Runnable, it
        // saves whatever the page has set on the object by then.
        question.update(question.getBaseObjId());
        // Only result 2 is copied to the wrong book, while the counters in initFragment treat
        // every result other than 1 as wrong.
        if (result == 2) {
            // Any earlier entry for the same subject and question number is removed first, so
            // answering wrong again replaces the entry instead of adding a second one.
            LitePal.deleteAll(WrongData.class, "subject = ? and questionNum = ?", question.getSubject() + "", question.getQuestionNum() + "");
            WrongData wrongData = new WrongData();
            wrongData.setQuestion(question.getQuestion());
            wrongData.setOption1(question.getOption1());
            wrongData.setOption2(question.getOption2());
            wrongData.setOption3(question.getOption3());
            wrongData.setOption4(question.getOption4());
            wrongData.setAnswer(question.getAnswer());
            wrongData.setExplanation(question.getExplanation());
            wrongData.setPic(question.getPic());
            wrongData.setQuestionType(question.getQuestionType());
            wrongData.setQuestionNum(question.getQuestionNum());
            wrongData.setSubject(question.getSubject());
            wrongData.setIsWrong(true);
            // Milliseconds since the epoch, taken when the wrong answer is handled.
            wrongData.setWrongTime(System.currentTimeMillis());
            wrongData.save();
        }
    }

    @Override
    protected void setClick() {
        tvAnswerLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTitle(0);
            }
        });

        tvAnswerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTitle(1);
            }
        });

        fvbi(R.id.ll_show_answer_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the grid between shown and hidden.
                if (rvList.getVisibility() == View.GONE) {
                    rvList.setVisibility(View.VISIBLE);
                    // Rebuilt on each open so it shows the results recorded since.
                    if (questionList.size() != 0) {
                        initAdapter(questionList);
                    }
                } else {
                    rvList.setVisibility(View.GONE);
                }
            }
        });

        vpContet.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A pending auto-advance is dropped whenever a page becomes selected.
                handler.removeCallbacks(runnable);
                // Kept 0-based; the label shows it plus one, so page 0 reads "1".
                choosePosition = position;
                tvQuestionNum.setText("" + (position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles auto-next and swaps the icon to match. Turning it off does not remove an
                // advance that is already posted; that one still fires unless a page is selected
                // first.
                if (isStartNext) {
                    isStartNext = false;
                    imgNext.setImageResource(R.mipmap.icon_next_normal_bg);
                } else {
                    isStartNext = true;
                    imgNext.setImageResource(R.mipmap.icon_next_select_bg);
                }
            }
        });
    }

    /**
     * One page per question; the counts start from the stored results, and the pager opens on the
     * first unanswered question (or the last one when all are answered).
     */
    private void initFragment(List<QuestionData> questionDataList) {
        // The total shown next to the current number, e.g. "/500".
        tvQuestionLength.setText("/" + questionDataList.size());
        fragmentList = new ArrayList<>();
        for (QuestionData questionData : questionDataList) {
            // A result that is neither 正确 nor 错误, null included, counts as unanswered.
            if ("正确".equals(questionData.getResult())) {
                rightSize = rightSize + 1;
            } else if ("错误".equals(questionData.getResult())) {
                errorSize = errorSize + 1;
            }
            // The listener captures this loop's questionData, so each page reports against its own
            // row.
            fragmentList.add(new PicFragment(questionData, sizeType, new SetAnswerListener() {
                @Override
                public void setResult(int result) {
                    // 1 counts as right; any other value counts as wrong.
                    if (result == 1) {
                        rightSize = rightSize + 1;
                    } else {
                        errorSize = errorSize + 1;
                    }
                    tvRightSize.setText(rightSize + "");
                    tvErrorSize.setText(errorSize + "");
                    // The page writes answerResult and optionString after this call returns, so
                    // the answer is handled once it has.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onAnswered(questionData, result);
                        }
                    });
                    // The flag is read when the answer arrives, and the page then moves on after
                    // 2000 ms unless another page is selected first.
                    if (isStartNext) {
                        handler.postDelayed(runnable, 2000);
                    }
                }
            }));
        }
        tvRightSize.setText(rightSize + "");
        tvErrorSize.setText(errorSize + "");

        vpContet.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
        // Keeps up to ten pages on each side of the current one alive instead of letting the pager
        // tear them down.
        vpContet.setOffscreenPageLimit(10);
        // The answered count is used as the start index. For example, 50 questions with 12 right
        // and 3 wrong stored opens index 15 (question 16); with all 50 answered, min(50, 49) keeps
        // it on the last index, 49.
        choosePosition = Math.min(rightSize + errorSize, questionDataList.size() - 1);
        vpContet.setCurrentItem(choosePosition);
        tvQuestionNum.setText((choosePosition + 1) + "");
    }

    /**
     * flag 0 答题 (answers hidden), 1 背题 (answers shown); stored so pages read it too.
     */
    private void initTitle(int flag) {
        // Stored as a boolean so that pages created later read the same mode.
        SPUtils.setParam("isShowAnswer", flag == 1);
        // The active tab gets black text and its marker; the other tab gets the fixed colour and a
        // hidden marker.
        tvAnswerLeft.setTextColor(flag == 0 ? Color.BLACK : 0xFF9C9DB1);
        tvAnswerRight.setTextColor(flag == 1 ? Color.BLACK : 0xFF9C9DB1);
        leftt.setVisibility(flag == 0 ? View.VISIBLE : View.INVISIBLE);
        rightt.setVisibility(flag == 1 ? View.VISIBLE : View.INVISIBLE);
        // Only the page on screen is told directly; the other pages read the stored flag.
        if (fragmentList != null) {
            ((PicFragment) fragmentList.get(choosePosition)).setShowAnswer(flag);
        }
    }

    private void initAdapter(List<QuestionData> questionDataList) {
        // A new adapter is built from the current list on every call, so colours follow the
        // results recorded so far.
        AnswerResultAdapter answerResultAdapter = new AnswerResultAdapter(questionDataList);
        // 7 questions per row; tapping one jumps to it and hides the grid.
        rvList.setLayoutManager(new GridLayoutManager(mContext, 7));
        rvList.setAdapter(answerResultAdapter);
        answerResultAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The grid and the pager share one list, so a grid position is also a pager index.
                vpContet.setCurrentItem(position);
                rvList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected String getPlacementId() {
        // All three ad hooks use the same "热启动开屏1" key in the common application.
        return CApplication.getInstance().getPlacementId("热启动开屏1");
    }

    @Override
    protected String getScenarioId() {
        return CApplication.getInstance().getSceneId("热启动开屏1");
    }

    @Override
    protected boolean isShowAd() {
        return CApplication.getInstance().isShowAd("热启动开屏1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The next screen starts in answer mode; a posted onAnswered still runs.
        SPUtils.setParam("isShowAnswer", false);
        // The handler exists only once setData has run.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
