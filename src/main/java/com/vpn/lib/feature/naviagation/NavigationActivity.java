package com.vpn.lib.feature.naviagation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.vpn.lib.App;
import com.vpn.lib.data.pojo.CodeActivationResponse;
import com.vpn.lib.data.pojo.Server;
import com.vpn.lib.feature.settings.SettingsActivity;

import javax.inject.Inject;

import app.navigation.BannerView;
import app.navigation.ClickDispatcher;
import app.navigation.MenuClickListener;
import app.navigation.RefreshClickListener;
import app.navigation.DrawerToggleClickListener;
import app.navigation.ClosePanelClickListener;
import app.navigation.ReloadClickListener;
import app.navigation.DismissClickListener;
import app.navigation.FocusRequestListener;
import app.navigation.FocusableRunnable;
import app.navigation.InstallStateListener;
import app.navigation.KeyboardDismissListener;
import app.navigation.NavigationCallbacks;
import app.navigation.NavigationDrawerToggle;
import app.navigation.NavigationPresenter;
import app.navigation.RateUsDialog;
import app.navigation.RewardDialogListener;
import app.navigation.SearchFocusListener;
import app.navigation.ShowDialogListener;
import app.navigation.SplashRedirectListener;
import app.navigation.UpdateAppDialog;
import app.navigation.UpdateFocusListener;
import app.vpn.presenter.MainFragment;
import dagger.android.AndroidInjection;
import prefs.ObjectCache;
import storage.AppPrefs;
import vpn.france.R;
import widgets.SearchLayout;

/**
 * The main screen's host: a drawer (the side panel) with the menu, the activation code entry and
 * the settings; a toolbar with the menu, refresh and search; the banner, the spinner and the server
 * count; MainFragment in the content. BannerPresenter drives it through BannerView.
 */
public final class NavigationActivity extends AppCompatActivity implements BannerView {
    /**
     * Least time between two interstitials.
     */
    public static final long AD_INTERVAL = 60 * 1000L;

    @Inject
    public NavigationPresenter presenter;
    @Inject
    public ObjectCache cache;
    @Inject
    public AppPrefs adPrefs;

    public MainFragment mainFragment;
    public DrawerLayout sidePanel;
    public NavigationDrawerToggle drawerToggle;
    public SearchLayout searchLayout;
    public View actionButton;
    /**
     * The view focused when the menu opened the side panel; it gets the focus back on close.
     */
    public View previousFocus;
    /**
     * Set by a focus on the search box: the next focus on its field clicks the action button.
     */
    public boolean clickPending;
    /**
     * Set by an action click; TaskRunnable 2 clears it two seconds after a search focus change.
     */
    public boolean locked;
    public Dialog dialog;
    public AppUpdateManager updateManager;
    public InstallStateListener installStateListener;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        Toolbar toolbar = findViewById(R.id.toolbar);
        sidePanel = findViewById(R.id.drawer);
        drawerToggle = new NavigationDrawerToggle(this, this, sidePanel, toolbar);
        sidePanel.addDrawerListener(drawerToggle);
        toolbar.setNavigationOnClickListener(new DrawerToggleClickListener(this, 1));
        findViewById(R.id.menu).setOnClickListener(new MenuClickListener(this, 0));
        findViewById(R.id.refresh).setOnClickListener(new RefreshClickListener(this, 0));
        findViewById(R.id.reload).setOnClickListener(new ReloadClickListener(this, 2));
        findViewById(R.id.close_panel).setOnClickListener(new ClosePanelClickListener(this, 1));
        int[] ids = {R.id.settings, R.id.rate, R.id.update, R.id.reward, R.id.activate, R.id.banner, R.id.action_button};
        for (int id : ids) {
            findViewById(id).setOnClickListener(new ClickDispatcher(this, id));
        }
        findViewById(R.id.forceHome).setOnFocusChangeListener(new FocusRequestListener(this));

        searchLayout = findViewById(R.id.search_layout);
        searchLayout.listener = new NavigationCallbacks(this);
        searchLayout.setOnFocusChangeListener(new SearchFocusListener(this));
        searchLayout.searchField.setOnFocusChangeListener(new UpdateFocusListener(this));
        actionButton = findViewById(R.id.action_button);

        installStateListener = new InstallStateListener(this);
        updateManager = AppUpdateManagerFactory.create(this);
        updateManager.registerListener(installStateListener);

