/*
 * Stand-in for the maker's interstitial ad wrapper (com.hfd.common.ad.util.InterstitialAdUtil) over
 * the anythink SDK. The stand-in network has no ads: every load reports failure, showing does nothing.
 */
package com.hfd.common.ad.util;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.hfd.common.CApplication;
import com.hfd.common.ad.myinterface.IntersititialAdListener;

public class InterstitialAdUtil {
    private static final InterstitialAdUtil instance = new InterstitialAdUtil();

    public static InterstitialAdUtil getInstance() {
        return instance;
    }

    /**
     * Loads the interstitial of a named ad position ("插屏", ...).
     */
    public void loadAd(Activity activity, String name, IntersititialAdListener listener) {
        loadAd(activity, CApplication.getInstance().getPlacementId(name), CApplication.getInstance().getSceneId(name), listener);
    }

    public void loadAd(Activity activity, String placementId, String scenarioId, IntersititialAdListener listener) {
        listener.adLoadFail(new AdError("4001", "no fill for " + placementId));
    }

    public void showAd() {
        // nothing was loaded, so there is nothing to show
    }
}
