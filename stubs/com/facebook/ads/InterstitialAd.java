/* Stand-in for the ad network SDK, which no registry serves: it loads one plain placeholder ad. */
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad: show() reports it displayed and then dismissed. */
public class InterstitialAd implements Ad {

    private final Context context;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public AdLoadConfig<InterstitialAdListener> buildLoadAdConfig() {
        return new AdLoadConfig<>();
    }

    public void loadAd() {
        loadAd(buildLoadAdConfig().build());
    }

    public void loadAd(AdLoadConfig<InterstitialAdListener> config) {
        listener = config.listener;
        loaded = config.load(context, this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded && listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
