/*
 * Drives NavigationActivity and its MainFragment under Robolectric against a local ApiServer. The
 * tests check the server list, the connect and disconnect flow, time-left timers, the protocol
 * switch, ad settings and the pro checks. setUp clears prefs and the server database and resets
 * the static App flags. It also stores the API's URL as key_last_url and caches settings that name
 * the default-protocol and second-protocol start servers. open() builds a screen and keeps its
 * controller so tearDown can destroy it. Requests run on io threads, so tests poll with await(),
 * which alternates advancing the main looper and real sleeps. A connect is observed through
 * started(), which takes the next service intent the app started.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.Gson;
import com.vpn.lib.App;
import com.vpn.lib.data.pojo.AdSettings;
import com.vpn.lib.data.pojo.Server;
import com.vpn.lib.data.pojo.Status;
import com.vpn.lib.feature.naviagation.NavigationActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.navigation.RateUsDialog;
import app.vpn.presenter.MainFragment;
import app.vpn.presenter.MainPresenter;
import de.blinkt.openvpn.core.OpenVPNService;
import dialogs.PurchaseDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;
import ping.PingRepository;
import prefs.EventBus;
import prefs.ObjectCache;
import stubs.server.ApiServer;
import vpn.france.R;

/**
 * The main screen's work, run through NavigationActivity against the API stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Start free server for the default protocol; the tests expect it to be shown as "France -
     * Paris".
     */
    static final String PARIS = "127.0.0.10";
    ApiServer api;
    Application app;
    SharedPreferences prefs;
    ObjectCache cache;
    /**
     * Every opened screen is kept so tearDown can pause, stop and destroy it; several tests open
     * more than one.
     */
    List<ActivityController<NavigationActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        cache = new ObjectCache(app, new Gson());
        prefs.edit().clear().commit();
        // Drops servers stored by an earlier test so each list comes from this API.
        app.deleteDatabase("servers.db");
        // Runs after the prefs clear, since start() writes key_last_url and a later clear would
        // erase it.
        start();
        App.connecting = App.vpnConnected = App.stoppedByUser = App.serverSelected = App.autoConnectPending = false;
        App.startPending = App.delayListLoad = App.proDialogShown = App.proChecked = App.googleAdsEnabled = false;
        App.firstSelection = App.settingsLoaded = true;
        App.connectedIp = "";
        App.selectedServer = null;
        // A null prepare result means VpnService.prepare reports the permission as already given,
        // so connects start the service directly.
        ShadowVpnService.setPrepareResult(null);
        // Settings as the navigation screen saved them at start; the ss start server is Madrid.
        AdSettings settings = new AdSettings();
        settings.startFreeServer = PARIS;
        settings.ssStartFreeServer = "127.0.0.50";
        cache.saveAdSettings(settings);
    }

    void start() throws Exception {
        api = ApiServer.start(0);
        // The app's requests reach this server through the stored last URL; the fastest-server
        // test calls start() again after restarting the API.
        prefs.edit().putString("key_last_url", api.baseUrl()).commit();
    }

    @After
    public void tearDown() {
        for (ActivityController<NavigationActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        api.stop();
        // Cleared so a data directory set by one test does not feed the next test's API.
        System.clearProperty("stubs.data");
    }

    MainFragment open(Intent intent) {
        // setup() takes the activity through create, start and resume before the looper is
        // drained.
        ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        screens.add(screen);
        idle(0);
        return screen.get().mainFragment;
    }

    /**
     * Runs what is due now, then moves the clock on by ms so that delayed tasks in that span run
     * as well.
     */
    void idle(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        looper.idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper (10 ms a step) until the condition holds; requests run on io threads. */
    void await(BooleanSupplier condition) {
        // At most 300 rounds of 10 ms looper time plus 20 ms real sleep, so about 3 s of screen
        // time and at least 6 s of waiting before the test fails.
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) return;
            idle(10);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("not reached");
    }

    String text(MainFragment f, int id) {
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    void click(MainFragment f, int id) {
        f.requireView().findViewById(id).performClick();
        idle(0);
    }

    void awaitServer(MainFragment f, String name) {
        await(() -> text(f, R.id.serverName).equals(name));
    }

    Intent connect(MainFragment f) {
        click(f, R.id.connectButton);
        return started();
    }

    Intent started() {
        Intent[] started = new Intent[1];
        // The one-cell array lets the lambda keep the intent it found; getNextStartedService
        // consumes the intent, so each start can be taken only once.
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        return started[0];
    }

    MainPresenter presenter(MainFragment f) {
        return (MainPresenter) f.presenter;
    }

    @Test
    public void serverListShownChosenAndFaqStored() {
        MainFragment f = open(null);
        awaitServer(f, "France - Paris");
        click(f, R.id.serverButton);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // The default-protocol list has five servers.
        assertEquals(5, shadowOf(list).getItems().length);
        // A free account is stopped at a PRO server.
        shadowOf(list).clickOnItem(3);
        // The toast names the refused server, and the shown name stays on Paris.
        assertEquals("France - Lyon needs PRO.", ShadowToast.getTextOfLatestToast());
        assertEquals("France - Paris", text(f, R.id.serverName));
        click(f, R.id.serverButton);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("France - Marseille", text(f, R.id.serverName));
        // The FAQ is fetched 3 s after the list and stored.
        idle(3000);
        await(() -> prefs.getString("key_faq", "").contains("["));
    }

    @Test
    public void reloadShownByAgeAndUpdateMode() {
        prefs.edit().putInt("key_protocol", 1).putInt("key_update_mode", 1).commit();
        AdSettings settings = cache.getAdSettings();
        settings.listUpWhenStart = 1;
        cache.saveAdSettings(settings);
        long now = System.currentTimeMillis();
        // Each row is {update mode, last list load time, expected loading view visibility}; 2 *
        // 86_400_000 ms is two days, an age at which mode 0 shows loading again.
        long[][] cases = {{1, now, View.VISIBLE}, {0, now, View.GONE}, {0, now - 2 * 86_400_000L, View.VISIBLE}};
        for (long[] c : cases) {
            prefs.edit().putInt("key_update_mode", (int) c[0]).putLong("key_last_load_time_ss", c[1]).commit();
            MainFragment f = open(null);
            // 300 ms lets the presenter decide on the loading view before it is checked.
            idle(300);
            assertEquals("mode " + c[0], c[2], f.requireView().findViewById(R.id.loading).getVisibility());
            // Waits for the list so the next pass starts after this screen's load has finished.
            await(() -> !presenter(f).servers.isEmpty());
            App.listUpdated = true;
        }
    }

    @Test
    public void delayedListLoadRetriesLater() {
        App.delayListLoad = true;
        MainFragment f = open(null);
        // The session's time running out before any server is chosen changes nothing yet.
        EventBus.TIME_LEFT.onNext(1000L);
        // After 3 s the delayed load has not run; it has run by 3.6 s.
        idle(3000);
        assertTrue(presenter(f).servers.isEmpty());
        idle(600);
        awaitServer(f, "France - Paris");
    }

    @Test
    public void savedServerTargetIpAndLaunchActions() {
        Server saved = new Server();
        saved.ip = "127.0.0.11";
        saved.name = "France - Marseille";
        saved.status = Status.FREE;
        cache.saveServer(saved);
        awaitServer(open(null), "France - Marseille");
        // A target IP in the intent selects that server over the saved one.
        Intent target = new Intent(app, NavigationActivity.class).putExtra(MainFragment.EXTRA_TARGET_IP, "127.0.0.40");
        awaitServer(open(target), "Netherlands - Amsterdam");
        // "default" restores the saved server and is consumed.
        cache.setAction("default");
        MainFragment d = open(null);
        // The action is consumed by being reset to an empty string.
        await(() -> "".equals(prefs.getString("key_action", null)));
        assertEquals("France - Marseille", text(d, R.id.serverName));
        // "reconnect" stops, then connects again 3 s after start.
        cache.setAction("reconnect");
        MainFragment f = open(null);
        // Past the 3 s delay after start, so the reconnect's service start can be taken.
        idle(3000);
        started();
        assertEquals("", prefs.getString("key_action", null));
    }

    @Test
    public void fastestServerPingsAndRetriesUnmeasured() throws Exception {
        // A and P (a PRO server) answer on the loopback. C's accept queue is full, so its
        // connects time out.
        ServerSocket silent = new ServerSocket(PingRepository.PORT, 1, InetAddress.getByName("127.0.0.2"));
        Socket[] queued = {new Socket("127.0.0.2", PingRepository.PORT), new Socket("127.0.0.2", PingRepository.PORT)};
        Path data = Files.createTempDirectory("data");
        // The other stub files are copied unchanged; only servers.json is replaced, with the same
        // list for both protocols.
        for (String name : new String[]{"settings.json", "configs.json", "faq.json"}) {
            Files.copy(Paths.get("stubs/data", name), data.resolve(name));
        }
        String list = "[{\"ip\":\"127.0.0.1\",\"name\":\"A\",\"status\":\"FREE\",\"local\":1},"
                + "{\"ip\":\"127.0.0.2\",\"name\":\"C\",\"status\":\"FREE\",\"local\":0},"
                + "{\"ip\":\"127.0.0.3\",\"name\":\"P\",\"status\":\"PRO\",\"local\":1}]";
        Files.write(data.resolve("servers.json"), ("{\"openvpn\":" + list + ",\"ss\":" + list + "}").getBytes());
        // The API is restarted so that it reads from the new directory; start() also stores its
        // new URL.
        api.stop();
        System.setProperty("stubs.data", data.toString());
        start();
        cache.setAction("fast");
        MainFragment f = open(null);
        Intent started = started();
        assertTrue(started.getStringExtra(OpenVPNService.EXTRA_CONFIG).contains("remote 127.0.0.1 "));
        assertEquals("A", text(f, R.id.serverName));
        Server c = presenter(f).servers.get(1);
        // C ends with the 999 ping and a try count of 2, meaning its measurement failed and was
        // tried again.
        await(() -> c.getPing() == 999f && prefs.getInt("key_try_count", 0) == 2);
        assertTrue(presenter(f).servers.get(0).getPing() > 0);
        assertTrue(presenter(f).servers.get(2).getPing() > 0);
        // Pings of the last ten minutes are reused: no new ping stamps the time.
        click(f, R.id.connectButton);
        // A ping time 1 s ago is inside the ten-minute window; had new pings run, they would have
        // replaced it.
        long stamp = System.currentTimeMillis() - 1000;
        prefs.edit().putLong("key_ping_time", stamp).commit();
        click(f, R.id.fastestButton);
        idle(100);
        assertEquals(stamp, prefs.getLong("key_ping_time", 0));
        assertEquals("A", text(f, R.id.serverName));
        silent.close();
    }

    @Test
    public void connectThenDisconnect() {
        // A counter of 20 becomes 21 on this connect, the value at which the rate prompt is
        // expected, and 60 s of time is left.
        prefs.edit().putLong("key_last_rate_us_counter", 20).putLong("key_left_time", 60_000L).commit();
        MainFragment f = open(null);
        awaitServer(f, "France - Paris");
        // The VPN permission is asked for first; once given, the service is started.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        click(f, R.id.connectButton);
        NavigationActivity activity = screens.get(0).get();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent started = started();
        assertTrue(started.getStringExtra(OpenVPNService.EXTRA_CONFIG).contains("remote " + PARIS + " "));
        assertEquals(PARIS, text(f, R.id.ipText));
        assertEquals(PARIS, cache.getConnectedServer().getIp());
        assertEquals(21, cache.getRateCounter());
        assertEquals(app.getString(R.string.main_rate_us_request),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Starting the service from the app's own intent produces the connection state the screen
        // waits on.
        ServiceController<OpenVPNService> service = Robolectric.buildService(OpenVPNService.class, started).create().startCommand(0, 1);
        await(() -> text(f, R.id.statusText).equals("Connected"));
        assertEquals(PARIS, App.connectedIp);
        // The protocol buttons are disabled while connected.
        assertFalse(f.protocolGroup.getChildAt(0).isEnabled());
        // On the default protocol a free account sees the time left count down.
        await(() -> text(f, R.id.timeLeft).equals("0:00:59"));
        // "More time" shows a rewarded ad; its reward reconnects with a full session.
        App.rewardedAd = new RewardedAd();
        click(f, R.id.addTimeButton);
        // Accepting the dialog plays the ad; its reward restarts with a three-hour session.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> text(f, R.id.timeLeft).equals("3:00:00"));
        // A second click disconnects; the service's stop is recorded as a stopped service.
        click(f, R.id.connectButton);
        service.destroy();
        assertEquals("Connect", text(f, R.id.connectButton));
        assertEquals("", text(f, R.id.statusText));
        assertEquals(OpenVPNService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A refused permission starts nothing.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        click(f, R.id.connectButton);
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.vpn_permission_denied), ShadowToast.getTextOfLatestToast());
        // A cancelled permission starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void rateUsPromptAtFiftyUnlessSwitchedOff() {
        for (boolean on : new boolean[]{false, true}) {
            // 49 becomes 50 on connect; the prompt must appear only when the switch is on.
            prefs.edit().putLong("key_last_rate_us_counter", 49).putBoolean("key_show_rate_us_screen", on).commit();
            MainFragment f = open(null);
            awaitServer(f, "France - Paris");
            connect(f);
            assertEquals(50, cache.getRateCounter());
            assertEquals(on, ShadowDialog.getLatestDialog() instanceof RateUsDialog);
            // Disconnects so the next pass connects from a clean state.
            click(f, R.id.connectButton);
        }
    }

    @Test
    public void timeLeftShownOnDefaultProtocolAndSavedEveryFifthTick() {
        MainFragment f = open(null);
        awaitServer(f, "France - Paris");
        // On protocol 1 the time-left text stays empty.
        prefs.edit().putInt("key_protocol", 1).commit();
        EventBus.TIME_LEFT.onNext(5000L);
        idle(0);
        assertEquals("", text(f, R.id.timeLeft));
        prefs.edit().putInt("key_protocol", 0).commit();
        EventBus.TIME_LEFT.onNext(7_200_000L);
        idle(0);
        assertEquals("2:00:00", text(f, R.id.timeLeft));
        idle(1000);
        // After the first 1 s tick the remaining 7,199,000 ms is saved.
        assertEquals(7_199_000L, cache.getLeftTime());
        idle(4000);
        // Ticks two to five do not save, so the value is unchanged at 5 s.
        assertEquals(7_199_000L, cache.getLeftTime());
        idle(1000);
        // The sixth tick saves again: 7,200,000 − 6,000 = 7,194,000.
        assertEquals(7_194_000L, cache.getLeftTime());
    }

    @Test
    public void protocolSwitchAppliesStartServerAndLocksWhileConnecting() {
        MainFragment f = open(null);
        awaitServer(f, "France - Paris");
        click(f, R.id.ss);
        awaitServer(f, "Spain - Madrid");
        assertEquals(1, prefs.getInt("key_protocol", 0));
        click(f, R.id.serverButton);
        // The second protocol's list has three servers.
        assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        Intent started = connect(f);
        assertFalse(f.protocolGroup.getChildAt(1).isEnabled());
        // Tapping the protocol area while connected only shows a toast.
        click(f, R.id.protocolLayout);
        assertEquals("Disconnect before select", ShadowToast.getTextOfLatestToast());
        // The second protocol's config runs on the VPN service too.
        assertTrue(started.getStringExtra(OpenVPNService.EXTRA_CONFIG).contains("remote 127.0.0.50 "));
        ServiceController<OpenVPNService> service = Robolectric.buildService(OpenVPNService.class, started).create().startCommand(0, 1);
        await(() -> text(f, R.id.statusText).equals("Connected"));
        assertEquals("127.0.0.50", text(f, R.id.ipText));
        click(f, R.id.connectButton);
        service.destroy();
        assertEquals("Connect", text(f, R.id.connectButton));
    }

    @Test
    public void adSettingsFetchedCachedAndGoogleSwitchApplied() {
        // Without cached settings the screen has to fetch them; auto connect is on for the later
        // reconnect.
        prefs.edit().remove("key_ad_settings").putBoolean("key_auto_connect", true).commit();
        MainFragment f = open(null);
        await(() -> cache.getAdSettings() != null);
        assertEquals(1, cache.getAdSettings().getGoogle());
        // The fetch stamps the settings time, which should be under a minute old.
        assertTrue(System.currentTimeMillis() - cache.getAdSettingsTime() < 60_000L);
        assertEquals(View.GONE, f.requireView().findViewById(R.id.loading).getVisibility());
        // The session's time runs out: the presenter moves to the local server; when that
        // connection ends the settings are fetched again and Google's ads are switched on.
        awaitServer(f, "France - Paris");
        // The time running out makes the presenter start a connection, which started() then takes.
        EventBus.TIME_LEFT.onNext(1000L);
        idle(1000);
        started();
        assertFalse(App.googleAdsEnabled);
        // A connection-ended event triggers the settings fetch that switches Google ads on.
        EventBus.CONNECTION_STATE.onNext(false);
        await(() -> App.googleAdsEnabled);
    }

    @Test
    public void proCheckDialogAndUnpaidPurchase() throws Exception {
        AdSettings settings = cache.getAdSettings();
        settings.proForPro = 1;
        cache.saveAdSettings(settings);
        // A PRO status with proForPro on shows the pro message once.
        prefs.edit().putInt("key_subscription_status_new", 1).commit();
        open(null);
        idle(500);
        assertEquals(app.getString(R.string.main_pro_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.reset();
        // The second screen shows no dialog, so the message is not repeated within a run.
        open(null);
        idle(500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A free account: the pro check answers status 0 and the offer is hidden.
        prefs.edit().putInt("key_subscription_status_new", 0).commit();
        MainFragment f = open(null);
        // The pro offer is visible until the pro check answers.
        assertEquals(View.VISIBLE, f.proButton.getVisibility());
        awaitServer(f, "France - Paris");
        idle(500);
        // After status 0 from the check, the offer is hidden and proChecked is set.
        await(() -> App.proChecked && f.proButton.getVisibility() == View.GONE);
        // The billing stand-in has no purchase; a purchase shown to the API is answered unpaid.
        f.onClick(f.proButton);
        assertEquals("No purchase was found.", ShadowToast.getTextOfLatestToast());
        // The purchase is sent straight to the presenter; the API's unpaid answer ends in the
        // generic error toast and a FREE account.
        f.presenter.checkPurchase(new Purchase("{\"productId\":\"pro\",\"packageName\":\"vpn.france\",\"purchaseToken\":\"t\"}", ""), true);
        await(() -> app.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("FREE", text(f, R.id.accountStatus));
    }

    @Test
    public void endedLicenceShowsPaywallAndReportsFailedConnect() {
        prefs.edit().putInt("key_subscription_status_new", 1).putString("key_app_id", "app1").commit();
        // A licence entry is put on the API for app1, the app id stored just above.
        api.licences.put("app1", 1L);
        MainFragment f = open(null);
        awaitServer(f, "France - Paris");
        click(f, R.id.serverButton);
        // Index 3, Lyon, is a PRO server that is refused on a free account; here it is accepted
        // because the stored status is 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("France - Lyon", text(f, R.id.serverName));
        click(f, R.id.connectButton);
        // The refused connect shows a toast and the purchase dialog.
        await(() -> "Access denied.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
        await(() -> api.reports.size() == 1);
        // Exactly one failure report is sent, and its message begins with the server name.
        assertTrue(api.reports.get(0).get("message").startsWith("France - Lyon"));
        assertEquals("Connect", text(f, R.id.connectButton));
    }
}
