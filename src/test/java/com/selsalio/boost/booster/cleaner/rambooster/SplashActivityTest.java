/*
 * Robolectric tests of SplashActivity. The splash is expected to list the installed apps with
 * their APK sizes, largest first, into Utills.mApps and their icons into SplashActivity.icons,
 * then reveal the start controls. It must reveal them even when listing fails. Start opens
 * HomeScreen when usage access is granted and otherwise shows a dialog that leads to the
 * usage-access settings. The privacy row opens PrivacyWebView online and a toast offline.
 * calculateSize, reached through reflection, is checked at its unit edges.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.List;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        Device.reset();
    }

    @Test
    public void listsInstalledAppsLargestFirstThenShowsStart() throws Exception {
        // Install order differs from size order: 300000 bytes, 5 MiB, then 2000000 bytes.
        Device.installApp("Small", 300_000);
        Device.installApp("Large", 5 * 1024 * 1024);
        Device.installApp("Medium", 2_000_000);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the icon task runs on the serial executor: a task queued after it ends after it
        FutureTask<Void> iconsLoaded = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(iconsLoaded);
        // Blocks this thread until the marker has run on the executor.
        iconsLoaded.get();
        // Then 10 s of looper time runs the UI steps posted after loading.
        Device.idle(10_000);

        assertEquals(3, Utills.mApps.size());
        RunningItem largest = Utills.mApps.get(0);
        assertEquals("com.example.large", largest.getPak());
        assertEquals("Large", largest.getLabel().toString());
        assertTrue(largest.getInstallDir().endsWith("Large.apk"));
        // 5 MiB becomes "5.0 MB", which getS turns into 5.0 * 1024 = 5120 KB.
        assertEquals(5120, largest.getS(), 0);
        assertEquals("com.example.medium", Utills.mApps.get(1).getPak());
        assertEquals("com.example.small", Utills.mApps.get(2).getPak());
        assertTrue(SplashActivity.icons.get("com.example.small") != null);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splashBottomLay).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.title).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.boostDes).getVisibility());
    }

    /** A package manager that dies while it lists the installed apps. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class DyingPackageManager extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        public List<PackageInfo> getInstalledPackages(int flags) {
            // Makes the listing of installed packages fail.
            throw new RuntimeException("Package manager has died");
        }
    }

    @Test
    @Config(shadows = DyingPackageManager.class)
    public void startShowsWhenTheAppsCannotBeListed() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Device.idle(10_000);

        assertTrue(Utills.mApps.isEmpty());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splashBottomLay).getVisibility());
    }

    @Test
    public void startWithUsageAccessOpensHome() {
        // With no app-ops mode set, the usage-access check is expected to pass.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.startButton).performClick();

        assertEquals(HomeScreen.class.getName(), Device.component(Device.nextStarted()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startWithoutUsageAccessAsksForIt() {
        AppOpsManager appOps = (AppOpsManager) Device.app().getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED for this app's uid and package makes the usage-access check fail.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Device.app().getApplicationInfo().uid,
                Device.app().getPackageName(), AppOpsManager.MODE_IGNORED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.startButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The cross closes the dialog without leaving the splash.
        dialog.findViewById(R.id.crossImg).performClick();
        assertFalse(dialog.isShowing());

        splash.findViewById(R.id.startButton).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.permissionBtn).performClick();
        // 1 s of looper time lets the delayed hint toast appear.
        Device.idle(1000);

        assertFalse(dialog.isShowing());
        assertFalse(splash.isFinishing());
        // The splash stays open behind the settings screen.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, Device.nextStarted().getAction());
        assertTrue(ShadowToast.getLatestToast().getView().findViewById(R.id.handImg) != null);
    }

    @Test
    public void privacyLineOpensThePolicyOnline() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.policyLay).performClick();
        Intent intent = Device.nextStarted();
        assertEquals(PrivacyWebView.class.getName(), Device.component(intent));

        PrivacyWebView page = Robolectric.buildActivity(PrivacyWebView.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        // The web view must load exactly the privacy_url string.
        assertEquals(page.getString(R.string.privacy_url), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void privacyLineOfflineShowsTheToast() {
        Device.offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.policyLay).performClick();

        assertNull(Device.nextStarted());
        assertTrue(ShadowToast.getLatestToast().getView().findViewById(R.id.toast_layout_root) != null);
        // The banner block is hidden offline too.
        assertEquals(View.GONE, splash.findViewById(R.id.bannerAdLay).getVisibility());
    }

    @Test
    public void calculateSizeUsesStrictUnitThresholds() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // Exactly 1024 bytes stays in Bytes, so only sizes above 1024 switch to KB.
        assertEquals("1024 Bytes", sizeOf(splash, Device.apk("size", 1024)));
        // 1536 bytes is 1.5 KB, shown as "2 KB", so KB is rounded to a whole number.
        assertEquals("2 KB", sizeOf(splash, Device.apk("size", 1536)));
        // Exactly 1024 KB stays in KB; MB needs more than that.
        assertEquals("1024 KB", sizeOf(splash, Device.apk("size", 1024 * 1024)));
        // 5 MiB shows as "5.0 MB", with one decimal.
        assertEquals("5.0 MB", sizeOf(splash, Device.apk("size", 5 * 1024 * 1024)));
        // 3 * 512 MiB is 1.5 GiB, shown as "1.5 GB".
        assertEquals("1.5 GB", sizeOf(splash, Device.apk("size", 3L * 512 * 1024 * 1024)));
        // A missing file reads as length 0, which gives "0 Bytes".
        assertEquals("0 Bytes", sizeOf(splash, new File("target/missing.apk")));
    }

    private static String sizeOf(SplashActivity splash, File file) {
        // Invoked through reflection, passing the path as its single String argument.
        return ReflectionHelpers.callInstanceMethod(splash, "calculateSize",
                ClassParameter.from(String.class, file.getPath()));
    }
}
