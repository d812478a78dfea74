/*
 * Renders the main VPN screen for the injected presenter and starts or stops OpenVPNService.
 * onViewCreated binds the widgets, wires the clicks, optionally adds a banner and subscribes to
 * service stops, and only then attaches itself to the presenter; onDestroyView stops the timer,
 * disposes the subscription and detaches. A connect runs showConnecting and connect; a successful
 * showConnectResult stores the config, asks for the VPN permission and leads to startVpnService.
 * Connection state is shared through App's static flags (vpnConnected, connecting, connectedIp),
 * which several methods here both read and write.
 */
package app.vpn.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.vpn.lib.App;
import com.vpn.lib.data.pojo.Server;
import com.vpn.lib.data.pojo.Status;
import com.vpn.lib.view.CircleTimerView;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import app.navigation.RateUsDialog;
import app.timer.TimerController;
import dagger.android.HasAndroidInjector;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import de.blinkt.openvpn.core.OpenVPNService;
import prefs.EventBus;
import prefs.ObjectCache;
import vpn.france.R;

/**
 * The main screen: the chosen server, the connect button, the protocol switch, the time left and
 * the ads. MainPresenter decides; this view shows and starts the VPN service.
 */
public final class MainFragment extends Fragment implements MainView {
    /**
     * Intent extra of the hosting activity: the IP of a server to choose at start.
     */
    public static final String EXTRA_TARGET_IP = "target_ip";

    /**
     * Filled in onAttach; every presenter call in this class assumes that injection has already
     * run.
     */
    @Inject
    public BillingView presenter;
    @Inject
    public ObjectCache cache;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receives the Boolean that VpnPermission produces when the permission screen closes.
     */
    public final PermissionResultHandler rewardListener = new PermissionResultHandler(this);
    /**
     * Registered in a field initializer, so registration happens when the fragment is constructed,
     * before it is created, as the activity result API requires; it is launched from
     * showConnectResult.
     */
    public final ActivityResultLauncher<Intent> permissionLauncher =
            registerForActivityResult(new VpnPermission(), rewardListener);
    /**
     * Counts down on the main looper; StatusCallback sends each tick back to this fragment.
     */
    public final TimerController timer = new TimerController(new StatusCallback(this));
    public int timerTicks;
    /**
     * Config text from the last successful connect result, read by startVpnService; it stays null
     * until showConnectResult succeeds.
     */
    public String config;
    /**
     * Created in onViewCreated and disposed in onDestroyView, so it lives exactly as long as the
     * view.
     */
    public Disposable serviceStops;

    /**
     * Stays null unless App.adsEnabled was true when the view was created.
     */
    public AdView bannerAd;
    public View adPlaceholder;
    public RadioGroup protocolGroup;
    public TextView serverName;
    public TextView ipText;
    public TextView statusText;
    public TextView accountStatus;
    public TextView timeLeft;
    public Button connectButton;
    public Button fastestButton;
    public Button proButton;
    public ProgressBar loading;
    public ProgressBar connectProgress;
    public CircleTimerView timerView;

