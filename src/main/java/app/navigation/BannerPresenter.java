/*
 * Presenter for the navigation screen. It maps lifecycle and click hooks to BannerView calls,
 * feeds the size of the free-server list to a PresenterAction, activates codes through
 * ApiRepository, and decides when to show a banner ad. attachView must run before activateCode or
 * checkBanner, because it creates the two CompositeDisposables they use. On attach it either
 * checks the banner at once from cached ad settings or starts a settings fetch, and checkBanner
 * disposes that fetch when it runs. The banner decision reads install time, last-shown time and ad
 * settings from ObjectCache, and showBanner writes the show time back to its prefs.
 */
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
import io.reactivex.internal.functions.Functions;
import mvp.BaseView;
import prefs.ObjectCache;
import tasks.PresenterTask;

public final class BannerPresenter extends BasePresenter implements NavigationPresenter {
    /**
     * Source of ad settings, install time and the session code; its prefs hold the last banner
     * time under key_banner.
     */
    public final ObjectCache cache;
    public final ApiRepository repository;
    /**
     * Holds the ad-settings fetch; attachView creates it and checkBanner disposes it.
     */
    public CompositeDisposable adSettingsDisposable;
    /**
     * Holds activation requests; it stays null until attachView runs, so activateCode needs an
     * attach first.
     */
    public CompositeDisposable activationDisposable;

    public BannerPresenter(ApiRepository repository, ObjectCache cache) {
        this.repository = repository;
        this.cache = cache;
    }

    @Override
    public final void attachSources() {
        // Each server list is swapped for its free subset; FREE_SERVERS returns a Single, so
        // flatMapSingle flattens it back into the stream.
        Flowable servers = repository.observeServers().observeOn(AndroidSchedulers.mainThread()).flatMapSingle(ListMapper.FREE_SERVERS);
        Flowable sizes = servers.map(ListMapper.SIZE);
        // Only list sizes that pass SizeCheck.DEFAULT reach PresenterAction 4.
        Flowable filtered = sizes.filter(SizeCheck.DEFAULT);
        // Completion runs the no-op action and errors go to ErrorHandler.DEFAULT.
        Disposable subscriber = filtered.subscribe(new PresenterAction(this, 4), ErrorHandler.DEFAULT, Functions.EMPTY_ACTION);
        // Goes into the base compositeDisposable rather than the two per-attach containers.
        compositeDisposable.add(subscriber);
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

    @Override
    public final void onRefresh() {
        ((BannerView) view).showRestartPrompt();
    }

    @Override
    public final void onUpdateClick() {
        if (isViewAttached()) {
            ((BannerView) view).showUpdate();
        }
    }

    @Override
    public final void saveActivationCode(String code) {
        // Only persists the code; the view is not touched.
        cache.saveSession(code);
    }

    @Override
    public final void onRewardClick() {
        if (isViewAttached()) {
            ((BannerView) view).showRewardDialog();
        }
    }

    @Override
    public final void onRateClick() {
         if (isViewAttached()) {
             ((BannerView) view).showSupport();
         }
    }

    @Override
    public final void onBannerClick() {
        if (isViewAttached()) {
            ((BannerView) view).hideBanner();
        }
    }

    public static final int RESERVED_ID;

    static {
        RESERVED_ID = 0;
    }

    @Override
    public final void activateCode(String code) {
        // Turns the spinner on before the request starts. The result and error handlers both
        // receive the same code.
        if (isViewAttached()) {
            ((BannerView) view).setRefreshing(true);
        }
        Single task = this.repository.activateCode(code).compose(RxSteps.applySchedulers());
        Disposable observer = task.subscribe(new CodeResultHandler(this, code), new CodeErrorHandler(this, code));
        // Held in activationDisposable, which each attachView replaces.
        activationDisposable.add(observer);
    }

    public final void checkBanner() {
        // Returning here also skips the dispose at the end, so adSettingsDisposable stays live
        // while ads are off.
        if (!App.adsEnabled) return;
        // A subscription status of 1 skips the whole banner check, and so does a detached view.
        if (repository.getSubscriptionStatus() != 1 && isViewAttached()) {
            try {
                AdSettings adSettings = cache.getAdSettings();
                // Defaults to 0 when key_banner was never written.
                long lastShown = cache.prefs.getLong("key_banner", 0L);
                long installDate = cache.getInstallTime();

                // Setting settingsLoaded lets a later attachView reuse the cached settings instead
                // of fetching them again.
                if (adSettings != null) App.settingsLoaded = true;

                // Needs three things: an install older than getShowBannerDays minus one, a pending
                // banner, and either the always flag equal to 1 or an expired last-shown time.
                // Example: with getShowBannerDays 3, isOlderThanDays gets 2.
                if (DateUtils.isOlderThanDays(installDate, adSettings.getShowBannerDays() - 1)
                        && ((adSettings.getShowBannerAlways() == 1 && App.bannerPending) || (DateUtils.isExpired(lastShown) && App.bannerPending))) {
                    // Cleared before showing, so later checks skip the banner while the flag stays
                    // false.
                    App.bannerPending = false;
                    showBanner();
                }
            } catch (Exception e) {
                // Any failure while reading settings or dates is printed, and the banner is
                // skipped.
                e.printStackTrace();
            }
        }

        adSettingsDisposable.dispose();
    }

    public final void showBanner() {
        if (isViewAttached()) {
            ((BannerView) view).showBanner();
            // The time is stored only when the view is attached; checkBanner reads it back for its
            // isExpired test.
            long now = System.currentTimeMillis();
            cache.prefs.edit().putLong("key_banner", now).apply();
        }
    }

    @Override
    public final void attachView(BaseView view) {
        // The cast throws unless the view is a BannerView.
        super.attachView((BannerView) view);
        // New containers on every attach, so disposing one from an earlier attach leaves the new
        // subscriptions running.
        this.adSettingsDisposable = new CompositeDisposable();
        this.activationDisposable = new CompositeDisposable();

        try {
            // Reuses cached settings once an earlier load has set settingsLoaded; the return skips
            // the network fetch.
            if (App.settingsLoaded && cache.getAdSettings() != null) {
                checkBanner();
                return;
            }
        } catch (Exception e) {/*ignored*/}
        Single adSettings = repository.fetchAdSettings().compose(RxSteps.applySchedulers());
        // PresenterTask 5 handles the fetched settings. The observer sits in adSettingsDisposable,
        // which checkBanner disposes.
        Disposable disposableObserver = adSettings.subscribe(new PresenterTask(this, 5), CallbackSet.ERROR_HANDLER);
        adSettingsDisposable.add(disposableObserver);
    }
}
