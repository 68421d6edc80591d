/*
 * Plays an animation over the apps in HomeScreen.runningList, kills their background processes,
 * then plays a timed result sequence and shows Done and Exit buttons. onCreate binds the views,
 * loads the animations and starts a worker thread running runnable. That thread walks the list in
 * batches of six and posts UI work that shows each app through the six imageAnimRunnable tasks.
 * The worker and the UI thread share pos, remaining and gotException as plain fields. After the
 * loop the worker calls killBackgroundProcesses for each package, posts the result steps on
 * handler and saves the boost time to default shared preferences.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;

/**
 * Acts as the listener for its own toMiddleAnim and fromMiddleAnim and for the Done and Exit
 * buttons.
 */
public class BoostingScreen extends Activity implements Animation.AnimationListener, View.OnClickListener {

    LinearLayout BottomLay;
    RelativeLayout boostingLay;
    RelativeLayout scanningLay;
    RelativeLayout tickLay;
    /**
     * Created while the activity is constructed on the main thread, so everything posted to it
     * runs on the UI thread; onDestroy drops all of its pending callbacks.
     */
    Handler handler = new Handler();
    /**
     * Flipped by onAnimationEnd each time fromMiddleAnim ends.
     */
    boolean isBackOfCardShowing = true;
    Context context;


    private ImageView appImg1, appImg2, appImg3, appImg4, appImg5, appImg6;
    private ImageView pCircleFirst, pCircleSecond, pCircleThird;
    private ImageView TickImg, star, starOne, starTwo;
    private ImageView RippleImage;

    private TextView TextTitle;
    private TextView boostingTxt;
    private TextView killedAppsTxt;
    private TextView RamSaveTxt;
    private Button doneBtn;
    private Button exitButton;


    /**
     * Read once in onCreate to build the saved line, so a change made after that does not show
     * here.
     */
    public static String canBeSaved;
    /**
     * Index of the first app in the current batch of six. The worker thread writes it and the
     * imageAnimRunnable tasks read it on the UI thread when they run, 500 ms after being posted.
     */
    private int pos = 0;
    /**
     * Set when a batch is short or a display task throws; the worker stops its batch loop when it
     * sees it. onResume clears it.
     */
    boolean gotException = false;
    /**
     * Size of HomeScreen.runningListforAnim, taken in onCreate before the worker starts; the kill
     * loop uses it to decide when to post the result sequence.
     */
    private int forCheckSize;

