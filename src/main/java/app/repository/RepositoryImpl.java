/*
 * Serves the app's server list, settings, server keys, FAQ and subscription calls through a
 * Retrofit ApiService, keeping results in a Room-style DAO, an ObjectCache and shared preferences.
 * Network failures pass through handleError, which, based on the HTTP status and the static App
 * flags errorRetried and registered, resubscribes the same request, resets session state, or moves
 * to another base URL. Moving to another base URL is done by switchReserveUrl, which walks the
 * primary reserve list first and the fallback list second, counting switches in two counters.
 * rebuildApi then recreates the service on that URL. Many steps block with blockingAwait or
 * blockingGet, so these paths must run off the main thread.
 */
package app.repository;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.vpn.lib.App;
import com.vpn.lib.data.pojo.AdSettings;
import com.vpn.lib.data.pojo.CheckProResponse;
import com.vpn.lib.data.pojo.CodeActivationResponse;
import com.vpn.lib.data.pojo.ErrorResponse;
import com.vpn.lib.data.pojo.FaqQuestion;
import com.vpn.lib.data.pojo.GetProRequest;
import com.vpn.lib.data.pojo.GetProResponse;
import com.vpn.lib.data.pojo.ReserveUrls;
import com.vpn.lib.data.pojo.Server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import connection.ConnectionSource;
import database.ServerDao;
import dialogs.PurchaseDialog;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import listeners.DialogListener;
import listeners.ServerListConsumer;
import okhttp3.OkHttpClient;
import org.json.JSONArray;
import prefs.ObjectCache;
import remote.ApiService;
import remote.ErrorReportApi;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import session.SessionResetter;
import settings.SettingsFactory;
import state.AppState;
import storage.AppPrefs;
import utils.InstallerConstants;
import utils.ServerKeyHelper;

public final class RepositoryImpl implements ApiRepository {

    /**
     * Not final because rebuildApi and setService replace it, and later requests use the new
     * instance.
     */
    public ApiService service;
    /**
     * Counts switches made along the primary reserve list. Only the constructor and setService
     * reset it to zero.
     */
    public int primarySwitchCount;
    /**
     * Counts switches made along the fallback list once the primary list is used up, with the same
     * reset rule as the primary counter.
     */
    public int fallbackSwitchCount;
    public final Context context;

    public final ServerDao dao;
    public final AppPrefs prefs;
    public final OkHttpClient httpClient;
    public final ObjectCache cache;
    public ErrorReportApi errorReportApi;

    @Override
    @SuppressLint("CheckResult")
    public final void storeServers(List<Server> freshList) {
        // The list is processed by ServerListConsumer on the io scheduler, and the subscription is
        // not kept.
        Flowable.just(freshList).subscribeOn(Schedulers.io()).subscribe(new ServerListConsumer(this));
    }

    @Override
    public final ReserveUrls getReserveUrls() {
        // An empty stored string gives an empty list, and stored JSON gets the default URL
        // appended if it lacks it. For example, stored ["a","b"] with priority URL "p" becomes
        // ["p","a","b",DEFAULT_URL].
        String result = prefs.preferences.getString("key_reserve_urls", "");
        ReserveUrls reserveUrls = new ReserveUrls();
        if (!result.isEmpty()) {
            reserveUrls = new Gson().fromJson(result, ReserveUrls.class);
            if (reserveUrls != null && reserveUrls.getUrls() != null && !reserveUrls.getUrls().contains(AppPrefs.DEFAULT_URL)) {
                reserveUrls.getUrls().add(AppPrefs.DEFAULT_URL);
            }
        } else {
            reserveUrls.setUrls(new ArrayList<>());
        }
        // The priority URL is inserted at index 0 even if the list already contains it.
        if (!prefs.getPriorityUrl().isEmpty()) {
            reserveUrls.getUrls().add(0, prefs.getPriorityUrl());
        }
        return reserveUrls;
    }

    public final boolean hasReserveLeft() {
        Log.w("RepositoryImpl", "isReserveLeft: " + canSwitchPrimary() + "|" + canSwitchFallback());
        // True while either list still allows one more switch, which is what lets handleError keep
        // rebuilding the API.
        return canSwitchPrimary() || canSwitchFallback();

    }

