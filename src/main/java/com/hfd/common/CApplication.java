package com.hfd.common;

import android.app.Application;

import com.hfd.common.model.PromoteWebData;
import com.hfd.common.model.vip.VipData;
import com.hfd.common.util.SPUtils;

/**
 * 公共库的 Application：会员状态、广告开关和广告位 id。
 */
public class CApplication extends Application {
    private static CApplication instance;

    public String channel = "official";
    public boolean isVipBack;
    public VipData allVipData;
    public String vipMoney;
    public int fragmentType;

    // 推广入口的配置，目前没有接口下发，始终为 null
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
        return (Boolean) SPUtils.getParam("isVip", false);
    }

    // 付费墙 / 广告总开关
    public boolean isSDKOpen() {
        return true;
    }

    public boolean isShowAd(String name) {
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
                return "";
        }
    }

    public String getSceneId(String name) {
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

    // 每答多少题弹一次插屏等计数配置
    public int getCommonAmount(String key) {
        return 5;
    }

    public PromoteWebData getPromoteWebData() {
        return promoteWebData;
    }
}
