package app.navigation;

import com.vpn.lib.App;
import com.vpn.lib.data.pojo.AdSettings;

import actions.PresenterAction;
import callbacks.CallbackSet;
import callbacks.CodeResultHandler;
import app.repository.ApiRepository;
import dates.DateUtils;
import disposables.DisposableSet;
import flows.FilteredFlow;
import flows.MappedFlow;
import functions.Callbacks;
import handlers.CodeErrorHandler;
import handlers.ErrorHandler;
import handlers.SizeCheck;
import mvp.BaseView;
import observers.CallbackObserver;
import presenters.AttachablePresenter;
import reactive.Flow;
import reactive.Task;
import storage.ObjectCache;
import subscribers.CallbackSubscriber;
import tasks.PresenterTask;

/**
 * Decides whether to show the banner from cached ad settings, install age and the last time it was
 * shown.
 */
public final class BannerPresenter extends AttachablePresenter implements NavigationPresenter {
    public final ObjectCache sessionManager;
    public final ApiRepository adSettingsRepository;
    /**
     * Both sets are created in attachView. Before the first attach they are null.
     */
    public DisposableSet showBannerDisposable;
    public DisposableSet loadBannerDisposable;

    public BannerPresenter(ApiRepository adSettingsRepository, ObjectCache sessionManager) {
        this.adSettingsRepository = adSettingsRepository;
        this.sessionManager = sessionManager;
    }

    @Override
    public final void attachSources() {
        DisposableSet composite = (DisposableSet) this.subscriptions;
        // The server list is mapped to its size and passed through SizeCheck, and only then does
        // PresenterAction 4 run.
        Flow servers = adSettingsRepository.observeServers().stream().pipe(androidx.activity.e_2.f);
        ListMapper sizeMapper = ListMapper.SIZE;
        MappedFlow sizes = new MappedFlow<>(servers, sizeMapper);
        SizeCheck check = SizeCheck.DEFAULT;
        Flow filtered = new FilteredFlow<>(sizes, check);
        PresenterAction onNext = new PresenterAction(this, 4);
        ErrorHandler onError = ErrorHandler.DEFAULT;
        Callbacks.NoOpAction onComplete = Callbacks.NO_OP;
        CallbackSubscriber subscriber = new CallbackSubscriber<>(onNext, onError, onComplete);
        filtered.subscribe(subscriber);
        // Kept with the presenter's other subscriptions.
        composite.add(subscriber);
    }

    @Override
    public final void onResume() {
        if (isViewAttached()) {
            ((BannerView) view).showContent();
        }
    }

    @Override
    public final void onStart() {
        if (isViewAttached()) {
            ((BannerView) view).dismissDialog();
        }
    }

    @Override
    public final void onStop() {
        if (isViewAttached()) {
            ((BannerView) view).hideLoading();
        }
    }

    @Override
    public final void onDestroy() {
        if (isViewAttached()) {
            ((BannerView) view).showLoading();
        }
    }

    @Override
    public final void onCreate() {
        if (isViewAttached()) {
            ((BannerView) view).refresh();
        }
    }

    /**
     * Unlike the other hooks this has no isViewAttached guard, so a view must already be attached.
     */
    @Override
    public final void onRefresh() {
        ((BannerView) view).showDialog();
    }

    @Override
    public final void onSetup() {
        if (isViewAttached()) {
            ((BannerView) view).showUpdate();
        }
    }

    @Override
    public final void onSessionChanged(String str) {
        // Only persists the token; the view is not touched.
        sessionManager.saveSession(str);
    }

    @Override
    public final void onPause() {
        if (isViewAttached()) {
            ((BannerView) view).showRewardAd();
        }
    }

    @Override
    public final void onAttach() {
         if (isViewAttached()) {
             ((BannerView) view).showSupport();
         }
    }

    @Override
    public final void onDetach() {
        if (isViewAttached()) {
            ((BannerView) view).hideBanner();
        }
    }

