/*
 * Splash screen that plays a timed sequence of animations, lists installed packages into
 * Utills.mApps, and then reveals a start button that leads to HomeScreen. onCreate queues every
 * step on a single Handler. Above N_MR1 it also builds the app list synchronously and starts
 * LoadIconsTask to fill the static icons map in the background. The checkVal field is shared by
 * the icon task and the final timer: whichever of them finishes second calls gotoNext, so the
 * start button appears only after both are done. On KitKat and later the start button checks usage
 * access before moving on.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.selsalio.boost.booster.cleaner.rambooster.widgets.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SplashActivity extends Activity implements View.OnClickListener {

    private ImageView rocketImg, loadingImg;
    Context context;
    AnimationDrawable loadAnimation;
    private Animation bottomToTopAnim, fad_In, heartAnim;
    /**
     * Handshake between LoadIconsTask and the final timer. 0 means neither is done, 1 means the
     * icons are loaded or the app scan threw, and 2 means the timer fired first.
     */
    private int checkVal = 0;
    private TextView title, boostDes, policyText, agreeText;
    LinearLayout splashBottomLay, policyLay;
    Button startButton;
    /**
     * Created on the main thread, so every runnable posted to it runs on the UI thread; onDestroy
     * clears it.
     */
    Handler handler = new Handler();
    public int checkStatus = 0;
    ProgressWheel whiteProgress;
    /**
     * Step counter for the progress wheel, advanced only by progressWheelRunnable, from 0 up to
     * 360.
     */
    int wheelProgress = 0;
    PackageManager mPackManager;
    ActivityManager manager;
    PackageInfo pi;
    private Drawable icon;
    private CharSequence label;
    private InterstitialAd InterstilAds;
    private NativeAdLayout nativeAdLayout;
    private TextView ramUsed, ramFree, ramPersentage;
    private static final boolean INCLUDE_SYSTEM_APPS = false;
    private String packageNames;
    private ActivityManager.RunningServiceInfo serviceInfo;
    List<ActivityManager.RunningAppProcessInfo> running;
    /**
     * Maps a package name to its launch icon. LoadIconsTask replaces the whole map on each run,
     * and a package without a launchable activity maps to null.
     */
    public static Map<String, Drawable> icons;
    RelativeLayout bannerAdLay, dummyBannerContainer;
    LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_splash);
        context = this;

        // All Banner Ad Code start from Here

        bannerAdLay = (RelativeLayout) findViewById(R.id.bannerAdLay);
        dummyBannerContainer = findViewById(R.id.dummy_banner_container);
        adContainer = findViewById(R.id.banner_container);


        // The interstitial is requested only when a network is present. Otherwise InterstilAds
        // stays null and the banner area is hidden.
        if (Utills.isNetworkConnected(context)) {
            bannerAdLay.setVisibility(View.VISIBLE);
            Utills.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);
            InterstilAds = Utills.forLoadInterstitial(context);

        } else {
            bannerAdLay.setVisibility(View.GONE);
        }


        //All Id's
        rocketImg = (ImageView) findViewById(R.id.rocketImg);
        loadingImg = (ImageView) findViewById(R.id.loadingImg);
        whiteProgress = (ProgressWheel) findViewById(R.id.greyProgressBar);

        title = (TextView) findViewById(R.id.title);
        boostDes = (TextView) findViewById(R.id.boostDes);

        splashBottomLay = (LinearLayout) findViewById(R.id.splashBottomLay);
        policyLay = (LinearLayout) findViewById(R.id.policyLay);
        startButton = (Button) findViewById(R.id.startButton);

        policyText = (TextView) findViewById(R.id.policyText);
        agreeText = (TextView) findViewById(R.id.agreeText);

        //All Animation
        bottomToTopAnim = AnimationUtils.loadAnimation(context, R.anim.bottomtotop);
        fad_In = AnimationUtils.loadAnimation(context, R.anim.fade_in);

        //All Handler for animations with delay
        AllSplashAnimationHandlers();

        //For Fonts TextView
        title.setTypeface(Application.RobotoRegular);
        boostDes.setTypeface(Application.RobotoRegular);
        agreeText.setTypeface(Application.RobotoRegular);
        policyText.setTypeface(Application.RobotoRegular);

        //For Button Click Listener
        policyLay.setOnClickListener(this);
        startButton.setOnClickListener(this);

        // The installed-app scan and the icon task run only above N_MR1. On older versions the
        // final timer reveals the start button on its own and never reads checkVal.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            try {
                // Order matters. The icon task gets an array copy of the unsorted list, and
                // sortbysize then replaces Utills.mApps with a sorted copy, so the task never sees
                // the reorder. If loadInstalledApps throws, mApps stays the cleared, empty list and
                // the timer still shows the start button.
                Utills.mApps.clear();
                Utills.mApps = loadInstalledApps(INCLUDE_SYSTEM_APPS);
                new LoadIconsTask().execute(Utills.mApps.toArray(new RunningItem[] { }));
                Utills.mApps = sortbysize(Utills.mApps);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                checkVal = 1;
            }

        }
    }

    //goto Next Handler
    private void gotoNext() {

        // loadAnimation is assigned by the 4500 ms runnable. Both paths into gotoNext run later
        // than that (the final timer at 8000 ms or 10000 ms, or the icon task after that timer),
        // so it is set here.
        if (loadAnimation.isRunning()) {
            loadAnimation.stop();
            loadingImg.setVisibility(View.GONE);
        }

        splashBottomLay.setVisibility(View.VISIBLE);

        // The 50 ms delay starts the heartbeat after the bottom layout becomes visible. A repeat
        // count of 10 gives 11 plays of 150 ms, so the button pulses for about 1.65 seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                heartAnim = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.heartbeat);
                heartAnim.setRepeatCount(10);
                heartAnim.setDuration(150);
                startButton.startAnimation(heartAnim);
            }
        }, 50);
    }

    // For OnClick function
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startButton:
                // From KitKat on, the splash is left only once Utills.isAccessGranted confirms
                // access. Otherwise Utills.permissionDialog is shown and the splash stays open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (Utills.isAccessGranted(context)) {
                        switchActivity();
                    } else {
                        Utills.permissionDialog(context,1);
                    }
                } else {
                    switchActivity();
                }
                break;
            case R.id.policyLay:
                // The privacy page opens in PrivacyWebView only with a network. Without one, a
                // custom toast is shown instead.
                if (Utills.isNetworkConnected(context)) {
                    Intent intent = new Intent(SplashActivity.this, PrivacyWebView.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    noInternetToast();
                }

                break;
        }
    }

    //No Internet Toast
    private void noInternetToast() {
        LayoutInflater inflater = getLayoutInflater();
        // Inflates the custom toast layout against toast_layout_root and shows it at the bottom,
        // offset 150 pixels from the edge.
        View layout = inflater.inflate(R.layout.internet_toast_layut, (ViewGroup) findViewById(R.id.toast_layout_root));

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    // on Cilck of Start Button
    public void switchActivity() {
        // finish removes the splash, so pressing back on HomeScreen does not return here.
        Intent intent = new Intent(this, HomeScreen.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops every pending animation and timer runnable, so none of them touches the views of a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    private class LoadIconsTask extends AsyncTask<RunningItem, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(RunningItem... runningItems) {
            // Runs off the UI thread. The map is rebuilt from scratch, so it holds only the
            // packages passed to this run.
            icons = new HashMap<String, Drawable>();

            PackageManager packMan = getApplicationContext().getPackageManager();

            for (RunningItem item : runningItems) {
                Drawable icon = null;
                String pkg = item.getPak();
                try {
                    Intent launchIntent = packMan.getLaunchIntentForPackage(pkg);
                    // A package with no launcher activity, or one whose icon lookup throws
                    // NameNotFoundException, is still stored, with a null icon, so every package
                    // passed in gets a key.
                    if (launchIntent != null) {
                        icon = packMan.getActivityIcon(launchIntent);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("ERROR", "Unable to find icon for package '" + pkg + "': " + e.getMessage());
                }

                icons.put(item.getPak(), icon);
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void voids) {
            // If the timer already fired (2), show the start button and take its tap, so usage
            // access is still checked, unless the splash was left. Otherwise mark the icons as
            // loaded (1) so the timer shows it.
            if (checkVal == 2 && !isFinishing()) {
                gotoNext();
                onClick(startButton);
            }
            checkVal = 1;
        }
    }


    /**
     * Returns one RunningItem per installed package, leaving out the package named by
     * R.string.ignore_app_url and any package that could not be read.
     */
    private ArrayList<RunningItem>  loadInstalledApps(boolean includeSysApps) {
        ArrayList<RunningItem> running = new ArrayList<RunningItem>();
        RunningItem item = null;

        PackageManager packageManager = getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);

        for (int i=0;i<packages.size();i++) {
            // Reset on each pass, so a package whose reading throws leaves item null and is
            // skipped instead of adding the previous entry again.
            item = null;
            try {

                // pi is a field, so the exclusion check after the try reads the package from this
                // same pass.
                pi = packages.get(i);
                File f = new File(pi.applicationInfo.sourceDir);
                f.lastModified();

                item = new RunningItem();
                item.setLabel(pi.applicationInfo.loadLabel(packageManager).toString());
                item.setPak(pi.packageName);
                item.setInstallDir(pi.applicationInfo.sourceDir);
                // The size is the length of the file at the package's sourceDir, formatted by
                // calculateSize.
                item.setInstallSize(calculateSize(item.getInstallDir()));

                pi.applicationInfo.loadDescription(packageManager);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (item != null && !pi.packageName.equals(getResources().getString(R.string.ignore_app_url)))
                running.add(item);
        }

        return running;
    }

    /**
     * Formats a file's byte length in the largest unit it strictly exceeds, using powers of 1024
     * and US number formatting. For 1,572,864 bytes the MB branch gives 1.5, so the result is "1.5
     * MB". 2048 bytes gives "2 KB", exactly 1024 bytes stays "1024 Bytes", and a missing file
     * gives "0 Bytes".
     */
    private String calculateSize(String dirpath){

        final String SIZE_UNIT_BYTES = "Bytes";
        final String SIZE_UNIT_KB = "KB";
        final String SIZE_UNIT_MB = "MB";
        final String SIZE_UNIT_GB = "GB";

        String sizes = null;
        double length = 0;
        double size = 0;
        String unit=SIZE_UNIT_BYTES;


        File dir=new File(dirpath);

        if(dir.exists()){
            length = dir.length();
            size = length;
            if (size>1024*1024*1024){
                unit=SIZE_UNIT_GB;
                size=size/(1024*1024*1024);
            } else if (size>1024*1024){
                unit=SIZE_UNIT_MB;
                size=size/(1024*1024);

            } else if (size>1024){
                unit=SIZE_UNIT_KB;
                size=size/(1024);

            }
        }
        // One decimal place only for files larger than 1 MB
        if (length>1024*1024){
            sizes = String.format(Locale.US,"%.1f %s",size,unit);
        }
        else {
            sizes = String.format(Locale.US,"%.0f %s",size,unit);
        }

        return sizes;
    }

    /**
     * Sorts a shallow clone with ItemSizeCompare, so the list passed in keeps its order. The
     * caller must use the returned list, as onCreate does by reassigning Utills.mApps.
     */
    public static ArrayList<RunningItem> sortbysize(ArrayList<RunningItem> data) {
        ArrayList<RunningItem> list=(ArrayList<RunningItem>) data.clone();

        Collections.sort(list, new ItemSizeCompare());
        return list;
    }

    /**
     * Queues the whole splash timeline on handler, each delay counted from this call. The rocket
     * starts at 200 ms, the wheel thread at 1500 ms, the title at 2000 ms, the description at 3500
     * ms and the loading animation at 4500 ms. At 5500 ms the final timer is scheduled, firing at
     * 10000 ms above N_MR1 and at 8000 ms otherwise.
     */
    public void AllSplashAnimationHandlers() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rocketImg.startAnimation(bottomToTopAnim);
                rocketImg.setVisibility(View.VISIBLE);
            }
        }, 200);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The wheel runs on its own thread because progressWheelRunnable sleeps between
                // steps, which would block the UI thread.
                Thread thread = new Thread(progressWheelRunnable);
                thread.start();
            }
        }, 1500);


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fresh Animation is loaded for each view, so the title and the description do
                // not share one running instance.
                fad_In = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                title.startAnimation(fad_In);
                title.setVisibility(View.VISIBLE);
            }
        }, 2000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fad_In = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                boostDes.startAnimation(fad_In);
                boostDes.setVisibility(View.VISIBLE);
            }
        }, 3500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingImg.setVisibility(View.VISIBLE);
                // The loading image's background must be an AnimationDrawable, or this cast
                // throws. Assigning it here is what lets gotoNext stop it later.
                loadAnimation = (AnimationDrawable) loadingImg.getBackground();
                loadAnimation.start();
            }
        }, 4500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Mirrors the check in onCreate: only above N_MR1 is there an icon task to wait
                // for.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If icons are already loaded (1), show the start button. Otherwise
                            // mark the timer as fired (2) so the icon task shows the start
                            // button and takes its tap when done.
                            if (checkVal == 1) {
                                gotoNext();
                            }
                            checkVal = 2;
                        }
                    }, 4500);

                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gotoNext();
                        }
                    }, 2500);
                }
            }
        }, 5500);
    }

    // Advances the progress wheel step by step on a background thread
    final Runnable progressWheelRunnable = new Runnable() {
        private int progressPercent;
        @Override
        public void run() {
            // Advances one step per pass and stops when wheelProgress reaches 360. Steps 1 to 49
            // sleep 10 ms, steps 50 to 310 sleep 1 ms and steps 311 to 359 sleep 5 ms. That is
            // about 490 + 261 + 245 = 996 ms of sleeping, slowest at the start.
            while (wheelProgress < 361) {
                whiteProgress.incrementProgress();
                wheelProgress++;
                // Percent of a full 360-step circle; for example, step 180 gives 180 / 3.6 = 50.
                progressPercent = (int) Math.round(wheelProgress / 3.6);
                if (wheelProgress == 360) {
                    break;
                }
                if (wheelProgress < 50) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (wheelProgress > 310) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
}
