/*
 * Shows a tips screen with ads, a RAM usage gauge and links to a help screen and settings, and
 * handles leaving the screen through an exit dialog. onCreate binds views and loads banner and
 * native ads only when a network is available. It then uses a main-thread Handler to slide the
 * tips panel in after 500 ms and to start a background thread at 1500 ms that animates the gauge.
 * That thread reads total memory from /proc/meminfo and available memory from ActivityManager,
 * both in megabytes, and posts each gauge step back to the UI thread. Back press opens an exit
 * dialog and falls back to a double-press toast only when building the dialog throws an exception
 * other than a missing resource.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAdLayout;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Registered as the click listener for the three see-more rows; the settings row uses its own
 * anonymous listener instead.
 */
public class TipsScreen extends Activity implements View.OnClickListener {
    RelativeLayout ratelay;
    RelativeLayout notnowBtn;
    RelativeLayout moreAppbtn;
    RelativeLayout oneSeeMoreLay;
    RelativeLayout twoSeeMoreLay;
    RelativeLayout threeSeeMoreLay;

    private TextView bodytxt;
    private TextView moreapps;
    private TextView tip1Title;
    private TextView tip1;
    private TextView tip2Tile;
    private TextView tip2;
    private TextView tip3Tile;
    private TextView tip3;
    private TextView tit;

    private TextView gameName0;
    private TextView gameDes0;
    private TextView rateus_text0;
    private TextView gameName1;
    private TextView gameDes1;
    private TextView rateus_text1;

    private Button okBtn;
    private TextView TextTitle;
    private TextView minimize;
    private TextView exit;

