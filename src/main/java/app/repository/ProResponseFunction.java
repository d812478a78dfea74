package app.repository;

import com.vpn.lib.data.pojo.GetProRequest;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Error path of the purchase check: handleError decides, and a retry sends the same request.
 */
public final class ProResponseFunction implements Function {
    public final RepositoryImpl repository;
    public final GetProRequest request;

    public ProResponseFunction(RepositoryImpl repository, GetProRequest request) {
        this.repository = repository;
        this.request = request;
    }

    @Override
    public final Object apply(Object obj) {
        return repository.handleError(Single.defer(() -> repository.service.getPro(request).onErrorResumeNext(this)),
                (Throwable) obj);
    }
}
