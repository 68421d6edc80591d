/*
 * Settings screen that shows ad containers only when a network is available, then wires five rows
 * to actions: going back, composing a feedback email, opening this app's store page, opening the
 * developer's store page, and showing an about dialog. onCreate sets up the ads and preferences
 * before for_id binds the rows, so every click lands in onClick. Leaving through back() starts
 * either RamBooster or TipsScreen, depending on the shared Utills.isListingScreen flag, and then
 * finishes this activity.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAdLayout;

public class Setting extends Activity implements View.OnClickListener {
    /**
     * Clickable rows bound in for_id; each one uses this activity as its click listener.
     */
    private RelativeLayout backLay, feedBackLay, rateLay, aboutLay, moreAppsLay;
    private TextView TextTitle, feedBackTitle, aboutText, rateTitle, moreAppText;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private RelativeLayout bannerAdLay,dummyBannerContainer;
    LinearLayout adContainer;
    Context context;
    private RelativeLayout nativeContainerLay, nativeDummyContainer;
    private NativeAdLayout nativeAdContainer;
    private NativeAdLayout nativeAdLayout;
    /**
     * Filled from Build only when the feedback row is tapped, and used only to build the email
     * subject.
     */
    private String osRelease;
    private String model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;

        // All Banner Ad Code start from Here

        bannerAdLay = (RelativeLayout) findViewById(R.id.bannerAdLay);
        dummyBannerContainer = findViewById(R.id.dummy_banner_container);
        adContainer = findViewById(R.id.banner_container);


        // Without a network the banner area is hidden entirely rather than left empty. When
        // connected, an interstitial is requested only if Utills.interstitialAd already exists and
        // has not finished loading; a null interstitial is left alone here.
        if (Utills.isNetworkConnected(context)) {
            bannerAdLay.setVisibility(View.VISIBLE);
            Utills.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);
            if(Utills.interstitialAd!= null){
                if(!Utills.interstitialAd.isAdLoaded()){
                    Utills.forLoadInterstitial(context);
                }
            }
        } else {
            bannerAdLay.setVisibility(View.GONE);
        }


        nativeContainerLay = (RelativeLayout) findViewById(R.id.nativeContainerLay);
        nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        nativeDummyContainer = (RelativeLayout) findViewById(R.id.native_dummy_container);

        // The native ad follows the same rule as the banner: its outer layout is visible only with
        // a network, and Utills.loadNativeAd receives the ad layout, the dummy container and that
        // outer layout.
        if (Utills.isNetworkConnected(context)) {
            Utills.forLoadInterstitial(context);
            nativeContainerLay.setVisibility(View.VISIBLE);
            Utills.loadNativeAd(context, nativeAdContainer, nativeDummyContainer,nativeContainerLay);

        } else {
            nativeContainerLay.setVisibility(View.GONE);
        }

        //for SharedPreferenceManger
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        // Binding runs after setContentView, so every findViewById in for_id resolves against the
        // inflated activity_setting layout.
        for_id();
    }

    /**
     * Looks up the five rows and their labels, routes every row click to onClick, and applies the
     * shared typeface Application.RobotoRegular to each label.
     */
    private void for_id() {
        backLay = (RelativeLayout) findViewById(R.id.backlay);
        feedBackLay = (RelativeLayout) findViewById(R.id.feedbackLay);
        rateLay = (RelativeLayout) findViewById(R.id.RateUslay);
        aboutLay = (RelativeLayout) findViewById(R.id.aboutuslay);
        moreAppsLay = (RelativeLayout) findViewById(R.id.MoreAppsLay);

        backLay.setOnClickListener(this);
        feedBackLay.setOnClickListener(this);
        rateLay.setOnClickListener(this);
        aboutLay.setOnClickListener(this);
        moreAppsLay.setOnClickListener(this);

        TextTitle = (TextView) findViewById(R.id.textView8);
        feedBackTitle = (TextView) findViewById(R.id.textView9);
        aboutText = (TextView) findViewById(R.id.textView10);
        rateTitle = (TextView) findViewById(R.id.textView11);
        moreAppText = (TextView) findViewById(R.id.textView12);

        TextTitle.setTypeface(Application.RobotoRegular);
        feedBackTitle.setTypeface(Application.RobotoRegular);
        aboutText.setTypeface(Application.RobotoRegular);
        rateTitle.setTypeface(Application.RobotoRegular);
        moreAppText.setTypeface(Application.RobotoRegular);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped row's id; an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.backlay:
                back();
                break;
            case R.id.feedbackLay:
                try {

                    // The subject becomes "Feedback - <about_us_version>[<model>-<release>]".
                    osRelease = Build.VERSION.RELEASE;
                    model = Build.MODEL;


                    // ACTION_SEND with the message/rfc822 type offers apps that handle email. The
                    // recipient array and the empty body prefill the draft.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@studio.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - " + getResources().getString(R.string.about_us_version) + "[" + model + "-" + osRelease + "]");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(intent);

                } catch (Exception e) {
                    Toast.makeText(context, "Please Install app for email", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.RateUslay:
                // Opens this app's store listing through ACTION_VIEW, in whichever app handles the
                // link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selsalio.boost.booster.cleaner.rambooster&hl=en")));
                break;
            case R.id.aboutuslay:
                dialog();
                break;

            case R.id.MoreAppsLay:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio&hl=en_GB")));
                break;
        }
    }

    /**
     * The system back key also goes through back(), so it lands on the same screen as tapping the
     * back row.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    /**
     * Picks the return screen from Utills.isListingScreen, plays a fade transition, and calls
     * finish so this settings screen is removed from the back stack.
     */
    public void back() {

        if(Utills.isListingScreen) {
            startActivity(new Intent(context, RamBooster.class));
        }else{
            startActivity(new Intent(context, TipsScreen.class));
        }

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }


    /**
     * Builds a dialog with no title bar from the alert_aboutus layout. Its only wired control,
     * dialogButton, cancels the dialog.
     */
    public void dialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.alert_aboutus, null);

        TextView title = (TextView) dialogView.findViewById(R.id.textView2);
        TextView description = (TextView) dialogView.findViewById(R.id.textView4);

        RelativeLayout dialogButton = (RelativeLayout) dialogView.findViewById(R.id.dialogButton);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.setContentView(dialogView);
        dialog.show();
    }

}