        presenter.attachView(this);
        presenter.attachSources();
        presenter.onCreate();
    }

    @Override
    protected final void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected final void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    protected final void onDestroy() {
        updateManager.unregisterListener(installStateListener);
        presenter.onDestroy();
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * The clicks of the drawer's items, the banner and the search box's action button.
     */
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.rate) {
            presenter.onRateClick();
        } else if (id == R.id.update) {
            presenter.onUpdateClick();
        } else if (id == R.id.reward) {
            presenter.onRewardClick();
        } else if (id == R.id.banner) {
            presenter.onBannerClick();
        } else if (id == R.id.activate) {
            String code = ((EditText) findViewById(R.id.code_field)).getText().toString();
            presenter.saveActivationCode(code);
            presenter.activateCode(code);
        } else if (id == R.id.action_button && !locked) {
            locked = true;
            searchLayout.listener.onAction();
        }
    }

    /**
     * The menu button opens the side panel, remembering the focused view.
     */
    public final void onMenuClick() {
        previousFocus = sidePanel.findFocus();
        sidePanel.open();
    }

    /**
     * forceHome takes focus only while the drawer is closed; applied on the next frame.
     */
    public final void updateFocus(boolean focusable) {
        sidePanel.post(new FocusableRunnable(this, focusable));
    }

    /**
     * True when the last interstitial was shown at least AD_INTERVAL ago.
     */
    public final boolean canShowAd() {
        return System.currentTimeMillis() - App.lastInterstitialTime >= AD_INTERVAL;
    }

    /**
     * The ad after a connect: a loaded interstitial is shown when the pacing allows, else one is
     * loaded for next time. An activated account (status 1) shows and loads nothing.
     */
    public final void showConnectAd() {
        if (1 == adPrefs.getSubscriptionStatus()) {
            return;
        }
        if (App.interstitialAd == null) {
            App.loadInterstitialAd(this);
        } else if (canShowAd()) {
            App.interstitialAd.show(this);
            App.lastInterstitialTime = System.currentTimeMillis();
        }
    }

    /**
     * A downloaded update takes effect on restart.
     */
    public final void showUpdateReady() {
        showRestart(R.string.update_ready);
    }

    @Override
    public final void showRestartPrompt() {
        showRestart(R.string.restart_app);
    }

    /**
     * A prompt whose dismissal restarts the app from the splash.
     */
    public final void showRestart(int message) {
        AlertDialog restart = new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(R.string.restart, null).create();
        restart.setOnShowListener(ShowDialogListener.INSTANCE);
        restart.setOnDismissListener(new SplashRedirectListener(this));
        show(restart);
    }

    public final void show(Dialog next) {
        dialog = next;
        next.show();
    }

    @Override
    public final void showUpdate() {
        show(new UpdateAppDialog(this, true));
    }

    /**
     * Shows MainFragment anew.
     */
    @Override
    public final void refresh() {
        mainFragment = new MainFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mainFragment).commit();
    }

    @Override
    public final void showSupport() {
        show(new RateUsDialog(this));
    }

    @Override
    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void showLoading() {
        setRefreshing(true);
    }

    @Override
    public final void hideLoading() {
        setRefreshing(false);
    }

    @Override
    public final void setRefreshing(boolean visible) {
        findViewById(R.id.progress).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The banner appears.
     */
    @Override
    public final void showBanner() {
        findViewById(R.id.banner).setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideBanner() {
        findViewById(R.id.banner).setVisibility(View.GONE);
    }

    @Override
    public final void showContent() {
        findViewById(R.id.container).setVisibility(View.VISIBLE);
    }

    @Override
    public final void showError(Throwable error) {
        showMessage(getString(R.string.code_failed, error.getMessage()));
    }

    @Override
    public final void showActivationResult(CodeActivationResponse codeActivationResponse) {
        showMessage(getString(R.string.code_activated));
    }

    /**
     * The activation's outcome; closing it hides the keyboard.
     */
    public final void showMessage(String text) {
        AlertDialog message = new AlertDialog.Builder(this).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).create();
        message.setOnDismissListener(new KeyboardDismissListener(this));
        show(message);
    }

    /**
     * The count of free servers.
     */
    @Override
    public final void showServerCount(int count) {
        ((TextView) findViewById(R.id.status)).setText(getString(R.string.server_count, count));
    }

    @Override
    public final void showRewardDialog() {
        show(new RewardDialog(cache.getConnectedServer()));
    }

    /**
     * Offers a rewarded ad for the last connected server.
     */
    public final class RewardDialog extends AlertDialog {
        public final NavigationActivity activity = NavigationActivity.this;

        public RewardDialog(Server server) {
            super(NavigationActivity.this);
            setMessage(activity.getString(R.string.reward_message));
            setButton(BUTTON_POSITIVE, activity.getString(R.string.reward_watch), new RewardDialogListener(this, server));
            setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), DismissClickListener.INSTANCE);
            setOnShowListener(ShowDialogListener.INSTANCE);
        }
    }
}
