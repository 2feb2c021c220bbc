/*
 * Runs a question-practice screen: it fetches one question bank of the type given in the intent,
 * builds one PicFragment page per question in a ViewPager, and tallies right and wrong answers
 * that each fragment reports through its SetAnswerListener. Results already stored in the fetched
 * questions seed the tallies and pick the starting page. Each answer also bumps stored counters,
 * queues an auto-advance when that mode is on, and adds to a pending right-answer count that
 * postScore sends once it reaches five, and again on pause. Page changes drive a periodic
 * interstitial prompt, and a grid of answer results can jump to any page.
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

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.hfd.common.CApplication;
import com.hfd.common.ad.NativeListener;
import com.hfd.common.ad.myinterface.IntersititialAdListener;
import com.hfd.common.ad.util.InterstitialAdUtil;
import com.hfd.common.ad.util.NativeAdUtil;
import com.hfd.common.adapter.FragmentAdapter;
import com.hfd.common.base.BaseActivity;
import com.hfd.common.dialog.RewardAdDialogInsert;
import com.hfd.common.model.PublicData;
import com.hfd.common.net.ConvertUtil;
import com.hfd.common.net.GenericsCallback;
import com.hfd.common.net.HttpBuiler;
import com.hfd.common.net.JsonGenericsSerializator;
import com.hfd.common.util.SPUtils;
import com.hfd.common.util.ToastUtil;
import com.calverel.kemuy.R;
import com.calverel.kemuy.adapter.AnswerResultAdapter;
import com.calverel.kemuy.dialog.TipsDialog;
import com.calverel.kemuy.fragment.PicFragment;
import com.calverel.kemuy.jy.AdJyUtils;
import com.calverel.kemuy.model.MemberPostInfo;
import com.calverel.kemuy.model.QuestionData;
import com.calverel.kemuy.model.QuestionModel;
import com.calverel.kemuy.myinterface.SetAnswerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.Call;

public class PicActivity extends BaseActivity {
    private ViewPager vpContet;
    private RecyclerView rvList;
    private TextView tvQuestionLength,tvQuestionNum, tvRightSize, tvErrorSize;
    private TextView tvAnswerLeft, tvAnswerRight;
    /**
     * Read from the intent's sizeType extra, default 0, and passed unchanged into every
     * PicFragment.
     */
    private int sizeType = 0;
    private List<Fragment> fragmentList;
    private LinearLayout llNext;

    /**
     * Toggled by llNext; while true, each answer schedules runnable to move to the next page after
     * 2000 ms.
     */
    private boolean isStartNext; //是否开启下一题

    private int subject;
    /**
     * Overwritten in setData by the intent's typeString extra; it is sent as the bank type and
     * compared against in the answer callback and saveProgress.
     */
    private String typeString = "type_8";
    private ImageView imgNext;
    /**
     * rightSize and errorSize start from the results stored in the fetched questions and grow with
     * each answer; choosePosition mirrors the current ViewPager page.
     */
    private int rightSize = 0, errorSize = 0, choosePosition = 0;
    private ATNativeAdView atNativeAdView;
    private List<QuestionData> examQuestionList;
    /**
     * Set from the fetched list's size; it stays 0 when the fetch returns nothing, so runnable
     * never advances.
     */
    private int questionSize;
    /**
     * Counts page selections starting from 1; the interstitial prompt appears each time it reaches
     * a multiple of the configured amount.
     */
    private int pageSize = 1;
    private ImageView leftt;
    private ImageView rightt;

    /**
     * Kept so the answer grid can be rebuilt when it is reopened; empty until a non-empty fetch
     * arrives.
     */
    private List<QuestionData> mQuestionDataList = new ArrayList<>();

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
    protected int setLayout() {
        return R.layout.activity_pic;
    }

    @Override
    protected void setData() {
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.showNow(getSupportFragmentManager(),"TipsDialog");

        AdJyUtils.INSTANCE.showInsert(this, "插屏");



        sizeType = getIntent().getIntExtra("sizeType", 0);
        subject = getIntent().getIntExtra("type", 1);

        // typeString from the intent replaces the field default here.
        typeString = getIntent().getStringExtra("typeString");
        rvList.setVisibility(View.GONE);
        // Starts in the hidden-answer mode; fragmentList is still null at this point, so only the
        // tabs and the stored isShowAnswer flag change.
        initTitle(0);
        getBaseData4();

        handler = new Handler();

        // The runnable reads choosePosition when it runs, and only moves forward while a next page
        // exists, so on the last page it does nothing.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (choosePosition < questionSize - 1) {
                    vpContet.setCurrentItem(choosePosition + 1);
                }
            }
        };

        // The native ad is requested at the ad view's current width and height.
        int width = atNativeAdView.getWidth();
        int height = atNativeAdView.getHeight();

        //原生
        if (CApplication.getInstance().isShowAd("原生")) {
            NativeAdUtil nativeAdUtil = new NativeAdUtil();
            nativeAdUtil.loadNativeAd(mContext, "原生", width, height, atNativeAdView, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // The ad is shown only once it has loaded; load failures and closes are
                    // ignored.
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

    private void getBaseData4() {
        // The progress dialog stays up until either callback dismisses it.
        showDialog("提示", "获取基础数据中，请稍后...");

        Map<String, Object> params = new HashMap<>();
        // A single request for page 1 with up to 5000 questions, so the whole bank arrives at
        // once.
        params.put("pageNum", "1");
        params.put("pageSize", "5000");
        params.put("type", typeString);


        String url = "http://quiz-api.example/yg-api/app/newDriving/getQuestions";


        HttpBuiler.getBuilder(url, params).build().execute(new GenericsCallback<QuestionModel>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
                ToastUtil.showShortToast("获取题库失败");
                // A failed fetch leaves the screen, since there are no questions to show.
                onBackPressed();
            }

            @Override
            public void onResponse(QuestionModel response, int id) {

                ConvertUtil<List<QuestionData>> convertUtil = new ConvertUtil<>(mContext);
                List<QuestionData> questionDataList = convertUtil.convert(response);

                // A null or empty list leaves the pager without pages and questionSize at 0; the
                // dialog is dismissed either way.
                if (questionDataList != null && questionDataList.size() > 0) {
                    questionSize = questionDataList.size();

                    // Stored before the pages are built so the grid toggle can rebuild its adapter
                    // later.
                    mQuestionDataList=questionDataList;
                    initFragment(questionDataList);
                    initAdapter(questionDataList);
                }

                dissmiss();
            }

        });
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

        // Opening the grid builds a fresh adapter each time, but only once questions exist;
        // closing just hides it.
        fvbi(R.id.ll_show_answer_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvList.getVisibility() == View.GONE) {
                    rvList.setVisibility(View.VISIBLE);
                    if (mQuestionDataList.size()!=0){
                        initAdapter(mQuestionDataList);
                    }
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
                // Any pending auto-advance is cancelled whenever the page changes, whether by
                // swipe, grid pick or the runnable itself.
                handler.removeCallbacks(runnable);
                choosePosition = position;
                tvQuestionNum.setText("" + (position + 1));

                //插屏
                pageSize++;
                // Example: with a configured amount of 3, the first selection makes pageSize 2, so
                // the prompt appears on the second selection (3), then the fifth (6), and so on.
                if (pageSize % CApplication.getInstance().getCommonAmount("001bc8ea019d4f018dceaa2d203518a9") == 0) {
                    if (!CApplication.getInstance().isShowAd("插屏")) {
                        // Returning here skips only the ad; the page number and counter are
                        // already updated.
                        return;
                    }

                    RewardAdDialogInsert insert = new RewardAdDialogInsert();
                    // The interstitial is loaded only when the prompt's cancel action runs, and is
                    // shown as soon as it loads.
                    insert.setClickCancel(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            InterstitialAdUtil.getInstance().loadAd(PicActivity.this, "插屏", new IntersititialAdListener() {
                                @Override
                                public void adLoaded() {
                                    InterstitialAdUtil.getInstance().showAd();
                                }

                                @Override
                                public void adLoadFail(AdError adError) {

                                }

                                @Override
                                public void adClose() {

                                }

                            });
                            return null;
                        }
                    });
                    insert.showNow(getSupportFragmentManager(), "adDialogInsert");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Builds one page per question and derives the starting tallies and page from the results
     * already stored.
     */
    private void initFragment(List<QuestionData> questionDataList) {
        tvQuestionLength.setText("/"+questionDataList.size());
        fragmentList = new ArrayList<>();

        for (QuestionData questionData: questionDataList){
            // Only results equal to 正确 or 错误 are counted; a null or any other result counts as
            // unanswered.
            if (questionData.getResult()!=null){
                if (questionData.getResult().equals("正确")){
                    rightSize=rightSize+1;
                }else if (questionData.getResult().equals("错误")){
                    errorSize=errorSize+1;
                }
            }

            // flag 1 means a right answer; any other value is counted as wrong.
            PicFragment picFragment = new PicFragment(questionData, sizeType, new SetAnswerListener() {
                @Override
                public void setResult(int flag) {
                    if (flag == 1) {
                        rightSize = rightSize + 1;

                        //记录做题数量
                        saveProgress();

                        // The pending score count grows only while a token is stored; five or more
                        // pending right answers trigger a post, which resets the count.
                        if (!SPUtils.getParam("token", "").toString().isEmpty()) {
                            LogUtils.e("rightSize" + rightSize);
                            curRightSize++;
                            LogUtils.e("curRightSize:" + curRightSize);

                            if (curRightSize >= 5) {
                                postScore();
                            }
                        }
                    } else {
                        errorSize = errorSize + 1;

                        // Wrong answers in the type_2 and type_15 banks each bump their own stored
                        // recent counter.
                        if (typeString.equals("type_2")) {
                            int recentJingxuan = (int) SPUtils.getParam("recentJingxuan", 0);
                            SPUtils.setParam("recentJingxuan", recentJingxuan + 1);
                        }

                        if (typeString.equals("type_15")) {
                            int recentMijuan = (int) SPUtils.getParam("recentMijuan", 0);
                            SPUtils.setParam("recentMijuan", recentMijuan + 1);
                        }

                    }

                    // These best counters grow on every answer in those banks, right or wrong.
                    if (typeString.equals("type_2")) {
                        int bestJingxuan = (int) SPUtils.getParam("bestJingxuan", 0);
                        SPUtils.setParam("bestJingxuan", bestJingxuan + 1);
                    }

                    if (typeString.equals("type_15")) {
                        int bestMijuan = (int) SPUtils.getParam("bestMijuan", 0);
                        SPUtils.setParam("bestMijuan", bestMijuan + 1);
                    }

                    tvRightSize.setText(rightSize + "");
                    tvErrorSize.setText(errorSize + "");

                    // Auto-advance fires 2000 ms after an answer; a page change before then
                    // cancels it.
                    if (isStartNext) {
                        handler.postDelayed(runnable, 2000);
                    }
                }
            });

            fragmentList.add(picFragment);

        }

        tvRightSize.setText(rightSize+"");
        tvErrorSize.setText(errorSize+"");

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        vpContet.setAdapter(fragmentAdapter);
        // Up to 10 pages on each side of the current one stay alive.
        vpContet.setOffscreenPageLimit(10);
        // Example: with 20 questions, 7 right and 3 wrong, the pager opens at index 10; with all
        // 20 answered it opens the last page, index 19, rather than an index past the end.
        if (rightSize+errorSize==questionDataList.size()){
            choosePosition = questionDataList.size() - 1;
            vpContet.setCurrentItem(questionDataList.size()-1);
        }else{
            choosePosition = rightSize + errorSize;
            vpContet.setCurrentItem(rightSize + errorSize);
        }
        // The label uses one-based numbering.
        tvQuestionNum.setText((choosePosition + 1) + "");
    }

    private void saveProgress() {
        // Only these five bank types advance the stored curProgress count, which is kept through a
        // different preferences helper than the SPUtils used elsewhere.
        if (typeString.equals("type_7")||typeString.equals("type_2")||typeString.equals("type_8")||typeString.equals("type_4")||typeString.equals("type_1")){
            int progress = com.blankj.utilcode.util.SPUtils.getInstance().getInt("curProgress",0);
            LogUtils.e("progress:"+progress);
            com.blankj.utilcode.util.SPUtils.getInstance().put("curProgress",progress+1);
        }
    }

    private int curRightSize = 0;

    /**
     * Sends the pending right-answer count for the stored user and resets it; without a stored
     * userId or token it returns early and the count stays pending.
     */
    private void postScore() {
        long userId = (long) SPUtils.getParam("userId", 0L);
        if (userId == 0) {
            return;
        }

        String token = SPUtils.getParam("token", "").toString();
        if (token.isEmpty()) {
            return;
        }

        // The pending count goes with this post, so answers made while it is in flight start a
        // new count; a failed post puts it back.
        final int postSize = curRightSize;
        curRightSize = 0;
        MemberPostInfo memberPostInfo = new MemberPostInfo(userId, postSize);
        String json = new Gson().toJson(memberPostInfo);
        String url = "http://quiz-api.example/yg-api/validate/team/member";
        HttpBuiler.postStringBuilder(url).content(json).build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast(e.getMessage());
                curRightSize = curRightSize + postSize;
            }

            @Override
            public void onResponse(PublicData response, int id) {
                // The response is passed through ConvertUtil, and the converted result is not used
                // here.
                ConvertUtil<QuestionData> convertUtil = new ConvertUtil<>(mContext);
                convertUtil.convert(response);
                // Unless the post succeeded, its count is pending again.
                if (response.getCode() != 200) {
                    curRightSize = curRightSize + postSize;
                }
                LogUtils.e("onResponse curRightSize:" + curRightSize);
            }
        });

    }

    /**
     * flag 0 selects the question-only tab and 1 the answer tab; the choice is stored under
     * isShowAnswer and applied to the current page only.
     */
    private void initTitle(int flag) {
        tvAnswerLeft.setTextColor(Color.WHITE);
        tvAnswerRight.setTextColor(Color.WHITE);
        switch (flag) {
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
            // Only the page at choosePosition receives the mode; other pages are not updated here.
            PicFragment picFragment = (PicFragment) fragmentList.get(choosePosition);
            picFragment.setShowAnswer(flag);
        }
    }

    private void initAdapter(List<QuestionData> questionDataList) {
        AnswerResultAdapter answerResultAdapter = new AnswerResultAdapter(questionDataList);
        // The grid shows seven results per row.
        rvList.setLayoutManager(new GridLayoutManager(mContext, 7));
        rvList.setAdapter(answerResultAdapter);

        answerResultAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Picking a result jumps to its page and hides the grid; onPageSelected then
                // updates the number label and the ad counter.
                vpContet.setCurrentItem(position);
                rvList.setVisibility(View.GONE);
            }
        });
    }

    private Handler handler;
    private Runnable runnable;

    /**
     * These three hooks give BaseActivity the placement, scenario and on/off flag looked up under
     * the 热启动开屏1 key.
     */
    @Override
    protected String getPlacementId() {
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
    protected void onPause() {
        super.onPause();
        // Leaving the screen sends whatever count is pending, even when it is below five.
        postScore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the stored answer mode to false so it does not carry over to later screens.
        SPUtils.setParam("isShowAnswer", false);

        if (handler != null) {
            // Removes any queued auto-advance so it cannot run after the activity is destroyed.
            handler.removeCallbacks(runnable);
        }
    }

}
