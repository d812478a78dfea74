package tasks;

import com.vpn.lib.data.pojo.AdSettings;

import app.navigation.BannerPresenter;
import io.reactivex.functions.Consumer;

/**
 * Mode 5 receives the fetched ad settings: they are saved, then the banner check runs on them.
 */
public final class PresenterTask implements Consumer<AdSettings> {
    public final BannerPresenter presenter;
    public final int mode;

    public PresenterTask(BannerPresenter presenter, int mode) {
        this.presenter = presenter;
        this.mode = mode;
    }

    @Override
    public final void accept(AdSettings settings) {
        presenter.cache.saveAdSettings(settings);
        presenter.checkBanner();
    }
}
