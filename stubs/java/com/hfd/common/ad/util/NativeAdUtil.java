/*
 * Stand-in for the maker's native ad wrapper (com.hfd.common.ad.util.NativeAdUtil) over the anythink
 * SDK. The stand-in network has no ads: every load reports failure, showing does nothing.
 */
package com.hfd.common.ad.util;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.hfd.common.CApplication;
import com.hfd.common.ad.NativeListener;

public class NativeAdUtil {

    public void loadNativeAd(Context context, String name, int width, int height, ATNativeAdView nativeAdView, ATNativeNetworkListener listener) {
        listener.onNativeAdLoadFail(new AdError("4001", "no fill for " + CApplication.getInstance().getPlacementId(name)));
    }

    public void showNativeAd(String name, NativeListener listener) {
        // nothing was loaded, so there is nothing to show
    }
}
