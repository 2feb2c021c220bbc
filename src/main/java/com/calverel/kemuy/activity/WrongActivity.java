/*
 * Runs a review session over the questions stored as wrong for one subject. It loads them from the
 * database, shows one WrongFragment per question in a ViewPager, and keeps right and wrong tallies
 * in step with each answer. A right answer clears that question's wrong flag in the database, but
 * the pager and the seven-column jump grid keep using the list loaded at start. The two header
 * tabs switch answer display and save that choice under a preference key, which onDestroy resets.
 * Page changes cancel or schedule an auto-advance timer and feed a counter that periodically
 * offers an interstitial ad dialog.
 */
package com.calverel.kemuy.activity;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hfd.common.CApplication;
import com.hfd.common.ad.NativeListener;
import com.hfd.common.ad.myinterface.IntersititialAdListener;
import com.hfd.common.ad.util.InterstitialAdUtil;
import com.hfd.common.ad.util.NativeAdUtil;
import com.hfd.common.adapter.FragmentAdapter;
import com.hfd.common.base.BaseActivity;
import com.hfd.common.dialog.RewardAdDialogInsert;
import com.hfd.common.util.SPUtils;
import com.calverel.kemuy.R;
import com.calverel.kemuy.adapter.AnswerResultAdapter;
import com.calverel.kemuy.dialog.TipsDialog;
import com.calverel.kemuy.fragment.WrongFragment;
import com.calverel.kemuy.jy.AdJyUtils;
import com.calverel.kemuy.model.WrongData;
import com.calverel.kemuy.myinterface.SetAnswerListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.litepal.LitePal;

public class WrongActivity extends BaseActivity {


    private List<WrongData> examQuestionList;
    private int subject;
    private TextView tvAnswerLeft, tvAnswerRight, tvQuestionLength, tvQuestionNum, tvRightSize, tvErrorSize;
    private ViewPager vpContet;
    private RecyclerView rvList;
    /**
     * Read from the intent extra (default 0) and passed unchanged to every WrongFragment.
     */
    private int sizeType = 0;
    private List<Fragment> fragmentList;
    /**
     * Running tallies: they start from the results already stored on the loaded questions and grow
     * by one per answer reported back by a fragment; nothing ever decrements them.
     */
    private int rightSize = 0, errorSize = 0;
    private ImageView leftt, rightt;
    /**
     * Index of the pager page now shown. It is kept by onPageSelected and initFragment, and
     * initTitle and the auto-advance runnable read it.
     */
    private int choosePosition = 0;
    private LinearLayout llNext;
    private ImageView imgNext;
    /**
     * Auto-advance toggle flipped by llNext; when true, each answer schedules the runnable after a
     * delay.
     */
    private boolean isStartNext;
    private Handler handler;
    private Runnable runnable;
    /**
     * Counts page selections starting from 1 and is used only to space out the ad dialog, so it is
     * not a page index.
     */
    private int pageSize = 1;
    private int curRightSize;
    /**
     * Stays 0 when no wrong questions were found, so the runnable's bound check choosePosition <
     * -1 never passes.
     */
    private int questionSize;
    private List<WrongData> wrongDataList;
    private ATNativeAdView atNativeAdView;

    @Override
    protected int setLayout() {
        return R.layout.activity_wrong;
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
        atNativeAdView = fvbi(R.id.native_ad_view);
        leftt = fvbi(R.id.leftt);
        rightt = fvbi(R.id.rightt);
    }

