package actions;

import app.navigation.BannerPresenter;
import app.navigation.BannerView;
import io.reactivex.functions.Consumer;

/**
 * Mode 4 receives the count of free servers and shows it on the attached view.
 */
public final class PresenterAction implements Consumer<Integer> {
    public final BannerPresenter presenter;
    public final int mode;

    public PresenterAction(BannerPresenter presenter, int mode) {
        this.presenter = presenter;
        this.mode = mode;
    }

    @Override
    public final void accept(Integer count) {
        if (presenter.isViewAttached()) {
            ((BannerView) presenter.view).showServerCount(count);
        }
    }
}
