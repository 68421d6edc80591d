/*
 * Plays a scanning animation while it gathers apps into the static runningList and
 * runningListforAnim, then moves on to RamBooster. onCreate shows a banner ad when the network is
 * up and queues timed UI steps on one main-thread Handler. At 2500 ms it starts one of two scans.
 * Above API 25, OreoRunnable copies up to 31 entries of Utills.mApps on a worker thread. Otherwise
 * the Longoperation AsyncTask queries ActivityManager, publishes each item it finds and then fills
 * in memory sizes. Both scans end in switchActivity, which plays the exit animation, starts
 * RamBooster and finishes.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeScreen extends Activity {

    /**
     * Cleared at the start of each scan and then appended to by whichever scan runs;
     * process_memory later writes sizes into it by index, so its order must match the pid array
     * built from it.
     */
    public static ArrayList<RunningItem> runningList = new ArrayList<>();
    /**
     * Receives the same items, in the same order, as runningList.
     */
    public static ArrayList<RunningItem> runningListforAnim = new ArrayList<>();
    public static ArrayList<RunningItem> originalArrayList = new ArrayList<>();
    /**
     * Sum of total PSS (Debug.MemoryInfo reports kilobytes) over runningList, recomputed by
     * process_memory; the API 26+ path does not touch it.
     */
    public static float ramUsedByApps;
    public int checkStatus = 0;
    public ArrayList<RunningItem> IgnorListforCheck = new ArrayList<>();
    RelativeLayout scanAppLay;
    RelativeLayout bannerAdLay;
    RelativeLayout dummyBannerContainer;
    LinearLayout adContainer;
    List<ActivityManager.RunningAppProcessInfo> running;
    private NativeAdLayout nativeAdLayout;
    ActivityManager manager;
    private ActivityManager.RunningServiceInfo pInfo2;
    private Drawable icon;
    private ImageView loadingCircle;
    private ImageView appIcon;
    private TextView processTitle;
    private TextView scanText;
    private CharSequence labl;
    PackageManager mPackManager;
    private String pkgnames;
    private Context context;
    private MediaPlayer mp;
    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Created in onCreate on the main thread, so every runnable posted to it touches views on the
     * UI thread; it carries both the startup timeline and the 800 ms label clears.
     */
    private Handler handler;
    private boolean val;
    private int checkBack;
    private TranslateAnimation mAnimation;
    private ImageView rippleImg;
    private InterstitialAd InterstilAds;


    long currentmilisecond;
    long milisecnd;
    long min;

    /**
     * Runs on a plain worker thread, so every view or list change inside goes through
     * runOnUiThread. The loop visits every entry of Utills.mApps but acts only while i <= 30,
     * which gives at most 31 items. With the 300 ms sleep per item, a 31-app list takes about 9.3
     * s before the switch is posted.
     */
    Runnable OreoRunnable = new Runnable() {

        @Override
        public void run() {
            try {

                final ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Cleared before any item runnable is posted, so this scan starts from empty
                // lists.
                runningList.clear();
                runningListforAnim.clear();
                for (int i = 0; i < Utills.mApps.size(); i++) {
                    if (i <= 30 && i < Utills.mApps.size()) {
                        final RunningItem app = new RunningItem();
                        // The UI runnable needs a final copy of the index, and each iteration gets
                        // its own item object to fill.
                        final int finalI = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Icons come from the SplashActivity.icons map keyed by package; a
                                // missing entry falls back to the launcher icon.
                                final Drawable icon = SplashActivity.icons.get(Utills.mApps.get(finalI).getPak());
                                if (icon != null) {
                                    app.setIcon(icon);
                                } else {
                                    app.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
                                }
                                app.setLabel(Utills.mApps.get(finalI).getLabel());
                                // getS() is narrowed to int here, dropping any fraction before
                                // setSize.
                                int memorySize = (int) Utills.mApps.get(finalI).getS();
                                app.setSize(memorySize);
                                app.setPak(Utills.mApps.get(finalI).getPak());
                                app.setChk(true);

                                // Example: with "time" stored as 1,000,000 and now at 1,100,000,
                                // 1,100,000 − 120,000 = 980,000 is below the stored value, so the
                                // item is not listed; at 1,120,000 the values are equal and it is
                                // listed. If "time" was never saved, it defaults to 0 and every
                                // item is listed.
                                long currentmilisecond = System.currentTimeMillis();
                                long timeFromPref = pref.getLong("time", 0);
                                long twoMinute = TimeUnit.MINUTES.toMillis(2);
                                // Only list apps if the last boost was at least two minutes ago
                                if (currentmilisecond - twoMinute >= timeFromPref) {
                                    funForAdddDataInList(finalI, app);
                                }
                            }
                        });

                        try {
                            // Paces the items so each label and icon stays on screen in turn.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // runOnUiThread from a worker thread queues in order, so this switch runs after
                // every item runnable posted above.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switchActivity();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        try {
            context = HomeScreen.this;
            bannerAdLay = (RelativeLayout) findViewById(R.id.bannerAdLay);
            dummyBannerContainer = (RelativeLayout) findViewById(R.id.dummy_banner_container);
            adContainer = (LinearLayout) findViewById(R.id.banner_container);

            // With no network the banner area is hidden and no interstitial load is requested; a
            // load is also skipped when Utills.interstitialAd is null or already loaded.
            if (Utills.isNetworkConnected(context)) {
                bannerAdLay.setVisibility(View.VISIBLE);
                Utills.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);
                if (Utills.interstitialAd != null && !Utills.interstitialAd.isAdLoaded()) {
                    Utills.forLoadInterstitial(context);
                }
            } else {
                bannerAdLay.setVisibility(View.GONE);
            }

            handler = new Handler();
            // pref must be set here, before the scan thread reads the "time" key.
            pref = PreferenceManager.getDefaultSharedPreferences(context);
            editor = pref.edit();

            scanAppLay = (RelativeLayout) findViewById(R.id.scanAppLay);
            appIcon = (ImageView) findViewById(R.id.appIcon);
            loadingCircle = (ImageView) findViewById(R.id.loadingCircle);
            rippleImg = (ImageView) findViewById(R.id.rippleImg);
            processTitle = (TextView) findViewById(R.id.processTitle);
            scanText = (TextView) findViewById(R.id.scanText);
            scanText.setTypeface(Application.RobotoRegular);
            processTitle.setTypeface(Application.RobotoRegular);

            // The startup timeline runs as follows: the circle grows at 300 ms, the ripple rotates
            // at 500 ms, the scan text slides in at 700 ms, the text changes at 2300 ms, the scan
            // starts at 2500 ms and scanAppLay appears at 3500 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation an = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
                    loadingCircle.startAnimation(an);
                    loadingCircle.setVisibility(View.VISIBLE);

                }
            }, 300);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation an = AnimationUtils.loadAnimation(context, R.anim.rotate);
                    an.setDuration(1500);
                    rippleImg.startAnimation(an);
                    rippleImg.setVisibility(View.VISIBLE);

                }
            }, 500);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation an = AnimationUtils.loadAnimation(context, R.anim.postoup);
                    scanText.setVisibility(View.VISIBLE);
                    scanText.startAnimation(an);
                }
            }, 700);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanText.setText(getResources().getString(R.string.scanning_cpu));
                }
            }, 2300);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Above N_MR1 (API 26 and up), the list comes from the prepared Utills.mApps
                    // instead of querying ActivityManager.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                        Animation an = AnimationUtils.loadAnimation(context, R.anim.rotate);
                        loadingCircle.setAnimation(an);
                        loadingCircle.startAnimation(an);
                        (new Thread(OreoRunnable)).start();
                    } else {
                        // An AsyncTask instance can run only once, so each call creates a new one.
                        new Longoperation().execute();
                    }
                }
            }, 2500);


            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    scanAppLay.setVisibility(View.VISIBLE);
                }
            }, 3500);

        } catch (Exception e) {
            // Any exception in setup is only logged, and the activity stays open.
            Log.e("HomeScreen", "Exception: " + e.getMessage());
        }

    }

    /**
     * Both scan paths call this on the UI thread. The 600 ms delay leaves time for the
     * loadingCircle exit animation before RamBooster starts with a left-push transition and this
     * screen finishes.
     */
    public void switchActivity() {
        rippleImg.clearAnimation();
        rippleImg.setVisibility(View.GONE);

        loadingCircle.clearAnimation();
        Animation an = AnimationUtils.loadAnimation(context, R.anim.down_from_middle);
        loadingCircle.startAnimation(an);
        loadingCircle.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(HomeScreen.this, RamBooster.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        }, 600);
    }

    /**
     * Called on the UI thread for each OreoRunnable item. It shows the app's label and icon, then
     * appends the item to both static lists. The bounds check skips the item if Utills.mApps has
     * shrunk since the runnable was posted; with an empty list, size − 1 is −1 and nothing is
     * added.
     */
    public void funForAdddDataInList(int i, RunningItem app) {
        try {
            if (i <= Utills.mApps.size() - 1) {
                processTitle.setText(Utills.mApps.get(i).getLabel());
                final Drawable icon = SplashActivity.icons.get(Utills.mApps.get(i).getPak());
                if (icon != null) {
                    appIcon.setBackgroundDrawable(icon);
                } else {
                    appIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_launcher));
                }
                runningList.add(app);
                runningListforAnim.add(app);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // This runs on every destroy, including the finish in switchActivity.
            Utills.deleteCache(context);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * The empty body ignores Back, so the screen closes only through switchActivity's finish.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The scan used below API 26. onPreExecute clears the lists on the UI thread, doInBackground
     * collects items on a worker thread, onProgressUpdate shows each published item, and
     * onPostExecute calls switchActivity.
     */
    public class Longoperation extends AsyncTask<String, RunningItem, String> {

        protected void onPreExecute() {
            super.onPreExecute();

            runningListforAnim.clear();
            runningList.clear();
            Animation an = AnimationUtils.loadAnimation(context, R.anim.rotate);
            loadingCircle.setAnimation(an);
            loadingCircle.startAnimation(an);
        }

        @Override
        protected void onProgressUpdate(RunningItem... item) {
            super.onProgressUpdate(item);
            // Each publishProgress call passes a single item, so only the first element is read.
            RunningItem myitem = item[0];
            processTitle.setText(myitem.getLabel());
            appIcon.setBackgroundDrawable(myitem.getIcon());
            // Clears the label and icon after 800 ms. Items arrive every 300 to 500 ms, so a newer
            // item drops the clear that an earlier one left pending.
            handler.removeCallbacksAndMessages(processTitle);
            // processTitle is the token for this message, and that lets the
            // removeCallbacksAndMessages call above cancel it.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    processTitle.setText("");
                    appIcon.setBackgroundDrawable(null);
                }

            }, processTitle, SystemClock.uptimeMillis() + 800);
        }

        /**
         * Loads the installed-app list through Utills.InstallApp, then reads running services on
         * API 21–25, or running processes and then running tasks on older versions. Items that
         * pass the Utills checks are published and appended to both lists. After that,
         * process_memory assigns their sizes.
         */
        protected String doInBackground(String... param) {
            try {
                manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                Utills.InstallApp(context);
                int installAppListSize = Utills.installAppList.size();
                manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                mPackManager = context.getPackageManager();

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // Integer.MAX_VALUE asks for every running service.
                    List<ActivityManager.RunningServiceInfo> rs = manager.getRunningServices(Integer.MAX_VALUE);
                    if (rs != null) {
                        for (int i = 0; i < rs.size(); i++) {
                            pInfo2 = rs.get(i);
                            final RunningItem app = new RunningItem();
                            PackageInfo packageInfo = null;
                            try {
                                // The lookup uses the process name as a package name. A process
                                // such as "com.example:remote" throws NameNotFoundException,
                                // packageInfo stays null, and the entry is skipped.
                                packageInfo = getPackageManager().getPackageInfo(pInfo2.process, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo != null) {
                                // This app's own package is never listed.
                                if (!pInfo2.process.equalsIgnoreCase("com.selsalio.boost.booster.cleaner.rambooster")) {
                                    app.setPak(pInfo2.process);
                                    // A pid of 0 means the service has no running process, so 0
                                    // is stored and no memory is read for it.
                                    if (pInfo2.pid == 0) {
                                        app.setPid(0);
                                    } else {
                                        app.setPid(pInfo2.pid);
                                    }

                                    // The label stays null when the lookup fails.
                                    CharSequence name = null;
                                    try {
                                        name = mPackManager.getApplicationLabel(mPackManager
                                                .getApplicationInfo(rs.get(i).process,
                                                        PackageManager.GET_META_DATA));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    app.setLabel(name);

                                    try {
                                        Drawable icon = mPackManager.getApplicationIcon(mPackManager
                                                .getApplicationInfo(rs.get(i).process,
                                                        PackageManager.GET_META_DATA));
                                        app.setIcon(icon);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }


                                    // The item is marked, published and appended only when
                                    // Utills.duplicateCheck against the items gathered so far
                                    // returns 1. It is published before it is added to the lists.
                                    if (Utills.duplicateCheck(runningList, pInfo2.process) == 1) {
                                        app.setChk(true);
                                        publishProgress(app);
                                        runningList.add(app);
                                        runningListforAnim.add(app);

                                    }
                                }
                            }
                            try {
                                // The sleep runs for every service, skipped or not, so 20 services
                                // take about 10 s.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    // Running tasks are fetched before the process loop and walked after it.
                    final List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(Integer.MAX_VALUE);
                    List<ActivityManager.RunningAppProcessInfo> runningTaskInfo = manager.getRunningAppProcesses();
                    if (runningTaskInfo != null) {
                        for (int i = 0; i < runningTaskInfo.size(); i++) {
                            final ActivityManager.RunningAppProcessInfo info = runningTaskInfo.get(i);

                            final RunningItem app = new RunningItem();
                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = getPackageManager().getPackageInfo(info.processName, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo != null) {
                                if (!info.processName.equalsIgnoreCase("com.selsalio.boost.booster.cleaner.rambooster")) {
                                    app.setPak(info.processName);
                                    // The pid is kept for the batch memory query in
                                    // process_memory.
                                    app.setPid(info.pid);

                                    CharSequence name = null;
                                    try {
                                        name = mPackManager.getApplicationLabel(mPackManager
                                                .getApplicationInfo(runningTaskInfo.get(i).processName,
                                                        PackageManager.GET_META_DATA));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    app.setLabel(name);

                                    try {
                                        Drawable icon = mPackManager.getApplicationIcon(mPackManager
                                                .getApplicationInfo(runningTaskInfo.get(i).processName,
                                                        PackageManager.GET_META_DATA));
                                        app.setIcon(icon);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    // This branch requires Utills.contain over installAppList to
                                    // return 1, unlike the service branch, which uses
                                    // duplicateCheck.
                                    if (Utills.contain(Utills.installAppList, info.processName) == 1) {
                                        app.setChk(true);
                                        publishProgress(app);
                                        runningList.add(app);
                                        runningListforAnim.add(app);

                                    }
                                }
                            }

                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (runningTasks != null) {
                        for (int i = 0; i < runningTasks.size(); i++) {
                            ActivityManager.RunningTaskInfo info = runningTasks.get(i);
                            Intent intent = new Intent();
                            intent.setComponent(info.topActivity);
                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = getPackageManager().getPackageInfo(info.topActivity.getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo != null) {
                                if (!info.topActivity.getPackageName().equalsIgnoreCase("com.selsalio.boost.booster.cleaner.rambooster")) {
                                    RunningItem app = new RunningItem();
                                    app.setPid(info.id);

                                    pkgnames = info.topActivity.getPackageName();

                                    app.setPak(pkgnames);

                                    try {
                                        icon = mPackManager.getApplicationIcon(mPackManager
                                                .getApplicationInfo(runningTasks.get(i).topActivity.getPackageName(),
                                                        PackageManager.GET_META_DATA));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    app.setIcon(icon);

                                    try {
                                        labl = mPackManager.getApplicationLabel(mPackManager
                                                .getApplicationInfo(runningTasks.get(i).topActivity.getPackageName(),
                                                        PackageManager.GET_META_DATA));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    app.setLabel(labl.toString());

                                    // Both Utills checks must return 1: the package must pass
                                    // contain over installAppList, and duplicateCheck against
                                    // runningList.
                                    if (Utills.contain(Utills.installAppList, info.topActivity.getPackageName()) == 1) {
                                        if (Utills.duplicateCheck(runningList, pkgnames) == 1) {
                                            app.setChk(true);
                                            publishProgress(app);
                                            runningList.add(app);
                                            runningListforAnim.add(app);
                                        }
                                    }
                                }
                            }

                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }
                // Runs once, after all items are collected, so every pid goes into a single query.
                process_memory();

            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            switchActivity();

        }

        /**
         * Builds the pid array in runningList order. getProcessMemoryInfo returns results in the
         * same order, so mem[b] belongs to runningList.get(b). Example: PSS values of 20,000 and
         * 35,000 set those sizes and make ramUsedByApps 55,000. An empty list leaves it at 0, and
         * any Throwable is swallowed; it always returns 0.
         */
        public int process_memory() {
            try {
                ramUsedByApps = 0;
                ActivityManager act = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

                int[] pids = new int[HomeScreen.runningList.size()];

                for (int i = 0; i < HomeScreen.runningList.size(); i++) {
                    pids[i] = HomeScreen.runningList.get(i).getPid();
                }

                Debug.MemoryInfo[] mem = act.getProcessMemoryInfo(pids);

                for (int b = 0; b < mem.length; b++) {
                    ramUsedByApps = ramUsedByApps + mem[b].getTotalPss();
                    HomeScreen.runningList.get(b).setSize(mem[b].getTotalPss());

                    mem[b].getTotalPss();
                }
            } catch (Throwable e) {
            }
            return (0);
        }

    }

}
