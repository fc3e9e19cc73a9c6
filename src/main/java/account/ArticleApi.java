/*
 * Loads article categories, single articles and article lists, and sends pings whose replies are
 * ignored. Most fetches follow one pattern: build the URL from an ApiPaths template, optionally
 * deliver a cached copy first, then request the network copy and deliver it with a flag that is
 * the inverse of whether the cache already answered. A login check through AccountService on each
 * call picks between encrypted path templates served by inherited caching helpers and plain
 * templates handled here with getRequest, ApiResponse.parse and api.prop keyed by the URL. Network
 * failure in the plain paths ends in deliverNetworkError.
 */
package account;

import app.http.ApiResult;
import app.http.HttpApiClient;
import app.model.CategoryModel;
import com.evtefen.aicreation.manager.app.AppManager;
import com.evtefen.aicreation.model.response.unmix.ArticleModel;
import constants.ApiPaths;
import callback.ResultCallback;
import max.main.AppContext;
import max.main.manager.HttpClient;
import data.ApiResponse;

public class ArticleApi extends HttpApiClient {

    public ArticleApi(AppContext app) {
        super(app);
    }

    public static ArticleApi newInstance(AppContext app) {
        return new ArticleApi(app);
    }

    public void pingArticle(String articleId) {
        String url = api.util().strings().format(ApiPaths.ARTICLE_PING, articleId);
        // 只发送请求，忽略结果
        getRequest(url, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult r) {
            }
            @Override
            public void onFailure(HttpClient.HttpResult r) {}
        });
    }

    public void fetchSubCategories(String parentId, ResultCallback cb) {
        // Always cache-first, so a stored list may reach cb before the network one.
        fetchSubCategoriesWithCache(parentId, true, cb);
    }

    /**
     * The URL carries app version and channel as well as parentId, so each version and channel gets
     * its own cache entry. When cacheFirst is set, a cached list may reach cb before the network
     * reply, and the delivered flag tells saveAndDeliverList that this happened.
     */
    public void fetchSubCategoriesWithCache(String parentId, boolean cacheFirst, ResultCallback cb) {
        String url = api.util().strings().format(ApiPaths.ARTICLE_CATEGORIES, parentId, api.appVersion(),
                AppManager.getInstance(api).getChannel());
        // With cacheFirst false the cache is never read and delivered stays false; the value is
        // fixed before the request starts, so the callback sees the state at send time.
        boolean delivered = cacheFirst ? tryDeliverCachedList(cb, CategoryModel.class, url) : false;
        getRequest(url, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult r) {
                saveAndDeliverList(cb, CategoryModel.class, url, delivered, r);
            }
            @Override
            public void onFailure(HttpClient.HttpResult r) { deliverNetworkError(cb); }
        });
    }

    public void fetchTypedArticle(String id, boolean useCache, Class<?> type, ResultCallback cb) {
        String url = api.util().strings().format(ApiPaths.TYPED_ARTICLE, id, api.appVersion(),
                AppManager.getInstance(api).getChannel());
        // The login check picks both the URL template and the request path; the two URLs differ,
        // so logged-in and logged-out reads never share a cache entry.
        if (AccountService.create(api).isLoggedIn()) {
            String webUrl = api.util().strings().format(ApiPaths.TYPED_ARTICLE_ENCRYPTED, id, api.appVersion(),
                    AppManager.getInstance(api).getChannel());
            // 先尝试返回缓存，网络结果到达后再更新
            boolean delivered = false;
            if (useCache) {
                delivered = tryDeliverCached(cb, type, webUrl);
            }
            // The anonymous callback may only capture effectively final locals, and delivered is
            // reassigned above, hence this copy.
            final boolean finalDelivered = delivered;
            getCaching(webUrl, true, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    // A failed transport result here goes to deliverError with its message,
                    // whereas the logged-out branch uses deliverNetworkError.
                    if (!result.isSuccess()) {
                        deliverError(cb, result.getMessage());
                        return;
                    }
                    ApiResponse response = result.getData(ApiResponse.class);
                    if (response.isSuccess()) {

                        // A cache hit earlier gives false here; a miss or a skipped cache gives
                        // true.
                        deliverObjectWithFlag(cb, response.getObject(type), !finalDelivered);
                    } else {
                        deliverError(cb, response.getMessage());
                    }
                }
            });
        } else {
            boolean delivered = useCache ? tryDeliverCached(cb, type, url) : false;
            getRequest(url, new HttpClient.ResponseCallback() {
                public void onSuccess(HttpClient.HttpResult r) {
                    ApiResponse response = ApiResponse.parse(api, r.getBody());
                    if (response.isSuccess()) {

                        // Only a successful reply's raw body is passed to api.prop under url, the
                        // same key tryDeliverCached looked up, so error replies leave the stored
                        // copy alone.
                        api.prop(url, r.getBody());
                        deliverObjectWithFlag(cb, response.getObject(type), !delivered);
                    } else {
                        deliverError(cb, response.getMessage());
                    }
                }
                public void onFailure(HttpClient.HttpResult r) { deliverNetworkError(cb); }
            });
        }
    }

    public void fetchArticleModel(String id, boolean useCache, ResultCallback cb) {
        fetchTypedArticle(id, useCache, ArticleModel.class, cb);
    }

    public void fetchArticleListPage(int page, int pageSize, String keyword,
                                     String categoryId, int type, ResultCallback cb) {
        loadArticleList(page, pageSize, keyword, categoryId, type, true, cb);
    }

    public void loadArticleList(int page, int pageSize, String keyword,
                                String categoryId, int type, boolean useCache, ResultCallback cb) {
        if (AccountService.create(api).isLoggedIn()) {
            // The template receives categoryId and type before keyword, an order unlike the
            // parameter list.
            String url = api.util().strings().format(ApiPaths.ARTICLE_LIST_ENCRYPTED, page, pageSize, categoryId, type, keyword);
            getTypedList(url, ArticleModel.class, useCache, cb);
        } else {
            // Only this branch turns a null keyword into an empty string; the encrypted branch
            // formats keyword as given.
            String keywordStr = keyword != null ? keyword : "";
            String url = api.util().strings().format(ApiPaths.ARTICLE_LIST, page, pageSize, categoryId, type, keywordStr);
            boolean delivered = useCache ? tryDeliverCachedList(cb, ArticleModel.class, url) : false;
            getRequest(url, new HttpClient.ResponseCallback() {
                public void onSuccess(HttpClient.HttpResult r) {
                    ApiResponse response = ApiResponse.parse(api, r.getBody());
                    if (response.isSuccess()) {
                        api.prop(url, r.getBody());
                        deliverObjectWithFlag(cb, response.getList(ArticleModel.class), !delivered);
                    } else {
                        deliverError(cb, response.getMessage());
                    }
                }
                public void onFailure(HttpClient.HttpResult r) { deliverNetworkError(cb); }
            });
        }
    }

    public void fetchArticlesByType(String categoryId, int mode, int count, ResultCallback cb) {
        // Arguments go in as mode, count, categoryId, not in signature order.
        String url = api.util().strings().format(ApiPaths.ARTICLES_BY_TYPE, mode, count, categoryId);

        // 模式 1 时先返回本地缓存
        if (mode == 1) {
            // Only mode 1 reads the cache, and it delivers through plain deliverObject with no
            // flag, so on a cache hit followed by a good reply cb receives two deliveries.
            ApiResponse cached = ApiResponse.fromCache(api, url);
            if (cached.isSuccess()) {
                deliverObject(cb, cached.getList(ArticleModel.class));
            }
        }

        getRequest(url, new HttpClient.ResponseCallback() {
            public void onSuccess(final HttpClient.HttpResult r) {
                ApiResponse response = ApiResponse.parse(api, r.getBody());
                if (response.isSuccess()) {
                    if (mode == 1) {
                        // The body is kept only in mode 1, the only mode that reads it back.
                        api.prop(url, r.getBody());
                    }
                    deliverObject(cb, response.getList(ArticleModel.class));
                } else {
                    deliverError(cb, response.getMessage());
                }
            }
            public void onFailure(HttpClient.HttpResult r) { deliverNetworkError(cb); }
        });
    }

    public void fetchArticleDetail(String catId, String articleId, ResultCallback cb) {
        String url = api.util().strings().format(ApiPaths.ARTICLE_DETAIL, articleId, catId);
        // No cache switch exists here: the stored list is always tried first. The URL takes
        // articleId before catId, reversed from the parameters.
        boolean delivered = tryDeliverCachedList(cb, ArticleModel.class, url);
        getRequest(url, new HttpClient.ResponseCallback() {
            public void onSuccess(final HttpClient.HttpResult r) {
                ApiResponse response = ApiResponse.parse(api, r.getBody());
                if (response.isSuccess()) {
                    // Unlike the other fetches, storage goes through response.saveCache rather
                    // than api.prop, and the detail is delivered as a list of ArticleModel.
                    response.saveCache(url);
                    deliverObjectWithFlag(cb, response.getList(ArticleModel.class), !delivered);
                } else {
                    deliverError(cb, response.getMessage());
                }
            }
            public void onFailure(HttpClient.HttpResult r) { deliverNetworkError(cb); }
        });
    }
}
