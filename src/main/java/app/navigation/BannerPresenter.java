package app.navigation;

import com.vpn.lib.App;
import com.vpn.lib.data.pojo.AdSettings;

import actions.PresenterAction;
import callbacks.CallbackSet;
import callbacks.CodeResultHandler;
import app.repository.ApiRepository;
import app.repository.RxSteps;
import base.BasePresenter;
import dates.DateUtils;
import handlers.CodeErrorHandler;
import handlers.ErrorHandler;
import handlers.SizeCheck;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;
import mvp.BaseView;
import prefs.ObjectCache;
import tasks.PresenterTask;

/**
 * Decides whether to show the banner from cached ad settings, install age and the last time it was
 * shown.
 */
public final class BannerPresenter extends BasePresenter implements NavigationPresenter {
    public final ObjectCache sessionManager;
    public final ApiRepository adSettingsRepository;
    /**
     * Both sets are created in attachView. Before the first attach they are null.
     */
    public CompositeDisposable showBannerDisposable;
    public CompositeDisposable loadBannerDisposable;

    public BannerPresenter(ApiRepository adSettingsRepository, ObjectCache sessionManager) {
        this.adSettingsRepository = adSettingsRepository;
        this.sessionManager = sessionManager;
    }

    @Override
    public final void attachSources() {
        CompositeDisposable composite = this.compositeDisposable;
        // The server list is mapped to its size and passed through SizeCheck, and only then does
        // PresenterAction 4 run.
        Flowable servers = adSettingsRepository.observeServers().observeOn(AndroidSchedulers.mainThread()).flatMapSingle(ListMapper.TO_FLOWABLE);
        ListMapper sizeMapper = ListMapper.SIZE;
        Flowable sizes = servers.map(sizeMapper);
        SizeCheck check = SizeCheck.DEFAULT;
        Flowable filtered = sizes.filter(check);
        PresenterAction onNext = new PresenterAction(this, 4);
        ErrorHandler onError = ErrorHandler.DEFAULT;
        Action onComplete = Functions.EMPTY_ACTION;
        Disposable subscriber = filtered.subscribe(onNext, onError, onComplete);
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
        CompositeDisposable compositeDisposable = this.loadBannerDisposable;
        Single task = this.adSettingsRepository.activateCode(str).compose(RxSteps.applySchedulers());
        CodeResultHandler onSuccess = new CodeResultHandler(this, str);
        CodeErrorHandler onError = new CodeErrorHandler(this, str);
        Disposable observer = task.subscribe(onSuccess, onError);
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
            bannerCache.prefs.edit().putLong("key_banner", now).apply();
        }
    }


    @Override
    public final void attachView(BaseView view) {
        super.attachView((BannerView) view);
        // Fresh sets on every attach, so disposals from an earlier attach do not carry over.
        this.showBannerDisposable = new CompositeDisposable();
        this.loadBannerDisposable = new CompositeDisposable();

        try {
            // With cached settings the check runs at once and no fetch is made. Any exception
            // falls through to fetching.
            if (App.settingsLoaded && sessionManager.getAdSettings() != null) {
                checkBanner();
                return;
            }
        } catch (Exception e) {/*ignored*/}
        CompositeDisposable compositeDisposable = this.showBannerDisposable;
        Single adSettings = adSettingsRepository.fetchAdSettings().compose(RxSteps.applySchedulers());
        // PresenterTask 5 handles the fetched settings. The observer sits in showBannerDisposable,
        // which checkBanner disposes.
        PresenterTask onSuccess = new PresenterTask(this, 5);
        CallbackSet onError = CallbackSet.ERROR_HANDLER;
        Disposable disposableObserver = adSettings.subscribe(onSuccess, onError);
        compositeDisposable.add(disposableObserver);
    }


}
