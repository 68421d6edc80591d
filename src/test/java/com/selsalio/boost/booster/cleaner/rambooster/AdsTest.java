/*
 * Robolectric tests of the ad blocks on the Setting screen. Online, the banner and native ads are
 * expected to fill their containers and hide their placeholders, and the interstitial is expected
 * to load. With no active network, the outer ad blocks are gone from the start. When an ad load
 * fails after the screen is already up, the outer block passed to the Utills call is hidden.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        // Clears Utills.interstitialAd and the other shared statics, so the interstitial check in
        // the first test sees only this run's load.
        Device.reset();
    }

    @Test
    public void bannerNativeAndInterstitialShowOnline() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // Runs the work already due on the main looper, so the ad callbacks posted during setup
        // land before the asserts.
        Device.idle(0);

        // Once the real banner has loaded, the placeholder container is gone and the container
        // holds one child.
        assertEquals(View.GONE, setting.findViewById(R.id.dummy_banner_container).getVisibility());
        ViewGroup banner = setting.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertEquals(View.GONE, setting.findViewById(R.id.native_dummy_container).getVisibility());
        TextView title = setting.findViewById(R.id.native_ad_container).findViewById(R.id.native_ad_title);
        assertTrue(title.getText().length() > 0);
        assertTrue(Utills.interstitialAd.isAdLoaded());
    }

    @Test
    public void adBlocksHideOffline() {
        Device.offline();
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();

        assertEquals(View.GONE, setting.findViewById(R.id.bannerAdLay).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.nativeContainerLay).getVisibility());
    }

    @Test
    public void adErrorHidesTheBlock() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // The network goes away only after setup, so the screen's own loads ran online and only
        // the explicit calls below run offline.
        Device.offline();
        RelativeLayout banner = setting.findViewById(R.id.bannerAdLay);
        RelativeLayout nativeBlock = setting.findViewById(R.id.nativeContainerLay);
        // Each load call takes the ad container, its placeholder and the outer block; on error it
        // is the outer block that must end GONE.
        Utills.showFbBannerAd(setting, (LinearLayout) setting.findViewById(R.id.banner_container),
                (RelativeLayout) setting.findViewById(R.id.dummy_banner_container), banner);
        Utills.loadNativeAd(setting, (NativeAdLayout) setting.findViewById(R.id.native_ad_container),
                (RelativeLayout) setting.findViewById(R.id.native_dummy_container), nativeBlock);
        Device.idle(0);

        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, nativeBlock.getVisibility());
    }
}