    /**
     * Runs on the worker thread started in onCreate, so it can sleep between batches without
     * blocking the UI; all view work goes through runOnUiThread or handler.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Animate the running apps in batches of six
            for (int i = 0; i < HomeScreen.runningList.size(); i += 6) {
                // Example with 14 apps: passes run with pos 0, 6 and 12 and remaining 14, 8 and 2.
                // The last pass posts only slots 1 and 2 and sets gotException for the other four.
                pos = i;
                remaining = HomeScreen.runningList.size() - pos;
                // Slot k is posted only when remaining is at least k, so imageAnimRunnable k reads
                // entry pos + k - 1 only if it exists.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // remaining is read when this task runs on the UI thread, not when it
                            // was posted. Each test makes sure entry pos + k - 1 exists before its
                            // runnable is posted.
                            if (remaining >= 1) {
                                handler.postDelayed(imageAnimRunnable1, 500);
                            } else {
                                gotException = true;
                            }

                            if (remaining >= 2) {
                                handler.postDelayed(imageAnimRunnable2, 500);
                            } else {
                                gotException = true;
                            }

                            if (remaining >= 3) {
                                handler.postDelayed(imageAnimRunnable3, 500);
                            } else {
                                gotException = true;
                            }

                            if (remaining >= 4) {
                                handler.postDelayed(imageAnimRunnable4, 500);
                            } else {
                                gotException = true;
                            }

                            if (remaining >= 5) {
                                handler.postDelayed(imageAnimRunnable5, 500);
                            } else {
                                gotException = true;
                            }

                            if (remaining >= 6) {
                                handler.postDelayed(imageAnimRunnable6, 500);
                            } else {
                                gotException = true;
                            }
                        } catch (Exception e) {
                            gotException = true;
                        }
                    }
                });

                // gotException is set on the UI thread, so this test sees flags from UI tasks that
                // have already run; a flag set by the task posted just above may show up only on a
                // later pass.
                if (gotException) {
                    break;
                }

                try {
                    // The 1.5 s pause leaves room for the batch's tasks, posted with a 500 ms
                    // delay, and their slot animations before pos moves to the next batch.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                Log.e("LOG", "Start Killing Manger Process");
                // The kill pass starts only after the batch loop ends, whether it ran out of
                // batches or stopped on gotException.
                final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                for (int j = 0; j < HomeScreen.runningList.size(); j++) {
                    activityManager.killBackgroundProcesses(HomeScreen.runningList.get(j).getPak());
                    // The result sequence is posted only when j reaches forCheckSize - 1. With
                    // forCheckSize 0, or a runningList shorter than forCheckSize, that index is
                    // never reached, no result sequence is posted and the loop kills every listed
                    // package.
                    if (forCheckSize - 1 == j) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The result is not played once the user has left this screen.
                                if (isFinishing()) {
                                    return;
                                }
                                // Step at 0 ms: hides the boosting area, stops the ripple and the
                                // three spinning circles, and shows the completed text.
                                boostingLay.startAnimation(fadeOut);
                                boostingLay.setVisibility(View.GONE);
                                RippleImage.clearAnimation();
                                RippleImage.setVisibility(View.GONE);
                                boostingTxt.setText(getString(R.string.boostingcomplete));
                                pCircleFirst.clearAnimation();
                                pCircleSecond.clearAnimation();
                                pCircleThird.clearAnimation();

                                // Each later step is posted on handler with a delay counted from
                                // this moment (500, 1200, 2000, 2500, 3000, 3500, 4000, 4300 and
                                // 4800 ms), so the steps play in that order, and onDestroy cancels
                                // any that have not run yet.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        scanningLay.startAnimation(downFromMiddleAnim);
                                        scanningLay.setVisibility(View.INVISIBLE);
                                    }
                                }, 500);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        appImg1.setVisibility(View.GONE);
                                        appImg2.setVisibility(View.GONE);
                                        appImg3.setVisibility(View.GONE);
                                        appImg4.setVisibility(View.GONE);
                                        appImg5.setVisibility(View.GONE);
                                        appImg6.setVisibility(View.GONE);
                                        tickLay.startAnimation(growFromMiddleAnim);
                                        tickLay.setVisibility(View.VISIBLE);

                                    }
                                }, 1200);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Loaded afresh here instead of in onCreate; context is
                                        // the activity set in onCreate.
                                        shakeAnim = AnimationUtils.loadAnimation(context,
                                                R.anim.shake);
                                        TickImg.startAnimation(shakeAnim);
                                        TickImg.setVisibility(View.VISIBLE);
                                    }
                                }, 2000);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reloaded for each star, so star and starOne each get
                                        // their own Animation instance.
                                        growFromMiddleAnim = AnimationUtils.loadAnimation(BoostingScreen.this,
                                                R.anim.grow_from_middle);
                                        star.setAnimation(growFromMiddleAnim);
                                        star.setVisibility(View.VISIBLE);
                                    }
                                }, 2500);


                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        growFromMiddleAnim = AnimationUtils.loadAnimation(BoostingScreen.this,
                                                R.anim.grow_from_middle);
                                        starOne.setAnimation(growFromMiddleAnim);
                                        starOne.setVisibility(View.VISIBLE);
                                    }
                                }, 3000);


                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        growFromMiddleAnim = AnimationUtils.loadAnimation(BoostingScreen.this,
                                                R.anim.grow_from_middle);
                                        // Casts the view's background, so starTwo's layout must
                                        // give it a frame-animation drawable, or this step throws
                                        // a ClassCastException inside the handler callback.
                                        AnimationDrawable animationDrawable = (AnimationDrawable) starTwo.getBackground();
                                        animationDrawable.setVisible(false, true);
                                        animationDrawable.start();

                                    }
                                }, 3500);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The count shown is the size of runningListforAnim, not
                                        // the number of kill calls made in the loop above.
                                        killedAppsTxt.setText(getString(R.string.appsKilled) + HomeScreen.runningListforAnim.size());
                                        killedAppsTxt.setVisibility(View.VISIBLE);
                                        killedAppsTxt.startAnimation(fadein);

                                    }
                                }, 4000);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RamSaveTxt.setVisibility(View.VISIBLE);
                                        RamSaveTxt.startAnimation(fadein);

                                    }
                                }, 4300);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Opens the interstitial only when one is loaded; extra 0
                                        // here versus 1 from the Done button tells
                                        // InterstitialAdsActivity which way it was reached. This
                                        // screen is not finished, so the bottom buttons are shown
                                        // below the ad.
                                        if (Utills.interstitialAd != null && Utills.interstitialAd.isAdLoaded()) {
                                            Intent intent = new Intent(context, InterstitialAdsActivity.class);
                                            intent.putExtra(Utills.SaveStateOfReturnActivity, 0);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        }
                                        // fadein has already been used by killedAppsTxt and
                                        // RamSaveTxt; a new instance is loaded here.
                                        fadein = null;
                                        fadein = AnimationUtils.loadAnimation(context, R.anim.fade_in);

                                        BottomLay.setVisibility(View.VISIBLE);
                                        BottomLay.startAnimation(bottomToTopAnim);
                                    }
                                }, 4800);


                            }
                        });
                        // Stops the kill loop right after the result sequence is posted, so
                        // packages after index forCheckSize - 1 get no kill call.
                        break;
                    }
                }
                // HomeScreen's scan lists no app while this boost is under two minutes old.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putLong("time", System.currentTimeMillis()).apply();

            } catch (Exception e) {
                // Any exception in the kill pass also skips the time saved to preferences just
                // above.
                e.printStackTrace();
            }
        }
    };

    /**
     * Number of apps from pos to the end of the list; the worker writes it before posting each
     * batch.
     */
    private int remaining = 0;
    private Animation animation;
    private Animation downFromMiddleAnim;
    private Animation growFromMiddleAnim;
    private Animation pulse;
    private Animation toMiddleAnim;
    private Animation fromMiddleAnim;
    /**
     * Shows the app at pos in slot 1: its label goes to the shared title and its icon to appImg1,
     * which plays its own rotate-scale animation. Runnables 2 to 6 do the same for pos + 1 to pos
     * + 5.
     */
    Runnable imageAnimRunnable1 = new Runnable() {
        @Override
        public void run() {
            try {
                TextTitle.setText(HomeScreen.runningList.get(pos).getLabel());
                appImg1.setBackgroundDrawable(HomeScreen.runningList.get(pos).getIcon());
                appImg1.startAnimation(rotateScaleAnim1);
                appImg1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // Any failure here, such as an index past the end, only sets the flag; the worker
                // ends its batch loop once it sees it.
                gotException = true;
            }
        }
    };

