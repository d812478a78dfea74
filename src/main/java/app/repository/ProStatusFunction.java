package app.repository;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Error path of the pro check (mode 0): handleError decides, and a retry checks again.
 */
public final class ProStatusFunction implements Function {
    public final int mode;
    public final RepositoryImpl repository;

    public ProStatusFunction(RepositoryImpl repository, int mode) {
        this.repository = repository;
        this.mode = mode;
    }

    @Override
    public final Object apply(Object obj) {
        return repository.handleError(Single.defer(() -> repository.service.getProStatus().onErrorResumeNext(this)),
                (Throwable) obj);
    }
}
