package com.hfd.common;

import android.app.Application;

import com.hfd.common.model.PromoteWebData;
import com.hfd.common.model.vip.VipData;
import com.hfd.common.util.SPUtils;

/**
 * The common library's Application: VIP status, ad switches and ad placement ids.
 */
public class CApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null until the Application has been created.
     */
    private static CApplication instance;

    public String channel = "official";
    public boolean isVipBack;
    public VipData allVipData;
    public String vipMoney;
    public int fragmentType;

    // Promotion entry config; no API delivers it yet, so it is always null
    private PromoteWebData promoteWebData;

    public static CApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public boolean getIsVip() {
        // Reads the stored flag on every call, so a change takes effect at once. It is false when
        // nothing is stored.
        return (Boolean) SPUtils.getParam("isVip", false);
    }

    // Master switch for the paywall / ads
    public boolean isSDKOpen() {
        return true;
    }

    public boolean isShowAd(String name) {
        // Ads show whenever the SDK switch is on and the stored isVip flag is false.
        return isSDKOpen() && !getIsVip();
    }

    public String getPlacementId(String name) {
        switch (name) {
            case "插屏":
                return "b_insert";
            case "原生":
                return "b_native";
            case "热启动开屏1":
                return "b_splash_hot";
            default:
                // An unknown name yields an empty id rather than an exception.
                return "";
        }
    }

    public String getSceneId(String name) {
        // Uses the same names as getPlacementId, so a new ad kind needs a case in both.
        switch (name) {
            case "插屏":
                return "s_insert";
            case "原生":
                return "s_native";
            case "热启动开屏1":
                return "s_splash_hot";
            default:
                return "";
        }
    }

    // Count settings, e.g. how many page turns between interstitials
    public int getCommonAmount(String key) {
        return 5;
    }

    public PromoteWebData getPromoteWebData() {
        return promoteWebData;
    }
}
