/*
 * Shows current RAM figures and the running apps held in HomeScreen.runningList, lets the user
 * tick which apps to boost, and then hands off to BoostingScreen. onCreate puts every list index
 * into mSelectedPositions and fills the memory labels from /proc/meminfo and ActivityManager. It
 * also posts delayed tasks on one Handler that attach the animated adapter and reveal the boost
 * button. Each row tap flips that item's check flag and keeps mSelectedPositions in step, and
 * getMemorySize sums the sizes at those indices. A boost tap runs a timed chain of animations,
 * then starts BoostingScreen with the formatted total and finishes this activity.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAdLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class RamBooster extends Activity implements View.OnClickListener {
    private FloatingActionButton BoostButton;
    private RelativeLayout ExpandBoostButton;
    private ListView ListRinning;
    private RelativeLayout bannerAdLay;
    /**
     * Counts back presses inside a two-second window. It is volatile because a background thread
     * started in onBackPressed resets it to 0.
     */
    private volatile int checkBack;
    Context context;
    private RelativeLayout dummyBannerContainer;
    private Animation bottomToTopAnim, fadInAnim, bottomtoCenterAnim;
    /**
     * Target height for ExpandAnimation, copied from actualHeight when the animation is
     * initialized.
     */
    int initialHeight;
    private NativeAdLayout nativeAdLayout;
    LinearLayout adContainer;
    private TextView ramFree;

    private TextView ramPersentage;
    private long ramused;
    Running_Adaptor rAdaptor;
    private RelativeLayout settingLay;
    int actualHeight;
    /**
     * Total RAM in MB, written by getTotalMemory and used as the divisor for the percentage label.
     */
    private int total_memory;
    /**
     * Available RAM in MB, written as a side effect of available().
     */
    private long availableMegs;
    private TextView tvRamUsedByApps, totallAppsTxt;
    private TextView ramUsed;
    /**
     * Delay in milliseconds that the ScaleInAnimationAdapter waits before rows start scaling in.
     */
    private int INITIAL_DELAY_MILLIS = 1000;
    /**
     * Created while the activity is constructed, so its posts run on the main thread. Every
     * delayed task goes through it so that onDestroy can cancel them all at once.
     */
    Handler handler = new Handler();
    private ScaleInAnimationAdapter animationAdapter;
    /**
     * Indices into HomeScreen.runningList that count as selected. It starts with every index, and
     * entries are removed by value, not by position.
     */
    ArrayList<Integer> mSelectedPositions = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ram_booster);
        context = this;
        bannerAdLay = (RelativeLayout) findViewById(R.id.bannerAdLay);
        dummyBannerContainer = (RelativeLayout) findViewById(R.id.dummy_banner_container);
        adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Ads are requested only when a network is available; otherwise the whole banner area is
        // hidden.
        if (Utills.isNetworkConnected(context)) {
            bannerAdLay.setVisibility(View.VISIBLE);
            Utills.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);

            // Starts an interstitial load only when an interstitial object exists and has not
            // finished loading yet.
            if (Utills.interstitialAd != null && !Utills.interstitialAd.isAdLoaded()) {
                Utills.forLoadInterstitial(context);
            }
        } else
            bannerAdLay.setVisibility(View.GONE);
        ramUsed = (TextView) findViewById(R.id.ram_used);
        ramPersentage = (TextView) findViewById(R.id.ram_percentage);
        ramFree = (TextView) findViewById(R.id.ram_free);
        BoostButton = findViewById(R.id.btn_boost_now);
        ExpandBoostButton = findViewById(R.id.animationlay2);
        bottomtoCenterAnim = AnimationUtils.loadAnimation(this, R.anim.bottomtocennter);
        fadInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        ListRinning = (ListView) findViewById(R.id.lv_apps);
        settingLay = (RelativeLayout) findViewById(R.id.settingLay);
        tvRamUsedByApps = (TextView) findViewById(R.id.ram_used_by_apps);
        totallAppsTxt = (TextView) findViewById(R.id.running_apps_count_label);
        bottomToTopAnim = AnimationUtils.loadAnimation(context, R.anim.bottomtotopfast);
        ramPersentage.setTypeface(Application.RobotoRegular);
        ramFree.setTypeface(Application.RobotoRegular);
        ramFree.setTypeface(Application.RobotoRegular);
        tvRamUsedByApps.setTypeface(Application.RobotoRegular);
        totallAppsTxt.setTypeface(Application.RobotoRegular);
        settingLay.setOnClickListener(this);
        BoostButton.setOnClickListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Full screen height in pixels. ExpandAnimation grows ExpandBoostButton to this height.
        actualHeight = metrics.heightPixels;

        // The adapter is attached one second after onCreate and wrapped in
        // ScaleInAnimationAdapter, so the rows scale in once the screen is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rAdaptor = new Running_Adaptor(context);
                animationAdapter = new ScaleInAnimationAdapter(rAdaptor);
                animationAdapter.setAbsListView(ListRinning);
                animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
                ListRinning.setAdapter(animationAdapter);
            }
        }, 1000);

        ListRinning.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> listView, View view, final int position, long arg3) {
                try {

                    // Flips the tapped item's check flag, which getView reads to draw its check
                    // box.
                    if (HomeScreen.runningList.get(position).isChk()) {
                        HomeScreen.runningList.get(position).setChk(false);
                    } else {
                        HomeScreen.runningList.get(position).setChk(true);
                    }

                    // Keeps the selection list matching the flag. The Object cast makes remove
                    // drop the value rather than the element at that index: with [2, 5], tapping
                    // position 5 removes the entry 5, while remove(int) would look for index 5 and
                    // throw.
                    if (HomeScreen.runningList.get(position).isChk()) {
                        mSelectedPositions.add(position);
                    } else {
                        mSelectedPositions.remove((Object) position);
                    }
                    // The boost button is enabled only while at least one app is selected.
                    if (mSelectedPositions.size() == 0) {
                        BoostButton.setEnabled(false);
                    } else {
                        BoostButton.setEnabled(true);
                    }

                    // Redraws the rows so the check boxes reflect the flags that were just
                    // changed.
                    RamBooster.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                rAdaptor.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The boost button slides in 2.5 seconds after creation, after the list has started to
        // appear.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BoostButton.startAnimation(bottomToTopAnim);
                BoostButton.setVisibility(View.VISIBLE);
            }
        }, 2500);

        // Every running app starts out selected, so the first "can be saved" figure covers the
        // whole list.
        for (int x = 0; x < HomeScreen.runningList.size(); x++) {
            mSelectedPositions.add(x);
        }
        available();
        progressWheelAnimation();
    }

    /**
     * Adds getSize() of each item whose index is in mSelectedPositions. A lookup that throws is
     * logged and skipped, and an empty selection gives 0.
     */
    public float getMemorySize() {
        float size_toral = 0;
        for (int x = 0; x < mSelectedPositions.size(); x++) {
            try {
                size_toral += HomeScreen.runningList.get(mSelectedPositions.get(x)).getSize();
            } catch (Exception e) {
                Log.e("", "" + e.getMessage());
            }
        }
        return size_toral;
    }


    void progressWheelAnimation() {
        // getTotalMemory() runs first and also sets total_memory, the percentage's divisor.
        // Both terms are in MB. For example, 3800 total minus 1500 available gives 2300 used.
        ramused = getTotalMemory() - available();
        ramUsed.setText("" + ramused);
        // Integer division truncates the result: 2300 used out of 3800 total gives 230000 / 3800 =
        // 60, not 60.5.
        ramPersentage.setText("" + (ramused * 100) / total_memory);
        ramFree.setText("" + availableMegs);
        // The label shows the formatted sum of the selected items' sizes, the same value later
        // passed to BoostingScreen.
        tvRamUsedByApps.setText(Utills.formatSize(getMemorySize()) + " " + getString(R.string.canbeSave));
        totallAppsTxt.setText(getString(R.string.running_apps_label) + " : " + HomeScreen.runningList.size());

    }

    /**
     * Reads the first line of /proc/meminfo, e.g. "MemTotal: 3891200 kB". Splitting on whitespace
     * puts the kB count at index 1, and dividing by 1024 gives MB (3891200 / 1024 = 3800), which
     * is stored in total_memory and returned. On IOException it returns -1 and leaves total_memory
     * unchanged.
     */
    public long getTotalMemory() {
        BufferedReader reader;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String[] fields = reader.readLine().split("\\s+");
            total_memory = (Integer.parseInt(fields[1]) / 1024);
            reader.close();
            return total_memory;
        } catch (IOException e) {
        }
        return -1;
    }

    public long available() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // availMem is in bytes, so dividing by 1048576 gives MB (1572864000 / 1048576 = 1500). The
        // assignment both caches the value in availableMegs and returns it.
        return availableMegs = memoryInfo.availMem / 1048576L;
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_boost_now:
                // One tap starts the boost; a second one would queue the whole sequence again.
                BoostButton.setOnClickListener(null);
                // Timeline after the tap: at 500 ms the expanding layout fades in, at 600 ms it
                // starts growing for 1000 ms, at 1500 ms the button is hidden, and at 1700 ms
                // BoostingScreen opens and this activity finishes.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Animation fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                        ExpandBoostButton.startAnimation(fadInAnim);
                        ExpandBoostButton.setVisibility(View.VISIBLE);
                    }
                }, 500);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RamBooster.this.runOnUiThread(new Runnable() {
                            public void run() {
                                BoostButton.setVisibility(View.GONE);
                                BoostButton.startAnimation(fadInAnim);
                            }
                        });
                    }
                }, 1500);
                handler.postDelayed(new Runnable() {
                    public void run() {

                        ExpandAnimation expandAnim = new ExpandAnimation();
                        expandAnim.setDuration(1000);
                        ExpandBoostButton.startAnimation(expandAnim);
                    }
                }, 600);

                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The formatted total is set on the static field before startActivity, so
                        // it is in place when BoostingScreen is created.
                        BoostingScreen.canBeSaved = Utills.formatSize(getMemorySize());
                        startActivity(new Intent(context, BoostingScreen.class));
                        overridePendingTransition(R.anim.fastfade_in, R.anim.fade_out);
                        finish();
                    }
                }, 1700);
                break;
            case R.id.settingLay:
                // Sets the shared flag before opening Setting; this activity then finishes, so
                // returning requires a new launch.
                Utills.isListingScreen = true;
                startActivity(new Intent(context, Setting.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Grows ExpandBoostButton from height 0 to initialHeight in step with the interpolated time.
     * Each frame it removes the layout's children and requests a new layout. willChangeBounds
     * returns true because the view's size, not just its drawing, changes.
     */
    class ExpandAnimation extends Animation {
        public ExpandAnimation() {
        }

        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // With actualHeight 1920 and interpolatedTime 0.25, the height becomes 480.
            int newHeight = (int) (initialHeight * interpolatedTime);
            ExpandBoostButton.removeAllViews();
            ExpandBoostButton.getLayoutParams().height = newHeight;
            ExpandBoostButton.requestLayout();
        }

        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            initialHeight = actualHeight;
        }

        public boolean willChangeBounds() {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every pending post, so that delayed animations or the BoostingScreen launch do
        // not run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Exits on the second press within about two seconds. The first press shows the custom toast,
     * and each press starts a thread that sleeps two seconds and then resets the counter.
     */
    public void onBackPressed() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.exit_toast_layut,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        Toast exit_toast = new Toast(getApplicationContext());
        exit_toast.setGravity(Gravity.BOTTOM, 0, 150);
        exit_toast.setDuration(Toast.LENGTH_LONG);
        exit_toast.setView(layout);
        checkBack++;
        // Checking if back button is clicked for the first time, if yes then
        // displaying toast message, if no closing the application
        if (checkBack == 1) {
            exit_toast.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2 * 1000);
                    checkBack = 0;
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
        }).start();

        // Reaching 2 means a second press came before the reset, so the counter is cleared and the
        // default back handling closes the activity.
        if (checkBack == 2) {
            checkBack = 0;
            super.onBackPressed();

        }


    }


}
