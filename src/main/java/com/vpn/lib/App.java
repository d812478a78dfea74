/*
 * Process-wide static state shared by the screens, presenters and repository: ad switches and the
 * loaded ads, progress flags of settings and server-list loading, connection status and the chosen
 * server. onCreate starts loading a rewarded ad and keeps currentActivity on whichever activity is
 * resumed. The two load methods fill the static ad fields asynchronously, each with a fresh
 * default AdRequest. The injected dispatcher is handed to Dagger through androidInjector(), and
 * each subclass supplies findProcessName and initFlavor.
 */
package com.vpn.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.vpn.lib.data.pojo.Server;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import vpn.france.R;

/**
 * The application base: global state shared by the screens, the presenters and the repository.
 */
public abstract class App extends Application implements HasAndroidInjector {
    public static App instance;
    public static String TAG = "App";
    public static String versionName;
    public static boolean b0;
    public static String apiPrefix;
    public static byte[] appIdBytes;
    public static Activity currentActivity;

    public static boolean adsEnabled = true;
    public static boolean googleAdsEnabled;
    public static boolean bannerPending = true;
    public static int bannerRetryCount;
    public static boolean settingsLoaded;
    /**
     * Null until a load succeeds; NavigationActivity.showConnectAd starts a load while it is null
     * and shows it otherwise.
     */
    public static InterstitialAd interstitialAd;
    public static RewardedAd rewardedAd;
    /**
     * Starts at 0, so the first pacing check passes, since the current millis minus 0 far exceeds
     * the 60000 ms interval.
     */
    public static long lastInterstitialTime;

    public static boolean clearStatePending;
    public static boolean errorRetried;
    public static boolean registered;
    public static boolean useCachedSettings;
    public static boolean serversRequested;
    public static boolean serversUpdating;
    public static boolean serversReceived;
    public static boolean listUpdated;
    public static boolean delayListLoad;
    public static boolean proChecked;
    public static boolean proDialogShown;

    public static boolean connecting;
    public static boolean vpnConnected;
    public static String connectedIp = "";
    public static boolean stoppedByUser;
    public static Server selectedServer;
    public static boolean serverSelected;
    /**
     * Starts true, unlike the other selection flags, which start false.
     */
    public static boolean firstSelection = true;
    public static boolean resetSelection;
    public static boolean autoConnectPending;
    public static boolean startPending;

    public long e;
    public long sessionLength;

    /** Set by the DI component (AppComponent.inject); hands each screen to its injector. */
    @Inject
    public DispatchingAndroidInjector<Object> androidInjector;

    /**
     * Keeps currentActivity on the resumed activity, for the repository's dialogs, and loads the
     * first rewarded ad.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The load is asynchronous, so rewardedAd is still null when onCreate returns and stays
        // null until the callback runs.
        loadRewardedAd(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The identity check stops a late pause of an older activity, arriving after a
                // newer one has resumed, from clearing the newer reference.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            // These callbacks are required by the interface and do nothing here.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public final AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Google's ads (the settings' google flag) show an interstitial in place of a rewarded ad. */
    public static boolean isInterstitialMode() {
        return googleAdsEnabled;
    }

    /** The loaded ad is kept in interstitialAd until it is shown. */
    public static void loadInterstitialAd(Context context) {
        // Only onAdLoaded is overridden, so a failed load leaves interstitialAd as it was, either
        // null or the earlier ad.
        InterstitialAd.load(context, context.getString(R.string.ad_unit_interstitial), buildAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    /** The loaded ad is kept in rewardedAd for the reward dialogs. */
    public static void loadRewardedAd(Context context) {
        // A failed load likewise leaves rewardedAd unchanged, and a successful one replaces any
        // earlier ad.
        RewardedAd.load(context, context.getString(R.string.ad_unit_rewarded), buildAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
            }
        });
    }

    public abstract String findProcessName(App app);

    public abstract void initFlavor();
}
