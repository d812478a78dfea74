/*
 * Presenter for the main VPN screen. It loads account status, cached ad settings and the server
 * list through the API repository, then picks a server: the saved one, the default one, the
 * fastest by ping, one named in ad settings, or one matching an IP. It starts a connection by
 * fetching a server key. Results come back through consumer and runnable objects that take this
 * presenter and an index. Many decisions read and write static flags on App (connecting,
 * selectedServer, autoConnectPending, startPending and others) alongside this presenter's own
 * fields. An attachView overload must run first, because it creates the disposables container that
 * several requests are added to.
 */
package app.vpn.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.vpn.lib.App;
import com.vpn.lib.data.pojo.AdSettings;
import com.vpn.lib.data.pojo.Server;
import com.vpn.lib.data.pojo.Status;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import base.BasePresenter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import actions.ErrorAction;
import actions.ErrorConsumers;
import actions.PurchaseAction;
import billing.PurchaseHandler;
import consumers.EmptyConsumer;
import consumers.EmptyErrorConsumer;
import network.HttpClientFactory;
import ping.PingRepository;
import prefs.EventBus;
import prefs.ObjectCache;
import app.repository.ApiRepository;
import app.repository.RxSteps;
import mvp.BaseView;
import remote.ErrorReportApi;
import storage.AppPrefs;
import util.NetworkUtils;

public final class MainPresenter extends BasePresenter implements BillingView {
    public final ApiRepository vpnApi;
    public final PingRepository pingRepository;
    public final ObjectCache cache;
    public final AppPrefs appPrefs;

    /**
     * Created anew by each attachView overload. Requests from fetchAdSettings, onVpnStopped and
     * checkPurchase are added here, while most other subscriptions go to the inherited
     * compositeDisposable.
     */
    public CompositeDisposable disposables;
    /**
     * Created once, by loadInitialData for non-PRO accounts, and reused by later calls to it.
     */
    public Disposable timeLeftDisposable;
    /**
     * Starts empty and is replaced by handleServerList; showServerList shows nothing while it is
     * empty.
     */
    public List<Server> servers = new ArrayList<>();
    /**
     * Server that connect uses; connect returns at once while this is null.
     */
    public Server currentServer;
    /**
     * Written by updateAccountStatus: FREE when the subscription status is 0, PRO for any other
     * value.
     */
    public Status accountStatus;
    public boolean startVpnOnConnect;
    public Server savedServer;
    public AdSettings adSettings;
    /**
     * Set by loadSavedServer when the saved server is not restored; handleServerList then applies
     * the ad-settings server if adSettings is loaded.
     */
    public boolean adPending;
    public boolean fastestMode;
    public boolean autoConnect;
    /**
     * Read from the "key_action" preference; handleServerList acts on "default", "country" or
     * "fast" and then clears it.
     */
    public String action;
    /**
     * Set true by restartConnect and cleared by connect; while true, onVpnStopped resets the state
     * and shows the server list.
     */
    public boolean connectRequested;
    /**
     * Set by switchToLocalServer after its connect call and cleared by the next connect; it drives
     * the first branch of onVpnStopped.
     */
    public boolean pendingShowServers;
    /**
     * Stops onVpnStopped from running again after its pendingShowServers branch has run;
     * restartConnect clears it.
     */
    public boolean finished;
    /**
     * When non-empty, loadInitialData skips saved-server loading, and handleServerList selects the
     * server with this IP.
     */
    public String targetIp;
    public String language;

    /**
     * Creates a fresh disposables container before any load starts. With the default protocol the
     * data loads at once. Otherwise a task is posted to the current thread's looper with a 300 ms
     * delay.
     */
    @Override
    public final void attachView(BaseView view) {
        super.attachView((MainView) view);
        disposables = new CompositeDisposable();
        if (!cache.isDefaultProtocol()) {
            new Handler().postDelayed(new DelayedTask(this, 0), 300);
        } else {
            this.loadInitialData();
        }
    }

    @Override
    public final void attachView(MainView view, String targetIp) {
        super.attachView(view);
        disposables = new CompositeDisposable();
        this.targetIp = targetIp;
        // Same deferral as attachView(BaseView); targetIp is stored first so the deferred load can see it.
        if (!cache.isDefaultProtocol()) {
            new Handler().postDelayed(new DelayedTask(this, 0), 300);
        } else {
            this.loadInitialData();
        }
    }

