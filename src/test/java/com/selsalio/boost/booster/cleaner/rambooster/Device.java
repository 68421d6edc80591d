/*
 * Test helpers built on Robolectric. They reset the static state the screens share, cut the
 * network, advance or wait on the main looper, read the next activity started, install fake apps
 * backed by real APK files, and build RunningItem values. The static fields in Utills, HomeScreen,
 * SplashActivity and BoostingScreen outlive a single test, so each test class calls reset in its
 * @Before.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** The device's side of the tests: the app's shared state, its clock and what it starts. */
final class Device {

    /**
     * No instances; only static helpers.
     */
    private Device() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Clears what the screens share, as a fresh start of the app has it. */
    static void reset() {
        // mApps and icons get new objects, while the two running lists are cleared in place.
        Utills.mApps = new ArrayList<>();
        Utills.interstitialAd = null;
        Utills.isListingScreen = false;
        HomeScreen.runningList.clear();
        HomeScreen.runningListforAnim.clear();
        SplashActivity.icons = new HashMap<>();
        BoostingScreen.canBeSaved = null;
    }

    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network info, the app's connectivity checks are expected to read the
        // device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock and runs the tasks that fall due; idle(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets the main looper run beside the app's own threads, in step with them, until done. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Each step sleeps 10 ms of real time so the app's own threads move, then advances the
        // looper by 10 ms so posted work keeps pace. 3000 steps bound the wait at about 30 s.
        for (int step = 0; step < 3000; step++) {
            Thread.sleep(10);
            idle(10);
            if (done.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("the app did not get there in 30 s");
    }

    static Intent runUntilStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the lambda keeps it in the
        // array instead of calling again.
        runUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** Installs another app, with an APK file of the given size and a launcher activity. */
    static void installApp(String label, long apkBytes) throws IOException {
        // For example, "Small" becomes com.example.small.
        String packageName = "com.example." + label.toLowerCase();
        File apk = apk(label, apkBytes);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // sourceDir points at a real file of apkBytes bytes, so the app's size reading finds that
        // length.
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        packageManager.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter makes the package show up to queries for launcher activities.
        packageManager.addActivityIfNotPresent(main);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    /** An APK file of the given size under target/apks. */
    static File apk(String name, long bytes) throws IOException {
        // The path is relative to the working directory. Reusing a name overwrites the file, as
        // the calculateSize test does with "size".
        File apk = new File("target/apks", name + ".apk");
        apk.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // setLength gives the file exactly that many bytes without writing any content.
            file.setLength(bytes);
        }
        return apk;
    }

    static RunningItem item(String pak, String label, int sizeKb) {
        RunningItem item = new RunningItem();
        item.setPak(pak);
        item.setLabel(label);
        item.setSize(sizeKb);
        // The size is stored as "N KB", so getS gives back N.
        item.setInstallSize(sizeKb + " KB");
        // Items start checked, as the scan is expected to leave them.
        item.setChk(true);
        return item;
    }

    static String component(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
