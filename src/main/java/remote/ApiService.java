package remote;

import com.vpn.lib.data.pojo.AdSettings;
import com.vpn.lib.data.pojo.CheckProResponse;
import com.vpn.lib.data.pojo.CodeActivationResponse;
import com.vpn.lib.data.pojo.FaqQuestion;
import com.vpn.lib.data.pojo.GetProRequest;
import com.vpn.lib.data.pojo.GetProResponse;
import com.vpn.lib.data.pojo.Server;

import java.util.List;

import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The API. Paths given as url are relative to the base URL.
 */
public interface ApiService {

    @GET
    Single<List<Server>> getServers(@Url String url);

    /**
     * The VPN config (plain text) of one server; key names the server and the app.
     */
    @GET
    Single<ResponseBody> getServer(@Url String url, @Query("key") String key);

    @GET
    Single<AdSettings> getSettings(@Url String url);

    @POST("get_pro")
    Single<GetProResponse> getPro(@Body GetProRequest request);

    @GET
    Single<List<FaqQuestion>> getFaq(@Url String url);

    @GET("activate")
    Single<CodeActivationResponse> activateCode(@Query("email") String email);

    @GET("check_pro")
    Single<CheckProResponse> getProStatus();
}
