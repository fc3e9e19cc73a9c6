package account;

import app.http.ApiResult;
import app.http.HttpApiClient;
import app.model.CategoryModel;
import app.model.ChatMessage;
import app.model.SampleModel;
import constants.ApiPaths;
import util.StringChecker;
import java.util.HashMap;
import java.util.Map;
import callback.ResultCallback;
import max.main.AppContext;
import max.main.manager.HttpClient;

public class AiCreationApi extends HttpApiClient {

    public AiCreationApi(AppContext app) {
        super(app);
    }

    public static AiCreationApi newInstance(AppContext app) {
        return new AiCreationApi(app);
    }

    /**
     * filePath is encoded before sending, and type and id travel as name and description.
     * saveArticle builds the same fields but sends them through postAndDeliver.
     */
    public void createArticle(String type, String id, String filePath, ResultCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("name", type);
        params.put("description", id);
        params.put("content", api.util().codec().encode(filePath));
        postWithListener(ApiPaths.CREATION_ADD, params, cb);
    }

    public void fetchDetail(int id, ResultCallback cb) {
        getAndDeliver(StringChecker.getInstance().format(ApiPaths.CREATION_DELETE, id), cb);
    }

    /**
     * The true flag selects the cached variant of the typed fetch.
     */
    public void fetchArticleList(int categoryType, ResultCallback cb) {
        String url = api.util().strings().format(ApiPaths.CREATION_FORM, categoryType);
        getTypedCached(url, true, CategoryModel.class, cb);
    }

    /**
     * useCache is passed straight through, so the caller decides per page whether a stored copy
     * may be used.
     */
    public void fetchPage(int categoryId, int page, boolean useCache, ResultCallback cb) {
        String url = StringChecker.getInstance().format(ApiPaths.CREATION_PAGE, categoryId, page);
        getTypedList(url, SampleModel.class, useCache, cb);
    }

    public void fetchItemById(int id, ResultCallback cb) {
        String url = StringChecker.getInstance().format(ApiPaths.CREATION_ITEM, id);
        getTyped(url, SampleModel.class, true, cb);
    }

    public void fetchCategories(ResultCallback cb) {
        getTypedListCached(ApiPaths.CREATION_CATEGORIES, true, CategoryModel.class, cb);
    }

    /**
     * The async options object is returned after the post starts, so the caller holds the same
     * instance the request was sent with. The reply is parsed into a ChatMessage.
     */
    public HttpClient.RequestOptions generateAiContent(String id, ResultCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("content", id);
        HttpClient.RequestOptions options = HttpClient.RequestOptions.createWithAsync(true);
        postWithOptions(ApiPaths.AI_CREATE, params, options, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                handleTypedResult(cb, ChatMessage.class, result);
            }
        });
        return options;
    }

    public void saveArticle(String type, String id, String filePath, ResultCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("name", type);
        params.put("description", id);
        params.put("content", api.util().codec().encode(filePath));
        postAndDeliver(ApiPaths.CREATION_SAVE, params, cb);
    }

    public void updateArticle(int id, String content, ResultCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("content", api.util().codec().encode(content));
        postAndDeliver(ApiPaths.CREATION_UPDATE, params, cb);
    }
}
