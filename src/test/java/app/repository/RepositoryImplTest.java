/*
 * Runs RepositoryImpl under Robolectric against two local MockWebServer instances, a primary and a
 * reserve, with an in-memory Room database and the real AppPrefs. Each test enqueues canned HTTP
 * replies and calls one repository method. It then checks the recorded request paths and bodies,
 * the stored rows and prefs, and the static App flags. setUp stores the primary server's URL
 * before the Retrofit API is built and resets the shared static flags, so tests do not leak state
 * into each other. The io scheduler is swapped for a trampoline so that blocking calls and test()
 * observers finish on the test thread.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.room.Room;

import com.android.billingclient.api.Purchase;
import com.vpn.lib.App;
import com.vpn.lib.data.pojo.AdSettings;
import com.vpn.lib.data.pojo.Server;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import database.AppDatabase;
import dialogs.PurchaseDialog;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import remote.ApiService;
import remote.ErrorReportApi;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import state.AppState;
import storage.AppPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepositoryImplTest {
    MockWebServer server = new MockWebServer();
    /**
     * Only reached once the repository switches to a reserve URL that the retry test points here.
     */
    MockWebServer reserve = new MockWebServer();
    AppDatabase db;
    AppPrefs prefs;
    RepositoryImpl repo;

    @Before
    public void setUp() throws Exception {
        // Trampoline runs io-scheduled work on the calling thread, so every request has finished
        // by the time blockingGet or test() returns; tearDown undoes this with
        // RxJavaPlugins.reset.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Port 0 lets the OS pick a free port; url() reads the bound address back.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        reserve.start(InetAddress.getByName("127.0.0.1"), 0);
        Application ctx = RuntimeEnvironment.getApplication();
        prefs = new AppPrefs(ctx);
        // retrofit() takes its base URL from prefs, so the cleared prefs must hold the primary URL
        // before the API is built two lines below.
        prefs.preferences.edit().clear().putString("key_last_url", url(server)).commit();
        // Robolectric runs tests on the main thread, and Room would otherwise reject the DAO calls
        // these tests make directly.
        db = Room.inMemoryDatabaseBuilder(ctx, AppDatabase.class).allowMainThreadQueries().build();
        repo = new RepositoryImpl(ctx, retrofit(ApiService.class), db.serverDao(), prefs, new OkHttpClient());
        // These App fields are static and mutated by the repository, so each test starts from the
        // same values; the "fr" prefix shows up in paths such as "/api/fr-servers".
        App.apiPrefix = "fr";
        App.errorRetried = App.registered = App.useCachedSettings = App.clearStatePending = false;
        AppState.fallbackUrls = "";
        App.currentActivity = null;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        reserve.shutdown();
        db.close();
        RxJavaPlugins.reset();
    }

    static String url(MockWebServer s) {
        return s.url("/api/").toString();
    }

    <T> T retrofit(Class<T> api) {
        // Builds a real Retrofit client with the RxJava2 and Gson adapters at whatever base URL
        // prefs hold at the time of the call.
        return new Retrofit.Builder().baseUrl(prefs.getBaseUrl()).client(new OkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build().create(api);
    }

    static void enqueue(MockWebServer s, int code, String body) {
        s.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }

    /**
     * Only ip and type are set; type is the key that findByType filters on.
     */
    static Server server(String ip, int type) {
        Server s = new Server();
        s.ip = ip;
        s.type = type;
        return s;
    }

    static List<String> ips(List<Server> list) {
        return list.stream().map(Server::getIp).collect(Collectors.toList());
    }

    /**
     * The time is written after saving so that the test's timestamp is the one left in place,
     * which lets a test backdate the cached settings.
     */
    void saveSettings(int google, long time) {
        AdSettings settings = new AdSettings();
        settings.google = google;
        repo.saveAdSettings(settings);
        prefs.preferences.edit().putLong("key_settings_time", time).commit();
    }

    @Test
    public void serverListIsFetchedForTheProtocolStoredAndReadBack() throws Exception {
        db.serverDao().insertAll(Arrays.asList(server("9.9.9.9", 0), server("2.2.2.2", 1), server("3.3.3.3", 1)));
        enqueue(server, 200, "[{\"ip\":\"1.1.1.1\",\"name\":\"A\",\"status\":\"FREE\"},"
                + "{\"ip\":\"2.2.2.2\",\"name\":\"B\",\"status\":\"PRO\"}]");

        List<Server> list = repo.getServerList().blockingFirst();

        // With apiPrefix "fr" the list request goes to "fr-servers".
        assertEquals("/api/fr-servers", server.takeRequest().getPath());
        assertEquals(Arrays.asList("1.1.1.1", "2.2.2.2"), ips(list));
        // The position is the index in the reply, so the second entry gets 1.
        assertEquals(1, list.get(1).getPosition());
        // The old default-only row is gone, the shared one is in both lists, the ss-only one stays.
        assertEquals(Arrays.asList("1.1.1.1"), ips(db.serverDao().findByType(0).blockingGet()));
        assertEquals(Arrays.asList("2.2.2.2"), ips(db.serverDao().findByType(2).blockingGet()));
        assertEquals(Arrays.asList("3.3.3.3"), ips(db.serverDao().findByType(1).blockingGet()));
        assertTrue(prefs.preferences.getLong("key_last_load_time", 0) > 0);
    }

    @Test
    public void reserveUrlsSwitchInOrderThenToTheFallbackList() {
        // Two reserve URLs, a priority URL and one fallback URL, all on port 1 where nothing
        // listens; only the chosen base URL is checked.
        repo.saveReserveUrls("{\"urls\":[\"http://127.0.0.1:1/a/\",\"http://127.0.0.1:1/b/\"]}");
        prefs.preferences.edit().putString("key_priority_url", "http://127.0.0.1:1/p/").commit();
        AppState.fallbackUrls = "{\"urls\":[\"http://127.0.0.1:1/f/\"]}";
        // The expected order is the priority URL, then the saved reserves in order, then
        // AppPrefs.DEFAULT_URL.
        assertEquals(Arrays.asList("http://127.0.0.1:1/p/", "http://127.0.0.1:1/a/", "http://127.0.0.1:1/b/",
                AppPrefs.DEFAULT_URL), repo.getReserveUrls().getUrls());

        StringBuilder seen = new StringBuilder();
        // Five switches: p, a, b, then f from AppState.fallbackUrls instead of the default URL,
        // and f again once nothing else is left.
        for (int i = 0; i < 5; i++) {
            repo.switchReserveUrl();
            seen.append(repo.getBaseUrl().replace("http://127.0.0.1:1/", "")).append(' ');
        }
        assertEquals("p/ a/ b/ f/ f/ ", seen.toString());
    }

    @Test
    public void otherErrorsAreRetriedOnceThenSentThroughTheNextReserveUrl() throws Exception {
        repo.saveReserveUrls("{\"urls\":[\"" + url(reserve) + "\"]}");
        // Two 503 replies cover the first try and its one retry; the third call goes to the
        // reserve server.
        enqueue(server, 503, "");
        enqueue(server, 503, "");
        enqueue(reserve, 200, "{\"google\":1}");

        AdSettings settings = repo.getCachedAdSettings().blockingGet();

        assertEquals(1, settings.getGoogle());
        // Two requests means exactly one retry on the primary before the switch.
        assertEquals(2, server.getRequestCount());
        assertEquals("/api/fr-settings", reserve.takeRequest().getPath());
        // The reserve URL stays the base URL after the successful call.
        assertEquals(url(reserve), repo.getBaseUrl());
    }

    @Test
    public void forbiddenIsPassedOnWithoutRetry() {
        enqueue(server, 403, "");
        // The error reaches the subscriber with its 403 code intact.
        repo.getProStatus().test().assertError(t -> ((HttpException) t).code() == 403);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void otherServerErrorIsRetriedOnceThenPassedOn() {
        enqueue(server, 500, "{\"error\":1005}");
        enqueue(server, 500, "{\"error\":1005}");
        // This 200 is never taken: the request count of 2 shows that a second 1005 error is not
        // retried again.
        enqueue(server, 200, "{\"status\":1}");
        repo.getProStatus().test().assertError(HttpException.class);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void registrationErrorRefreshesSettingsAndRetriesOnce() throws Exception {
        // Error 1003 is expected to trigger a settings fetch and then one retry of check_pro; the
        // second 1003 is passed on.
        enqueue(server, 500, "{\"error\":1003}");
        enqueue(server, 200, "{\"google\":0}");
        enqueue(server, 500, "{\"error\":1003}");

        repo.getProStatus().test().assertError(HttpException.class);

        assertEquals("/api/check_pro", server.takeRequest().getPath());
        assertEquals("/api/fr-settings", server.takeRequest().getPath());
        assertEquals("/api/check_pro", server.takeRequest().getPath());
        assertTrue(App.registered);
        // The settings fetched during the retry do not leave a stored settings time.
        assertEquals(0, repo.cache.getAdSettingsTime());
    }

    @Test
    public void accountErrorClearsServersAndAppIdAndShowsThePaywall() {
        // A started Activity is set as the current one so that the paywall dialog has somewhere to
        // show.
        App.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        db.serverDao().insertAll(Arrays.asList(server("1.1.1.1", 0)));
        repo.cache.setAppId("id");
        // After error 1007 the request is retried and the 200 reply is what blockingGet returns.
        enqueue(server, 500, "{\"error\":1007}");
        enqueue(server, 200, "{\"status\":1}");

        assertEquals(1, repo.getProStatus().blockingGet().getStatus());
        // Runs the work queued on the main looper so the dialog exists before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(db.serverDao().findByType(0).blockingGet().isEmpty());
        assertEquals("", repo.cache.getAppId());
        assertEquals(0, ((PurchaseDialog) ShadowDialog.getLatestDialog()).status);
    }

    @Test
    public void notFoundWithGoogleOnRefreshesSettingsAndRetriesWhenItTurnedOff() {
        // Before any settings are cached, a 404 is retried once like other errors.
        enqueue(server, 404, "");
        // Second request of this first part: the retried call.
        enqueue(server, 200, "{\"status\":1}");
        assertEquals(1, repo.getProStatus().blockingGet().getStatus());
        // Cleared so the second 404 is met as a fresh error, as it was in the first part.
        App.errorRetried = false;
        // Fresh settings with google=1 make the next 404 take the settings-refresh path.
        saveSettings(1, System.currentTimeMillis());
        enqueue(server, 404, "");
        enqueue(server, 200, "{\"google\":0}");
        enqueue(server, 200, "{\"status\":1}");

        assertEquals(1, repo.getProStatus().blockingGet().getStatus());
        assertEquals(0, repo.cache.getAdSettings().getGoogle());
        // Five requests: 404 and status in the first part, then 404, settings and status.
        assertEquals(5, server.getRequestCount());
    }

    @Test
    public void adSettingsComeFromTheCacheUnderAMinuteElseFromTheNetwork() throws Exception {
        // 30 s old, inside the one-minute window, so the cache answers.
        saveSettings(1, System.currentTimeMillis() - 30000);
        assertEquals(1, repo.getCachedAdSettings().blockingGet().getGoogle());
        // 61 s old is past the window, but useCachedSettings forces the cache; no request is made.
        saveSettings(1, System.currentTimeMillis() - 61000);
        App.useCachedSettings = true;
        assertEquals(1, repo.getCachedAdSettings().blockingGet().getGoogle());
        assertEquals(0, server.getRequestCount());

        App.useCachedSettings = false;
        enqueue(server, 200, "{\"google\":0}");
        // With the flag off, the stale settings lead to a fetch, and its google=0 is returned.
        assertEquals(0, repo.getCachedAdSettings().blockingGet().getGoogle());
        assertEquals("/api/fr-settings", server.takeRequest().getPath());
    }

    @Test
    public void proRequestTakesTheFirstOfProductIdsElseProductId() throws Exception {
        enqueue(server, 200, "{\"status\":1}");
        enqueue(server, 200, "{\"status\":1}");
        // Has both productIds and productId; the expected body uses p1, the first of productIds.
        repo.getPro(new Purchase("{\"productIds\":[\"p1\",\"p2\"],\"productId\":\"x\",\"packageName\":\"pk\",\"purchaseToken\":\"t\"}", "")).blockingGet();
        // Has only productId, so p3 is sent.
        repo.getPro(new Purchase("{\"productId\":\"p3\",\"purchaseToken\":\"t\"}", "")).blockingGet();

        RecordedRequest first = server.takeRequest();
        assertEquals("/api/get_pro", first.getPath());
        assertEquals("{\"subscriptionId\":\"p1\",\"packageName\":\"pk\",\"token\":\"t\"}", first.getBody().readUtf8());
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"subscriptionId\":\"p3\""));
    }

    @Test
    public void connectionErrorIsReported() throws Exception {
        // Without an ErrorReportApi set, the call fails with this message and makes no request.
        repo.sendConnectionError("m", "t").test().assertErrorMessage("No API service");
        repo.setErrorReportApi(retrofit(ErrorReportApi.class));
        enqueue(server, 204, "");

        assertEquals(204, repo.sendConnectionError("timeout", "openvpn").blockingGet().code());
        RecordedRequest request = server.takeRequest();
        // Here the prefix is a path segment, not a "fr-" name prefix as in the other calls.
        assertEquals("/api/fr/connection_error", request.getPath());
        // Form-encoded body with the message and the VPN type.
        assertEquals("message=timeout&type=openvpn", request.getBody().readUtf8());
    }

    @Test
    public void clearStateDropsTheSessionAndWithCleanSettingsTheirTime() {
        repo.cache.saveSession("s");
        saveSettings(1, 5);
        // The pending flag makes the next request clear state first; getFaq is used as that
        // request, with "[]" as its reply.
        App.clearStatePending = true;
        enqueue(server, 200, "[]");

        repo.getFaq("FR").blockingGet();
        assertFalse(App.clearStatePending);
        assertEquals("", repo.cache.prefs.getString("key_session", null));
        // The plain clear empties the session and drops the flag but keeps the settings time of 5.
        assertEquals(5, repo.cache.getAdSettingsTime());

        // clearState(true) also zeroes the settings time.
        repo.clearState(true).blockingAwait();
        assertEquals(0, repo.cache.getAdSettingsTime());
    }
}
