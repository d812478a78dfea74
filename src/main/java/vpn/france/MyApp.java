/*
 * Sets up the app process: the constructor and initFlavor() fill inherited fields, onCreate
 * registers a WebView data directory for secondary processes and builds the injection component,
 * and findProcessName looks up the current process name.
 */
package vpn.france;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.google.firebase.FirebaseApp;
import com.vpn.lib.App;
import com.vpn.lib.injection.DaggerAppComponent;
import com.vpn.lib.view.CircleTimerView;

public class MyApp extends App {

    public MyApp() {
        e = 0L;
        sessionLength = CircleTimerView.SESSION_LENGTH;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        initFlavor();

        FirebaseApp.initializeApp(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            try {
                // Only processes whose name differs from the package name (the main process) get a
                // suffix, so each process keeps its own WebView data directory.
                if (!getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (Throwable e) {
            }
        }

        DaggerAppComponent.builder().application(this).build().inject(this);
    }

    @Override
    public final String findProcessName(App app) {
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo runningAppProcess : ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (runningAppProcess.pid == myPid) {
                return runningAppProcess.processName;
            }
        }
        // Returns null when no running process entry carries this pid.
        return null;
    }

    @Override
    public final void initFlavor() {
        App.apiPrefix = "fr";
        App.versionName = "3.147";
        App.b0 = true;
    }
}
