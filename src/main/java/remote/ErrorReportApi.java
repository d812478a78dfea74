/*
 * Retrofit interface that posts a form-encoded message and type to a caller-given URL and returns
 * only the bare HTTP response.
 */
package remote;

import io.reactivex.Single;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Sends reports of failed connections.
 */
public interface ErrorReportApi {

    @FormUrlEncoded
    @POST
    Single<Response<Void>> sendConnectionError(@Url String url, @Field("message") String message, @Field("type") String type);
}
