package handlers;

import app.navigation.BannerPresenter;
import app.navigation.BannerView;
import io.reactivex.functions.Consumer;

/**
 * Failure of an activation request: the spinner stops, the failure is saved for the code and the
 * error is shown.
 */
public final class CodeErrorHandler implements Consumer<Throwable> {
    public final BannerPresenter presenter;
    public final String code;

    public CodeErrorHandler(BannerPresenter presenter, String code) {
        this.presenter = presenter;
        this.code = code;
    }

    @Override
    public final void accept(Throwable throwable) {
        if (presenter.isViewAttached()) {
            ((BannerView) presenter.view).setRefreshing(false);
        }
        presenter.repository.onActivationFailed(code, throwable);
        if (presenter.isViewAttached()) {
            ((BannerView) presenter.view).showError(throwable);
        }
    }
}
