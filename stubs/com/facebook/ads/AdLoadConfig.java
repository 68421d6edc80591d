/* Stand-in for the ad network SDK, which no registry serves: it loads one plain placeholder ad. */
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * A load request and its listener. Loading needs the device's network: online the placeholder
 * loads and onAdLoaded follows on the main thread, offline onError does.
 */
public class AdLoadConfig<L extends AdListener> {

    static final String PLACEHOLDER = "Placeholder ad";

    L listener;

    public AdLoadConfig<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public AdLoadConfig<L> withMediaCacheFlag(NativeAdBase.MediaCacheFlag flag) {
        return this;
    }

    public AdLoadConfig<L> build() {
        return this;
    }

    /** Returns whether the placeholder loaded, and reports it to the listener. */
    boolean load(Context context, final Ad ad) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (online) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onError(ad, new AdError("Network Error"));
                }
            }
        });
        return online;
    }
}
