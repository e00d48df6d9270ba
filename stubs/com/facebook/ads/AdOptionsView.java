// Stand-in for Meta Audience Network, which is not served here: the ad-choices icon, drawn for no ad since none fills.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Draws no icon; the setters only store values.
 */
public final class AdOptionsView extends FrameLayout {
    private int iconColor;
    private boolean singleIcon;
    private int iconSizeDp;

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout adLayout) {
        super(context);
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public void setSingleIcon(boolean singleIcon) {
        this.singleIcon = singleIcon;
    }

    public void setIconSizeDp(int iconSizeDp) {
        this.iconSizeDp = iconSizeDp;
    }
}
