/*
 * Robolectric tests that build NavigationActivity against a local API server. Before each test,
 * the server's base URL is written into the default preferences, together with saved ad settings
 * and an install time of now. The static App flags for the banner, settings, ads and ad pacing
 * outlive single tests, so setUp resets them. tearDown destroys the activity, stops the server and
 * restores the night mode. Answers from the server arrive on background threads, so those tests
 * poll with waitFor, which idles the main looper between short sleeps; purely UI steps just idle
 * the looper once.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;
import com.vpn.lib.App;
import com.vpn.lib.data.pojo.Server;
import com.vpn.lib.data.pojo.Status;
import com.vpn.lib.feature.naviagation.NavigationActivity;
import com.vpn.lib.feature.settings.SettingsActivity;
import com.vpn.lib.feature.splash.SplashActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.repository.RepositoryImpl;
import io.reactivex.observers.TestObserver;
import app.vpn.presenter.ConnectRunnable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import prefs.EventBus;
import stubs.server.ApiServer;
import vpn.france.R;

/**
 * The navigation screen's work, each started from the screen against the local API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    /**
     * One day in milliseconds, 86,400,000; tests move the install time back by 3 * DAY.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    ApiServer api;
    SharedPreferences prefs;
    ActivityController<NavigationActivity> controller;
    NavigationActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and its URL is stored as key_last_url, the key AppPrefs
        // reads the base URL from.
        api = ApiServer.start(0);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the activity built later in start() reads these
        // values.
        prefs.edit().putString("key_last_url", api.baseUrl())
                // As the splash leaves them: settings saved, the banner not due (young install).
                .putString("key_ad_settings", "{\"conAd\":1,\"showBannerDays\":3,\"showBannerAlways\":0}")
                .putLong("key_install_time", System.currentTimeMillis()).commit();
        // bannerShownOnceAfterInstallDays relies on these values: bannerPending is cleared once
        // the banner shows, and settingsLoaded false makes the screen fetch settings before its
        // banner check.
        App.bannerPending = true;
        App.settingsLoaded = false;
        App.adsEnabled = true;
        App.interstitialAd = null;
        App.rewardedAd = null;
        App.lastInterstitialTime = 0;
    }

    @After
    public void tearDown() {
        // The controller is only set once start() has run.
        if (controller != null) controller.pause().stop().destroy();
        api.stop();
        // The theme test changes the process-wide night mode, so it is put back to follow-system
        // here.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    void start() {
        // setup() drives the activity through create, start, resume and visible; idle() then runs
        // the work posted to the main thread.
        controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; the requests run on the io pool. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds, pass before the final assert fails the
        // test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** An install state as Play Core hands it to the listener that the screen registered. */
    static InstallState installState(int status) {
        // Only installStatus varies between tests; the other getters return fixed values.
        return new InstallState() {
            public int installErrorCode() { return 0; }
            public int installStatus() { return status; }
            public long bytesDownloaded() { return 0; }
            public long totalBytesToDownload() { return 0; }
            public String packageName() { return "vpn.france"; }
        };
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Reads an AlertDialog's text through the framework's message view id.
     */
    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    String text(int id) {
        return activity.getString(id);
    }

    void activate(String code) {
        ((TextView) activity.findViewById(R.id.code_field)).setText(code);
        // No idling here: the answer may already be back, and the spinner is checked first.
        activity.findViewById(R.id.activate).performClick();
    }

    @Test
    public void activationCodeRefusedAndNothingSaved() throws Exception {
        start();
        activate("PRO-MONTH-7Q2K");
        assertTrue(visible(R.id.progress));
        // The code is already kept under key_session while the request runs, before any answer
        // arrives.
        assertEquals("PRO-MONTH-7Q2K", prefs.getString("key_session", ""));
        waitFor(() -> !visible(R.id.progress));
        // The licence server's stand-in refuses every code: nothing is saved as activated.
        assertEquals(0, prefs.getInt("key_subscription_status_new", -1));
        assertEquals("", prefs.getString("key_app_id", null));
        assertEquals(0, prefs.getLong("key_ex_time", 0));
        // A 500 answer clears the saved email again.
        assertEquals("", prefs.getString("key_email", null));
        // The failure dialog's text begins with the HTTP status the server answered with.
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("The code could not be activated: HTTP 500"));
    }

    @Test
    public void keyboardHiddenWhenMessageDismissed() throws Exception {
        start();
        activate("UNKNOWN-CODE");
        waitFor(() -> !visible(R.id.progress));
        // A failed activation leaves its message dialog open; with the soft keyboard shown for the
        // search field, dismissing that dialog must hide the keyboard.
        View field = activity.searchLayout.searchField;
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, 0);
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void bannerShownOnceAfterInstallDays() throws Exception {
        // An install time three days back meets the showBannerDays 3 that the fetched settings
        // carry.
        prefs.edit().putLong("key_install_time", System.currentTimeMillis() - 3 * DAY).commit();
        // Settings not marked loaded: they are fetched (showBannerDays 3) before the check.
        start();
        waitFor(() -> visible(R.id.banner));
        // Showing the banner clears bannerPending and stamps key_banner with the current time.
        assertFalse(App.bannerPending);
        assertTrue(System.currentTimeMillis() - prefs.getLong("key_banner", 0) < 60000);
        click(R.id.banner);
        assertFalse(visible(R.id.banner));
        // The banner is not shown a second time, even after the stored time of its last showing is
        // wiped and the view is attached again.
        prefs.edit().putLong("key_banner", 0).commit();
        activity.presenter.attachView(activity);
        idle();
        assertFalse(visible(R.id.banner));
    }

    @Test
    public void bannerAlwaysShowIgnoresLastShowing() throws Exception {
        // A showing stamped just now would hold the banner back, but showBannerAlways 1 overrides
        // it.
        prefs.edit().putLong("key_install_time", System.currentTimeMillis() - 3 * DAY)
                .putLong("key_banner", System.currentTimeMillis())
                .putString("key_ad_settings", "{\"showBannerDays\":3,\"showBannerAlways\":1}").commit();
        // With settingsLoaded true the saved settings are checked without a fetch, so the banner
        // is already visible when start() returns.
        App.settingsLoaded = true;
        start();
        assertTrue(visible(R.id.banner));
    }

    @Test
    public void bannerSkippedWhenYoungInModeOneOrAdsOff() throws Exception {
        // With the install time of now from setUp, the banner is not due yet.
        App.settingsLoaded = true;
        start();
        assertFalse(visible(R.id.banner));
        BannerPresenter presenter = (BannerPresenter) activity.presenter;
        // Subscription status 1 suppresses the banner even for an install old enough to show it.
        prefs.edit().putLong("key_install_time", System.currentTimeMillis() - 3 * DAY)
                .putInt("key_subscription_status_new", 1).commit();
        presenter.checkBanner();
        assertFalse(visible(R.id.banner));
        prefs.edit().putInt("key_subscription_status_new", 0).commit();
        // With ads off the check shows nothing and leaves the settings subscription undisposed;
        // with ads back on it shows the banner and disposes adSettingsDisposable.
        App.adsEnabled = false;
        presenter.adSettingsDisposable = new io.reactivex.disposables.CompositeDisposable();
        presenter.checkBanner();
        assertFalse(visible(R.id.banner));
        assertFalse(presenter.adSettingsDisposable.isDisposed());
        App.adsEnabled = true;
        presenter.checkBanner();
        assertTrue(visible(R.id.banner));
        assertTrue(presenter.adSettingsDisposable.isDisposed());
    }

    @Test
    public void freeServerCountShown() throws Exception {
        start();
        TextView status = activity.findViewById(R.id.status);
        // The main screen stores the API's list (3 free, 2 PRO servers); the stream counts the free.
        waitFor(() -> "3 free servers".contentEquals(status.getText()));
        // A change of the stored list reaches the screen on the main thread only.
        Server added = new Server();
        added.ip = "127.0.0.60";
        added.name = "Belgium - Brussels";
        added.status = Status.FREE;
        RepositoryImpl repository = (RepositoryImpl) ((BannerPresenter) activity.presenter).repository;
        // The insert runs on a background thread, and the count on screen stays the same until the
        // main looper is idled, which waitFor does.
        Thread insert = new Thread(() -> repository.dao.insertAll(Collections.singletonList(added)));
        insert.start();
        insert.join();
        // Half a second without idling shows that the update waits for the main thread.
        Thread.sleep(500);
        assertEquals("3 free servers", status.getText().toString());
        waitFor(() -> "4 free servers".contentEquals(status.getText()));
    }

    /**
     * Drawer animations run on the looper's clock, so the clock is advanced one second, and
     * computeScroll then lets the drawer's scroller reach its final position.
     */
    void settle() {
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.sidePanel.computeScroll();
        idle();
    }

    @Test
    public void drawerToggleMovesFocusAwayFromForceHome() {
        start();
        View forceHome = activity.findViewById(R.id.forceHome);
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation button is taken as the toolbar's last child.
        View navigation = toolbar.getChildAt(toolbar.getChildCount() - 1);
        navigation.performClick();
        settle();
        assertTrue(activity.sidePanel.isDrawerOpen(GravityCompat.START));
        // While the drawer is open forceHome is not focusable, and it becomes focusable again
        // after the drawer closes.
        assertFalse(forceHome.isFocusable());
        navigation.performClick();
        settle();
        assertFalse(activity.sidePanel.isDrawerOpen(GravityCompat.START));
        assertTrue(forceHome.isFocusable());
    }

    @Test
    public void sidePanelOpensOnFocusAndClosesReturningFocus() {
        start();
        View field = activity.searchLayout.searchField;
        field.requestFocus();
        click(R.id.menu);
        settle();
        assertTrue(activity.sidePanel.isDrawerOpen(GravityCompat.START));
        // Opening the panel through the menu button records the focused view in previousFocus, and
        // closing the panel gives that view its focus back.
        assertSame(field, activity.previousFocus);
        activity.findViewById(R.id.close_panel).performClick();
        settle();
        assertFalse(activity.sidePanel.isDrawerOpen(GravityCompat.START));
        assertTrue(field.hasFocus());
        // Focus reaching forceHome is enough to open the panel.
        activity.findViewById(R.id.forceHome).requestFocus();
        settle();
        assertTrue(activity.sidePanel.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void refreshButtonsAskToRestartToSplash() {
        start();
        // The restart dialog's positive button starts SplashActivity and finishes this screen.
        click(R.id.refresh);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.restart_app), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        click(R.id.reload);
        // The reload button shows a new dialog rather than the one already used.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchFocusGivesOneActionClick() {
        start();
        Object fragment = activity.mainFragment;
        // The first focus of the search field replaces mainFragment and sets locked. A second
        // focus while locked keeps the fragment, and locked clears within two seconds of looper
        // time.
        activity.searchLayout.requestFocus();
        activity.searchLayout.searchField.requestFocus();
        idle();
        assertNotSame(fragment, activity.mainFragment);
        assertTrue(activity.locked);
        fragment = activity.mainFragment;
        activity.findViewById(R.id.code_field).requestFocus();
        activity.searchLayout.searchField.requestFocus();
        idle();
        assertSame(fragment, activity.mainFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.locked);
    }

    @Test
    public void rateUsOpensStoreOrWebListing() {
        start();
        // The first click starts the market: link. After checkActivities(true), Robolectric
        // refuses to start intents that nothing resolves, so the second click falls back to the
        // http web listing registered here.
        click(R.id.rate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateUsDialog);
        dialog.findViewById(R.id.dialog_rate_us_button).performClick();
        assertEquals("market://details?id=vpn.france", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=vpn.france"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, info);
        dialog.findViewById(R.id.dialog_rate_us_button).performClick();
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void updateDialogWithAndWithoutSkip() {
        start();
        click(R.id.update);
        UpdateAppDialog dialog = (UpdateAppDialog) ShadowDialog.getLatestDialog();
        assertEquals("A new version of VPN is out. Update to go on.",
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // The dialog from the update button allows skipping, and the skip button dismisses it.
        dialog.findViewById(R.id.skip_button).performClick();
        assertFalse(dialog.isShowing());
        // A dialog built with false hides skip; its update button opens the store listing while
        // the dialog stays open.
        UpdateAppDialog forced = new UpdateAppDialog(activity, false);
        forced.show();
        assertEquals(View.GONE, forced.findViewById(R.id.skip_button).getVisibility());
        forced.findViewById(R.id.update_button).performClick();
        assertTrue(forced.isShowing());
        assertEquals("market://details?id=vpn.france", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadedUpdateShowsRestartPrompt() {
        start();
        Dialog before = ShadowDialog.getLatestDialog();
        // A DOWNLOADING state shows no dialog, while DOWNLOADED prompts with the update_ready
        // text.
        activity.installStateListener.onStateUpdate(installState(InstallStatus.DOWNLOADING));
        assertSame(before, ShadowDialog.getLatestDialog());
        activity.installStateListener.onStateUpdate(installState(InstallStatus.DOWNLOADED));
        assertEquals(text(R.string.update_ready), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void rewardDialogCountsAndShowsRewardedAd() {
        String server = "{\"ip\":\"127.0.0.10\",\"name\":\"France - Paris\",\"status\":\"FREE\"}";
        // The connected server and a count of 2 for key_revard_this_day are stored before the
        // screen starts.
        prefs.edit().putString("key_connect_server", server).putLong("key_revard_this_day", 2).commit();
        RewardedAd ad = new RewardedAd();
        App.rewardedAd = ad;
        start();
        // Subscribing before the click catches the reconnect that the reward posts to
        // EventBus.RECONNECT.
        TestObserver<Boolean> reconnects = EventBus.RECONNECT.test();
        click(R.id.reward);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NavigationActivity.RewardDialog);
        idle();
        // The positive button holds focus once 100 ms of looper time have run, and clicking it
        // shows the rewarded ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isFocused());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The count goes from 2 to 3, and key_reward_day_milis is stamped with the current time.
        assertEquals(3, prefs.getLong("key_revard_this_day", 0));
        // The reward reconnects the default protocol's session, which then starts in full.
        reconnects.assertValueCount(1);
        assertTrue(System.currentTimeMillis() - prefs.getLong("key_reward_day_milis", 0) < 60000);
        // The ad was shown (replaced by the next one) and its dismissal saved the dialog's server.
        assertNotSame(ad, App.rewardedAd);
        assertNotNull(App.rewardedAd);
        assertEquals("127.0.0.10", activity.cache.getSavedServer().getIp());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void interstitialPacing() {
        start();
        App.interstitialAd = new InterstitialAd();
        // Thirty seconds after the last interstitial is too soon: canShowAd is false, and
        // showConnectAd leaves lastInterstitialTime unchanged within one second. Moved back
        // another 30 s, to 60 s in all, the ad is allowed.
        App.lastInterstitialTime = System.currentTimeMillis() - 30000;
        assertFalse(activity.canShowAd());
        activity.showConnectAd();
        assertEquals(System.currentTimeMillis() - 30000, App.lastInterstitialTime, 1000);
        App.lastInterstitialTime -= 30000;
        assertTrue(activity.canShowAd());
        // An activated account neither shows nor loads.
        App.interstitialAd = null;
        prefs.edit().putInt("key_subscription_status_new", 1).commit();
        activity.showConnectAd();
        idle();
        assertNull(App.interstitialAd);
        prefs.edit().putInt("key_subscription_status_new", 0).commit();
        // With status 0 and no ad at hand, showConnectAd loads a new interstitial.
        activity.showConnectAd();
        idle();
        assertNotNull(App.interstitialAd);
    }

    @Test
    public void connectAdShownAfterConnect() {
        start();
        App.interstitialAd = new InterstitialAd();
        // Running ConnectRunnable in mode 1 with an interstitial ready shows the ad and stamps
        // lastInterstitialTime within a second.
        new ConnectRunnable(activity.mainFragment, 1).run();
        assertTrue(System.currentTimeMillis() - App.lastInterstitialTime < 1000);
    }

    @Test
    public void themeAppliedAndSavedOnSettingsScreen() {
        start();
        click(R.id.settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is replayed into a real SettingsActivity so that its radio group can
        // be driven.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        android.widget.RadioGroup group = settings.findViewById(R.id.theme_group);
        // With no theme saved, the auto button starts checked.
        assertEquals(R.id.auto, group.getCheckedRadioButtonId());
        // Each case is {radio id, expected night mode, saved key_theme}: dark gives mode 2 and
        // theme 2, light gives 1 and 1, and auto gives MODE_NIGHT_FOLLOW_SYSTEM (-1) with theme 0.
        int[][] cases = {{R.id.dark, 2, 2}, {R.id.light, 1, 1}, {R.id.auto, -1, 0}};
        for (int[] c : cases) {
            group.check(c[0]);
            assertEquals(c[1], AppCompatDelegate.getDefaultNightMode());
            assertEquals(c[2], prefs.getInt("key_theme", -5));
        }
    }
}