    @Override
    protected void setData() {
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.showNow(getSupportFragmentManager(), "TipsDialog");
        AdJyUtils.INSTANCE.showInsert(this, "插屏");
        // The subject defaults to 1 when the extra is missing. It selects which stored wrong
        // questions are loaded below.
        subject = getIntent().getIntExtra("subject", 1);
        sizeType = getIntent().getIntExtra("sizeType", 0);

        rvList.setVisibility(View.GONE);
        // Runs before fragmentList exists, so initTitle only sets the tab colours and the
        // preference here; its null check skips the fragment call.
        initTitle(0);

        // Only rows of this subject still flagged wrong are loaded. Questions answered right in an
        // earlier session had the flag reset by removeWrongData and no longer appear.
        wrongDataList = LitePal.where("subject = ? and isWrong = true", subject + "").find(WrongData.class);
        // With an empty result no pager adapter or grid adapter is set up, and the screen stays
        // without questions.
        if (wrongDataList.size() != 0) {
            questionSize = wrongDataList.size();
            initFragment(wrongDataList);
            initAdapter(wrongDataList);
        }

        handler = new Handler();
        // Advances to the next question when auto-next is enabled
        runnable = new Runnable() {
            @Override
            public void run() {
                if (choosePosition < questionSize - 1) {
                    vpContet.setCurrentItem(choosePosition + 1);
                }

            }
        };

        // The ad view's current size is handed to the native ad loader. If the ad is not enabled
        // for this placement, nothing is loaded.
        int width = atNativeAdView.getWidth();
        int height = atNativeAdView.getHeight();
        if (CApplication.getInstance().isShowAd("原生")) {
            NativeAdUtil nativeAdUtil = new NativeAdUtil();
            nativeAdUtil.loadNativeAd(mContext, "原生", width, height, atNativeAdView, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    nativeAdUtil.showNativeAd("原生", new NativeListener() {
                        @Override
                        public void onCloseAd(ATNativeAdView nativeAdView, ATAdInfo atAdInfo) {

                        }
                    });
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {

                }
            });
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
                // The grid is built from the pager's list, questions cleared in this session
                // included, so grid indexes match pager pages.
                if (rvList.getVisibility() == View.GONE) {
                    rvList.setVisibility(View.VISIBLE);
                    // The grid is made visible before this check, so with no questions it opens
                    // empty instead of staying hidden.
                    if (wrongDataList.size() == 0) {
                        return;
                    }
                    initAdapter(wrongDataList);
                } else {
                    rvList.setVisibility(View.GONE);
                }
            }
        });


        vpContet.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any pending auto-advance is dropped on every page change, so a manual swipe or
                // grid jump during the delay is not followed by a second, automatic move.
                handler.removeCallbacks(runnable);
                choosePosition = position;
                tvQuestionNum.setText((position + 1) + "");
                pageSize = pageSize + 1;
                // The dialog is offered on every Nth page change, where N comes from app config.
                // For example, with N = 5, pageSize goes 2, 3, 4, 5 and the fourth change triggers
                // it.
                if (pageSize % CApplication.getInstance().getCommonAmount("001bc8ea019d4f018dceaa2d203518a9") == 0) {
                    if (CApplication.getInstance().isShowAd("插屏")) {
                        RewardAdDialogInsert adDialogInsert = new RewardAdDialogInsert();
                        // The interstitial is only loaded and shown after the dialog's cancel
                        // action. A load failure is silently ignored.
                        adDialogInsert.setClickCancel(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                InterstitialAdUtil.getInstance().loadAd(WrongActivity.this, "插屏", new IntersititialAdListener() {
                                    @Override
                                    public void adLoaded() {
                                        InterstitialAdUtil.getInstance().showAd();
                                    }

                                    @Override
                                    public void adClose() {

                                    }

                                    @Override
                                    public void adLoadFail(AdError adError) {

                                    }
                                });
                                return null;
                            }
                        });
                        adDialogInsert.showNow(getSupportFragmentManager(), "adDialogInsert");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the flag and icon. Answers already given do not get a timer
                // retroactively.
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

    @Override
    protected boolean isShowAd() {
        return CApplication.getInstance().isShowAd("热启动开屏1");
    }

    @Override
    protected String getScenarioId() {
        return CApplication.getInstance().getSceneId("热启动开屏1");
    }

    @Override
    protected String getPlacementId() {
        return CApplication.getInstance().getPlacementId("热启动开屏1");
    }

    /**
     * The stored result strings are counted before the pager is built, so the starting page and
     * the tallies reflect earlier sessions. A result that is null or matches neither literal
     * counts as unanswered.
     */
    private void initFragment(List<WrongData> questionDataList) {
        tvQuestionLength.setText("/" + questionDataList.size());
        fragmentList = new ArrayList<>();
        for (WrongData questionData : questionDataList) {
            if (questionData.getResult() != null) {
                if (questionData.getResult().equals("正确")) {
                    rightSize = rightSize + 1;
                } else if (questionData.getResult().equals("错误")) {
                    errorSize = errorSize + 1;
                }
            }
            fragmentList.add(new WrongFragment(questionData, sizeType, new SetAnswerListener() {
                @Override
                public void setResult(int result) {
                    // Only result 1 counts as right and removes the question from the wrong set.
                    // Every other value counts as an error.
                    if (result == 1) {
                        rightSize = rightSize + 1;
                        removeWrongData(questionData);
                    } else {
                        errorSize = errorSize + 1;
                    }
                    tvRightSize.setText(rightSize + "");
                    tvErrorSize.setText(errorSize + "");
                    if (isStartNext) {
                        // The runnable moves to choosePosition + 1 after 2000 ms. On the last
                        // question it does nothing because of its bound check.
                        handler.postDelayed(runnable, 2000);
                    }

                }
            }));
        }
        tvRightSize.setText(rightSize + "");
        tvErrorSize.setText(errorSize + "");
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        vpContet.setAdapter(fragmentAdapter);
        // Keeps up to 10 pages on each side of the current one alive, so fragments near the
        // current page keep their state when paged away from.
        vpContet.setOffscreenPageLimit(10);
        // The pager opens on the first unanswered question, assuming answered ones come first. For
        // example, 10 questions with 3 results give index 3, shown as "4"; if all 10 have results,
        // it opens on index 9 instead of an out-of-range 10.
        if (rightSize + errorSize == questionDataList.size()) {
            choosePosition = questionDataList.size() - 1;
            vpContet.setCurrentItem(questionDataList.size() - 1);
        } else {
            choosePosition = rightSize + errorSize;
            vpContet.setCurrentItem(rightSize + errorSize);
        }
        tvQuestionNum.setText((choosePosition + 1) + "");

    }

    /**
     * Clears the stored answer fields, resets isWrong and wrongTime to their column defaults, and
     * marks the question righted. The row is then saved by its id. The in-memory list still holds
     * the object, so it stays in the pager until the screen is reopened.
     */
    private void removeWrongData(WrongData data) {
        data.setOptionString("");
        data.setResult("");
        data.setAnswerResult("");
        data.setToDefault("isWrong");
        data.setToDefault("wrongTime");
        data.setRighted(true);
        data.update(data.getId().intValue());
    }

    /**
     * Position 0 hides answers and position 1 shows them. The choice is both saved to preferences
     * and pushed to the current fragment. Other fragments are not told directly.
     */
    private void initTitle(int position) {
        tvAnswerLeft.setTextColor(Color.WHITE);
        tvAnswerRight.setTextColor(Color.WHITE);

        switch (position) {
            case 0:
                SPUtils.setParam("isShowAnswer", false);
                tvAnswerLeft.setTextColor(Color.BLACK);
                tvAnswerRight.setTextColor(0xFF9C9DB1);
                leftt.setVisibility(View.VISIBLE);
                rightt.setVisibility(View.INVISIBLE);

                break;

            case 1:
                SPUtils.setParam("isShowAnswer", true);
                tvAnswerLeft.setTextColor(0xFF9C9DB1);
                tvAnswerRight.setTextColor(Color.BLACK);
                leftt.setVisibility(View.INVISIBLE);
                rightt.setVisibility(View.VISIBLE);
                break;
        }


        if (fragmentList != null) {
            ((WrongFragment) fragmentList.get(choosePosition)).setShowAnswer(position);
        }
    }

    /**
     * A new adapter is built on each call, so reopening the grid reflects the list as it is now.
     * Grid positions equal pager indexes because both use the same list.
     */
    private void initAdapter(List<WrongData> questionDataList) {
        AnswerResultAdapter listAdapter = new AnswerResultAdapter();
        rvList.setLayoutManager(new GridLayoutManager(mContext, 7));
        rvList.setAdapter(listAdapter);
        listAdapter.setList(questionDataList);

        listAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Jumping here also fires onPageSelected when the page changes, which updates the
                // counter and position.
                vpContet.setCurrentItem(position);
                rvList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the saved answer-display flag so the next screen does not start in show-answer
        // mode.
        SPUtils.setParam("isShowAnswer", false);
        if (handler != null) {
            // A pending auto-advance would otherwise run after the activity is gone.
            handler.removeCallbacks(runnable);
        }
    }
}