    @Override
    public final void onAttach(Context context) {
        ((HasAndroidInjector) requireActivity().getApplication()).androidInjector().inject(this);
        // Injection comes before the superclass call, so presenter and cache are set before any
        // later lifecycle step uses them.
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        serverName = view.findViewById(R.id.serverName);
        ipText = view.findViewById(R.id.ipText);
        statusText = view.findViewById(R.id.statusText);
        accountStatus = view.findViewById(R.id.accountStatus);
        timeLeft = view.findViewById(R.id.timeLeft);
        loading = view.findViewById(R.id.loading);
        connectProgress = view.findViewById(R.id.connectProgress);
        adPlaceholder = view.findViewById(R.id.adPlaceholder);
        timerView = view.findViewById(R.id.timerView);
        timerView.setTimerListener(new TimerCallbackHolder(this));
        protocolGroup = view.findViewById(R.id.protocolGroup);
        connectButton = view.findViewById(R.id.connectButton);
        connectButton.setOnClickListener(new ButtonClickListener(this, 0));
        view.findViewById(R.id.protocolLayout).setOnClickListener(new ButtonClickListener(this, 1));
        fastestButton = view.findViewById(R.id.fastestButton);
        proButton = view.findViewById(R.id.proButton);
        // onClick below handles exactly these four ids.
        for (int id : new int[]{R.id.serverButton, R.id.fastestButton, R.id.addTimeButton, R.id.proButton}) {
            view.findViewById(id).setOnClickListener(new DelegatingClickListener(this, 0));
        }
        // The flag is read only here, so a later change does not add or remove the banner until
        // the view is created again.
        if (App.adsEnabled) {
            bannerAd = new AdView(requireContext());
            ((ViewGroup) view.findViewById(R.id.adContainer)).addView(bannerAd);
            bannerAd.setAdListener(new BannerAdListener(this));
            bannerAd.loadAd(App.buildAdRequest());
        }
        // A view rebuilt while a connection runs or starts comes up with the protocol buttons
        // already locked.
        setProtocolLocked(App.connecting || App.vpnConnected);
        // A stop reported by the service (a connection that ended or failed) goes to the presenter.
        serviceStops = EventBus.CONNECTION_STATE.observeOn(AndroidSchedulers.mainThread()).filter(connected -> !connected)
                .subscribe(connected -> presenter.onVpnStopped());
        presenter.rebuildErrorReportApi(requireContext());
        presenter.setLanguage(Locale.getDefault().getLanguage());
        // The optional IP from the launching intent picks the attachView overload; without it, the
        // presenter receives only the view.
        String targetIp = requireActivity().getIntent().getStringExtra(EXTRA_TARGET_IP);
        if (targetIp == null) {
            presenter.attachView(this);
        } else {
            presenter.attachView(this, targetIp);
        }
        // A running connection shows its server once the screen is laid out.
        if (App.vpnConnected) {
            handler.post(new TaskRunnable(this, 0));
        }
    }

    @Override
    public final void onDestroyView() {
        // The timer and the stop subscription end before the detach, so neither StatusCallback nor
        // the stop handler reaches the presenter afterwards.
        timer.stop();
        serviceStops.dispose();
        presenter.detachView();
        super.onDestroyView();
    }

    /**
     * False while paused as well as after the fragment is removed.
     */
    public final boolean isActive() {
        return isAdded() && isResumed();
    }

    /**
     * Stops a running or starting connection; otherwise asks the presenter to connect.
     */
    public final void toggleConnection() {
        if (App.vpnConnected || App.connecting) {
            presenter.disconnect();
        } else {
            presenter.showConnecting();
            presenter.connect();
        }
    }

    /**
     * Starts the VPN service with the fetched config and the saved time left (or a full session),
     * then offers the connect ad.
     */
    public final void startVpnService() throws RemoteException {
        Context context = requireContext();
        long left = cache.getLeftTime();
        // A saved value of 0 or less means no time is left over, so a full
        // App.instance.sessionLength is sent; a saved 120000 resumes with two minutes.
        Intent intent = new Intent(context, OpenVPNService.class)
                .putExtra(OpenVPNService.EXTRA_CONFIG, config)
                .putExtra(OpenVPNService.EXTRA_TIME_LEFT, left > 0 ? left : App.instance.sessionLength);
        context.startService(intent);
        handler.postDelayed(new ConnectRunnable(this, 1), 1000);
    }