    /**
     * Subscribes to connection-state updates. Unless a target IP is set, it reads the stored
     * action and connect preferences and loads the saved server as a first load. Then it refreshes
     * the account status and the server list.
     */
    public final void loadInitialData() {
        Disposable updateSubscriber = EventBus.CONNECTION_STATE.toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ListConsumer(this, 4), EmptyConsumer.UPDATE_ERROR);
        compositeDisposable.add(updateSubscriber);
        if (TextUtils.isEmpty(targetIp)) {
            action = cache.prefs.getString("key_action", "");
            startVpnOnConnect = cache.prefs.getBoolean("key_start_vpn", false);
            fastestMode = cache.isFastestMode();
            autoConnect = cache.isAutoConnect();
            // Ad settings are fetched early only when auto-connect is on and no connection is in
            // progress.
            if (autoConnect && !App.connecting) {
                this.fetchAdSettings(false);
            }
            loadSavedServer(true, false);
        } else if (isViewAttached()) {
            ((MainView) view).setProtocol(cache.getProtocol());
        }
        // Must come before the PRO check below, which reads the accountStatus this sets.
        updateAccountStatus();
        loadServerList();
        if (Status.PRO != accountStatus) {
            // The time-left subscription is built only once. On later calls, delete removes it
            // from the container without disposing it, so the add below never holds it twice.
            if (this.timeLeftDisposable == null) {
                this.timeLeftDisposable = EventBus.TIME_LEFT.toFlowable(BackpressureStrategy.LATEST)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ServerConsumer(this, 3), ErrorConsumers.STATE_ERROR,
                        new ConnectFlagRunnable(this, 1));
            } else {
                compositeDisposable.delete(timeLeftDisposable);
            }
            compositeDisposable.add(timeLeftDisposable);
        }
        // Read again because the targetIp branch above skips the first read.
        action = cache.prefs.getString("key_action", "");
        try {
            // A "reconnect" action is used once. It is cleared in memory and in storage, the stop
            // is marked as done by the user, and two delayed tasks are posted, at 1 s and at 3 s.
            if (action.contains("reconnect")) {
                action = "";
                cache.setAction("");
                App.stoppedByUser = true;
                new Handler().postDelayed(new DelayedTask(this, 2), 1000);
                new Handler().postDelayed(new DelayedTask(this, 4), 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checked after the reconnect handling, so one call can post delayed tasks from both
        // blocks.
        if (cache.getAdSettings() != null && cache.getAdSettings().getProForPro() == 1 && vpnApi.getSubscriptionStatus() == 1 && !App.proDialogShown) {
            new Handler().postDelayed(new DelayedTask(this, 1), 500);
        }
    }

    /**
     * Shows loading when it can, then requests the cached ad settings through the repository's
     * scheduler step. fromPull is passed on to the success consumer. If the view call throws, for
     * example with no view attached, the exception is ignored and the request is still made.
     */
    public final void fetchAdSettings(boolean fromPull) {
        try {
            ((MainView) view).showLoading();
        } catch (Exception e) {
            // ignore
        }
        Single request = vpnApi.getCachedAdSettings().compose(RxSteps.applySchedulers());
        // Added to disposables, so attachView must have run before this.
        disposables.add(request.subscribe(new AdSettingsConsumer(this, fromPull), new SettingsConsumer(this, 0)));
    }

    public final void loadServerList() {
        if (!cache.isDefaultProtocol()) {
            // This block runs only for a non-default protocol, so the "_ss" timestamp is read. A
            // missing timestamp reads as 0, so diff is the whole epoch time and a reload is always
            // due.
            long lastLoadTime = appPrefs.preferences.getLong("key_last_load_time_ss", 0);
            long currentTime = new Date().getTime();
            long diff = currentTime - lastLoadTime;
            boolean requiresReload;
            // In update mode 1, a reload is due at start when the list has not been updated in
            // this run and listUpWhenStart is 1. Otherwise, as in the other modes, a reload is due
            // only after more than one day (86,400,000 ms) and only with a view attached.
            if (appPrefs.getUpdateMode() == 1) {
                if (!App.listUpdated && cache.getAdSettings() != null && cache.getAdSettings().getListUpWhenStart() == 1) {
                    requiresReload = true;
                } else {
                    requiresReload = diff > TimeUnit.DAYS.toMillis(1) && isViewAttached();
                }
            } else {
                requiresReload = diff > TimeUnit.DAYS.toMillis(1) && isViewAttached();
            }
            // requiresReload only decides whether the loading indicator is shown; the fetch below
            // runs either way.
            if (requiresReload) {
                ((MainView) view).showLoading();
            }
        }
        // With App.delayListLoad set, the load is handed to a runnable posted 3555 ms later
        // instead of being requested now.
        if (App.delayListLoad) {
            new Handler().postDelayed(new DelayedRunnable(this, 1), 3555);
        } else {
            Flowable<List<Server>> source = vpnApi.getServerList();
            // Takes the list the source emits, or an empty one when it emits none, before the
            // consumer sees it.
            ArrayList initial = new ArrayList<>();
            Single request = source.first(initial).compose(RxSteps.applySchedulers());
            // Held in compositeDisposable rather than disposables, so detachView does not cancel
            // it.
            compositeDisposable.add(request.subscribe(new ListConsumer(this, 3), new ErrorConsumer(this, 1)));
        }
    }

    /**
     * The selection moves to the local server from ad settings only when a current server exists
     * and its getLocal value is 0.
     */
    @Override
    public final void switchToLocalServer() {
        AdSettings adSettings = cache.getAdSettings();
        if (adSettings != null && currentServer != null && currentServer.getLocal() == 0) {
            String localIp;
            // Non-FREE accounts prefer the pro local IP for the active protocol and fall back to
            // the free one when it is empty. FREE accounts always use the free one.
            if (accountStatus != Status.FREE) {
                String proIp = cache.isDefaultProtocol() ? adSettings.getLocalProIp() : adSettings.getSsLocalProIp();
                localIp = TextUtils.isEmpty(proIp) ? (cache.isDefaultProtocol() ? adSettings.getLocalIp() : adSettings.getSsLocalIp()) : proIp;
            } else {
                localIp = cache.isDefaultProtocol() ? adSettings.getLocalIp() : adSettings.getSsLocalIp();
            }
            // findServerByIp also sets currentServer and shows the match, so connect below uses
            // it. With no match, App.selectedServer becomes null and currentServer is left
            // unchanged.
            App.selectedServer = findServerByIp(localIp);
        }
        // connect clears pendingShowServers, so the flag must be set after it.
        connect();
        pendingShowServers = true;
    }

    /**
     * currentServer is set even with no view, but the access check runs only when a view is
     * attached.
     */
    @Override
    public final void selectServer(Server server) {
        currentServer = server;
        if (!isViewAttached()) return;

        // Refreshed first so that a subscription change is taken into account.
        updateAccountStatus();
        // The choice is accepted for PRO accounts, for free servers, while connecting, or when it
        // is the server already connected. Example: a FREE account picking a PRO server that is
        // not connected gets showProRequired.
        if (accountStatus == Status.PRO || server.getStatus() == Status.FREE || App.connecting || App.connectedIp.equals(server.getIp())) {
            App.serverSelected = true;
            App.selectedServer = server;
            ((MainView) view).showSelectedServer(server);
        } else {
            ((MainView) view).showProRequired(server);
        }
    }

    @Override
    public final void reconnect() {
        // Only publishes FALSE on the RECONNECT bus; nothing here waits for a result.
        EventBus.RECONNECT.onNext(Boolean.FALSE);
    }

    @Override
    public final void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public final void showConnecting() {
        if (isViewAttached()) ((MainView) view).showConnecting();
    }

    /**
     * Two flags select the reaction, and both can apply in one call. With pendingShowServers, the
     * first branch runs once, guarded by finished, and refetches ad settings. With
     * connectRequested, the state is reset and the server list is shown.
     */
    @Override
    public final void onVpnStopped() {
        if (finished) return;
        if (pendingShowServers) {
            finished = true;
            // With a view, the result is shown as a user stop. Without one, stoppedByUser is set
            // before resetConnectionState so that the reset carries it.
            if (isViewAttached()) ((MainView) view).showConnectResult(false, true, null);
            else {
                App.stoppedByUser = true;
                resetConnectionState();
            }
            // Calls fetchAdSettings on the repository, not the cached getter that this class's
            // fetchAdSettings uses. The request is added to disposables.
            Single request = vpnApi.fetchAdSettings().compose(RxSteps.applySchedulers());
            disposables.add(request.subscribe(new SettingsConsumer(this, 1), new ErrorConsumer(this, 0)));
        }
        if (connectRequested) {
            App.stoppedByUser = true;
            resetConnectionState();
            showServerList();
        }
    }

    public final void restartConnect() {
        AdSettings settings = cache.getAdSettings();
        // Same local-server choice as switchToLocalServer: pro IP, then free IP if empty, per protocol.
        if (settings != null)
            App.selectedServer = findServerByIp(accountStatus != Status.FREE
                    ? (TextUtils.isEmpty(cache.isDefaultProtocol() ? settings.getLocalProIp() : settings.getSsLocalProIp())
                    ? (cache.isDefaultProtocol() ? settings.getLocalIp() : settings.getSsLocalIp())
                    : (cache.isDefaultProtocol() ? settings.getLocalProIp() : settings.getSsLocalProIp()))
                    : (cache.isDefaultProtocol() ? settings.getLocalIp() : settings.getSsLocalIp()));
        // connect clears connectRequested, so the flags are set only after it returns.
        connect();
        // Clearing finished lets the first branch of onVpnStopped run again. Setting
        // connectRequested selects its reset-and-show-list branch.
        finished = false;
        pendingShowServers = false;
        connectRequested = true;
    }

    /**
     * Ends the session: the view stops the VPN service and shows the disconnected state.
     */
    @Override
    public final void disconnect() {
        // Clearing connectedIp means selectServer and handleServerList no longer treat any server
        // as connected. stoppedByUser is set before resetConnectionState, which passes it to
        // showConnectResult.
        App.stoppedByUser = true;
        App.vpnConnected = false;
        App.connectedIp = "";
        resetConnectionState();
    }

    @Override
    public final void markStoppedByUser() {
        App.stoppedByUser = true;
    }

    /**
     * Builds a new Retrofit client on the repository's base URL, with the RxJava2 call adapter and
     * the Gson converter, and gives the resulting error-report API to the repository. Any
     * exception is printed; if it happens while building, the repository's current API is not
     * replaced.
     */
    @Override
    public final void rebuildErrorReportApi(Context context) {
        try {
            HttpClientFactory factory = new HttpClientFactory();
            vpnApi.setErrorReportApi(new Retrofit.Builder()
                    .baseUrl(vpnApi.getBaseUrl())
                    .client(factory.createClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build()
                    .create(ErrorReportApi.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void detachView() {
        view = null;
        // Only requests added to disposables are cancelled here; those in compositeDisposable are
        // not touched.
        disposables.dispose();
    }

    /**
     * Only stores the dependencies. disposables stays null until an attachView overload runs.
     */
    public MainPresenter(ApiRepository vpnApi, PingRepository pingRepository, ObjectCache cache, AppPrefs appPrefs) {
        this.vpnApi = vpnApi;
        this.pingRepository = pingRepository;
        this.cache = cache;
        this.appPrefs = appPrefs;
    }

    /**
     * A null purchase is ignored. Otherwise the purchase goes to getPro, and both the success and
     * failure handlers receive userPurchase. The request is held in disposables, so detachView
     * cancels it.
     */
    @Override
    public final void checkPurchase(Purchase purchase, Boolean userPurchase) {
        if (purchase != null) {
            Single request = this.vpnApi.getPro(purchase).compose(RxSteps.applySchedulers());
            disposables.add(request.subscribe(new PurchaseHandler(this, userPurchase),
                    new PurchaseAction(this, userPurchase, 3)));
        }
    }

    @Override
    public final void showServerList() {
        if (!servers.isEmpty() && isViewAttached()) {
            ((MainView) view).showServers(servers);
        }
    }

    /**
     * Clears App.connecting even when no view is attached, so a later connect is not blocked. A
     * view gets a failed result flagged with App.stoppedByUser, a reset, and an empty status text.
     */
    @Override
    public final void resetConnectionState() {
        App.connecting = false;
        if (isViewAttached()) {
            ((MainView) view).showConnectResult(false, App.stoppedByUser, null);
            ((MainView) view).resetView();
            ((MainView) view).setStatusText("");
        }
    }

    @Override
    public final void updateAdServer() {
        try {
            long elapsed = System.currentTimeMillis() - cache.getAdSettingsTime();
            // Cached ad settings are reused for up to one minute. Older ones are refetched with
            // fromPull true, and any error also falls back to a fetch.
            if (elapsed > DateUtils.MINUTE_IN_MILLIS) {
                fetchAdSettings(true);
            } else {
                // Cached settings younger than a minute are applied directly; if none are cached,
                // a non-pull fetch is made instead.
                adSettings = cache.getAdSettings();
                if (adSettings != null) {
                    applyAdServer();
                } else {
                    fetchAdSettings(false);
                }
            }
        } catch (Exception e) {
            fetchAdSettings(false);
        }
    }

    /**
     * Stores the protocol and drops every selection: App flags, currentServer and targetIp. It
     * marks auto-connect as pending, then runs a non-first loadSavedServer before reloading the
     * list. Example: if the saved server belongs to another protocol and auto and fastest modes
     * are off, loadSavedServer sets adPending.
     */
    @Override
    public final void setProtocol(int protocol) {
        cache.setProtocol(protocol);
        App.serverSelected = false;
        App.selectedServer = null;
        App.autoConnectPending = true;
        currentServer = null;
        targetIp = null;
        loadSavedServer(false, false);
        loadServerList();
    }

    @Override
    public final void reportConnectionError(String message, String type) {
        Single request = vpnApi.sendConnectionError(message, type).compose(RxSteps.applySchedulers());
        // Both outcomes go to shared static consumers; the request is held in compositeDisposable.
        compositeDisposable.add(request.subscribe(EmptyConsumer.REPORT_RESULT, EmptyErrorConsumer.REPORT_ERROR));
    }

    /**
     * Linear search by exact IP. The first match becomes currentServer and is shown. A null
     * argument never matches, since equals(null) is false. With no match, null is returned and
     * currentServer is left unchanged.
     */
    public final Server findServerByIp(String targetIp) {
        for (Server server : servers) {
            if (server.getIp().equals(targetIp)) {
                currentServer = server;
                if (isViewAttached()) {
                    ((MainView) view).showSelectedServer(server);
                }
                return server;
            }
        }
        return null;
    }

    /**
     * FREE accounts take the start free server and others the start pro server, each for the
     * active protocol. App.serverSelected is set even when findServerByIp returns null. A runnable
     * is then posted after 300 ms and loading is hidden; any exception is only printed.
     */
    public final void applyAdServer() {
        try {
            App.selectedServer = accountStatus == Status.FREE
                    ? findServerByIp(cache.isDefaultProtocol() ? adSettings.getStartFreeServer() : adSettings.getSsStartFreeServer())
                    : findServerByIp(cache.isDefaultProtocol() ? adSettings.getStartProServer() : adSettings.getSsStartProServer());
            App.serverSelected = true;
            new Handler().postDelayed(new DelayedRunnable(this, 0), 300);
            if (isViewAttached()) ((MainView) view).hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between restoring the saved server and leaving the choice to ad settings. While
     * connecting, it only shows the protocol. firstLoad counts only until App.firstSelection is
     * cleared, which the first such load does at its end.
     */
    public final void loadSavedServer(boolean firstLoad, boolean showProgress) {
        savedServer = this.cache.getSavedServer();
        if (App.connecting && isViewAttached()) {
            ((MainView) view).setProtocol(this.cache.getProtocol());
            return;
        }
        if (!App.firstSelection) {
            firstLoad = false;
        }
        // showProgress restores the saved server and its saved protocol whatever the mode flags
        // say, and clears adPending.
        if (showProgress) {
            currentServer = savedServer;
            this.cache.setProtocol(this.cache.getSavedProtocol());
            ((MainView) view).showSelectedServer(savedServer);
            ((MainView) view).setProtocol(this.cache.getProtocol());
            adPending = false;
            return;
        }
        // Example: first load, a saved server, auto-connect and fastest mode both off, and a view
        // attached; the saved server and its protocol are restored.
        if (savedServer != null && firstLoad && !autoConnect && !fastestMode && isViewAttached()) {
            currentServer = savedServer;
            this.cache.setProtocol(this.cache.getSavedProtocol());
            ((MainView) view).showSelectedServer(savedServer);
            adPending = false;
        } else if (savedServer == null || firstLoad || this.cache.getSavedProtocol() != this.cache.getProtocol() || !isViewAttached()) {
            if (!firstLoad && !autoConnect && !fastestMode) {
                adPending = true;
                if (adSettings == null) adSettings = this.cache.getAdSettings();
            }
        } else {
            // A non-first load with the same protocol and a view attached: the saved server is
            // shown without restoring its protocol.
            currentServer = savedServer;
            ((MainView) view).showSelectedServer(savedServer);
            adPending = false;
        }
        if (isViewAttached()) ((MainView) view).setProtocol(this.cache.getProtocol());
        // After this, later calls treat firstLoad as false.
        if (firstLoad) {
            App.firstSelection = false;
        }
    }

    /**
     * FREE accounts take the first free server in list order, or null if there is none; other
     * accounts take the first server, so the list must not be empty. The choice is saved only when
     * nothing has been saved yet.
     */
    public final void selectDefaultServer() {
        if (accountStatus == Status.FREE) {
            currentServer = servers.stream()
                    .filter(s -> s.getStatus() == Status.FREE)
                    .findFirst()
                    .orElse(null);
        } else {
            currentServer = servers.get(0);
        }
        if (cache != null && cache.getSavedServer() == null) {
            cache.saveServer(currentServer);
        }
        if (isViewAttached()) ((MainView) view).showSelectedServer(currentServer);
    }

    /**
     * Picks the lowest nonzero ping. A ping of 0 counts as unmeasured and is skipped, and on a tie
     * the earlier server is kept. Example: pings 0, 80, 45, 45 pick the third server. With no
     * measured server, currentServer and App.selectedServer become null.
     */
    public final void selectFastestServer(List<Server> freeServers) {
        Server bestServer = null;
        for (Server server : freeServers) {
            if (bestServer == null && server.getPing() != 0) bestServer = server;
            else if (bestServer != null && bestServer.getPing() > server.getPing() && server.getPing() != 0)
                bestServer = server;
        }
        currentServer = bestServer;
        App.serverSelected = true;
        App.selectedServer = currentServer;
        if (isViewAttached() && currentServer != null) {
            ((MainView) view).showSelectedServer(currentServer);
            ((MainView) view).onServerReady();
        }
        // The VPN starts only when App.startPending, App.autoConnectPending, startVpnOnConnect and
        // an attached view all hold; the first and third are then cleared.
        if (App.startPending && App.autoConnectPending && startVpnOnConnect && isViewAttached()) {
            ((MainView) view).setConnectionState(startVpnOnConnect, true);
            startVpnOnConnect = false;
            App.startPending = false;
        }
        // Cleared in every case, so this auto-selection happens only once.
        App.autoConnectPending = false;
    }

    @Override
    public final void findFastestServer(boolean reuseRecentPings) {
        if (App.connecting && isViewAttached()) {
            ((MainView) view).showConnectingNotice();
            return;
        }
        // Resets the stored try count before each new search.
        cache.prefs.edit().putInt("key_try_count", 0).apply();
        List<Server> freeServers = new ArrayList<>();
        List<Server> proServers = new ArrayList<>();
        // For non-PRO accounts, free and pro servers are split so they can be pinged in separate
        // requests. PRO accounts put every server in freeServers.
        if (accountStatus != Status.PRO) {
            for (Server server : servers) {
                if (server.getStatus() == Status.FREE) {
                    freeServers.add(server);
                } else {
                    proServers.add(server);
                }
            }
        } else {
            freeServers.addAll(servers);
        }
        // Recent ping results are reused without new requests only when reuseRecentPings is true.
        if (reuseRecentPings && NetworkUtils.isRecent(cache.getLastPingTime())) {
            selectFastestServer(freeServers);
        } else {
            // Free and pro pings are separate requests in compositeDisposable, each with its own
            // subscribe and finally hooks. The pro request is skipped when there are no pro
            // servers.
            Single freeRequest = pingRepository.ping(freeServers).compose(RxSteps.applySchedulers());
            compositeDisposable.add(freeRequest.doOnSubscribe(new ResultConsumer(this, 1)).doFinally(new ConnectFlagRunnable(this, 0))
                    .subscribe(new SettingsConsumer(this, 2), ErrorAction.INSTANCE));
            if (!proServers.isEmpty()) {
                Single proRequest = pingRepository.ping(proServers).compose(RxSteps.applySchedulers());
                compositeDisposable.add(proRequest.doOnSubscribe(new ListConsumer(this, 1)).doFinally(new ClearFlagRunnable(this, 1))
                        .subscribe(new ServerConsumer(this, 1), ErrorConsumers.PRO_PING_ERROR));
            }
        }
    }

    /**
     * accountStatus is never null after the assignment, so the null check below always passes.
     */
    public final void updateAccountStatus() {
        accountStatus = vpnApi.getSubscriptionStatus() == 0 ? Status.FREE : Status.PRO;
        if (isViewAttached()) {
            if (accountStatus != null) {
                ((MainView) view).showStatus(accountStatus);
            }
        }
    }

    /**
     * Collects the servers whose ping is still 0 and pings only those; when there are none, no
     * request is made.
     */
    public final void pingUnmeasured(List<Server> pinged) {
        List<Server> unmeasured = new ArrayList<>();
        for (Server s : pinged) {
            if (s.getPing() == 0) {
                unmeasured.add(s);
            }
        }
        if (unmeasured.size() == 0) {
            return;
        }
        Single request = this.pingRepository.ping(unmeasured).compose(RxSteps.applySchedulers());
        compositeDisposable.add(request.doOnSubscribe(new ListConsumer(this, 2)).doFinally(new ClearFlagRunnable(this, 2))
                .subscribe(new ServerConsumer(this, 2), ErrorConsumers.UNMEASURED_PING_ERROR));
    }

    /**
     * Clears both restart flags first, so callers that need them set them afterwards. The key for
     * the current server's IP is then fetched, and the request is held in compositeDisposable.
     */
    @Override
    public final void connect() {
        this.connectRequested = false;
        this.pendingShowServers = false;
        if (this.currentServer == null || App.connecting) {
            return;
        }
        // Example: a FREE account on a PRO server with no VPN connected gets showProRequired. With
        // a VPN already connected, or with no view attached, the connection goes ahead.
        if (Status.PRO != accountStatus && Status.FREE != currentServer.getStatus() && !App.vpnConnected && isViewAttached()) {
            ((MainView) view).showProRequired(currentServer);
            return;
        }
        App.stoppedByUser = false;
        App.vpnConnected = false;
        Single request = vpnApi.fetchServerKey(currentServer.getIp()).compose(RxSteps.applySchedulers());
        compositeDisposable.add(request.doOnSubscribe(new ListConsumer(this, 0)).doFinally(new ClearFlagRunnable(this, 0))
                .subscribe(new ServerConsumer(this, 0), new ResultConsumer(this, 0)));
    }

    /**
     * Stores a received list and decides what to select. A null or empty list is passed to
     * handleError, but processing goes on.
     */
    public static void handleServerList(MainPresenter presenter, List<Server> servers) {
        if (servers == null || servers.isEmpty()) {
            presenter.handleError(new Throwable("Hey"));
        }
        try {
            // Sets serversReceived and posts two delayed runnables, at 500 ms and 3 s, before any
            // early return, so they are posted even when no view is attached.
            App.serversReceived = true;
            new Handler().postDelayed(new DelayedRunnable(presenter, 2), 500);
            new Handler().postDelayed(new TaskRunnable(presenter, 1), 3000);
        } catch (Exception e) {
            // ignore
        }
        // The list is stored even when no view is attached.
        presenter.servers = servers;
        if (!presenter.isViewAttached()) return;

        if (presenter.servers.isEmpty()) {
            return;
        }

        if (presenter.action == null) presenter.action = "";

        if (presenter.action.equals("default") || presenter.action.equals("country") || presenter.action.equals("fast")) {

            // While connecting, the action is not cleared, so a later list can act on it again.
            if (App.connecting) {
                if (presenter.isViewAttached()) {
                    ((MainView) presenter.view).showConnectingNotice();
                }
                return;
            }

            switch (presenter.action) {
                // Marks auto-connect and start as pending, sets startVpnOnConnect, and posts a
                // task after 300 ms. Ad settings are fetched first if they are missing.
                case "fast":

                    if (presenter.adSettings == null) {
                        presenter.fetchAdSettings(false);
                    }
                    App.autoConnectPending = true;
                    App.startPending = true;
                    presenter.startVpnOnConnect = true;
                    new Handler().postDelayed(new DelayedTask(presenter, 3), 300);
                    break;
                // Starts the connection with the current selection only if auto-connect is
                // pending, then clears the pending flag.
                case "country":

                    if (App.autoConnectPending && presenter.isViewAttached()) {
                        ((MainView) presenter.view).setConnectionState(true, false);
                        presenter.startVpnOnConnect = false;
                    }
                    App.autoConnectPending = false;
                    break;
                // Restores the saved server through the showProgress path and falls back to the
                // default server when none is current. It starts the connection if auto-connect is
                // pending.
                case "default":

                    presenter.loadSavedServer(true, true);

                    if (presenter.currentServer == null) presenter.selectDefaultServer();
                    if (App.autoConnectPending && presenter.isViewAttached()) {
                        ((MainView) presenter.view).setConnectionState(true, true);
                        presenter.startVpnOnConnect = false;
                    }
                    App.autoConnectPending = false;
                    break;
                default:
                    return;
            }

            // Reached only for the three actions, so each one is cleared once, both in memory and
            // in storage.
            presenter.action = "";
            presenter.cache.setAction("");
            return;
        }

        // VPN connected check
        if (App.vpnConnected && App.selectedServer != null && App.connectedIp.equals(App.selectedServer.getIp())
                && presenter.findServerByIp(App.selectedServer.getIp()) != null) {
            // The connected server is in the new list and is still selected, so it is kept and the
            // connected state is shown. findServerByIp in the condition has already set
            // currentServer and shown it.
            presenter.currentServer = App.selectedServer;
            presenter.startVpnOnConnect = true;
            ((MainView) presenter.view).setConnectionState(true, true);
            presenter.startVpnOnConnect = false;
            App.startPending = false;
        } else {
            // With a reset requested and no user selection, the default server is selected and the
            // connection state is reset.
            if (!App.serverSelected && App.resetSelection) {
                App.resetSelection = false;
                presenter.selectDefaultServer();
                presenter.resetConnectionState();
                return;
            }

            // A user selection or target IP found in the list wins and ends processing. These
            // early returns leave App.autoConnectPending set.
            if (App.serverSelected && App.selectedServer != null) {
                Server s = presenter.findServerByIp(App.selectedServer.getIp());
                if (s != null) {
                    presenter.currentServer = App.selectedServer;
                    return;
                }
            } else if (!TextUtils.isEmpty(presenter.targetIp)) {
                Server s = presenter.findServerByIp(presenter.targetIp);
                if (s != null) return;
            }

            // If not handled above, in this order: fastest mode with a pending auto-connect
            // searches using recent pings; then ad settings apply when adPending or autoConnect is
            // set; otherwise the default server is chosen when none is current.
            if (presenter.fastestMode && !App.connecting && App.autoConnectPending) {
                if (!App.connecting) presenter.findFastestServer(true);
                return;
            }

            // Ad Settings
            if ((presenter.adPending || presenter.autoConnect) && presenter.adSettings != null && !App.connecting && App.autoConnectPending) {
                presenter.applyAdServer();
                return;
            }

            // Default selection
            if (presenter.currentServer == null) {
                presenter.selectDefaultServer();
                return;
            }
            // With a current server, a pending start is carried out once, and its flags are
            // cleared.
            if (App.autoConnectPending && App.startPending && presenter.startVpnOnConnect && presenter.isViewAttached()) {
                ((MainView) presenter.view).setConnectionState(presenter.startVpnOnConnect, true);
                presenter.startVpnOnConnect = false;
                App.startPending = false;
            }
        }
        // Cleared only on the paths that fall through to here.
        App.autoConnectPending = false;
    }

    /**
     * A 404 shows not found, a 403 shows access denied, and anything else shows a generic error;
     * if the view call fails, showError is used instead. The connection state is reset even when
     * no view is attached.
     */
    public final void handleError(Throwable error) {
        error.printStackTrace();
        if (isViewAttached()) {
            try {
                if (error instanceof HttpException && ((HttpException) error).code() == 404) ((MainView) view).showNotFound();
                else if (error instanceof HttpException && ((HttpException) error).code() == 403) ((MainView) view).showAccessDenied(Boolean.TRUE);
                else ((MainView) view).showError();
            } catch (Exception e) {
                ((MainView) view).showError();
            }
        }
        resetConnectionState();
    }
}
