/*
 * Robolectric tests of BoostingScreen, which kills the checked running apps and reports the
 * result. The boost test seeds HomeScreen's two shared running lists and
 * BoostingScreen.canBeSaved. It then lets the screen's background work and the main looper run
 * until the kills land, and checks the stored boost time, the result texts and the Done button.
 * The other tests check that Done goes through InterstitialAdsActivity when an interstitial is
 * loaded, and that the exit button finishes the screen.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoostingScreenTest {

    @Before
    public void setUp() {
        Device.reset();
    }

    @Test
    public void boostKillsTheAppsAndShowsTheResult() throws Exception {
        // The same two items, each 1024 KB and checked, go into both runningList and
        // runningListforAnim, and each gets a drawable icon.
        for (String app : new String[] {"maps", "notes"}) {
            RunningItem item = Device.item("com.example." + app, app, 1024);
            item.setIcon(Device.app().getDrawable(R.drawable.tick));
            HomeScreen.runningList.add(item);
            HomeScreen.runningListforAnim.add(item);
        }
        // The result line is expected to echo this text as "Saved 2 MB".
        BoostingScreen.canBeSaved = "2 MB";
        // The time is taken before the screen starts, so the stored "time" preference must be at
        // or after it.
        long before = System.currentTimeMillis();
        BoostingScreen boosting = Robolectric.buildActivity(BoostingScreen.class).setup().get();
        ActivityManager manager = (ActivityManager) Device.app().getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager records the last killed background package. Waiting until
        // that is non-null, with real sleeps between looper steps, means the first kill has
        // happened.
        Device.runUntil(() -> shadowOf(manager).getBackgroundPackage() != null);
        // These visibilities are checked while the animation is still running, before the final
        // state.
        assertEquals(View.VISIBLE, boosting.findViewById(R.id.appImg2).getVisibility());
        assertEquals(View.INVISIBLE, boosting.findViewById(R.id.appImg3).getVisibility());
        // The real sleep lets the background work finish, then 5 s of looper time flushes the
        // delayed UI steps.
        Thread.sleep(100);
        Device.idle(5000);

        // Notes was added last, so it is expected to be the last package killed.
        assertEquals("com.example.notes", shadowOf(manager).getBackgroundPackage());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(boosting).getLong("time", 0) >= before);
        assertEquals(View.VISIBLE, boosting.findViewById(R.id.tickLay).getVisibility());
        assertEquals("Boosting complete", text(boosting, R.id.boostingTxt));
        assertEquals("Apps killed: 2", text(boosting, R.id.killedAppsTxt));
        assertEquals("Saved 2 MB", text(boosting, R.id.RamSaveTxt));
        assertEquals(View.VISIBLE, boosting.findViewById(R.id.BottomLay).getVisibility());
        // Nothing may be started before Done is pressed.
        assertNull(Device.nextStarted());

        boosting.findViewById(R.id.doneBtn).performClick();
        assertEquals(TipsScreen.class.getName(), Device.component(Device.nextStarted()));
        assertTrue(boosting.isFinishing());
    }

    @Test
    public void doneGoesThroughALoadedInterstitial() {
        // An interstitial is loaded before the screen starts, so Done routes through the ad
        // activity instead of going straight to TipsScreen.
        Utills.forLoadInterstitial(Device.app());
        BoostingScreen boosting = Robolectric.buildActivity(BoostingScreen.class).setup().get();
        boosting.findViewById(R.id.doneBtn).performClick();

        Intent intent = Device.nextStarted();
        assertEquals(InterstitialAdsActivity.class.getName(), Device.component(intent));
        // Extra 1 tells the ad activity to open TipsScreen afterwards, which
        // InterstitialAdsActivityTest checks.
        assertEquals(1, intent.getIntExtra(Utills.SaveStateOfReturnActivity, -1));
    }

    @Test
    public void exitFinishes() {
        BoostingScreen boosting = Robolectric.buildActivity(BoostingScreen.class).setup().get();
        boosting.findViewById(R.id.exitButton).performClick();
        assertTrue(boosting.isFinishing());
    }

    private static String text(BoostingScreen boosting, int id) {
        return ((TextView) boosting.findViewById(id)).getText().toString();
    }
}
