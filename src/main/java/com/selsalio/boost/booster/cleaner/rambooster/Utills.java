/*
 * Static helpers used across the app's screens. They check and request usage-access permission,
 * load ads from the com.facebook.ads library into layouts the caller passes in, check
 * connectivity, delete the cache directory, list installed packages and look names up in those
 * lists, and format temperatures, pixel sizes and memory sizes. Each ad loader follows the same
 * pattern: hide the whole slot on error, and on success hide the placeholder and fill the real
 * container. The lookup methods share the static checkResult and matchIndex fields, so their
 * results are not isolated between callers or threads.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utills {

    /**
     * Filled by InstallApp with one RunningItem per installed package; entries accumulate across
     * calls because nothing here clears the list.
     */
    public static ArrayList<RunningItem> installAppList = new ArrayList<>();
    public static ArrayList<RunningItem> mApps = new ArrayList<>();
    public static String SaveStateOfReturnActivity = "SaveStateOfReturnActivity";

    public static boolean isListingScreen = false;

    /**
     * Shared result slot written by both duplicateCheck and contain; each call overwrites it
     * before returning it.
     */
    private static int checkResult = 0;
    /**
     * Index recorded by the lookup methods; contain sets it to the matching position,
     * duplicateCheck to the last non-matching position it passed.
     */
    private static int matchIndex = 0;
    private static AudioManager audioManager;
    private static AudioManager aManager;
    /**
     * Holds the most recent native ad so a late callback from an older request can be recognised
     * and ignored.
     */
    private static NativeAd nativeLargeAd;
    public static InterstitialAd interstitialAd;

    /**
     * Reads the app-ops mode for usage stats for this package's own uid; a missing package name
     * yields false instead of an exception.
     */
    public static boolean isAccessGranted(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // mode starts at 0, which equals AppOpsManager.MODE_ALLOWED, so on API 19 and below
            // the method returns true without querying app ops.
            int mode = 0;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
            }
            return (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Shows a non-cancelable dialog asking for usage access; only checkVal 1 leads to the settings
     * screen, any other value just closes the dialog on the button.
     */
    public static void permissionDialog(Context context, int checkVal) {
        final Dialog permissionDialog = new Dialog(context);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);
        final Button openSettingBtn = (Button) dialogView.findViewById(R.id.permissionBtn);
        ImageView cross = (ImageView) dialogView.findViewById(R.id.crossImg);
        ImageView coolerImg = (ImageView) dialogView.findViewById(R.id.PermissionFanImg);
        TextView permissionTxt = (TextView) dialogView.findViewById(R.id.permissionSubTxt);
        TextView permissionTitle = (TextView) dialogView.findViewById(R.id.permissionTitle);
        permissionTxt.setText(R.string.coolerPermissionTxt);
        coolerImg.setBackground(context.getResources().getDrawable(R.drawable.icon_super_ricket));
        permissionTitle.setText(R.string.settingPermission);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.cancel();
            }
        });
        openSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings are opened only when access is still missing, so pressing the button
                // after granting simply dismisses the dialog.
                if (checkVal == 1) {
                    if (!isAccessGranted(context)) {
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        context.startActivity(intent);
                        // The hint toast is posted a second later so it appears on top of the
                        // settings screen that has just been started rather than behind it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CustomToast(context);
                            }
                        }, 1000);
                    }
                }
                permissionDialog.cancel();
            }
        });
        // Back-press cannot dismiss it; only the cross image or the button closes the dialog.
        permissionDialog.setCancelable(false);
        permissionDialog.setContentView(dialogView);
        permissionDialog.show();
    }

    /**
     * Builds a toast from a custom layout whose hand image plays the shake animation once at once
     * and again 500 ms later, to point the user at the settings toggle.
     */
    public static void CustomToast(Context context) {
        View toastView = LayoutInflater.from(context).inflate(R.layout.permission_toast, null);
        final ImageView handImg = (ImageView) toastView.findViewById(R.id.handImg);
        final Animation zoomAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
        handImg.startAnimation(zoomAnimation);
        final Handler playAniHandler = new Handler();
        playAniHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handImg.startAnimation(zoomAnimation);
            }
        }, 500);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * Starts an asynchronous native ad request; the listener later either hides mainNativeLay
     * entirely or hides the dumyLay placeholder and inflates the ad into nativeLay.
     */
    public static void loadNativeAd(final Context ctx, final NativeAdLayout nativeLay, final RelativeLayout dumyLay, final RelativeLayout mainNativeLay) {
        nativeLargeAd = new NativeAd(ctx, ctx.getResources().getString(R.string.native_id));
        NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                mainNativeLay.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // If loadNativeAd was called again before this callback fired, the field already
                // points at the newer ad and this stale result is dropped.
                if (nativeLargeAd == null || nativeLargeAd != ad) {
                    return;
                }
                dumyLay.setVisibility(View.GONE);
                inflateNativeLargeAd(ctx, nativeLargeAd, nativeLay);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // MediaCacheFlag.NONE asks the library not to pre-cache media before onAdLoaded fires.
        nativeLargeAd.loadAd(
                nativeLargeAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE)
                        .build());
    }

    /**
     * Unregisters any earlier binding, then appends a new native_ad_layout to nativeLay, so each
     * call adds another child rather than replacing the previous one.
     */
    public static void inflateNativeLargeAd(Context context, NativeAd nativeLargeAd, NativeAdLayout nativeLay) {
        nativeLargeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout native_ad_container = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeLay, false);
        nativeLay.addView(native_ad_container);
        LinearLayout mad_choices_container = (LinearLayout) native_ad_container.findViewById(R.id.ad_choices_container);
        // The AdChoices view is inserted at index 0 after the container is cleared, so repeated
        // inflation never leaves two option icons.
        AdOptionsView mad_options_container = new AdOptionsView(context, nativeLargeAd, nativeLay);
        mad_choices_container.removeAllViews();
        mad_choices_container.addView(mad_options_container, 0);
        MediaView ad_icon_view = native_ad_container.findViewById(R.id.native_ad_icon);
        TextView tv_ad_title = native_ad_container.findViewById(R.id.native_ad_title);
        MediaView ad_media = native_ad_container.findViewById(R.id.native_ad_media);
        TextView tv_ad_social_context = native_ad_container.findViewById(R.id.native_ad_social_context);
        TextView tv_ad_body = native_ad_container.findViewById(R.id.native_ad_body);
        TextView sponsored_label = native_ad_container.findViewById(R.id.native_ad_sponsored_label);
        Button btn_ad_call_to_action = native_ad_container.findViewById(R.id.native_ad_call_to_action);
        tv_ad_title.setText(nativeLargeAd.getAdvertiserName());
        tv_ad_body.setText(nativeLargeAd.getAdBodyText());
        tv_ad_social_context.setText(nativeLargeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        btn_ad_call_to_action.setVisibility(nativeLargeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        btn_ad_call_to_action.setText(nativeLargeAd.getAdCallToAction());
        sponsored_label.setText(nativeLargeAd.getSponsoredTranslation());
        // Only the title and call-to-action button are registered as clickable; the body, media
        // and social text do not trigger a click.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(tv_ad_title);
        clickableViews.add(btn_ad_call_to_action);
        nativeLargeAd.registerViewForInteraction(
                native_ad_container, ad_media, ad_icon_view, clickableViews);
    }

    /**
     * Same flow as loadNativeAd but for a native banner; the ad object is a local final, so each
     * call's listener matches only its own request.
     */
    public static void showFbNativeBanner(final Context ctx, final RelativeLayout dummyContainer, final NativeAdLayout nativeAdLay,final RelativeLayout mainContainer) {

        final NativeBannerAd nativeBannerAd = new NativeBannerAd(ctx, ctx.getResources().getString(R.string.fb_native_banner_id));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                mainContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                dummyContainer.setVisibility(View.GONE);
                // The native layout is made visible here because it is expected to start hidden
                // behind the placeholder.
                nativeAdLay.setVisibility(View.VISIBLE);
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd, nativeAdLay, ctx);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // load the ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Binds a native banner into native_banner_ad_layout; like inflateNativeLargeAd it appends a
     * new child on every call after dropping the previous registration.
     */
    private static void inflateAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLay, Context context) {
        nativeBannerAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLay, false);
        nativeAdLay.addView(adView);
        RelativeLayout mad_choices_container = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        AdOptionsView mad_options_container = new AdOptionsView(context, nativeBannerAd, nativeAdLay);
        mad_choices_container.removeAllViews();
        mad_choices_container.addView(mad_options_container, 0);
        TextView adTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView native_ad_social_context = adView.findViewById(R.id.native_ad_social_context);
        TextView native_ad_sponsored_label = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView adIcon = (MediaView) adView.findViewById(R.id.native_icon_view);
        Button adCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        adCallToAction.setText(nativeBannerAd.getAdCallToAction());
        adCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adTitle.setText(nativeBannerAd.getAdvertiserName());
        native_ad_social_context.setText(nativeBannerAd.getAdSocialContext());
        native_ad_sponsored_label.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitle);
        clickableViews.add(adCallToAction);
        // The banner variant registers the icon MediaView as the only media view; there is no
        // separate large media view.
        nativeBannerAd.registerViewForInteraction(adView, adIcon, clickableViews);
    }

    /**
     * Adds a banner AdView to adContainer before loading, so the view is already in the hierarchy
     * when the load finishes.
     */
    public static void showFbBannerAd(Context context, final LinearLayout adContainer,final RelativeLayout dummyContainer,final RelativeLayout mainBannerLay) {
        AdView adView = null;
        // The isTablet boolean resource selects a 90 dp banner on tablets and a 50 dp banner
        // elsewhere.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            adView = new AdView(context, context.getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_90);
        } else {
            adView = new AdView(context, context.getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        }

        adContainer.addView(adView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                mainBannerLay.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Success swaps the placeholder for the real container; errors instead hide the
                // whole mainBannerLay.
                dummyContainer.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * Creates and starts loading an interstitial without a listener, storing it in the static
     * field that callers can later check.
     */
    public static InterstitialAd forLoadInterstitial(Context context) {
        try {
            interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.fb_interserial_id));
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After an exception this returns whatever the field already held, which is null if no
        // earlier call succeeded.
        return interstitialAd;
    }

    /**
     * Uses the active NetworkInfo; no active network (null) counts as disconnected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null) && activeNetwork.isConnected();

    }


    /**
     * Rounds the result through a US number format, which keeps at most three fraction digits. For
     * example 36.6 °C gives 36.6 × 9 / 5 + 32 = 97.88, formatted as "97.88" and parsed back to
     * 97.88f.
     */
    public static Float convertIntoFahrenheit(float celsius) {
        DecimalFormat newFormat = (DecimalFormat) NumberFormat.getNumberInstance(java.util.Locale.US);
        double fevrinheit = (celsius * 9 / 5) + 32;
        String formatedValue = newFormat.format(fevrinheit);
        return Float.parseFloat(formatedValue);
    }

    /**
     * Deletes the app cache directory recursively; any exception and the boolean result are
     * discarded.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception ignored) {
        }
    }

    /**
     * Depth-first delete that stops at the first child that cannot be removed, leaving later
     * siblings and the parent in place. A path that is neither a directory nor a file, or null,
     * returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // The directory itself is removed only after all its children, because File.delete
            // fails on a non-empty directory.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Looks up the audio service, caches it in the static fields and returns it for the caller to
     * read or change the ringer state.
     */
    public static AudioManager SoundModeStatus(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        return aManager;
    }


    /**
     * Queries installed packages with no extra flags and records only each package name in
     * installAppList.
     */
    public static void InstallApp(Context context) {
        final PackageManager pm = context.getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            RunningItem runningItem = new RunningItem();
            runningItem.setPak(p.packageName);

            installAppList.add(runningItem);

        }
    }

    /**
     * Case-insensitive membership test that returns 1 when name is absent and 2 when it is
     * present. An empty list returns 1. For example, with ["a.b", "c.d"] and "C.D", the first item
     * sets 1, the second matches and sets 2.
     */
    public static int duplicateCheck(ArrayList<RunningItem> nameList, String name) {
        if (nameList.size() == 0) {
            checkResult = 1;
        }
        for (int i = 0; i < nameList.size(); i++) {
            if (nameList.get(i).getPak().equalsIgnoreCase(name)) {
                checkResult = 2;
                break;
            } else {
                checkResult = 1;
                matchIndex = i;
            }
        }
        return checkResult;
    }

    /**
     * Inverse coding of duplicateCheck: returns 1 and sets matchIndex when the name is found
     * (ignoring case), and 2 when it is not or the list is empty. For example, with ["a.b", "c.d"]
     * and "a.B", it returns 1 with matchIndex 0.
     */
    public static int contain(ArrayList<RunningItem> nameList, String name) {
        if (nameList.size() == 0) {
            checkResult = 2;
        }
        for (int i = 0; i < nameList.size(); i++) {
            if (nameList.get(i).getPak().equalsIgnoreCase(name)) {
                checkResult = 1;
                matchIndex = i;
                break;
            } else {
                checkResult = 2;
            }
        }
        return checkResult;
    }

    /**
     * Adds 0.5 so that truncating to int rounds to nearest. For example, 16 dp at density 2.0
     * gives 32.5, which becomes 32 px when cast.
     */
    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    /**
     * Uses scaledDensity so the result follows the user's font-size setting; no rounding offset is
     * added.
     */
    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    /**
     * Input is in KB; it steps up to MB or GB by dividing by 1024 and truncates the fraction. For
     * example, 1536 becomes 1.5 MB, printed as "1 MB", and 2097152 becomes "2 GB".
     */
    public static String formatSize(float size) {
        String suffix = "KB";

        if (size >= 1024) {
            suffix = "MB";
            size /= 1024;

            if (size >= 1024) {
                suffix = "GB";
                size /= 1024;
            }
        }
        return String.format(Locale.US, "%d %s", (int) size, suffix);
    }

    /**
     * Input is in MB; values of 1024 or more are shown in GB, and the decimals are dropped, so
     * 1536 prints "1 GB".
     */
    public static String formatSize2(float size) {
        String suffix = "MB";

        if (size >= 1024) {
            suffix = "GB";
            size /= 1024;

        }
        return String.format(Locale.US, "%d %s", (int) size, suffix);
    }
}
