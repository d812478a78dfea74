package app.repository;

import com.vpn.lib.App;

import io.reactivex.functions.Action;

/**
 * Clears the pending state: the pending flag and the session token. With cleanSettings the saved
 * settings also count as stale, so the next read asks the network.
 */
public final class ClearStateAction implements Action {
    public final RepositoryImpl repository;
    public final boolean cleanSettings;

    public ClearStateAction(RepositoryImpl repository, boolean cleanSettings) {
        this.repository = repository;
        this.cleanSettings = cleanSettings;
    }

    @Override
    public final void run() {
        App.clearStatePending = false;
        repository.cache.saveSession("");
        if (cleanSettings) {
            repository.cache.clearSettingsTime();
        }
    }
}
