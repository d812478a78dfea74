/*
 * Sets up the app process: the constructor and m() fill inherited fields, onCreate registers a
 * WebView data directory for secondary processes and builds the injection component, and k looks
 * up the current process name.
 */
package vpn.france;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import com.google.firebase.FirebaseApp;
import com.vpn.lib.App;
import com.vpn.lib.injection.AppComponent;
import com.vpn.lib.injection.DaggerAppComponent;

public class MyApp extends App {

    public MyApp() {
        e = 0L;
        // Three hours in milliseconds: 3 × 60 × 60 × 1000 = 10,800,000.
        f = 3 * 60 * 60 * 1000L;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        G = this;
        m();

        FirebaseApp.initializeApp(this);
        if (Build.VERSION.SDK_INT >= 28) {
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

        AppComponent.Builder builder = DaggerAppComponent.a();
        builder.a(this);
        AppComponent component = builder.build();
        component.c(this);
    }

    @Override
    public final String k(App app) {
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo runningAppProcess : ((ActivityManager) app.getSystemService("activity")).getRunningAppProcesses()) {
            if (runningAppProcess.pid == myPid) {
                return runningAppProcess.processName;
            }
        }
        // Returns null when no running process entry carries this pid.
        return null;
    }

    @Override
    public final void m() {
        App.apiPrefix = "fr";
        App.o = "3.147";
        App.b0 = true;
    }
}
