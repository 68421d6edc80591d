/* Stand-in for the ad network SDK, which no registry serves: it loads one plain placeholder ad. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/** The mark that tells an ad apart. */
public class AdOptionsView extends TextView {

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout) {
        super(context);
        setText("Ad");
        setTextColor(Color.DKGRAY);
    }
}
