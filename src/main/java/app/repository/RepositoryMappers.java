package app.repository;

import android.util.Log;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import okhttp3.ResponseBody;

/**
 * SERVER_KEY: the config response as text. CONNECTION_ERROR: logs a failed error report and passes
 * the failure on.
 */
public final class RepositoryMappers implements Function {
    public static final RepositoryMappers SERVER_KEY = new RepositoryMappers(0);
    public static final RepositoryMappers CONNECTION_ERROR = new RepositoryMappers(1);

    public final int mode;

    public RepositoryMappers(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        if (mode == 0) {
            return ((ResponseBody) obj).string();
        }
        Log.w("RepositoryImpl", "connection error report failed", (Throwable) obj);
        return Single.error((Throwable) obj);
    }
}
