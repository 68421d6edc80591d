/*
 * Robolectric tests of the Setting screen. Back, from the back row or the key, returns to
 * RamBooster when Utills.isListingScreen is set and to TipsScreen otherwise. Feedback sends a mail
 * intent whose subject carries the app version and the device, or shows a toast when nothing can
 * take it. Rate and more-apps open store links, and about shows a dialog that its button closes.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() {
        Device.reset();
    }

    @Test
    public void backReturnsToTheScreenItCameFrom() {
        // The flag is set before the screen starts, since it picks where back returns to.
        Utills.isListingScreen = true;
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        setting.findViewById(R.id.backlay).performClick();
        assertEquals(RamBooster.class.getName(), Device.component(Device.nextStarted()));
        assertTrue(setting.isFinishing());

        Utills.isListingScreen = false;
        // The system back key is expected to act like the back row.
        Robolectric.buildActivity(Setting.class).setup().get().onBackPressed();
        assertEquals(TipsScreen.class.getName(), Device.component(Device.nextStarted()));
    }

    @Test
    public void feedbackMailsTheVersionAndDevice() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        setting.findViewById(R.id.feedbackLay).performClick();
        Intent mail = Device.nextStarted();

        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The subject reads "Feedback - " + version + "[" + model + "-" + release + "]".
        assertEquals("Feedback - " + setting.getString(R.string.about_us_version) + "[" + Build.MODEL + "-"
                + Build.VERSION.RELEASE + "]", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With checkActivities on, starting an intent that no activity resolves fails, so the
        // no-mail-app toast path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        setting.findViewById(R.id.feedbackLay).performClick();
        assertEquals("Please Install app for email", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeLinksAndAbout() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        setting.findViewById(R.id.RateUslay).performClick();
        // The rate link carries this app's own package id.
        assertTrue(Device.nextStarted().getDataString().contains("id=" + setting.getPackageName()));
        setting.findViewById(R.id.MoreAppsLay).performClick();
        assertTrue(Device.nextStarted().getDataString().contains("/developer?"));

        setting.findViewById(R.id.aboutuslay).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.dialogButton).performClick();
        assertFalse(about.isShowing());
    }
}
