package app.repository;

import com.vpn.lib.App;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Error path of a request: handleError decides, and a retry sends the same request again through
 * the current service (built only when it is sent, so after a URL switch it goes to the new base
 * URL). Mode 0: the settings request (Single). Mode 1: the server list (Flowable).
 */
public final class ErrorResumeFunction implements Function {
    public final int mode;
    public final RepositoryImpl repository;

    public ErrorResumeFunction(RepositoryImpl repository, int mode) {
        this.repository = repository;
        this.mode = mode;
    }

    @Override
    public final Object apply(Object obj) {
        Throwable t = (Throwable) obj;
        switch (mode) {
            case 0:
                return repository.handleError(Single.defer(() ->
                        repository.service.getSettings(App.apiPrefix + "-settings").onErrorResumeNext(this)), t);
            default:
                return repository.handleError(Single.defer(() -> repository.fetchServers().singleOrError()), t)
                        .toFlowable();
        }
    }
}
