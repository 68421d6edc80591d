/*
 * Shows a progress layout while it requests a load of the shared Utills.interstitialAd, then
 * leaves according to an int extra read under Utills.SaveStateOfReturnActivity. The listener hides
 * the progress layout when the ad loads or shows, and it calls switchActivity when the ad is
 * dismissed or fails. If the ad already reports loaded right after the request, it is shown 2 s
 * later; otherwise the screen leaves at once. onDestroy destroys and clears the shared ad.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialAdsActivity extends Activity {

    /**
     * Set to 0 makes switchActivity finish; set to 1, it opens TipsScreen first. Any other value
     * makes switchActivity do nothing.
     */
    private int returnState;

    Context context;
    private ProgressBar progressBar;
    private RelativeLayout mainProgressLay;
    /**
     * Created as a field during construction on the main thread, and used only for the delayed
     * show.
     */
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_ads);

        context = InterstitialAdsActivity.this;
        mainProgressLay = (RelativeLayout) findViewById(R.id.mainProgressLay);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        Bundle bundle = getIntent().getExtras();
        // Without extras, returnState stays 0, so this screen simply finishes.
        if (bundle != null) {
            returnState = bundle.getInt(Utills.SaveStateOfReturnActivity);
        }

        try {

            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e("", "Interstitial ad displayed.");
                    mainProgressLay.setVisibility(View.GONE);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e("", "Interstitial ad dismissed.");
                    switchActivity();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                    Toast.makeText(context, "Interstitial Ad Error", Toast.LENGTH_SHORT).show();
                    switchActivity();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    mainProgressLay.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("", "Interstitial ad impression logged!");
                }
            };


            // The load is asynchronous, and its results come later through the listener.
            Utills.interstitialAd.loadAd(
                    Utills.interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());

            // The check runs right after the load request. When it is false, switchActivity runs
            // now and does not wait for onAdLoaded.
            if (Utills.interstitialAd.isAdLoaded() && Utills.interstitialAd != null) {
                // The 2 s delay runs before show; onDestroy's removeCallbacksAndMessages(null)
                // drops it if the screen closes first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utills.interstitialAd.show();
                    }
                }, 2000);
            } else {
                switchActivity();
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reached from onCreate, onInterstitialDismissed or onError.
     */
    public void switchActivity() {
        if (returnState == 0) {
            finish();
        } else if (returnState == 1) {
            startActivity(new Intent(InterstitialAdsActivity.this, TipsScreen.class));
            finish();
        }
    }

    /**
     * Drops the pending show, then destroys the shared Utills.interstitialAd when this screen
     * closes and clears it, so no later call reaches the destroyed ad. TipsScreen and Setting
     * make a new one.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        try {
            if (Utills.interstitialAd != null) {
                Utills.interstitialAd.destroy();
                Utills.interstitialAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
