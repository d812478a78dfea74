package settings;

import com.vpn.lib.App;

import app.repository.RepositoryImpl;
import io.reactivex.functions.Consumer;

/**
 * Mode 6: after a failed settings request, saved settings are used even when stale.
 */
public final class SettingsFactory implements Consumer<Throwable> {
    public final int mode;
    public final RepositoryImpl repository;

    public SettingsFactory(RepositoryImpl repository, int mode) {
        this.repository = repository;
        this.mode = mode;
    }

    @Override
    public final void accept(Throwable t) {
        App.useCachedSettings = true;
    }
}
