package account;

import app.http.HttpApiClient;
import app.model.FreeStatus;
import callback.ResultCallback;
import constants.ApiPaths;
import max.main.AppContext;

/**
 * Free-use counts per feature key ("open_excel", "ocr_word", "ocr_excel").
 */
public class ServerDataService extends HttpApiClient {

    public ServerDataService(AppContext api) {
        super(api);
    }

    public static ServerDataService getInstance(AppContext api) {
        return new ServerDataService(api);
    }

    public static ServerDataService create(AppContext api) {
        return getInstance(api);
    }

    /**
     * Delivers a FreeStatus: whether the key may still be used. Checking uses nothing up.
     */
    public void checkData(String key, ResultCallback callback) {
        getTyped(api.util().strings().format(ApiPaths.USAGE_CHECK, key), FreeStatus.class, false, callback);
    }

    /**
     * Counts one use of the key; the answer is dropped.
     */
    public void track(String key) {
        get(api.util().strings().format(ApiPaths.USAGE_TRACK, key), null);
    }
}
