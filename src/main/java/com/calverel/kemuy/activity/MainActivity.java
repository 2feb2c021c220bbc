/*
 * Hosts the app's four bottom tabs and coordinates startup work around them. setData shows an
 * interstitial, checks for an app update, downloads two question banks into LitePal in sequence,
 * and builds the navigation bar. Those downloads run only until a SharedPreferences flag marks
 * each one as done. A multi-step newbie overlay on the fl frame is driven by the curNewbie
 * counter, which is persisted under "curNewbie" and shared by setClick and initNewbie. onResume
 * decides whether to post an EventType or show an interstitial after returning from a secondary
 * screen.
 */
package com.calverel.kemuy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.anythink.core.api.AdError;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.hfd.common.CApplication;
import com.hfd.common.ad.myinterface.IntersititialAdListener;
import com.hfd.common.ad.util.InterstitialAdUtil;
import com.hfd.common.ad.util.WebAdUtil;
import com.hfd.common.base.BaseActivity;
import com.hfd.common.dialog.UpdateDialog;
import com.hfd.common.model.UpdateData;
import com.hfd.common.model.UpdateModel;
import com.hfd.common.model.vip.VipData;
import com.hfd.common.model.vip.VipModel;
import com.hfd.common.myinterface.UpdateListener;
import com.hfd.common.net.ConvertUtil;
import com.hfd.common.net.GenericsCallback;
import com.hfd.common.net.HttpBuiler;
import com.hfd.common.net.JsonGenericsSerializator;
import com.hfd.common.ro.VipRo;
import com.hfd.common.util.AppManager;
import com.hfd.common.util.ImageLoaderManager;
import com.hfd.common.util.PackageUtils;
import com.hfd.common.util.SPUtils;
import com.hfd.common.util.ToastUtil;
import com.next.easynavigation.view.EasyNavigationBar;
import com.calverel.kemuy.R;
import com.calverel.kemuy.fragment.ChallengeFragment;
import com.calverel.kemuy.fragment.MineFragment;
import com.calverel.kemuy.fragment.StudyRounderFragment;
import com.calverel.kemuy.fragment.ThirdFragment;
import com.calverel.kemuy.jy.AdJyUtils;
import com.calverel.kemuy.model.EventNewBie;
import com.calverel.kemuy.model.EventType;
import com.calverel.kemuy.model.QuestionData;
import com.calverel.kemuy.model.QuestionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * Layout, view binding, data and click setup arrive through the setLayout, setView, setData and
 * setClick overrides; the hot-start splash ad is configured through the three placement overrides.
 */
public class MainActivity extends BaseActivity {
    private FrameLayout fl;
    private EasyNavigationBar navigationBar;
    private WebView webView;
    private ImageView imgWebView;
    /**
     * The titles, the two icon arrays and fragments are matched by index, so all four must keep
     * the same length and order.
     */
    private final String[] tabText = {"强化训练", "驾驶实操", "驾考闯关", "我的"};
    private final int[] normalIcon = {R.mipmap.icon_study_normal, R.mipmap.icon_car_normal, R.mipmap.icon_rank_normal, R.mipmap.icon_mine_normal};
    private final int[] selectIcon = {R.mipmap.icon_study_select, R.mipmap.icon_car_select, R.mipmap.icon_rank_select, R.mipmap.icon_mine_select};
    /**
     * Index 0 must stay a ThirdFragment, because both setClick and initNewbie cast
     * fragments.get(0) to that type.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void setView() {
        navigationBar = fvbi(R.id.navigationBar);
        webView = fvbi(R.id.webview);
        imgWebView = fvbi(R.id.img_start_webView);
        fl = fvbi(R.id.fl);

    }

    /**
     * Current newbie-guide step: 1 to 3 show the matching overlay image, and 4 means the guide is
     * finished. It starts at 1 and is also the default when no saved value exists.
     */
    int curNewbie = 1;