    Runnable imageAnimRunnable2 = new Runnable() {
        @Override
        public void run() {
            try {
                TextTitle.setText(HomeScreen.runningList.get(pos + 1).getLabel());
                appImg2.setBackgroundDrawable(HomeScreen.runningList.get(pos + 1).getIcon());
                appImg2.startAnimation(rotateScaleAnim2);
                appImg2.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                gotException = true;
            }
        }
    };

    Runnable imageAnimRunnable3 = new Runnable() {
        @Override
        public void run() {
            try {
                TextTitle.setText(HomeScreen.runningList.get(pos + 2).getLabel());
                appImg3.setBackgroundDrawable(HomeScreen.runningList.get(pos + 2).getIcon());
                appImg3.startAnimation(rotateScaleAnim3);
                appImg3.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                gotException = true;
            }
        }
    };

    Runnable imageAnimRunnable4 = new Runnable() {
        @Override
        public void run() {
            try {
                TextTitle.setText(HomeScreen.runningList.get(pos + 3).getLabel());
                appImg4.setBackgroundDrawable(HomeScreen.runningList.get(pos + 3).getIcon());
                appImg4.startAnimation(rotateScaleAnim4);
                appImg4.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                gotException = true;
            }
        }
    };

    Runnable imageAnimRunnable5 = new Runnable() {
        @Override
        public void run() {
            try {
                // Only this runnable checks bounds itself. The others rely on the count test at
                // posting time, plus their catch, which sets gotException.
                if ((pos+4) > HomeScreen.runningList.size() - 1) {
                    return;
                }
                TextTitle.setText(HomeScreen.runningList.get(pos + 4).getLabel());
                appImg5.setBackgroundDrawable(HomeScreen.runningList.get(pos + 4).getIcon());
                appImg5.startAnimation(rotateScaleAnim5);
                appImg5.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                gotException = true;
            }
        }
    };

    Runnable imageAnimRunnable6 = new Runnable() {
        @Override
        public void run() {
            try {
                TextTitle.setText(HomeScreen.runningList.get(pos + 5).getLabel());
                appImg6.setBackgroundDrawable(HomeScreen.runningList.get(pos + 5).getIcon());
                appImg6.startAnimation(rotateScaleAnim6);
                appImg6.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                gotException = true;
            }
        }
    };

