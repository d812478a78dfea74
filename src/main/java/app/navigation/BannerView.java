package app.navigation;

import com.vpn.lib.data.pojo.CodeActivationResponse;

import mvp.BaseView;

/**
 * Calls issued by BannerPresenter. All are guarded by isViewAttached except showDialog, which
 * onRefresh calls unguarded.
 */
public interface BannerView extends BaseView {

    void showUpdate();

    void refresh();

    void showSupport();

    void dismissDialog();

    void showLoading();

    void hideLoading();

    void markRewardShown();

    void showContent();

    void setRefreshing(boolean status);

    void showError(Throwable error);

    void showActivationResult(CodeActivationResponse codeActivationResponse);

    void showStatus(int status);

    void showDialog();

    void hideBanner();

    void showRewardAd();
}
