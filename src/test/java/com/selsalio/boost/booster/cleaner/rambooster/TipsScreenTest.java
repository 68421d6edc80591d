/*
 * Checks the tips activity under Robolectric: the memory gauge's end value, the links that start
 * the help and settings screens, and the dialog shown on back. Each test starts from
 * Device.reset() and a freshly set up TipsScreen. Tests take started intents from
 * Device.nextStarted() and assert on them instead of letting them open.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TipsScreenTest {

    private TipsScreen tips;

    @Before
    public void setUp() {
        // Runs before the activity is built, so the activity starts from the reset state.
        Device.reset();
        tips = Robolectric.buildActivity(TipsScreen.class).setup().get();
    }

    @Test
    public void gaugeClimbsToTheRamUseLessFive() throws Exception {
        long total = (long) tips.getTotalMemory();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // total is multiplied by 1024 * 1024 to give bytes, so getTotalMemory is in megabytes.
        // Half of it is reported as available.
        memory.availMem = total / 2 * 1024 * 1024;
        shadowOf((ActivityManager) Device.app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Device.idle(1500);
        // Used share in percent, less five, rounded up. With total 3001, half is 1500 and used is
        // 1501, giving 50.02 - 5 = 45.02, which rounds up to 46.
        int stop = (int) Math.ceil((total - total / 2) * 100f / total - 5);
        Device.runUntil(() -> tips.wheelProgress2 >= stop);
        // The extra wait and idle give the gauge time to overshoot, so the equality check catches
        // any run past stop.
        Thread.sleep(200);
        Device.idle(0);

        assertEquals(stop, tips.wheelProgress2);
        assertEquals(View.VISIBLE, tips.findViewById(R.id.TipsLay).getVisibility());
    }

    @Test
    public void seeMoreOpensTheHelp() {
        tips.findViewById(R.id.twoSeeMoreLay).performClick();
        Intent intent = Device.nextStarted();
        assertEquals(HelpActivity.class.getName(), Device.component(intent));
        // The click also finishes the tips screen.
        assertTrue(tips.isFinishing());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // Finds the help text by position: the content view's first child, then its first child,
        // then that child's second child. A layout change moves it.
        ViewGroup page = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) ((ViewGroup) page.getChildAt(0)).getChildAt(1);
        assertEquals(help.getString(R.string.help), text.getText().toString());
    }

    @Test
    public void gearOpensSettingsForTips() {
        // Set to true first, so the test can see the click clear it.
        Utills.isListingScreen = true;
        tips.findViewById(R.id.settingLay).performClick();
        assertEquals(Setting.class.getName(), Device.component(Device.nextStarted()));
        assertFalse(Utills.isListingScreen);
    }

    @Test
    public void backAsksBeforeLeaving() {
        tips.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ratelay).performClick();
        assertEquals(Intent.ACTION_VIEW, Device.nextStarted().getAction());
        assertFalse(dialog.isShowing());

        // A second back press shows a fresh dialog, and "not now" finishes the activity.
        tips.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.notnowlay).performClick();
        assertTrue(tips.isFinishing());
    }
}
