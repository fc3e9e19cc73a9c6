/*
 * Sends creation-related requests: adding, saving, updating and deleting user articles, loading
 * the creation form, categories, pages and single items, and asking the server to generate AI
 * text. Each method formats an ApiPaths template or fills a string map, then hands the request and
 * the caller's ResultCallback to an inherited HttpApiClient helper. Article bodies pass through
 * api.util().codec().encode first, while text sent for generation goes as given. No state is kept
 * between calls.
 */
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
     * content is encoded before sending; title and description travel as name and description.
     * saveArticle builds the same fields but sends them through postAndDeliver.
     */
    public void createArticle(String title, String description, String content, ResultCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("name", title);
        params.put("description", description);
        params.put("content", api.util().codec().encode(content));
        postWithListener(ApiPaths.CREATION_ADD, params, cb);
    }

    public void deleteArticle(int id, ResultCallback cb) {
        // The int id is formatted into the delete path, and the request goes out through
        // getAndDeliver with no parameter map.
        getAndDeliver(StringChecker.getInstance().format(ApiPaths.CREATION_DELETE, id), cb);
    }

    public void fetchCreationForm(int categoryId, ResultCallback cb) {
        String url = api.util().strings().format(ApiPaths.CREATION_FORM, categoryId);
        getTypedCached(url, true, CategoryModel.class, cb);
    }

    public void fetchPage(int page, int pageSize, boolean useCache, ResultCallback cb) {
        String url = StringChecker.getInstance().format(ApiPaths.CREATION_PAGE, page, pageSize);
        getTypedList(url, SampleModel.class, useCache, cb);
    }

    public void fetchItemById(int id, ResultCallback cb) {
        String url = StringChecker.getInstance().format(ApiPaths.CREATION_ITEM, id);
        getTyped(url, SampleModel.class, true, cb);
    }

    public void fetchCategories(ResultCallback cb) {
        getTypedListCached(ApiPaths.CREATION_CATEGORIES, true, CategoryModel.class, cb);
    }

    public HttpClient.RequestOptions generateAiContent(String content, ResultCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        // The async options object is built before the post and returned afterwards, so the caller
        // holds the very instance the request was sent with.
        HttpClient.RequestOptions options = HttpClient.RequestOptions.createWithAsync(true);
        postWithOptions(ApiPaths.AI_CREATE, params, options, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The raw reply does not reach cb directly; handleTypedResult receives
                // ChatMessage.class so the result is read as that type.
                handleTypedResult(cb, ChatMessage.class, result);
            }
        });
        return options;
    }

    public void saveArticle(String title, String description, String content, ResultCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("name", title);
        params.put("description", description);
        params.put("content", api.util().codec().encode(content));
        postAndDeliver(ApiPaths.CREATION_SAVE, params, cb);
    }

    public void updateArticle(int id, String content, ResultCallback cb) {
        Map<String, String> params = new HashMap<>();
        // The id travels as its decimal string, e.g. 42 becomes "42"; only content is sent
        // alongside it, so an update carries no name or description.
        params.put("id", String.valueOf(id));
        params.put("content", api.util().codec().encode(content));
        postAndDeliver(ApiPaths.CREATION_UPDATE, params, cb);
    }
}