    /**
     * One animation per slot, loaded in onCreate, so up to six slots can animate at the same time.
     */
    private Animation rotateScaleAnim1;
    private Animation rotateScaleAnim2;
    private Animation rotateScaleAnim3;
    private Animation rotateScaleAnim4;
    private Animation rotateScaleAnim5;
    private Animation rotateScaleAnim6;
    private Animation shakeAnim;
    private Animation fadeOut;
    private Animation fadein;
    private Animation bottomToTopAnim;
    private Animation blinkAnim;
    private NativeAdLayout nativeAdLayout;
    RelativeLayout bannerAdLay;
    RelativeLayout dummyBannerContainer;
    LinearLayout adContainer;


    /**
     * Binds the views and loads the animations before the worker thread starts, because the work
     * it posts uses those fields. Everything sits in one try, so a failure leaves the screen
     * without the rest of the setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = BoostingScreen.this;
        setContentView(R.layout.activity_boosting_screen);
        try {
            appImg1 = (ImageView) findViewById(R.id.appImg1);
            appImg2 = (ImageView) findViewById(R.id.appImg2);
            appImg3 = (ImageView) findViewById(R.id.appImg3);
            appImg4 = (ImageView) findViewById(R.id.appImg4);
            appImg5 = (ImageView) findViewById(R.id.appImg5);
            appImg6 = (ImageView) findViewById(R.id.appImg6);

            BottomLay = (LinearLayout)findViewById(R.id.BottomLay);

            boostingLay = (RelativeLayout) findViewById(R.id.boostingLay);
            scanningLay = (RelativeLayout) findViewById(R.id.scanningLay);
            tickLay = (RelativeLayout) findViewById(R.id.tickLay);

            pCircleFirst = (ImageView) findViewById(R.id.p_circle_first);
            pCircleSecond = (ImageView) findViewById(R.id.p_circle_second);
            pCircleThird = (ImageView) findViewById(R.id.p_circle_third);

            TextTitle = (TextView) findViewById(R.id.appTitleTxt);
            boostingTxt = (TextView) findViewById(R.id.boostingTxt);
            killedAppsTxt = (TextView) findViewById(R.id.killedAppsTxt);
            RamSaveTxt = (TextView) findViewById(R.id.RamSaveTxt);

            RippleImage = (ImageView) findViewById(R.id.rippleImg);
            TickImg = (ImageView) findViewById(R.id.tickImg);
            doneBtn = (Button) findViewById(R.id.doneBtn);
            exitButton = (Button) findViewById(R.id.exitButton);
            star = (ImageView) findViewById(R.id.star);
            starOne = (ImageView) findViewById(R.id.starOne);
            starTwo = (ImageView) findViewById(R.id.starTwo);

            // Application.RobotoRegular must already be loaded when this screen opens.
            TextTitle.setTypeface(Application.RobotoRegular);
            boostingTxt.setTypeface(Application.RobotoRegular);
            killedAppsTxt.setTypeface(Application.RobotoRegular);
            RamSaveTxt.setTypeface(Application.RobotoRegular);
            doneBtn.setTypeface(Application.RobotoRegular);
            exitButton.setTypeface(Application.RobotoRegular);

            doneBtn.setOnClickListener(this);
            exitButton.setOnClickListener(this);

            // Colours the status and navigation bars; this has an effect only on Lollipop and
            // later.
            colorSelection(getResources().getColor(R.color.colorAccentDark));
            // If canBeSaved is null, string concatenation shows the word null after the saved
            // label.
            RamSaveTxt.setText(getString(R.string.saved)+" " + canBeSaved);

            growFromMiddleAnim = AnimationUtils.loadAnimation(this,
                    R.anim.grow_from_middle);
            downFromMiddleAnim = AnimationUtils.loadAnimation(this,
                    R.anim.down_from_middle);
            pulse = AnimationUtils.loadAnimation(BoostingScreen.this,
                    R.anim.pulse);

            blinkAnim = AnimationUtils.loadAnimation(context,
                    R.anim.blink);

            rotateScaleAnim1 = AnimationUtils.loadAnimation(context,
                    R.anim.rotate_scale_anim1);
            rotateScaleAnim2 = AnimationUtils.loadAnimation(context,
                    R.anim.rotate_scale_anim2);
            rotateScaleAnim3 = AnimationUtils.loadAnimation(context,
                    R.anim.rotate_scale_anim3);
            rotateScaleAnim4 = AnimationUtils.loadAnimation(context,
                    R.anim.rotate_scale_anim4);
            rotateScaleAnim5 = AnimationUtils.loadAnimation(context,
                    R.anim.rotate_scale_anim5);
            rotateScaleAnim6 = AnimationUtils.loadAnimation(context,
                    R.anim.rotate_scale_anim6);

            fadeOut = AnimationUtils.loadAnimation(context,
                    R.anim.fade_out);


            fadein = AnimationUtils.loadAnimation(context,
                    R.anim.fade_in);


            toMiddleAnim = AnimationUtils.loadAnimation(this,
                    R.anim.to_middle);
            bottomToTopAnim =  AnimationUtils.loadAnimation(context,
                    R.anim.bottomtotopfast);
            // Only these two animations report to onAnimationEnd; the others have no listener.
            toMiddleAnim.setAnimationListener(this);
            fromMiddleAnim = AnimationUtils.loadAnimation(this,
                    R.anim.from_middle);
            fromMiddleAnim.setAnimationListener(this);

            // Posted on handler, so leaving within 600 ms cancels the title fade-in through
            // onDestroy.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TextTitle.setVisibility(View.VISIBLE);
                    TextTitle.startAnimation(fadein);
                }
            }, 600);

            // Taken on the UI thread before the worker starts, so the kill loop compares against
            // this value even if the list changes later.
            forCheckSize = HomeScreen.runningListforAnim.size();
            // A plain thread with no reference kept; onDestroy does not stop it, which is why the
            // result step checks isFinishing.
            new Thread(runnable).start();


            // Different periods and alternating directions keep the three circles out of step: 600
            // ms clockwise, 800 ms counter-clockwise, 900 ms clockwise.
            rotateAnimation(pCircleFirst, 600, true);
            rotateAnimation(pCircleSecond, 800, false);
            rotateAnimation(pCircleThird, 900, true);

            // A separate Handler rather than the field, so onDestroy's removeCallbacksAndMessages
            // does not cancel this ripple start.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RippleImage.startAnimation(pulse);
                    RippleImage.setVisibility(View.VISIBLE);
                }
            }, 500);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API levels below Lollipop the bars keep their default colours.
     */
    public void colorSelection(int color) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor and setNavigationBarColor take effect only while the window draws
            // its own system bar backgrounds, so the flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
        }

    }

    /**
     * Spins the view one full turn about its centre every time milliseconds, forever, and makes it
     * visible. Example: 600 gives 100 turns a minute.
     */
    public void rotateAnimation(ImageView imageView, int time, boolean isClockWise) {
        RotateAnimation rotateAnimation = null;
        if (isClockWise) {
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            // Running the angle from 360 down to 0 turns the view counter-clockwise.
            rotateAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        // The linear interpolator keeps the speed constant, so the restarts at 360 degrees do not
        // visibly slow down.
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(time);
        // Repeats until clearAnimation is called, which the result step does for the three
        // circles.
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        imageView.startAnimation(rotateAnimation);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on handler, including the queued
        // result steps and slot tasks.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the stop flag each time the screen comes to the front, so a flag set before a
        // pause does not end the worker's loop.
        gotException = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == toMiddleAnim) {
            if (isBackOfCardShowing) {
                TickImg.setImageResource(R.drawable.tick);
            } else {
                TickImg.setImageResource(R.drawable.tick);
            }
            TickImg.clearAnimation();
            TickImg.setAnimation(fromMiddleAnim);
            TickImg.startAnimation(fromMiddleAnim);
        } else {
            // Reached at the end of fromMiddleAnim, the only other animation that reports to this
            // listener.
            isBackOfCardShowing = !isBackOfCardShowing;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.doneBtn:
                if (Utills.interstitialAd != null && Utills.interstitialAd.isAdLoaded()) {
                    Intent i = new Intent(context, InterstitialAdsActivity.class);
                    // Extra 1 marks the Done path, as opposed to 0 from the automatic step at 4800
                    // ms.
                    i.putExtra(Utills.SaveStateOfReturnActivity, 1);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    // Finishing here removes this screen from the back stack, so Back from the
                    // next screen does not return to it.
                    finish();
                } else {
                    // With no loaded interstitial, Done goes straight to TipsScreen with a
                    // cross-fade.
                    startActivity(new Intent(context, TipsScreen.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
                break;
            case R.id.exitButton:
                // Finishing triggers onDestroy, which cancels any result steps still pending on
                // handler.
                finish();
                break;
        }
    }
}
