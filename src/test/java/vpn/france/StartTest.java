/*
 * Two Robolectric tests of app start-up, each against its own ApiServer started before and stopped
 * after the test on a free port. Both go through AppRun.launch, which saves the server's base URL
 * in the preferences before starting the launcher activity, so the app requests that server; the
 * first test then waits on the main looper for the server list, and the second answers the splash
 * dialog.
 */
package vpn.france;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.vpn.lib.feature.naviagation.NavigationActivity;
import com.vpn.lib.feature.splash.SplashActivity;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ApiServer;

/**
 * Start-up: the launcher intent opens the splash, which moves on to the main screen showing
 * the servers the API serves; without Google Play services the splash sends the user to their
 * store page instead.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherReachesMainScreenWithServers() throws Exception {
        // With Play services installed the splash starts another activity, and launch returns that
        // one.
        Activity screen = AppRun.launch(server.baseUrl(), true);
        assertTrue(screen instanceof NavigationActivity);

        TextView serverName = screen.findViewById(R.id.serverName);
        // The server name is filled only once the app has loaded the list from the server;
        // idleUntil fails after 15 s.
        AppRun.idleUntil(() -> serverName.getText().length() > 0);
        List<String> names = new ArrayList<>();
        // Read from stubs/data directly, so this matches what ApiServer serves only while the
        // stubs.data property is unset.
        try (FileReader data = new FileReader("stubs/data/servers.json")) {
            for (JsonElement s : JsonParser.parseReader(data).getAsJsonObject().getAsJsonArray("openvpn")) {
                names.add(s.getAsJsonObject().get("name").getAsString());
            }
        }
        assertTrue(names.contains(serverName.getText().toString()));

        List<String> items = AppRun.items(AppRun.openServerList(screen));
        assertEquals(names.size(), items.size());
        // Items must follow the file's order; the prefix check lets an item carry more text after
        // the name.
        for (int i = 0; i < names.size(); i++) {
            assertTrue(items.get(i), items.get(i).startsWith(names.get(i)));
        }
    }

    @Test
    public void withoutPlayServicesSplashOpensTheirStorePage() throws Exception {
        // Without Play services the splash starts nothing, so launch returns the splash itself.
        Activity splash = AppRun.launch(server.baseUrl(), false);
        assertTrue(splash instanceof SplashActivity);
        assertFalse(splash.isFinishing());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted before the started intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.google.android.gms", store.getDataString());
    }
}
