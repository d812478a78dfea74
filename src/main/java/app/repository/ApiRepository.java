package app.repository;

import com.android.billingclient.api.Purchase;
import com.vpn.lib.data.pojo.AdSettings;
import com.vpn.lib.data.pojo.CheckProResponse;
import com.vpn.lib.data.pojo.CodeActivationResponse;
import com.vpn.lib.data.pojo.FaqQuestion;
import com.vpn.lib.data.pojo.GetProResponse;
import com.vpn.lib.data.pojo.ReserveUrls;
import com.vpn.lib.data.pojo.Server;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import remote.ApiService;
import remote.ErrorReportApi;
import retrofit2.Response;

/**
 * The app's data: the API with its reserve URLs, the stored servers and the stored settings.
 */
public interface ApiRepository {

    void storeServers(List<Server> servers);

    ReserveUrls getReserveUrls();

    /**
     * The VPN config of the server at the given IP.
     */
    Single<String> fetchServerKey(String location);

    /**
     * Loads the server list of the current protocol from the API, stores it and gives the stored
     * list.
     */
    Flowable<List<Server>> getServerList();

    /**
     * The servers as stored, again after every change.
     */
    Flowable<List<Server>> observeServers();

    Single<AdSettings> fetchAdSettings();

    /**
     * Saved settings while they are fresh, else from the API.
     */
    Single<AdSettings> getCachedAdSettings();

    Flowable observeConnectionState();

    void saveActivation(String email, CodeActivationResponse response);

    void onActivationFailed(String email, Throwable t);

    Single<GetProResponse> getPro(Purchase purchase);

    void setSubscriptionStatus(int status);

    /**
     * 1 for an activated account (which shows no ads), 0 otherwise.
     */
    int getSubscriptionStatus();

    void setAdsEnabled(boolean enabled);

    void saveAdSettings(AdSettings settings);

    ReserveUrls getFallbackReserveUrls();

    Single<List<FaqQuestion>> getFaq(String country);

    Single<CodeActivationResponse> activateCode(String email);

    /**
     * The network pro check.
     */
    Single<CheckProResponse> getProStatus();

    void setService(ApiService apiService);

    void setLastUrl(String url);

    void setErrorReportApi(ErrorReportApi errorReportApi);

    Single<Response<Void>> sendConnectionError(String message, String type);

    void saveLastUrl(String url);

    Completable clearState(boolean cleanSettings);

    void saveReserveUrls(String json);

    String getBaseUrl();

    void switchReserveUrl();
}