    public static final int RESERVED_ID;

    static {
        RESERVED_ID = 0;
    }

    @Override
    public final void loadBannerForSession(String str) {
        // Turns the spinner on before the request starts. The result and error handlers both
        // receive the same token.
        if (isViewAttached()) {
            ((BannerView) view).setRefreshing(true);
        }
        DisposableSet compositeDisposable = this.loadBannerDisposable;
        Task task = this.adSettingsRepository.fetch(str).scheduled();
        CodeResultHandler onSuccess = new CodeResultHandler(this, str);
        CodeErrorHandler onError = new CodeErrorHandler(this, str);
        CallbackObserver observer = new CallbackObserver<>(onSuccess, onError);
        task.subscribe(observer);
        // Held in loadBannerDisposable, which each attachView replaces.
        compositeDisposable.add(observer);
    }


    public final void checkBanner() {
        // Returning here also skips the dispose at the end, so showBannerDisposable stays live
        // while ads are off.
        if (!App.adsEnabled) return;
        // In mode 1, or with no view, the check is skipped but the final dispose still runs.
        if (adSettingsRepository.getMode() != 1 && isViewAttached()) {
            try {
                AdSettings adSettings = sessionManager.getAdSettings();
                // key_banner holds the millis of the last showBanner, or 0 if it was never shown.
                long lastShown = sessionManager.prefs.getLong("key_banner", 0L);
                long installDate = sessionManager.getInstallTime();

                // A null adSettings reaches getShowBannerDays below and ends in the catch block.
                if (adSettings != null) App.settingsLoaded = true;

                // Install must be older than showBannerDays - 1 days (for example 3 gives more
                // than 2 days), and a banner must be pending. It then shows if always-show is 1 or
                // the last showing has expired.
                if (DateUtils.isOlderThanDays(installDate, adSettings.getShowBannerDays() - 1)
                        && ((adSettings.getShowBannerAlways() == 1 && App.bannerPending) || (DateUtils.isExpired(lastShown) && App.bannerPending))) {
                    // Cleared before showing, so one pending request shows at most once.
                    App.bannerPending = false;
                    showBanner();
                }
            } catch (Exception e) {
                new Throwable("checkBanner Error" + e.toString());
                String tag = App.TAG;
                e.printStackTrace();
            }
        }

        // Ends the settings subscription once the check has run, whatever its outcome.
        showBannerDisposable.dispose();
    }

    public final void showBanner() {
        if (isViewAttached()) {
            ((BannerView) view).markRewardShown();
            ObjectCache bannerCache = this.sessionManager;
            long now = System.currentTimeMillis();
            // Stores now in key_banner, so the next expiry check measures from this showing.
            android.support.v4.media.a_2.g(bannerCache.prefs, "key_banner", now);
        }
    }


    @Override
    public final void attachView(BaseView view) {
        super.attachView((BannerView) view);
        // Fresh sets on every attach, so disposals from an earlier attach do not carry over.
        this.showBannerDisposable = new DisposableSet(0);
        this.loadBannerDisposable = new DisposableSet(0);

        try {
            // With cached settings the check runs at once and no fetch is made. Any exception
            // falls through to fetching.
            if (App.settingsLoaded && sessionManager.getAdSettings() != null) {
                checkBanner();
                return;
            }
        } catch (Exception e) {/*ignored*/}
        DisposableSet compositeDisposable = this.showBannerDisposable;
        Task adSettings = adSettingsRepository.fetchSettings().scheduled();
        // PresenterTask 5 handles the fetched settings. The observer sits in showBannerDisposable,
        // which checkBanner disposes.
        PresenterTask onSuccess = new PresenterTask(this, 5);
        CallbackSet onError = CallbackSet.ERROR_HANDLER;
        CallbackObserver disposableObserver = new CallbackObserver<>(onSuccess, onError);
        adSettings.subscribe(disposableObserver);
        compositeDisposable.add(disposableObserver);
    }


}
