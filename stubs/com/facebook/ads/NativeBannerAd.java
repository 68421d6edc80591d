/* Stand-in for the ad network SDK, which no registry serves: it loads one plain placeholder ad. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context);
    }

    public void registerViewForInteraction(View adView, MediaView iconView, List<View> clickableViews) {
        showMedia(iconView);
    }
}