    public final Flowable<List<Server>> fetchServers() {
        // Both global flags are set before the request is built.
        App.serversRequested = true;
        App.serversUpdating = true;
        // The path is apiPrefix, a dash, the protocol suffix, then "servers". With an empty suffix
        // this is apiPrefix + "-servers".
        Flowable servers = service.getServers(App.apiPrefix + "-" + cache.getProtocolSuffix() + "servers").toFlowable();
        Flowable mapped = servers.map(new ServerListFunction(this));
        // Errors are handed to ErrorResumeFunction in mode 1 instead of reaching the subscriber
        // directly.
        return mapped.onErrorResumeNext(new ErrorResumeFunction(this, 1));
    }

    public final void showDialog(int status0Expired1Free, ObjectCache localCache) {
        Activity activity = App.currentActivity;
        // Nothing is shown without a live activity, because the dialog needs an activity window.
        if (activity == null) return;
        if (activity.isFinishing()) return;

        PurchaseDialog dialog = new PurchaseDialog(activity, localCache);
        dialog.status = status0Expired1Free;
        dialog.listener = new DialogListener(this, activity);
        dialog.show();
    }

    public final Completable refreshSettings() {
        Single<AdSettings> settings = fetchAdSettings();
        Scheduler scheduler = Schedulers.io();
        Objects.requireNonNull(scheduler, "scheduler is null");
        // Runs the settings request on io, passes the result through SettingsFunction mode 0's
        // sibling mode 1, and drops the value, so callers only learn completion or failure.
        return settings.subscribeOn(scheduler).flatMap(new SettingsFunction(this, 1)).ignoreElement();
    }

    public RepositoryImpl(Context ctx, ApiService apiService, ServerDao serverDao,
                          AppPrefs appPrefs, OkHttpClient client) {
        this.context = ctx;
        this.service = apiService;
        this.dao = serverDao;
        this.prefs = appPrefs;
        this.httpClient = client;
        // A private ObjectCache separate from prefs. Several methods below build their own
        // short-lived ObjectCache instead of using this one.
        this.cache = new ObjectCache(ctx, new Gson());
        primarySwitchCount = 0;
        fallbackSwitchCount = 0;
    }

