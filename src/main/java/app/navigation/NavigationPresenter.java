package app.navigation;

import mvp.Presenter;

/**
 * BannerPresenter maps most hooks to one BannerView call, named by the screen event that calls it.
 */
public interface NavigationPresenter extends Presenter<BannerView> {
    void onRefresh();
    void onStop();
    void onResume();
    void onStart();
    void onDestroy();
    void activateCode(String code);
    void saveActivationCode(String code);
    void attachSources();
    void onRewardClick();
    void onCreate();
    void onUpdateClick();
    void onRateClick();
    void onBannerClick();
}