    @Override
    protected void setData() {
        // The update check and the question download are started before the tabs are built, so
        // both run in the background while the UI appears.
        AdJyUtils.INSTANCE.showInsert(this,"插屏");
        update();
        // If the first question bank was never fully fetched, stored rows with subject "1" are
        // removed first. This lets the download below start from an empty set for that subject.
        if (!(boolean) SPUtils.getParam("isDownlaodData1", false)) {
            LitePal.deleteAll(QuestionData.class, "subject = ?", "1");
        }
        // Starts the chain type_6 then type_5; getBaseData1 always hands off to getBaseData4,
        // which closes the progress dialog.
        getBaseData1("type_6");

        // The promo entry image is shown only when promote data exists and its entrance switch is
        // 1; with no promote data, the view keeps its layout-defined visibility.
        if (CApplication.getInstance().getPromoteWebData() != null) {
            if (CApplication.getInstance().getPromoteWebData().getEntranceSwitch() == 1) {
                ImageLoaderManager.loadImage(mContext, CApplication.getInstance().getPromoteWebData().getPhoto(), imgWebView);
                imgWebView.setVisibility(View.VISIBLE);
            } else {
                imgWebView.setVisibility(View.GONE);
            }
        }
        // Order matters: tab 0 is the training tab the newbie guide talks to, and tab 1 is the one
        // changeTabToAi selects.
        fragments.add(new ThirdFragment());
        fragments.add(new StudyRounderFragment());
        fragments.add(new ChallengeFragment());
        fragments.add(new MineFragment());

        navigationBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Scrolling between tabs is disabled, so tabs change only through the bar or selectTab.
        navigationBar.titleItems(tabText)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .selectIconItems(selectIcon)
                .normalIconItems(normalIcon)
                .canScroll(false)
                .msgPointLeft(-10)
                .msgPointTop(-10)
                .msgPointTextSize(9)
                .msgPointSize(18f)
                .setMsgPointColor(Color.parseColor("#FF8787"))
                .mode(0)
                .selectTextColor(Color.parseColor("#000000"))
                .normalTextColor(Color.parseColor("#CBCACF"))
                .setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabSelectEvent(View view, int position) {
                        // Every tab selection, but not a reselection, tries to show an
                        // interstitial.
                        AdJyUtils.INSTANCE.showInsert(MainActivity.this,"插屏");
                        return false;
                    }

                    @Override
                    public boolean onTabReSelectEvent(View view, int position) {
                        return false;
                    }
                })
                .build();
    }

    /**
     * Fetches one page of up to 5000 questions of the given type and saves each one through
     * LitePal, unless the "isDownlaodData1" flag is already set. The flag is set only when the
     * response converts to a non-empty list, so a null or empty result leaves it false and the
     * next launch retries.
     */
    private void getBaseData1(String type) {
        if (!(boolean) SPUtils.getParam("isDownlaodData1", false)) {
            // The dialog opened here stays up across both requests and is closed only in
            // getBaseData4.
            showDialog("提示", "获取基础数据中，请稍后...");

            Map<String, Object> params = new HashMap<>();
            params.put("pageNum", "1");
            params.put("pageSize", "5000");
            params.put("type", type);
            HttpBuiler.getBuilder("http://api.example/yg-api/app/newDriving/getQuestions", params).build().execute(new GenericsCallback<QuestionModel>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showShortToast("获取题库失败");
                    // A failed first request still moves on to the second bank, so one failure
                    // doesn't block the other download or leave the dialog open.
                    getBaseData4("type_5");
                }

                @Override
                public void onResponse(QuestionModel response, int id) {
                    List<QuestionData> data = new ConvertUtil<List<QuestionData>>(mContext).convert(response);
                    if (data != null && data.size() > 0) {
                        SPUtils.setParam("isDownlaodData1", true);
                        for (QuestionData question : data) {
                            question.save();
                        }
                    }
                    // Called after both the empty and the non-empty case, keeping the chain going
                    // whatever the first request returns.
                    getBaseData4("type_5");
                }
            });
        } else {
            getBaseData4("type_5");
        }
    }

    /**
     * Second half of the chain, with the same single-page request and the same retry rule, tracked
     * by "isDownlaodData4". Each of its three exits calls dissmiss, which ends the dialog that
     * getBaseData1 may have opened.
     */
    private void getBaseData4(String type) {
        if (!(boolean) SPUtils.getParam("isDownlaodData4", false)) {
            Map<String, Object> params = new HashMap<>();
            params.put("pageNum", "1");
            params.put("pageSize", "5000");
            params.put("type", type);
            HttpBuiler.getBuilder("http://api.example/yg-api/app/newDriving/getQuestions", params).build().execute(new GenericsCallback<QuestionModel>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dissmiss();
                    ToastUtil.showShortToast("获取题库失败");
                }

                @Override
                public void onResponse(QuestionModel response, int id) {
                    List<QuestionData> data = new ConvertUtil<List<QuestionData>>(mContext).convert(response);
                    // The flag is written before the rows are saved, so it reflects that data
                    // arrived, not that every save finished.
                    if (data != null && data.size() > 0) {
                        SPUtils.setParam("isDownlaodData4", true);
                        for (QuestionData question : data) {
                            question.save();
                        }
                    }
                    dissmiss();
                }
            });
        } else {
            dissmiss();
        }
    }


    /**
     * Requests promote/update info for this app id, channel and package. A dialog appears only
     * when isForce is 0 or 1; a null isForce or any other value skips it, and request errors are
     * ignored.
     */
    private void update() {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", getString(R.string.APPID));
        params.put("channelCode", CApplication.getInstance().channel);
        params.put("packageName", PackageUtils.getPackageName(mContext));
        // The version sent is the constant 1, not the installed version from PackageUtils.
        params.put("appVersion", 1);
        HttpBuiler.getBuilder("https://api.example/yg-api/app/promote/getPromote", params).build().execute(new GenericsCallback<UpdateModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(UpdateModel response, int id) {
                UpdateData updateData = new ConvertUtil<UpdateData>(mContext).convert(response);
                if (updateData != null && updateData.getIsForce() != null) {
                    int isForce = updateData.getIsForce();

                    if (isForce == 0 || isForce == 1) {
                        new UpdateDialog(mContext, updateData, new UpdateListener() {
                            @Override
                            public void dismiss() {

                            }

                            @Override
                            public void exit() {
                                // The exit choice in the dialog shuts down the whole app through
                                // AppManager, not just this activity.
                                AppManager.getInstance().appExit();
                            }

                            @Override
                            public void update() {
                                // Update opens the returned URL with ACTION_VIEW, so a browser or
                                // store app handles the download.
                                Uri uri = Uri.parse(updateData.getUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        }).show();
                    }
                }
            }
        });
    }

    @Override
    protected void setClick() {
        // Each tap on the overlay moves the guide forward one step. Steps 1 to 3 raise curNewbie,
        // save it, post an EventNewBie carrying the step just left, and swap the overlay image
        // after 500 ms. At step 4 the overlay is hidden after 500 ms and the discount dialog is
        // shown.
        fvbi(R.id.fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: at curNewbie 1, a tap saves 2, posts EventNewBie(1), and half a second
                // later shows icon_newbie_2.
                if (curNewbie == 1) {
                    curNewbie++;
                    SPUtils.setParam("curNewbie", curNewbie);
                    EventBus.getDefault().post(new EventNewBie(1));
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fl.setBackgroundResource(R.mipmap.icon_newbie_2);
                        }
                    }, 500);
                } else if (curNewbie == 2) {
                    curNewbie++;
                    SPUtils.setParam("curNewbie", curNewbie);
                    EventBus.getDefault().post(new EventNewBie(2));
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fl.setBackgroundResource(R.mipmap.icon_newbie_3);
                        }
                    }, 500);
                } else if (curNewbie == 3) {
                    curNewbie++;
                    EventBus.getDefault().post(new EventNewBie(3));
                    SPUtils.setParam("curNewbie", curNewbie);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fl.setBackgroundResource(R.mipmap.icon_newbie_4);
                        }
                    }, 500);
                } else if (curNewbie == 4) {
                    // At step 4 curNewbie is not raised, so each further tap before the overlay
                    // hides reaches this branch again.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            fl.setVisibility(View.GONE);
                        }
                    }, 500);
                    showDisaccountDialog();
                }

                // After every overlay tap the first tab is asked to check its treasure state,
                // whatever step was handled.
                ThirdFragment firstFragment = (ThirdFragment) fragments.get(0);
                if (firstFragment != null) {
                    firstFragment.checkTreasure();
                }
            }
        });

        // Skip acts like a normal tap at step 3. At any other step it hides the overlay and saves
        // the current step without raising it, so a saved value below 4 makes initNewbie show the
        // overlay again at that step.
        fvbi(R.id.view_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curNewbie == 3) {
                    curNewbie++;
                    EventBus.getDefault().post(new EventNewBie(3));
                    SPUtils.setParam("curNewbie", curNewbie);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fl.setBackgroundResource(R.mipmap.icon_newbie_4);
                        }
                    }, 500);
                } else {
                    fl.setVisibility(View.GONE);
                    SPUtils.setParam("curNewbie", curNewbie);
                }
            }
        });
        // Cancel hides the overlay and saves the step unchanged; like Skip, it leaves the guide
        // unfinished if that step is below 4.
        fvbi(R.id.view_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fl.setVisibility(View.GONE);
                SPUtils.setParam("curNewbie", curNewbie);
            }
        });
    }


    /**
     * All three ad hooks read the same scene key, so placement, scenario and the on/off switch
     * stay consistent for the hot-start splash.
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


    /**
     * Switches to tab index 1, the StudyRounderFragment added second in setData.
     */
    public void changeTabToAi() {
        navigationBar.selectTab(1,true);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The web ad view is set up again on each resume, but only while promote data exists and
        // its media switch is 1.
        if (CApplication.getInstance().getPromoteWebData() != null) {
            if (CApplication.getInstance().getPromoteWebData().getMediaSwitch() == 1) {
                WebAdUtil.getInstance().initWebView(webView, mContext, new DisplayMetrics(),
                        CApplication.getInstance().getPromoteWebData().getPutLink(),
                        getString(R.string.APPID), CApplication.getInstance().channel, getString(R.string.WEBVIEWURL));
            }
        }


        // The back-from-secondary flag is cleared before branching, so each return is handled
        // once. If the user watched a rewarded video (isVipBack), that flag is cleared and an
        // EventType is posted, VIP or not. A non-VIP user who didn't watch one gets an
        // interstitial instead.
        if (AdJyUtils.INSTANCE.getBackFromSec()) {
            Log.e("jy","二级界面回来,包括从VIP界面回来");
            AdJyUtils.INSTANCE.setBackFromSec(false);
            if (CApplication.getInstance().getIsVip()) {
                Log.e("jy","开通了vip");
                if (CApplication.getInstance().isVipBack) {
                    Log.e("jy","如果看了激励视频,跳转对应界面");
                    CApplication.getInstance().isVipBack = false;
                    EventBus.getDefault().post(new EventType());
                }
            } else {
                Log.e("jy","没开,归为从二级界面返回弹插屏");
                if (CApplication.getInstance().isVipBack) {
                    Log.e("jy","如果看了激励视频,跳转对应界面");
                    CApplication.getInstance().isVipBack = false;
                    EventBus.getDefault().post(new EventType());
                }else {
                    Log.e("jy","弹插屏");
                    InterstitialAdUtil.getInstance().loadAd(this, "插屏", new IntersititialAdListener() {
                        @Override
                        public void adClose() {
                            LogUtils.e("adClose:");
                            Log.e("jy","弹插屏 adClose");
                        }

                        @Override
                        public void adLoaded() {
                            Log.e("interstitial2","3");
                            InterstitialAdUtil.getInstance().showAd();
                            // The flag is cleared again after the ad shows, so a resume caused by
                            // the ad closing won't trigger another interstitial.
                            AdJyUtils.INSTANCE.setBackFromSec(false);
                            LogUtils.e("adLoaded:");
                            Log.e("jy","弹插屏 adLoaded");
                        }

                        @Override
                        public void adLoadFail(AdError adError) {
                            LogUtils.e("adLoadFail:");
                            Log.e("jy","弹插屏 adLoadFail");
                        }
                    });
                }
            }
        } else {
            Log.e("jy","不是二级界面回来");
        }

    }

    private long mExitTime = 0;

    /**
     * The default back behaviour is replaced entirely, since super.onBackPressed is not called;
     * exitWithTips decides whether to leave.
     */
    @Override
    public void onBackPressed() {
        exitWithTips();
    }

    /**
     * Loads VIP products, then shows the newbie overlay at the saved step when the SDK switch is
     * on or the user is not VIP. The first tab's treasure check is delayed 500 ms here.
     */
    public void initNewbie() {
        getProduct();
        if (CApplication.getInstance().isSDKOpen() || !CApplication.getInstance().getIsVip()) {
            // The current field value is the fallback, so a user with no saved value starts at
            // step 1.
            curNewbie = (int) SPUtils.getParam("curNewbie", curNewbie);
            ThirdFragment firstFragment = (ThirdFragment) fragments.get(0);
            if (firstFragment != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        firstFragment.checkTreasure();
                    }
                }, 500);
            }
            // Any saved step of 4 or more hides the overlay, which marks the guide as finished.
            if (curNewbie < 4) {
                if (curNewbie == 1) {
                    fl.setBackgroundResource(R.mipmap.icon_newbie_1);
                } else if (curNewbie == 2) {
                    fl.setBackgroundResource(R.mipmap.icon_newbie_2);
                } else if (curNewbie == 3) {
                    fl.setBackgroundResource(R.mipmap.icon_newbie_3);
                }
                fl.setVisibility(View.VISIBLE);
            } else {
                fl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the package name as JSON to fetch the product list. The first product whose name
     * equals the fixed name is marked as checked, and is stored app-wide together with its price.
     * Errors and a null list leave those values untouched.
     */
    private void getProduct() {
        VipRo ro = new VipRo();
        ro.setPackageName(PackageUtils.getPackageName(mContext));
        HttpBuiler.postStringBuilder("http://api.example/yg-api/pay/getProductList").content(new Gson().toJson(ro)).build().execute(new GenericsCallback<VipModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(VipModel response, int id) {
                List<VipData> data = new ConvertUtil<List<VipData>>(mContext).convert(response);
                if (data != null) {
                    for (VipData datum : data) {
                        // The loop breaks at the first match, so with duplicate names only the
                        // earliest entry is used.
                        if (datum.getProductName().equals("终身会员")) {

                            datum.setCheck(true);
                            CApplication.getInstance().allVipData = datum;
                            CApplication.getInstance().vipMoney = datum.getProductPrice();
                            break;
                        }
                    }
                }
            }
        });

    }
}
