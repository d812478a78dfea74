package app.repository;

import com.vpn.lib.App;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Error path of the config request: handleError decides, and a retry asks again for the same key.
 */
public final class ServerKeyFunction implements Function {
    public final RepositoryImpl repository;
    public final String serverKey;

    public ServerKeyFunction(RepositoryImpl repository, String serverKey) {
        this.repository = repository;
        this.serverKey = serverKey;
    }

    @Override
    public final Object apply(Object obj) {
        return repository.handleError(Single.defer(() -> repository.service.getServer(App.apiPrefix + "-"
                + repository.cache.getProtocolSuffix() + "server", serverKey).onErrorResumeNext(this)), (Throwable) obj);
    }
}
