package connection;

import com.vpn.lib.App;

import java.util.concurrent.Callable;

import app.repository.RepositoryImpl;

/**
 * Mode 1: whether the VPN is connected now.
 */
public final class ConnectionSource implements Callable<Boolean> {
    public final int mode;
    public final RepositoryImpl repository;

    public ConnectionSource(RepositoryImpl repository, int mode) {
        this.repository = repository;
        this.mode = mode;
    }

    @Override
    public final Boolean call() {
        return App.vpnConnected;
    }
}
