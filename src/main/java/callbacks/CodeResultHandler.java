package callbacks;

import com.vpn.lib.data.pojo.CodeActivationResponse;

import app.navigation.BannerPresenter;
import app.navigation.BannerView;
import io.reactivex.functions.Consumer;

/**
 * Success of an activation request: the spinner stops, the activation is saved for the code and the
 * result is shown.
 */
public final class CodeResultHandler implements Consumer<CodeActivationResponse> {
    public final BannerPresenter presenter;
    public final String code;

    public CodeResultHandler(BannerPresenter presenter, String code) {
        this.presenter = presenter;
        this.code = code;
    }

    @Override
    public final void accept(CodeActivationResponse response) {
        if (presenter.isViewAttached()) {
            ((BannerView) presenter.view).setRefreshing(false);
        }
        presenter.repository.saveActivation(code, response);
        if (presenter.isViewAttached()) {
            ((BannerView) presenter.view).showActivationResult(response);
        }
    }
}
