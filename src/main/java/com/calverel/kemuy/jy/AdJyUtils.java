package com.calverel.kemuy.jy;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.hfd.common.CApplication;
import com.hfd.common.ad.myinterface.IntersititialAdListener;
import com.hfd.common.ad.util.InterstitialAdUtil;

/**
 * Entry point for interstitial ads, plus the "back from a second-level screen" flag.
 */
public class AdJyUtils {
    /**
     * Single shared instance, so backFromSec lives as long as the process.
     */
    public static final AdJyUtils INSTANCE = new AdJyUtils();

    /**
     * Set and read by callers; nothing in this class clears it.
     */
    private boolean backFromSec;

    private AdJyUtils() {
    }

    /**
     * When isShowAd allows ads, loads an interstitial and shows it as soon as it loads.
     */
    public void showInsert(Activity activity, String name) {
        // Nothing loads for VIP users. A failed load shows nothing and is not retried.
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
