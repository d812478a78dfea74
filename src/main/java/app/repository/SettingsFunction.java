package app.repository;

import com.vpn.lib.data.pojo.AdSettings;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Mode 0: the connection state (a Boolean) as a stream. Mode 1: saves refreshed settings and
 * passes them on.
 */
public final class SettingsFunction implements Function {
    public final int mode;
    public final RepositoryImpl repository;

    public SettingsFunction(RepositoryImpl repository, int mode) {
        this.repository = repository;
        this.mode = mode;
    }

    @Override
    public final Object apply(Object obj) {
        switch (mode) {
            case 0:
                return Flowable.just(obj);
            default:
                repository.saveAdSettings((AdSettings) obj);
                return Single.just(obj);
        }
    }
}
