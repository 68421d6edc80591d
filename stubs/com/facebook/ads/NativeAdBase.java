/* Stand-in for the ad network SDK, which no registry serves: it loads one plain placeholder ad. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;

/** A native ad: once loaded its texts are the placeholder's, and its media a solid colour. */
public class NativeAdBase implements Ad {

    public enum MediaCacheFlag {
        NONE
    }

    private final Context context;

    NativeAdBase(Context context) {
        this.context = context;
    }

    public AdLoadConfig<NativeAdListener> buildLoadAdConfig() {
        return new AdLoadConfig<>();
    }

    public void loadAd(AdLoadConfig<NativeAdListener> config) {
        config.load(context, this);
    }

    public String getAdvertiserName() {
        return AdLoadConfig.PLACEHOLDER;
    }

    public String getAdSocialContext() {
        return "Stand-in ad network";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void unregisterView() {
    }

    void showMedia(MediaView... mediaViews) {
        for (MediaView mediaView : mediaViews) {
            mediaView.setBackgroundColor(Color.rgb(0x42, 0x85, 0xF4));
        }
    }
}
