/*
 * Robolectric tests of HomeScreen's scan. setUp seeds Utills.mApps and one icon the way the splash
 * leaves them. The scan is expected to copy those apps, checked, into both running lists, show the
 * last app scanned, open RamBooster and finish. A boost stored one minute earlier makes the scan
 * open RamBooster with an empty list. The first test also expects a file in the cache dir to be
 * gone once the screen is destroyed.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() {
        Device.reset();
        // what the splash leaves: the installed apps, largest first, and their icons
        Utills.mApps.add(Device.item("com.example.maps", "Maps", 5120));
        // Only Maps gets an icon in SplashActivity.icons; Notes has none.
        Utills.mApps.add(Device.item("com.example.notes", "Notes", 300));
        SplashActivity.icons.put("com.example.maps", Device.app().getDrawable(R.drawable.tick));
    }

    @Test
    public void scanListsTheAppsThenOpensTheList() throws Exception {
        // Created before the scan and expected to be deleted by the time the activity is
        // destroyed.
        File cached = new File(Device.app().getCacheDir(), "scan.tmp");
        assertTrue(cached.createNewFile());
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        HomeScreen home = controller.get();
        // Back during the scan must be ignored, so the screen keeps running.
        home.onBackPressed();
        assertFalse(home.isFinishing());

        // Pumps real time and the looper until RamBooster starts, which marks the end of the scan.
        assertEquals(RamBooster.class.getName(), Device.component(Device.runUntilStarted()));
        assertEquals(2, HomeScreen.runningList.size());
        RunningItem maps = HomeScreen.runningList.get(0);
        assertEquals("com.example.maps", maps.getPak());
        assertEquals("Maps", maps.getLabel().toString());
        assertEquals(5120, maps.getSize());
        assertTrue(maps.isChk());
        assertEquals(300, HomeScreen.runningList.get(1).getSize());
        // Both shared lists must hold equal items in the same order.
        assertEquals(HomeScreen.runningList, HomeScreen.runningListforAnim);
        // Notes is last in mApps, so its label is the one left in the title.
        assertEquals("Notes", ((TextView) home.findViewById(R.id.processTitle)).getText().toString());
        assertEquals(home.getString(R.string.scanning_cpu), ((TextView) home.findViewById(R.id.scanText)).getText());
        assertTrue(home.isFinishing());

        controller.pause().stop().destroy();
        assertFalse(cached.exists());
    }

    @Test
    public void scanListsNothingWithinTwoMinutesOfABoost() throws Exception {
        // A boost stored 60 s ago falls inside the two-minute window named by the test.
        PreferenceManager.getDefaultSharedPreferences(Device.app()).edit()
                .putLong("time", System.currentTimeMillis() - 60_000).apply();
        Robolectric.buildActivity(HomeScreen.class).setup();

        assertEquals(RamBooster.class.getName(), Device.component(Device.runUntilStarted()));
        assertTrue(HomeScreen.runningList.isEmpty());
    }
}
