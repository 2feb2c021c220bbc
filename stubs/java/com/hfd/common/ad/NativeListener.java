/*
 * Stand-in for the maker's ad wrapper callback (com.hfd.common.ad.NativeListener) of a shown native ad.
 */
package com.hfd.common.ad;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;

public interface NativeListener {
    void onCloseAd(ATNativeAdView nativeAdView, ATAdInfo atAdInfo);
}
