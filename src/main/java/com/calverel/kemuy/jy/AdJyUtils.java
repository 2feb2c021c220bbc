package com.calverel.kemuy.jy;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.hfd.common.CApplication;
import com.hfd.common.ad.myinterface.IntersititialAdListener;
import com.hfd.common.ad.util.InterstitialAdUtil;

/**
 * 插屏广告的入口，以及“是否从二级界面返回”的标记。
 */
public class AdJyUtils {
    public static final AdJyUtils INSTANCE = new AdJyUtils();

    private boolean backFromSec;

    private AdJyUtils() {
    }

    /**
     * 广告位开启时加载插屏，加载成功后立即展示。
     */
    public void showInsert(Activity activity, String name) {
        if (CApplication.getInstance().isShowAd(name)) {
            InterstitialAdUtil.getInstance().loadAd(activity, name, new IntersititialAdListener() {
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
        }
    }

    public boolean getBackFromSec() {
        return backFromSec;
    }

    public void setBackFromSec(boolean backFromSec) {
        this.backFromSec = backFromSec;
    }
}
