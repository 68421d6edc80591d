/*
 * Robolectric tests of InterstitialAdsActivity with an interstitial loaded in setUp. The ad is
 * expected to show 2 s after start. After that, the extra SaveStateOfReturnActivity picks the next
 * step: 1 opens TipsScreen, 0 just finishes. With no network, an ad error shows a toast and moves
 * on to TipsScreen.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsActivityTest {

    @Before
    public void setUp() {
        Device.reset();
        Utills.forLoadInterstitial(Device.app());
    }

    private static InterstitialAdsActivity start(int returnTo) {
        Intent intent = new Intent(Device.app(), InterstitialAdsActivity.class)
                .putExtra(Utills.SaveStateOfReturnActivity, returnTo);
        return Robolectric.buildActivity(InterstitialAdsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAdAfterTwoSecondsThenOpensTips() {
        InterstitialAdsActivity screen = start(1);
        // 1900 ms and then 100 ms bracket the 2 s delay: the screen is still open at 1.9 s and
        // done at 2.0 s.
        Device.idle(1900);
        assertFalse(screen.isFinishing());
        Device.idle(100);

        assertEquals(TipsScreen.class.getName(), Device.component(Device.nextStarted()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dismissalWithExtraZeroGoesBack() {
        InterstitialAdsActivity screen = start(0);
        // By 2 s the screen must have finished without starting anything.
        Device.idle(2000);

        assertTrue(screen.isFinishing());
        assertNull(Device.nextStarted());
    }

    @Test
    public void adErrorLeavesForTips() {
        // The network goes away after the setUp load, so showing the ad reports an error.
        Device.offline();
        InterstitialAdsActivity screen = start(1);
        Device.idle(0);

        assertEquals("Interstitial Ad Error", ShadowToast.getTextOfLatestToast());
        assertEquals(TipsScreen.class.getName(), Device.component(Device.nextStarted()));
        assertTrue(screen.isFinishing());
    }
}
