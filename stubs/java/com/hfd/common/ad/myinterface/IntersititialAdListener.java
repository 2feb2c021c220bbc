/*
 * Stand-in for the maker's ad wrapper callback (com.hfd.common.ad.myinterface.IntersititialAdListener)
 * of an interstitial load.
 */
package com.hfd.common.ad.myinterface;

import com.anythink.core.api.AdError;

public interface IntersititialAdListener {
    void adLoaded();

    void adLoadFail(AdError adError);

    void adClose();
}
