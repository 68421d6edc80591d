/*
 * Robolectric tests of RamBooster and its row adaptor. setUp puts two checked apps of 3 MB and 2
 * MB into HomeScreen.runningList. The first test fixes free memory at 1 GB and checks the RAM
 * figures and the list rows. It also checks that tapping a row toggles the check, updates the
 * selected size and enables the boost button only while something is checked. The other tests
 * cover the double back press and the five bars a row lights for its app's share of total RAM.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RamBoosterTest {

    @Before
    public void setUp() {
        Device.reset();
        HomeScreen.runningList.add(Device.item("com.example.maps", "Maps", 3 * 1024));
        HomeScreen.runningList.add(Device.item("com.example.notes", "Notes", 2 * 1024));
    }

    @Test
    public void listsTheAppsAndBoostsOnlyWhatIsChecked() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1 GB in bytes; it is expected to show as "1024" free, so the figures are in MB.
        memory.availMem = 1024L * 1024 * 1024;
        shadowOf((ActivityManager) Device.app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        RamBooster booster = Robolectric.buildActivity(RamBooster.class).setup().get();
        // 2.5 s of looper time lets the screen's delayed steps run.
        Device.idle(2500);

        long total = booster.getTotalMemory();
        // Used is total minus free, in MB: a total of 4096 shows 3072 used and 3072 * 100 / 4096 =
        // 75 percent.
        assertEquals(String.valueOf(total - 1024), text(booster, R.id.ram_used));
        assertEquals(String.valueOf((total - 1024) * 100 / total), text(booster, R.id.ram_percentage));
        assertEquals("1024", text(booster, R.id.ram_free));
        assertEquals("Running apps : 2", text(booster, R.id.running_apps_count_label));
        // 3072 KB + 2048 KB of checked apps give 5 MB.
        assertEquals("5 MB can be saved", text(booster, R.id.ram_used_by_apps));
        ListView list = booster.findViewById(R.id.lv_apps);
        assertEquals(2, list.getChildCount());
        assertEquals("Maps", ((TextView) list.getChildAt(0).findViewById(R.id.textView5)).getText().toString());
        assertEquals("3 MB", ((TextView) list.getChildAt(0).findViewById(R.id.appSize)).getText().toString());
        View boost = booster.findViewById(R.id.btn_boost_now);
        assertEquals(View.VISIBLE, boost.getVisibility());

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(HomeScreen.runningList.get(0).isChk());
        // Unchecking Maps leaves only Notes's 2048 KB.
        assertEquals(2 * 1024, booster.getMemorySize(), 0);
        assertTrue(boost.isEnabled());
        list.performItemClick(list.getChildAt(1), 1, 0);
        // With nothing checked, the size is 0 and boost is disabled.
        assertEquals(0, booster.getMemorySize(), 0);
        assertFalse(boost.isEnabled());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(HomeScreen.runningList.get(0).isChk());
        assertEquals(3 * 1024, booster.getMemorySize(), 0);
        assertTrue(boost.isEnabled());
    }

    @Test
    public void backLeavesOnlyWhenPressedTwice() {
        RamBooster booster = Robolectric.buildActivity(RamBooster.class).setup().get();
        // The first back press only shows the custom toast; the second one finishes.
        booster.onBackPressed();
        assertFalse(booster.isFinishing());
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(toast.getView().findViewById(R.id.toast_layout_root) != null);
        booster.onBackPressed();
        assertTrue(booster.isFinishing());
    }

    @Test
    public void rowBarsFollowTheShareOfTotalRam() {
        Running_Adaptor adaptor = new Running_Adaptor(Device.app());
        long total = adaptor.getTotalMemory();
        // Band edges in percent of total RAM: up to 0.2 gives one bar, 0.5 two, 1 three, 5 four,
        // and above that all five.
        double[] bounds = {0.2, 0.5, 1.0, 5.0};
        for (int band = 0; band < bounds.length; band++) {
            // Example with a 4096 MB total: 0.5 percent is 20.48 MB, so 20 MB expects 2 bars and
            // 21 MB expects 3. Sizes exactly on an edge are not checked.
            double megabytes = total * bounds[band] / 100;
            assertBars(adaptor, (int) Math.ceil(megabytes) - 1, band + 1);
            assertBars(adaptor, (int) Math.floor(megabytes) + 1, band + 2);
        }
    }

    private static void assertBars(Running_Adaptor adaptor, int megabytes, int bars) {
        // Row sizes are in KB, so megabytes are multiplied by 1024.
        HomeScreen.runningList.get(0).setSize(megabytes * 1024);
        View row = adaptor.getView(0, null, null);
        int[] ids = {R.id.prog1, R.id.prog2, R.id.prog3, R.id.prog4, R.id.prog5};
        for (int i = 0; i < ids.length; i++) {
            // Bars past the count must be INVISIBLE rather than GONE.
            int expected = i < bars ? View.VISIBLE : View.INVISIBLE;
            assertEquals(megabytes + " MB, bar " + (i + 1), expected, row.findViewById(ids[i]).getVisibility());
        }
    }

    private static String text(RamBooster booster, int id) {
        return ((TextView) booster.findViewById(id)).getText().toString();
    }
}
