/*
 * Stand-in for the anythink ad SDK's native ad container (com.anythink.nativead.api.ATNativeAdView):
 * a plain FrameLayout that layouts can hold; the stand-in network never fills it.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Context context) {
        super(context);
    }

    public ATNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
