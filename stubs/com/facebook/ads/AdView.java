/* Stand-in for the ad network SDK, which no registry serves: it loads one plain placeholder ad. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A banner: a plain view that shows the placeholder once loaded. */
public class AdView extends TextView implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setHeight((int) (adSize.height * context.getResources().getDisplayMetrics().density));
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
    }

    public AdLoadConfig<AdListener> buildLoadAdConfig() {
        return new AdLoadConfig<>();
    }

    public void loadAd(AdLoadConfig<AdListener> config) {
        if (config.load(getContext(), this)) {
            setText(AdLoadConfig.PLACEHOLDER);
        }
    }
}