    /**
     * Count of back presses inside the two-second window used by exit(); 1 shows the toast and 2
     * leaves the screen.
     */
    private int checkBack;
    RelativeLayout app_cardsLay0;
    RelativeLayout app_cardsLay1;
    /**
     * Both values are in megabytes; total_memory is written as a side effect of getTotalMemory().
     */
    private float ramUsed;
    private float total_memory;
    private Animation bottomToTopAnim;
    ImageView rateStarImage;
    RelativeLayout settingLay;
    /**
     * percentagevalue is used RAM as a percent of total, and progressVal is that minus 5, the
     * point where the gauge animation stops.
     */
    private float progressVal, percentagevalue;
    AnimationDrawable loadAnimation;
    private LinearLayout TipsLay;
    RelativeLayout nativeContainerLay;
    private LinearLayout adContainer;
    private NativeAdLayout nativeAdContainer;
    RelativeLayout dummyBannerContainer;
    RelativeLayout nativeDummyContainer;
    RelativeLayout bannerAdLay;
    private NativeAdLayout nativeAdLayout;
    /**
     * Current gauge step, starting at 0 and capped at 100; the background thread writes it and the
     * UI-thread runnables it posts read it.
     */
    int wheelProgress2 = 0;
    boolean wheelRunning2;
    Context context;
    /**
     * Created on the main thread during field init, so delayed runnables posted to it run on the
     * UI thread and may touch views.
     */
    Handler handler = new Handler();
    private ArcProgress ramProgress;
    private String size;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_tips);

        nativeContainerLay = findViewById(R.id.nativeContainerLay);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        nativeDummyContainer = findViewById(R.id.native_dummy_container);
        // Without a connection the native ad slot is hidden so no empty area is left on screen.
        if (Utills.isNetworkConnected(context)) {
            Utills.forLoadInterstitial(context);
            nativeContainerLay.setVisibility(View.VISIBLE);
            Utills.loadNativeAd(context, nativeAdContainer, nativeDummyContainer, nativeContainerLay);
        } else {
            nativeContainerLay.setVisibility(View.GONE);
        }
        bannerAdLay = findViewById(R.id.bannerAdLay);
        dummyBannerContainer = findViewById(R.id.dummy_banner_container);
        adContainer = (LinearLayout) findViewById(R.id.banner_container);
        if (Utills.isNetworkConnected(context)) {
            bannerAdLay.setVisibility(View.VISIBLE);
            bannerAdLay.setVisibility(View.VISIBLE);
            Utills.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);
            // Requests an interstitial again when the shared ad object exists but reports that no
            // ad has loaded yet.
            if (Utills.interstitialAd != null && !Utills.interstitialAd.isAdLoaded()) {
                Utills.forLoadInterstitial(context);
            }
        } else {
            bannerAdLay.setVisibility(View.GONE);
        }
        TipsLay = (LinearLayout) findViewById(R.id.TipsLay);
        ramProgress = (ArcProgress) findViewById(R.id.ram_progress);
        bottomToTopAnim = AnimationUtils.loadAnimation(context, R.anim.bottomtotopfast);
        settingLay = (RelativeLayout) findViewById(R.id.settingLay);
        oneSeeMoreLay = (RelativeLayout) findViewById(R.id.oneSeeMoreLay);
        twoSeeMoreLay = (RelativeLayout) findViewById(R.id.twoSeeMoreLay);
        threeSeeMoreLay = (RelativeLayout) findViewById(R.id.threeSeeMoreLay);


        oneSeeMoreLay.setOnClickListener(this);
        twoSeeMoreLay.setOnClickListener(this);
        threeSeeMoreLay.setOnClickListener(this);

        TextTitle = (TextView) findViewById(R.id.textView7);
        tip1Title = (TextView) findViewById(R.id.tip1Tile);
        tip1 = (TextView) findViewById(R.id.tip1);
        tip2Tile = (TextView) findViewById(R.id.tip2Tile);
        tip2 = (TextView) findViewById(R.id.tip2);
        tip3Tile = (TextView) findViewById(R.id.tip3Tile);
        tip3 = (TextView) findViewById(R.id.tip3);

        TextTitle.setTypeface(Application.RobotoLight);
        tip1Title.setTypeface(Application.RobotoRegular);
        tip1.setTypeface(Application.RobotoRegular);
        tip2Tile.setTypeface(Application.RobotoRegular);
        tip2.setTypeface(Application.RobotoRegular);
        tip3Tile.setTypeface(Application.RobotoRegular);
        tip3.setTypeface(Application.RobotoRegular);
        // Clears the shared listing-screen flag before opening settings, then finishes this
        // activity so back from settings does not return here.
        settingLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utills.isListingScreen = false;
                startActivity(new Intent(context, Setting.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
        // The panel appears 500 ms after creation and slides up; the gauge thread starts a second
        // later, at 1500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TipsLay.setVisibility(View.VISIBLE);
                TipsLay.startAnimation(bottomToTopAnim);
            }
        }, 500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs the gauge loop off the UI thread because it sleeps 40 ms per step;
                // setProgress itself is posted back with runOnUiThread.
                Thread thread = new Thread(ramRunnable);
                thread.start();

            }
        }, 1500);


    }

    // Animates the RAM gauge up to the current usage percentage (minus 5) on a background thread
    final Runnable ramRunnable = new Runnable() {
        @SuppressLint("DefaultLocale")
        public void run() {
            // getTotalMemory() must run first because it also sets total_memory, which the next
            // line divides by. Example: 3000 MB total and 1200 MB available give 1800 MB used, 60
            // percent, and a stop point of 55.
            ramUsed = getTotalMemory() - available();
            percentagevalue = ((ramUsed) * 100) / total_memory;
            progressVal = percentagevalue - 5;
            // Keeps the same percentage as text rounded to a whole number, so 59.6 becomes "60".
            size = String.format("%.0f", (ramUsed) * 100 / total_memory);

            // Each pass advances one step and then waits 40 ms, so a stop point of 55 takes 55
            // steps, roughly 2.2 seconds; the cap of 100 bounds the loop when the stop point is
            // higher.
            while (wheelProgress2 < 100) {
                wheelProgress2 += 1;

                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ramProgress.setProgress(wheelProgress2);
                        }

                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Stops as soon as the counter reaches the stop point; with a stop point below 1
                // (under 6 percent used) the loop ends after the first step.
                if (wheelProgress2 >= progressVal) {


                    break;
                }
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Reads the first line of /proc/meminfo, the MemTotal entry in kilobytes, and converts it to
     * whole megabytes. Example: "MemTotal: 3903284 kB" splits on whitespace so fields[1] is
     * "3903284", and integer division by 1024 gives 3811. Returns -1 when the file can't be read.
     */
    public float getTotalMemory() {

        String firstLine;
        String[] fields;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);
            firstLine = reader.readLine();

            fields = firstLine.split("\\s+");

            //total Memory
            total_memory = (Integer.parseInt(fields[1]) / 1024);


            reader.close();

            return total_memory;
        } catch (IOException e) {
            return -1;
        }


    }

    /**
     * Returns available memory from ActivityManager.MemoryInfo, converting availMem from bytes to
     * whole megabytes by dividing by 1048576 (1024 * 1024); any remainder is dropped.
     */
    public long available() {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;

        return availableMegs;
    }

    /**
     * All three see-more rows lead to the same help screen; other view ids match no case and do
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oneSeeMoreLay:
                forCallHelp();
                break;
            case R.id.twoSeeMoreLay:
                forCallHelp();
                break;
            case R.id.threeSeeMoreLay:
                forCallHelp();
                break;


        }
    }

    /**
     * Finishes this activity after starting the help screen, so back from help does not come back
     * to the tips screen.
     */
    public void forCallHelp() {
        startActivity(new Intent(context, HelpActivity.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    /**
     * Builds and shows the exit dialog from exit_dialog and binds its buttons; the star image's
     * background must be an AnimationDrawable or the cast below throws.
     */
    public void exitDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View parentView = inflater.inflate(R.layout.exit_dialog, null);

        notnowBtn = (RelativeLayout) parentView.findViewById(R.id.notnowlay);
        rateStarImage = (ImageView) parentView.findViewById(R.id.rateStarImage);
        ratelay = (RelativeLayout) parentView.findViewById(R.id.ratelay);
        moreAppbtn = (RelativeLayout) parentView.findViewById(R.id.freeapplay);
        tit = (TextView) parentView.findViewById(R.id.textView3);
        bodytxt = (TextView) parentView.findViewById(R.id.textView4);
        moreapps = (TextView) parentView.findViewById(R.id.textView5);
        minimize = (TextView) parentView.findViewById(R.id.textView7);
        exit = (TextView) parentView.findViewById(R.id.textView6);

        loadAnimation = (AnimationDrawable) rateStarImage.getBackground();

        Handler starHandler = new Handler();
        // The star animation is started 100 ms later from a posted runnable rather than right
        // away.
        starHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadAnimation.start();
            }
        }, 100);


        tit.setTypeface(Application.RobotoBold);

        bodytxt.setTypeface(Application.RobotoRegular);

        moreapps.setTypeface(Application.RobotoBold);

        minimize.setTypeface(Application.RobotoBold);


        exit.setTypeface(Application.RobotoBold);


        // Rate opens the app's store listing in a viewer and closes the dialog.
        ratelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String suggestedURL = "https://play.google.com/store/apps/details?id=com.selsalio.booster.cleaner.rambooster";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(suggestedURL));
                startActivity(intent);
                dialog.cancel();
            }
        });

        // Not now finishes the activity and then cancels the dialog.
        notnowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.cancel();
            }
        });
        // More apps opens a store developer page but leaves the dialog open.
        moreAppbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String suggestedURL = "https://play.google.com/store/apps/developer?id=Powerful+Dev+Apps&hl=en_GB";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(suggestedURL));
                startActivity(intent);
            }
        });


        dialog.setContentView(parentView);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // A missing resource is only logged and nothing else happens; any other exception falls
        // back to the double-press exit.
        try {
            exitDialog();

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            exit();
        }
    }

    // Press back twice within two seconds to leave
    public void exit() {
        LayoutInflater inflator = getLayoutInflater();
        View layout = inflator.inflate(
                R.layout.exit_toast_layut,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        Toast mToast = new Toast(getApplicationContext());

        mToast.setGravity(Gravity.BOTTOM, 0, 150);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(layout);
        // The first press shows the toast; a second press before the timer resets the count calls
        // the framework's back handling, which finishes the activity.
        ++checkBack;
        if (checkBack == 1) {
            mToast.show();
        }
        // Each call starts a thread that resets the count to 0 after 2 seconds.
        Runnable runnable = new Runnable() {

            public void run() {
                try {
                    Thread.sleep(2000);
                    checkBack = 0;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
        if (checkBack == 2) {
            checkBack = 0;

            super.onBackPressed();
        }
    }

}
