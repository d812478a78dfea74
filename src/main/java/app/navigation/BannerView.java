package app.navigation;

import com.vpn.lib.data.pojo.CodeActivationResponse;

import mvp.BaseView;

/**
 * Calls issued by BannerPresenter. All are guarded by isViewAttached except showRestartPrompt, which
 * onRefresh calls unguarded.
 */
public interface BannerView extends BaseView {

    void showUpdate();

    void refresh();

    void showSupport();

    void dismissDialog();

    void showLoading();

    void hideLoading();

    void showBanner();

    void showContent();

    void setRefreshing(boolean visible);

    void showError(Throwable error);

    void showActivationResult(CodeActivationResponse codeActivationResponse);

    void showServerCount(int count);

    void showRestartPrompt();

    void hideBanner();

    void showRewardDialog();
}
