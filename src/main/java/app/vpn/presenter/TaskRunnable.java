/*
 * A Runnable whose mode selects both the type of owner and the task. Mode 0 shows a MainFragment's
 * connected server, mode 1 fetches the FAQ for a MainPresenter when none is cached, mode 2 unlocks
 * a NavigationActivity, and any other mode starts an OpenVPNService's management thread.
 */
package app.vpn.presenter;

import com.vpn.lib.feature.naviagation.NavigationActivity;

import de.blinkt.openvpn.core.OpenVPNService;

import app.repository.RxSteps;
import app.util.DefaultErrorHandler;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

public final class TaskRunnable implements Runnable {
    public final int mode;
    public final Object owner;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MainFragment mainFragment = (MainFragment) this.owner;
                mainFragment.showSelectedServer(mainFragment.cache.getConnectedServer());
                return;
            case 1:
                MainPresenter mainPresenter = (MainPresenter) this.owner;
                // Only an empty or missing key_faq triggers the fetch, made in the presenter's
                // language.
                if (mainPresenter.cache.prefs.getString("key_faq", "").isEmpty()) {
                    CompositeDisposable compositeDisposable = (CompositeDisposable) mainPresenter.compositeDisposable;
                    // applySchedulers sets the threads; the subscription joins
                    // compositeDisposable, so disposing the composite also cancels it, and errors
                    // go to DefaultErrorHandler.
                    Single single = mainPresenter.vpnApi.getFaq(mainPresenter.language).compose(RxSteps.applySchedulers());
                    ListConsumer listConsumer = new ListConsumer(mainPresenter, 5);
                    DefaultErrorHandler errorHandler = DefaultErrorHandler.INSTANCE;
                    compositeDisposable.add(single.subscribe(listConsumer, errorHandler));
                    return;
                }
                return;
            case 2:
                ((NavigationActivity) this.owner).locked = false;
                return;
            default:
                ((OpenVPNService) this.owner).managementThread.start();
                return;
        }
    }

    public TaskRunnable(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
