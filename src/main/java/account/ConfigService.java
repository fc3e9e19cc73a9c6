/*
 * Loads a named remote config as a VideoArticle, optionally answering first from a stored copy and
 * then again with fresh data. Logged-in users go through the inherited getCaching with a key built
 * from name, app version and channel; everyone else uses a plain GET whose URL also serves as the
 * storage key, and the raw body is stored on success. The callback can therefore fire twice, and
 * the flag passed with each delivery tells whether it is the first answer.
 */
package account;

import app.http.ApiResult;
import app.http.HttpApiClient;
import app.model.VideoArticle;
import com.evtefen.aicreation.manager.app.AppManager;
import constants.ApiPaths;
import callback.ResultCallback;
import max.main.AppContext;
import max.main.manager.HttpClient;
import data.ApiResponse;

public class ConfigService extends HttpApiClient {

    public ConfigService(AppContext api) {
        super(api);
    }

    public static ConfigService create(AppContext api) {
        return new ConfigService(api);
    }

    public void loadConfig(String name, final ResultCallback callback) {
        // Always allows the stored copy to be served first.
        loadConfigWithCache(name, true, callback);
    }

    public void loadConfigWithCache(final String name, boolean useCache,
                                    final ResultCallback callback) {
        AppManager appManager = AppManager.getInstance(api);
        final String url = api.util().getStrings().format(ApiPaths.CONFIG_URL, name, api.appVersion(),
                appManager.getChannel());
        // 加入缓存的判断
        if (AccountService.create(api).isLoggedIn()) {
            // 获取缓存中的配置信息。
            String cacheKey = api.util().getStrings().format(ApiPaths.CONFIG_CACHE_KEY, name,
                    api.appVersion(), appManager.getChannel());
            // Becomes true only when a stored string exists and parses as a successful response;
            // an unparsable or failed copy is treated as no copy.
            boolean completed = false;
            if (useCache) {
                String cached = api.prop(cacheKey, String.class);
                if (api.util().getStrings().isNotEmpty(cached)) {
                    ApiResponse parsed = ApiResponse.parse(api, cached);
                    if (parsed.isSuccess()) {
                        deliverObjectWithFlag(callback, parsed.getData(VideoArticle.class), true);
                        completed = true;
                    }
                }
            }
            // Final copy so the anonymous callback can read it.
            final boolean hasCache = completed;
            getCaching(cacheKey, true, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if (result.isSuccess()) {
                        ApiResponse ar = result.getData(ApiResponse.class);
                        if (ar.isSuccess()) {
                            VideoArticle config = ar.getData(VideoArticle.class);
                            // Flag is !hasCache: with a stored copy the first delivery carries
                            // true and this one false; without one this is the only delivery and
                            // carries true.
                            deliverObjectWithFlag(callback, config, !hasCache);
                        } else {
                            deliverError(callback, ar.getMessage());
                        }
                    } else {
                        deliverError(callback, result.getMessage());
                    }
                }
            });
        } else {
            boolean completed = false;
            if (useCache) {
                // The request URL itself is the storage key here, matching what the success
                // handler below writes.
                String cached = api.prop(url, String.class);
                if (api.util().getStrings().isNotEmpty(cached)) {
                    ApiResponse parsed = ApiResponse.parse(api, cached);
                    if (parsed.isSuccess()) {
                        deliverObjectWithFlag(callback, parsed.getData(VideoArticle.class), true);
                        completed = true;
                    }
                }
            }
            final boolean hasCache = completed;
            getRequest(url, new HttpClient.ResponseCallback() {
                @Override
                public void onSuccess(HttpClient.HttpResult response) {
                    final ApiResponse ar = ApiResponse.parse(api, response.getBody());
                    if (ar.isSuccess()) {
                        // 存入到缓存中
                        api.prop(url, response.getBody());
                        VideoArticle config = ar.getData(VideoArticle.class);
                        deliverObjectWithFlag(callback, config, !hasCache);
                    } else {
                        deliverError(callback, ar.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpClient.HttpResult response) {
                    deliverNetworkError(callback);
                }
            });
        }
    }

}