    /**
     * Dispatches on the view id; any other id does nothing.
     */
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.serverButton) {
            presenter.showServerList();
        } else if (id == R.id.fastestButton) {
            presenter.findFastestServer(true);
        } else if (id == R.id.addTimeButton) {
            // The callback is set only when an interstitial is loaded; the dialog shows either
            // way.
            if (App.interstitialAd != null) {
                App.interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(this));
            }
            new AlertDialog.Builder(requireActivity()).setMessage(R.string.main_more_time_message)
                    .setPositiveButton(R.string.main_more_time, new ActionClickListener(this, 0))
                    .setNegativeButton(R.string.main_later, DismissClickListener.INSTANCE).show();
        } else if (id == R.id.proButton) {
            BillingClient.newBuilder(requireContext()).build().queryPurchasesAsync(BillingClient.SkuType.SUBS, (result, purchases) -> {
                for (Purchase purchase : purchases) {
                    // Boolean.TRUE marks each subscription purchase as a check the user asked for.
                    presenter.checkPurchase(purchase, Boolean.TRUE);
                }
                // The toast shows only when no purchase was returned.
                if (purchases.isEmpty()) {
                    showToast(getActivity(), getString(R.string.main_no_purchase));
                }
            });
        }
    }

    public final void showToast(Context context, String text) {
        // getActivity() is null once the fragment is detached, and the toast is then dropped.
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * While connecting or connected the protocol buttons are disabled and their changes ignored.
     */
    public final void setProtocolLocked(boolean locked) {
        for (int i = 0; i < protocolGroup.getChildCount(); i++) {
            protocolGroup.getChildAt(i).setEnabled(!locked);
        }
        // While locked, the no-op listener means checks do not change the protocol; each unlock
        // installs a new ThemeCheckListener.
        protocolGroup.setOnCheckedChangeListener(locked ? NoOpCheckListener.INSTANCE : new ThemeCheckListener(this, 0));
    }

    @Override
    public final void setProtocol(int protocol) {
        // The check is made without a listener, so showing the protocol does not set it again.
        protocolGroup.setOnCheckedChangeListener(NoOpCheckListener.INSTANCE);
        // Any value other than 1 shows as OpenVPN, so both 0 and 2 check openVpn.
        protocolGroup.check(protocol == 1 ? R.id.ss : R.id.openVpn);
        // Relocking puts the real listener back when nothing is connecting or connected.
        setProtocolLocked(App.connecting || App.vpnConnected);
    }

    @Override
    public final void showStatus(Status status) {
        // Every status other than PRO counts as free and keeps the pro button visible.
        accountStatus.setText(status == Status.PRO ? "PRO" : getString(R.string.main_free));
        proButton.setVisibility(status == Status.PRO ? View.GONE : View.VISIBLE);
    }

    /**
     * True offers PRO in a dialog; false hides the offer.
     */
    @Override
    public final void updateProAvailability(Boolean available) {
        // The Boolean is unboxed here, so a null argument throws.
        if (available) {
            new AlertDialog.Builder(requireActivity()).setTitle(R.string.main_pro).setMessage(R.string.main_pro_message)
                    .setPositiveButton(android.R.string.ok, DismissClickListener.INSTANCE).show();
        } else {
            proButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showServers(List<Server> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            Server server = list.get(i);
            // A PRO server named Paris with ping 42.6 reads "Paris (PRO)  43 ms"; a ping of 0 or
            // less adds no time.
            names[i] = server.getName() + (server.getStatus() == Status.PRO ? " (PRO)" : "")
                    + (server.getPing() > 0 ? "  " + Math.round(server.getPing()) + " ms" : "");
        }
        // The click looks the server up by position in the original list, so names must keep the
        // list's order.
        new AlertDialog.Builder(requireActivity()).setTitle(R.string.main_servers)
                .setItems(names, (dialog, which) -> presenter.selectServer(list.get(which)))
                .setNegativeButton(android.R.string.cancel, DismissClickListener.INSTANCE).show();
    }

    @Override
    public final void showSelectedServer(Server server) {
        // A null server leaves the previous name on screen.
        if (server != null) {
            serverName.setText(server.getName());
        }
    }

    @Override
    public final void showServerName(String name) {
        serverName.setText(name);
    }

    /**
     * Once the service reports the connection, the IP shown is the connected one.
     */
    @Override
    public final void showIp(String ip) {
        ipText.setText(ip);
        // Before the service reports the connection, only the IP text changes; after that, the
        // connecting phase ends and the IP is kept in App.connectedIp.
        if (App.vpnConnected) {
            App.connecting = false;
            App.connectedIp = ip;
            statusText.setText(R.string.main_connected);
            connectButton.setText(R.string.main_disconnect);
            setProtocolLocked(true);
        }
    }

    @Override
    public final void showConnecting() {
        statusText.setText(R.string.main_connecting);
    }

    @Override
    public final void onConfigReceived() {
        // Setting connecting here makes toggleConnection treat the next click as a stop, even
        // before the service starts.
        App.connecting = true;
        connectButton.setText(R.string.main_disconnect);
        setProtocolLocked(true);
    }

    /**
     * On success the VPN permission is asked for (the service starts once given); otherwise the
     * service is stopped and, for a failure the user did not ask for, an error report is sent.
     */
    @Override
    public final void showConnectResult(boolean success, boolean stoppedByUser, String config) {
        if (success) {
            this.config = config;
            // prepare returns null when the permission is already given; the start then runs at
            // once on this thread instead of going through the launcher.
            Intent intent = VpnService.prepare(requireContext());
            if (intent != null) {
                permissionLauncher.launch(intent);
            } else {
                new ConnectRunnable(this, 0).run();
            }
            return;
        }
        // The failure path also stops the service and the countdown, so a partly started
        // connection does not keep counting.
        requireContext().stopService(new Intent(requireContext(), OpenVPNService.class));
        timer.stop();
        connectButton.setText(R.string.main_connect);
        setProtocolLocked(false);
        if (!stoppedByUser) {
            // The report text is the shown name and IP joined by one space, with the type
            // "connect".
            presenter.reportConnectionError(serverName.getText() + " " + ipText.getText(), "connect");
        }
    }

    @Override
    public final void resetView() {
        // Clears the texts and the ring, but a running countdown in timer is left as it is.
        ipText.setText("");
        timeLeft.setText("");
        timerView.setTimeLeft(0);
    }

    @Override
    public final void setStatusText(String text) {
        statusText.setText(text);
    }

    @Override
    public final void showTimeLeft(long left) {
        timerView.setTimeLeft(left);
        // For example, 3725000 ms is 3725 s and shows as 1:02:05; the hours have no upper limit.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(left);
        timeLeft.setText(String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        // A positive value also restarts the countdown if it had stopped.
        timer.setLeft(left);
    }

    @Override
    public final void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    /**
     * Shown while the server's config is fetched.
     */
    @Override
    public final void setConnectProgressVisible(boolean visible) {
        connectProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * True while servers are pinged: the fastest search cannot start again.
     */
    @Override
    public final void setPinging(boolean pinging) {
        fastestButton.setEnabled(!pinging);
    }

    @Override
    public final void setConnectionState(boolean connect, boolean z2) {
        // Only a connect request acts, and only when idle; false never disconnects, and the second
        // argument is not read.
        if (connect && !App.vpnConnected && !App.connecting) {
            toggleConnection();
        }
    }

    @Override
    public final void showRateUsRequest() {
        new AlertDialog.Builder(requireActivity()).setMessage(R.string.main_rate_us_request)
                .setPositiveButton(R.string.main_rate, (dialog, which) -> showRateUsPrompt())
                .setNegativeButton(R.string.main_later, DismissClickListener.INSTANCE).show();
    }

    @Override
    public final void showRateUsPrompt() {
        new RateUsDialog(requireActivity()).show();
    }

    @Override
    public final void showProRequired(Server server) {
        showToast(getActivity(), getString(R.string.main_pro_required, server.getName()));
    }

    @Override
    public final void onServerReady() {
        showToast(getActivity(), getString(R.string.main_fastest_ready, serverName.getText()));
    }

    @Override
    public final void showConnectingNotice() {
        showToast(getActivity(), getString(R.string.main_connecting_notice));
    }

    @Override
    public final void showNotFound() {
        showToast(getActivity(), getString(R.string.main_not_found));
    }

    @Override
    public final void showAccessDenied(Boolean bool) {
        showToast(getActivity(), getString(R.string.main_access_denied));
    }

    @Override
    public final void showError() {
        showToast(getActivity(), getString(R.string.error));
    }

    @Override
    public final void showLoadError() {
        showToast(getActivity(), getString(R.string.main_load_error));
    }

    /**
     * This method and the four empty ones after it make no change on this screen.
     */
    @Override
    public final void refresh() {
    }

    @Override
    public final void hidePaywall() {
    }

    @Override
    public final void selectServer(Server server) {
    }

    @Override
    public final void setTrialState(Boolean bool) {
    }

    @Override
    public final void showDisconnected() {
    }

    /**
     * Passes each tick of the session timer to the screen through TimerRunnable mode 0. When the
     * time is spent, the presenter moves the connection to the configured local server.
     */
    public static final class StatusCallback implements TimerController.Listener {
        public final MainFragment fragment;

        public StatusCallback(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onTick(long left) {
            // The update is posted rather than run here, so it runs after this tick returns and,
            // when left is 0, after switchToLocalServer.
            fragment.handler.post(new TimerRunnable(this, left, 0));
            if (left == 0) {
                fragment.presenter.switchToLocalServer();
            }
        }
    }

    /**
     * The VPN permission screen of VpnService.prepare; the result is true when it was given.
     */
    public static final class VpnPermission extends ActivityResultContract<Intent, Boolean> {
        @Override
        public final Intent createIntent(Context context, Intent input) {
            // The intent from VpnService.prepare is launched unchanged.
            return input;
        }

        @Override
        public final Boolean parseResult(int resultCode, Intent intent) {
            // Every result other than RESULT_OK, a cancel included, becomes false; the returned
            // intent is ignored.
            return resultCode == Activity.RESULT_OK;
        }
    }
}
