// Stand-in for Meta Audience Network, which is not served here: a native banner whose loads never fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public final class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** Never reached with a filled ad; there is nothing to make clickable. */
    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
    }
}
