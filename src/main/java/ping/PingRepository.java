package ping;

import com.vpn.lib.data.pojo.Server;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import io.reactivex.Single;

/**
 * Measures each server's ping as the time a TCP connect to its IP takes to be answered.
 */
public final class PingRepository {
    public static final int PORT = 443;
    public static final int TIMEOUT = 1500;

    /**
     * Sets ping and signal on every server of the list and emits the same list. A refused connect
     * is an answer too and counts; a server that does not answer keeps ping 0 (unmeasured).
     */
    public final Single<List<Server>> ping(List<Server> servers) {
        return Single.fromCallable(() -> {
            for (Server server : servers) {
                float ping = measure(server.getIp());
                if (ping > 0) {
                    server.setPing(ping);
                    server.setSignal(getSignal(ping));
                }
            }
            return servers;
        });
    }

    public final float measure(String ip) {
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, PORT), TIMEOUT);
        } catch (ConnectException e) {
            if (e.getMessage() == null || !e.getMessage().contains("refused")) return 0;
        } catch (IOException | IllegalArgumentException e) {
            return 0;
        }
        // At least 1 ms, since 0 means unmeasured.
        return Math.max(1, (System.nanoTime() - start) / 1000000L);
    }

    /**
     * Signal bars for a ping: 3 under 100 ms, 2 under 300 ms, 1 under 999 ms, else 0.
     */
    public final int getSignal(float ping) {
        if (ping < 100) return 3;
        if (ping < 300) return 2;
        return ping < 999 ? 1 : 0;
    }
}
