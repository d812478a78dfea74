package app.navigation;

import mvp.Presenter;

/**
 * BannerPresenter maps most hooks to one BannerView call, often not the like-named one.
 */
public interface NavigationPresenter extends Presenter<BannerView> {
    void onRefresh();
    void onStop();
    void onResume();
    void onStart();
    void onDestroy();
    void loadBannerForSession(String sessionToken);
    void onSessionChanged(String sessionToken);
    void attachSources();
    void onPause();
    void onCreate();
    void onSetup();
    void onAttach();
    void onDetach();
}