    @Override
    public final Single<String> fetchServerKey(String ip) {
        // A pending state clear finishes synchronously before the request is sent.
        flushPending();
        if (cache.getProtocolSuffix().isEmpty()) {
            cache.getAdSettings().getFip();
        } else {
            cache.getAdSettings().getSsFip();
        }
        Context ctx = App.instance;
        int installSource = InstallerConstants.installSource;
        String installer = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());
        if (installer != null) {
            installer.startsWith("com.android.vending");
        }
        // The same key goes both into the request and into ServerKeyFunction, so the error path
        // can reuse it. Successful results are mapped through RepositoryMappers.SERVER_KEY.
        String serverKey = ServerKeyHelper.build(App.instance, ip);
        Single request = service.getServer(App.apiPrefix + "-" + cache.getProtocolSuffix() + "server", serverKey);
        return request.onErrorResumeNext(new ServerKeyFunction(this, serverKey))
                .map(RepositoryMappers.SERVER_KEY);
    }

    @Override
    public final Flowable<List<Server>> getServerList() {
        // Zeroes the update time of the active protocol; the second argument is true when the
        // non-default protocol is active.
        prefs.setUpdateTime(0L, !cache.isDefaultProtocol());
        // Reads the cached servers through a callable, then lets ResultFunction mode 2 decide what
        // to emit.
        return Flowable.fromCallable(CachedServersSupplier.INSTANCE)
                .flatMap(new ResultFunction(this, 2));
    }

    @Override
    public final Single<AdSettings> fetchAdSettings() {
        Single request = service.getSettings(App.apiPrefix + "-settings");
        // The error is first passed to SettingsFactory as a side effect, then replaced by the
        // value ResultFunction mode 1 returns, so this Single does not fail from a network error
        // alone.
        return request.doOnError(new SettingsFactory(this, 6)).onErrorReturn(new ResultFunction(this, 1));
    }

    @Override
    public final Single<AdSettings> getCachedAdSettings() {
        ObjectCache localCache = new ObjectCache(context, new Gson());

        // Cached settings younger than 60000 ms are returned as they are. For example, settings
        // saved 30 s ago are reused, while settings saved 2 min ago are reused only if
        // App.useCachedSettings is set. Otherwise a network request is made.
        if (localCache.getAdSettings() != null && System.currentTimeMillis() - localCache.getAdSettingsTime() < 60000L) {
            AdSettings settings = localCache.getAdSettings();
            Objects.requireNonNull(settings, "item is null");
            return Single.just(settings);
        } else if (localCache.getAdSettings() != null && App.useCachedSettings) {
            AdSettings settings = localCache.getAdSettings();
            Objects.requireNonNull(settings, "item is null");
            return Single.just(settings);
        } else {
            // The fetched settings are not saved here, and errors go to ErrorResumeFunction mode
            // 0.
            return service.getSettings(App.apiPrefix + "-settings").onErrorResumeNext(new ErrorResumeFunction(this, 0));
        }
    }

    @Override
    public final Flowable observeConnectionState() {
        // Runs ConnectionSource mode 1 lazily on subscription, then maps its result through
        // SettingsFunction mode 0.
        return Flowable.fromCallable(new ConnectionSource(this, 1)).flatMap(new SettingsFunction(this, 0));
    }

    @Override
    public final void saveActivation(String email, CodeActivationResponse response) {
        // The app id is also kept as UTF-8 bytes in a static field.
        App.appIdBytes = response.getAppId().getBytes(StandardCharsets.UTF_8);
        cache.setEmail(email);
        cache.setAppId(response.getAppId());
        // Seconds are converted to milliseconds in long arithmetic because of the 1000L literal.
        // For example, 86400 s gives an expiry time of now + 86,400,000 ms.
        long duration = response.getActiveSeconds() * 1000L;
        cache.prefs.edit().putLong("key_ex_time", System.currentTimeMillis() + duration).apply();
        // Status 1 marks an activated code, and onActivationFailed writes 0.
        setSubscriptionStatus(1);
    }

    @Override
    public final Single<GetProResponse> getPro(Purchase purchase) {
        GetProRequest req = new GetProRequest();
        List<String> skuList = new ArrayList<>();
        // A "productIds" array takes precedence over a single "productId". The purchase must carry
        // at least one id, or skuList.get(0) throws IndexOutOfBoundsException.
        if (purchase.c.has("productIds")) {
            JSONArray productIds = purchase.c.optJSONArray("productIds");
            if (productIds != null) {
                int count = productIds.length();
                for (int i = 0; i < count; i++) {
                    skuList.add(productIds.optString(i));
                }
            }
        } else if (purchase.c.has("productId")) {
            skuList.add(purchase.c.optString("productId"));
        }
        // Only the first product id is sent, even when the purchase lists several.
        req.setSubscriptionId(skuList.get(0));
        req.setPackageName(purchase.c.optString("packageName"));
        req.setToken(purchase.getPurchaseToken());
        // On failure, ProResponseFunction receives the same request object.
        return service.getPro(req)
                .onErrorResumeNext(new ProResponseFunction(this, req));
    }

    @Override
    public final void setSubscriptionStatus(int status) {
        // commit writes synchronously, so a read right after this call sees the new status.
        prefs.preferences.edit().putInt("key_subscription_status_new", status).commit();
    }

    @Override
    public final int getSubscriptionStatus() {
        return prefs.getSubscriptionStatus();
    }

    @Override
    public final void saveAdSettings(AdSettings settings) {
        // Saves through a new ObjectCache instance rather than the cache field.
        new ObjectCache(context, new Gson()).saveAdSettings(settings);
    }

    public final int nextReserveIndex(ReserveUrls reserveUrls) {
        // Picks the index after the last occurrence of the current base URL, wrapping to 0. With
        // ["a","b","c"]: base "b" gives 2, base "c" gives 0, and an absent base gives 0.
        return reserveUrls.getUrls().contains(getBaseUrl()) && reserveUrls.getUrls().size() > (reserveUrls.getUrls().lastIndexOf(getBaseUrl()) + 1) ? reserveUrls.getUrls().lastIndexOf(getBaseUrl()) + 1 : 0;
    }

    /**
     * Returning single asks for the same request again, while the Single.error(t) branches pass t on. A
     * 403 is never retried.
     */
    public final <T> Single<T> handleError(Single<T> single, Throwable t) {
        // Fails at once without touching any global state.
        if (t instanceof HttpException && ((HttpException) t).code() == HttpURLConnection.HTTP_FORBIDDEN) {
            return Single.error(t);
        }
        if (t instanceof HttpException && ((HttpException) t).code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            // Codes 1002 to 1004 are handled only on the first retry. Settings are refreshed when
            // not registered, and refreshed again if the active flag changed meanwhile. State is
            // then cleared along with its settings before the request is retried.
            ErrorResponse error = parseErrorResponse(t);
            if (!App.errorRetried && error != null && error.getError() >= 1002 && error.getError() <= 1004) {
                boolean appStateEnabled = cache.isActive();
                if (!App.registered) {
                    refreshSettings().blockingAwait();
                }
                if (appStateEnabled != cache.isActive()) {
                    refreshSettings().blockingAwait();
                }
                clearState(true).blockingAwait();
                App.registered = true;
                App.errorRetried = true;
            } else if (error != null && error.getError() >= 1007 && error.getError() <= 1011) {
                dao.deleteAll();
                cache.setAppId("");
                // Posted to the main looper because the dialog must be created on the UI thread,
                // while this method runs on a blocking background path.
                new Handler(Looper.getMainLooper()).post(new ErrorDialogTask(this, error, 0));
                App.registered = false;
                SessionResetter.reset(context);
            } else if (App.errorRetried) {
                return Single.error(t);
            }
            App.errorRetried = true;
            return single;
        } else if (t instanceof HttpException && ((HttpException) t).code() == HttpURLConnection.HTTP_NOT_FOUND && cache.getAdSettings() != null && cache.getAdSettings().getGoogle() == 1) {
            refreshSettings().blockingAwait();
            if (cache.getAdSettings().getGoogle() == 0) {
                App.registered = false;
                SessionResetter.reset(context);
                App.errorRetried = true;
                return single;
            } else {
                return Single.error(t);
            }

        } else if (!App.errorRetried) {
            App.errorRetried = true;
            return single;
        } else if (hasReserveLeft()) {
            rebuildApi();
            return single;
        }
        return Single.error(t);
    }

    public final ErrorResponse parseErrorResponse(Throwable t) {
        ErrorResponse err = null;
        try {
            // Reads the error body as text and parses it with Gson. An IOException is logged and
            // yields null, which the callers above check for.
            err = new Gson().fromJson(((HttpException) t).response().errorBody().string(), ErrorResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return err;
    }

    public final void flushPending() {
        // Runs synchronously, keeping the settings (false), only when another path has flagged a
        // pending clear.
        if (App.clearStatePending)
            clearState(false).blockingAwait();
    }

    public final boolean canSwitchFallback() {
        ReserveUrls fallbackReserveUrls = getFallbackReserveUrls();
        if (fallbackReserveUrls == null || fallbackReserveUrls.getUrls() == null) {
            return false;
        }
        // With two fallback URLs this is true only at count 0, so one fallback switch is possible.
        if (fallbackSwitchCount + 1 < fallbackReserveUrls.getUrls().size()) {
            return true;
        }
        return false;
    }

    public final boolean canSwitchPrimary() {
        ReserveUrls primaryReserveUrls = getReserveUrls();
        if (primaryReserveUrls == null || primaryReserveUrls.getUrls() == null) {
            return false;
        }
        // With 3 URLs this is true for primarySwitchCount 0 and 1, so at most two primary
        // switches happen.
        if (primarySwitchCount + 1 < primaryReserveUrls.getUrls().size()) {
            return true;
        }
        return false;
    }

    @Override
    public final ReserveUrls getFallbackReserveUrls() {
        // Built like getReserveUrls, but from the in-memory AppState string and without a priority
        // URL.
        String result = AppState.fallbackUrls;
        ReserveUrls reserveUrls = new ReserveUrls();
        if (!result.isEmpty()) {
            reserveUrls = new Gson().fromJson(result, ReserveUrls.class);
            if (reserveUrls != null && reserveUrls.getUrls() != null && !reserveUrls.getUrls().contains(AppPrefs.DEFAULT_URL)) {
                reserveUrls.getUrls().add(AppPrefs.DEFAULT_URL);
            }
        } else {
            reserveUrls.setUrls(new ArrayList<>());
        }
        return reserveUrls;
    }

    public final Flowable<List<Server>> refreshServers() {
        flushPending();
        return fetchServers();
    }

    @Override
    public final Single<List<FaqQuestion>> getFaq(String country) {
        flushPending();
        // The country is lowercased into the path, and failures are resolved by ResultFunction
        // mode 0.
        Single request = service.getFaq(App.apiPrefix + "/faq/" + country.toLowerCase());
        return request.onErrorResumeNext(new ResultFunction(this, 0));
    }

    @Override
    public final Single<CodeActivationResponse> activateCode(String email) {
        // Errors are not handled here; onActivationFailed is the matching handler for callers.
        return service.activateCode(email);
    }

    @Override
    public final Single<CheckProResponse> getProStatus() {
        return service.getProStatus().onErrorResumeNext(new ProStatusFunction(this, 0));
    }


    public final void rebuildApi() {
        // The next URL is stored as the last URL before the builder reads getBaseUrl(). Resetting
        // errorRetried gives the new service its own plain retry in handleError.
        switchReserveUrl();
        App.errorRetried = false;
        service = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);
    }

    @Override
    public final void setService(ApiService apiService) {
        this.service = apiService;
        // Zeroing both counters lets the reserve lists be walked again from the start for the new
        // service.
        primarySwitchCount = 0;
        fallbackSwitchCount = 0;
    }

    @Override
    public final void setLastUrl(String url) {
        saveLastUrl(url);
    }

    @Override
    public final void setErrorReportApi(ErrorReportApi errorReportApi) {
        this.errorReportApi = errorReportApi;
    }

    @Override
    public final Single<Response<Void>> sendConnectionError(String message, String type) {
        try {
            final ErrorReportApi currentApi = this.errorReportApi;
            // Without a reporting API the result is an error Single, and any exception thrown
            // while building the call also becomes an error Single instead of propagating.
            if (currentApi == null) return Single.error(new Throwable("No API service"));
            return currentApi.sendConnectionError(App.apiPrefix + "/connection_error", message, type)
                .onErrorResumeNext(RepositoryMappers.CONNECTION_ERROR);
        } catch (final Exception e) {
            return Single.error(e);
        }
    }

    @Override
    public final void saveLastUrl(String url) {
        prefs.preferences.edit().putString("key_last_url", url).apply();
    }

    @Override
    public final Completable clearState(boolean cleanSettings) {
        // Nothing runs until subscription, and the callers in this class subscribe with
        // blockingAwait.
        return Completable.fromAction(new ClearStateAction(this, cleanSettings));
    }

    @Override
    public final void saveReserveUrls(String json) {
        // A null or empty string leaves the previously stored list in place.
        if (json != null && !json.isEmpty()) {
            prefs.preferences.edit().putString("key_reserve_urls", json).commit();
        }
    }

    @Override
    public final String getBaseUrl() {
        return prefs.getBaseUrl();
    }

    @Override
    public final void onActivationFailed(String email, Throwable t) {
        cache.setEmail(email);
        cache.setAppId("");
        setSubscriptionStatus(0);
        // The email is kept for a retry unless the server answered 500, in which case it is
        // cleared too.
        if (t instanceof HttpException && ((HttpException) t).code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            cache.setEmail("");
        }
    }

    @Override
    public final void switchReserveUrl() {
        // Primary URLs are used until canSwitchPrimary fails, and only then fallback URLs. If
        // neither allows a switch, nothing changes. Each successful switch adds one to its
        // counter, whatever index was chosen.
        if (canSwitchPrimary()) {
            ReserveUrls reserveUrlsObj = getReserveUrls();
            if (reserveUrlsObj == null || reserveUrlsObj.getUrls() == null || reserveUrlsObj.getUrls().isEmpty()) {
                return;
            }
            int newIndex = nextReserveIndex(reserveUrlsObj);
            String newUrl = reserveUrlsObj.getUrls().get(newIndex);
            saveLastUrl(newUrl);
            primarySwitchCount++;
        } else if (canSwitchFallback()) {
            ReserveUrls fallbackUrlsObj = getFallbackReserveUrls();
            if (fallbackUrlsObj == null || fallbackUrlsObj.getUrls() == null || fallbackUrlsObj.getUrls().isEmpty()) {
                return;
            }
            int newIndex = nextReserveIndex(fallbackUrlsObj);
            String newUrl = fallbackUrlsObj.getUrls().get(newIndex);
            saveLastUrl(newUrl);
            fallbackSwitchCount++;
        }
    }

    /**
     * Merges a fresh list for the active protocol into the DAO using blocking calls. Type 0 marks
     * default-protocol rows and 1 marks the other protocol. Type 2, as the steps below set it,
     * marks an IP present in both lists. For example, with the default protocol, stored A(1),
     * B(0), C(2) and fresh [A, D] give B deleted, C set to 1, A set to 2, and D inserted as 0.
     */
    public static List syncServers(RepositoryImpl repository, List fresh) {
        App.errorRetried = false;
        for (Server server : (List<Server>) fresh) {
            if (repository.cache.isDefaultProtocol()) {
                // indexOf gives the first matching position, which is stored as this protocol's
                // display order.
                server.setPosition(fresh.indexOf(server));
                repository.dao.updatePosition(server.getPosition(), server.getIp());
                continue;
            }
            server.setPositionSS(fresh.indexOf(server));
            repository.dao.updatePositionSs(server.getPositionSS(), server.getIp());
        }
        // Rows held only by the active protocol are removed, so servers missing from the fresh
        // list disappear.
        repository.dao.deleteByType(repository.cache.isDefaultProtocol() ? 0 : 1);
        // Rows shared by both protocols drop back to the other protocol's type until the fresh
        // list marks them again.
        for (Server stored : repository.dao.findByType(2).blockingGet()) {
            repository.dao.updateType(repository.cache.isDefaultProtocol() ? 1 : 0, stored.getIp());
        }
        for (Server server : (List<Server>) fresh) {
            // Only rows of the other protocol still match an IP here, so existing IPs become
            // shared (type 2).
            repository.dao.updateType(2, server.getIp());
        }

        // Servers already stored are dropped, the rest are inserted as new
        ArrayList newServers = new ArrayList(fresh);
        for (Server stored : repository.dao.findByType(2).blockingGet()) {
            // removeIf exists from API 24. Older devices remove the same entries by IP through an
            // iterator.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                newServers.removeIf(new SameIpPredicate(stored));
            } else {
                Iterator iterator = newServers.iterator();
                while (iterator.hasNext()) {
                    if (((Server) iterator.next()).getIp().equals(stored.getIp())) {
                        iterator.remove();
                    }
                }
            }
        }
        for (Server server : (List<Server>) newServers) {
            server.setType(repository.cache.isDefaultProtocol() ? 0 : 1);
        }
        repository.dao.insertAll(newServers);
        // Stamps the current time for the active protocol, the counterpart to the zeroing in
        // getServerList.
        repository.prefs.setUpdateTime(new Date().getTime(), !repository.cache.isDefaultProtocol());

        return repository.dao.findProtocolList(repository.cache.isDefaultProtocol() ? 0 : 1).blockingGet();
    }

    @Override
    public final Flowable<List<Server>> observeServers() {
        // Returns the DAO stream directly, with no network call or error handling.
        return dao.observeAll();
    }

    @Override
    public final void setAdsEnabled(boolean enabled) {
        // Stored only in a static field, not persisted.
        App.adsEnabled = enabled;
    }

}
