/*
 * Wraps the article-collection endpoints. Adding and removing each post a single post_id form
 * field through postAndDeliver, and the list is read as typed ArticleModel entries through
 * getTypedList, all inherited from HttpApiClient. The factories hold no cache: each call builds a
 * new instance around the given AppContext, so callers share nothing but that context.
 */
package account;

import app.http.HttpApiClient;
import com.evtefen.aicreation.model.response.unmix.ArticleModel;
import callback.ResultCallback;
import constants.ApiPaths;
import max.main.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's collected articles: add, remove and list.
 */
public class CollectionManager extends HttpApiClient {

    public CollectionManager(AppContext api) {
        super(api);
    }

    /**
     * Despite its name, this returns a fresh instance on every call rather than a shared one.
     */
    public static CollectionManager getInstance(AppContext api) {
        return new CollectionManager(api);
    }

    public static CollectionManager create(AppContext api) {
        return getInstance(api);
    }

    /**
     * Success carries the server message.
     */
    public void add(ArticleModel article, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The article must not be null, because its id is read here before any request is built.
        params.put("post_id", article.getId());
        postAndDeliver(ApiPaths.COLLECT_ADD, params, callback);
    }

    public void collect(ArticleModel article, ResultCallback callback) {
        add(article, callback);
    }

    public void remove(String id, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("post_id", id);
        postAndDeliver(ApiPaths.COLLECT_REMOVE, params, callback);
    }

    public void uncollect(String id, ResultCallback callback) {
        remove(id, callback);
    }

    /**
     * Delivers a List of ArticleModel, newest collection first; page counts from 1.
     */
    public void loadCollections(int page, int pageSize, ResultCallback callback) {
        // The formatter receives page and then pageSize, so that order must match the placeholders
        // in COLLECT_LIST; for example, page 2 with pageSize 20 asks for the second block of
        // twenty.
        String url = api.util().strings().format(ApiPaths.COLLECT_LIST, page, pageSize);
        getTypedList(url, ArticleModel.class, false, callback);
    }
}
