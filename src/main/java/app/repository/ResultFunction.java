package app.repository;

import java.util.ArrayList;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Mode 0: a failed FAQ request gives an empty FAQ. Mode 1: a failed settings request gives the
 * saved settings. Mode 2: the server list load, from the API through the store.
 */
public final class ResultFunction implements Function {
    public final int mode;
    public final RepositoryImpl repository;

    public ResultFunction(RepositoryImpl repository, int mode) {
        this.repository = repository;
        this.mode = mode;
    }

    @Override
    public final Object apply(Object obj) {
        switch (mode) {
            case 0:
                return Single.just(new ArrayList<>());
            case 1:
                return repository.cache.getAdSettings();
            default:
                return repository.refreshServers();
        }
    }
}
