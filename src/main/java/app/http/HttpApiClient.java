/*
 * Wraps an AppContext to send HTTP requests and turn their JSON bodies into ApiResult objects for
 * a ResultCallback. Most requests go through request(). It asks AccountService to verify login,
 * and AuthRequestCallback then puts the user token into the URL, optionally encrypts the query and
 * parameters, and sends a GET, POST or PUT. ResponseHandler parses each reply into an ApiResponse.
 * The handle and deliver helpers unwrap that ApiResponse into a message, a typed object or a list.
 * The cached variants first replay a body stored with api.prop under the URL, then deliver the
 * network reply, and every deliver method ends in dispatch.
 */
package app.http;

import java.util.HashMap;
import java.util.Map;

import account.AccountService;
import callback.ResultCallback;
import com.evtefen.aicreation.model.prop.UserAuthModel;
import data.ApiResponse;
import logging.Logger;
import max.main.AppContext;
import max.main.AppEnvironment;
import max.main.manager.HttpClient;

public class HttpApiClient {

    /**
     * Supplies HTTP calls, JSON and text utilities, logging and prop storage; nearly every method
     * dereferences it, so after the no-arg constructor it must be assigned before use.
     */
    public AppContext api;

    public HttpApiClient() {
    }

    /**
     * The field is set before init() runs, so an overriding init can already use api.
     */
    public HttpApiClient(AppContext api) {
        this.api = api;
        init();
    }

    protected void init() {
    }

    /**
     * Sends through postRequest, so it skips the login check and token substitution. A transport
     * failure becomes a network-error result, and a reply is parsed as encrypted and reduced to
     * plain success or error without its data.
     */
    public void postWithListener(String url, Map<String, String> params, ResultCallback callback) {
        postRequest(url, params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(HttpClient.HttpResult result) {
                deliverNetworkError(callback);
            }

            @Override
            public void onSuccess(HttpClient.HttpResult result) {
                handleEncryptedResponse(callback, result);
            }
        });
    }

    /**
     * Serializes the whole map to JSON, encrypts it with a fixed key and returns a new map whose
     * only entry is "args". For example {a=1} becomes {args=cipher of {"a":"1"}}. If the JSON is
     * empty or encryption throws, the original map is returned, so callers can receive unencrypted
     * params.
     */
    public Map<String, String> encryptParams(Map<String, String> param) {
        String paramJson = api.util().json().toJson(param);
        if (api.util().text().isEmpty(paramJson)) {
            return param;
        }
        try {
            String encryptJson = AppEnvironment.getInstance().cipher().encrypt(paramJson, "YOUR_KEY");
            Map<String, String> newParams = new HashMap<String, String>();
            newParams.put("args", encryptJson);
            return newParams;
        } catch (Exception e) {
            e.printStackTrace();
            return param;
        }
    }

    /**
     * A URL without '?' splits into one element and comes back unchanged, and so does one ending
     * in '?', because split drops trailing empty strings. For example "host/p?a=1&b=2" becomes
     * "host/p?args=" followed by the ciphertext of "a=1&b=2".
     */
    public String encryptUrl(String encryptUrl) {
        String[] splitUrls = encryptUrl.split("\\?");
        if (splitUrls == null || splitUrls.length == 1) {
            return encryptUrl;
        }
        String url = splitUrls[0];
        String paramString = splitUrls[1];
        try {
            paramString = AppEnvironment.getInstance().cipher().encrypt(paramString, "YOUR_KEY");
            url = url + "?args=" + paramString;
            return url;
        } catch (Exception e) {
            e.printStackTrace();
            return encryptUrl;
        }
    }

    /**
     * The body is always treated as encrypted here.
     */
    public void handleEncryptedResponse(ResultCallback callback, HttpClient.HttpResult result) {
        handleResponse(callback, true, result);
    }

    /**
     * Only the parsed success flag matters: success delivers an empty result and the body's data
     * is discarded, while failure delivers the response message.
     */
    public void handleResponse(ResultCallback callback, boolean isEncrypt, HttpClient.HttpResult result) {
        ApiResponse response = ApiResponse.parse(api, isEncrypt, result.getBody());
        if (response.isSuccess()) {
            deliverEmpty(callback);
        } else {
            deliverError(callback, response.getMessage());
        }
    }

    /**
     * Checks two levels: the outer ApiResult from the login and transport layer, then the
     * ApiResponse it carries as data. Success delivers the inner message as text, and any failure
     * delivers the message of whichever level failed.
     */
    public void handleResult(ResultCallback callback, ApiResult result) {
        String msg;
        if (result.isSuccess()) {
            ApiResponse response = result.getData(ApiResponse.class);
            if (response.isSuccess()) {
                deliverString(callback, response.getMessage());
                return;
            }
            msg = response.getMessage();
        } else {
            msg = result.getMessage();
        }
        deliverError(callback, msg);
    }

    public void handleTypedResult(ResultCallback callback, Class clazz, ApiResult result) {
        deliverTypedResult(callback, clazz, false, result);
    }

    /**
     * Follows the same two-level check as handleResult. On success it converts the response data
     * to clazz and sends it with isEvent, which the getTyped path sets to true only when no cached
     * copy was shown.
     */
    public void deliverTypedResult(ResultCallback callback, Class clazz, boolean isEvent, ApiResult result) {
        String msg;
        if (result.isSuccess()) {
            ApiResponse response = result.getData(ApiResponse.class);
            if (response.isSuccess()) {
                Object parsed = response.getData(clazz);
                deliverObjectWithFlag(callback, parsed, isEvent);
                return;
            }
            msg = response.getMessage();
        } else {
            msg = result.getMessage();
        }
        deliverError(callback, msg);
    }

    public void handleListResult(ResultCallback callback, Class clazz, ApiResult result) {
        deliverListResult(callback, clazz, false, result);
    }

    /**
     * List counterpart of deliverTypedResult, so the success payload comes from getList rather
     * than getData.
     */
    public void deliverListResult(ResultCallback callback, Class clazz, boolean isEvent, ApiResult result) {
        String msg;
        if (result.isSuccess()) {
            ApiResponse response = result.getData(ApiResponse.class);
            if (response.isSuccess()) {
                Object parsed = response.getList(clazz);
                deliverObjectWithFlag(callback, parsed, isEvent);
                return;
            }
            msg = response.getMessage();
        } else {
            msg = result.getMessage();
        }
        deliverError(callback, msg);
    }

    // Delivers the response stored under cacheKey, if there is a valid one
    public boolean tryDeliverCached(ResultCallback callback, Class clazz, String cacheKey) {
        // Replays whatever body is stored in props under cacheKey. Only a successful parse is
        // delivered, with flag true, and the true return tells the caller a cached copy already
        // reached the callback.
        ApiResponse response = ApiResponse.fromCache(api, cacheKey);
        if (response.isSuccess()) {
            Object parsed = response.getData(clazz);
            deliverObjectWithFlag(callback, parsed, true);
            return true;
        }
        return false;
    }

    public boolean tryDeliverCachedList(ResultCallback callback, Class clazz, String cacheKey) {
        ApiResponse response = ApiResponse.fromCache(api, cacheKey);
        if (response.isSuccess()) {
            Object parsed = response.getList(clazz);
            deliverObjectWithFlag(callback, parsed, true);
            return true;
        }
        return false;
    }

    /**
     * Parses the body as unencrypted. On success it stores the raw body under cacheKey for later
     * replay and delivers with flag !cached, so after a cache hit the fresh data arrives with
     * false. A failed reply leaves the stored copy untouched.
     */
    public void saveAndDeliver(ResultCallback callback, Class clazz, String cacheKey, boolean cached, HttpClient.HttpResult result) {
        ApiResponse response = ApiResponse.fromBody(api, result.getBody());
        if (response.isSuccess()) {
            api.prop(cacheKey, result.getBody());
            Object parsed = response.getData(clazz);
            deliverObjectWithFlag(callback, parsed, !cached);
        } else {
            deliverError(callback, response.getMessage());
        }
    }

    /**
     * Same parsing as saveAndDeliver, but nothing is stored and the data is delivered without a
     * flag.
     */
    public void deliverTyped(ResultCallback callback, Class clazz, HttpClient.HttpResult result) {
        ApiResponse response = ApiResponse.fromBody(api, result.getBody());
        if (response.isSuccess()) {
            Object parsed = response.getData(clazz);
            deliverObject(callback, parsed);
        } else {
            deliverError(callback, response.getMessage());
        }
    }

    /**
     * List counterpart of saveAndDeliver, with the same storing and flag rule.
     */
    public void saveAndDeliverList(ResultCallback callback, Class clazz, String cacheKey, boolean cached, HttpClient.HttpResult result) {
        ApiResponse response = ApiResponse.fromBody(api, result.getBody());
        if (response.isSuccess()) {
            api.prop(cacheKey, result.getBody());
            Object parsed = response.getList(clazz);
            deliverObjectWithFlag(callback, parsed, !cached);
        } else {
            deliverError(callback, response.getMessage());
        }
    }

    /**
     * List counterpart of deliverTyped.
     */
    public void deliverList(ResultCallback callback, Class clazz, HttpClient.HttpResult result) {
        ApiResponse response = ApiResponse.fromBody(api, result.getBody());
        if (response.isSuccess()) {
            Object parsed = response.getList(clazz);
            deliverObject(callback, parsed);
        } else {
            deliverError(callback, response.getMessage());
        }
    }

    /**
     * Goes through the login check with encryption, default options and no caching. The callback
     * receives an ApiResult that wraps the raw ApiResponse.
     */
    public void get(String url, final ResultCallback callback) {
        request(url, true, HttpClient.HttpMethod.GET, null, null, false, HttpClient.RequestOptions.create(), callback);
    }

    /**
     * saveCache decides whether ResponseHandler stores a successful body under this url.
     */
    public void getCaching(String url, boolean saveCache, final ResultCallback callback) {
        request(url, true, HttpClient.HttpMethod.GET, null, null, saveCache, HttpClient.RequestOptions.create(), callback);
    }

    /**
     * Unwraps the reply to its message text or an error.
     */
    public void getAndDeliver(String url, final ResultCallback callback) {
        get(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                handleResult(callback, result);
            }
        });
    }

    /**
     * With useCache, a cached copy is delivered synchronously before the request is sent. The
     * later network result then carries flag !finalCached, so a cache hit makes the fresh result
     * arrive with false and a miss makes it arrive with true.
     */
    public void getTyped(String url, final Class clazz, boolean useCache, final ResultCallback callback) {
        boolean cached = false;
        if (useCache) cached = tryDeliverCached(callback, clazz, url);
        final boolean finalCached = cached;
        getCaching(url, useCache, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                deliverTypedResult(callback, clazz, !finalCached, result);
            }
        });
    }

    /**
     * List counterpart of getTyped.
     */
    public void getTypedList(String url, final Class clazz, boolean useCache, final ResultCallback callback) {
        boolean cached = false;
        if (useCache) cached = tryDeliverCachedList(callback, clazz, url);
        final boolean finalCached = cached;
        getCaching(url, useCache, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                deliverListResult(callback, clazz, !finalCached, result);
            }
        });
    }

    /**
     * Posts with encryption, default options and no caching.
     */
    public void post(String url, Map<String, String> params, final ResultCallback callback) {
        request(url, true, HttpClient.HttpMethod.POST, null, params, false, HttpClient.RequestOptions.create(), callback);
    }

    /**
     * The options come from the caller, for example async mode, which ResponseHandler treats as a
     * chunked stream.
     */
    public void postWithOptions(String url, Map<String, String> params, HttpClient.RequestOptions options, final ResultCallback callback) {
        request(url, true, HttpClient.HttpMethod.POST, null, params, false, options, callback);
    }

    /**
     * With isEncrypt false, the URL and params are sent as given and the reply is parsed as plain
     * text.
     */
    public void postEncrypted(String url, boolean isEncrypt, HashMap<String, String> params, final ResultCallback callback) {
        request(url, isEncrypt, HttpClient.HttpMethod.POST, null, params, false, HttpClient.RequestOptions.create(), callback);
    }

    /**
     * Unwraps the reply to its message text or an error.
     */
    public void postAndDeliver(String url, Map<String, String> params, final ResultCallback callback) {
        post(url, params, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                handleResult(callback, result);
            }
        });
    }

    /**
     * Unwraps the reply's data into clazz, delivered with flag false.
     */
    public void postTyped(String url, Map<String, String> params, final Class clazz, final ResultCallback callback) {
        post(url, params, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                handleTypedResult(callback, clazz, result);
            }
        });
    }

    public void request(
        final String url,
        final boolean isEncrypt,
        final HttpClient.HttpMethod method,
        final Map<String, String> headers,
        final Map<String, String> params,
        final boolean saveCache,
        final HttpClient.RequestOptions options,
        final ResultCallback callback
    ) {
        // Nothing is sent until verifyLogin reports back. AuthRequestCallback holds every argument
        // and builds the request only after a successful login.
        AccountService.create(api).verifyLogin(new AuthRequestCallback(this, url, isEncrypt, options, callback, saveCache, params, method, headers));
    }

    /**
     * A null callback is skipped, so callers can fire a request without listening.
     */
    public void dispatch(ResultCallback callback, ApiResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public void deliverNetworkError(ResultCallback callback) {
        dispatch(callback, ApiResult.networkError());
    }

    public void deliverError(ResultCallback callback, String errorMessage) {
        dispatch(callback, ApiResult.error(errorMessage));
    }

    /**
     * A null result becomes a network error. Otherwise the inner ApiResponse is turned into a new
     * result that carries its message and code.
     */
    public void deliverResult(ResultCallback callback, ApiResult result) {
        if (result != null) {
            ApiResponse response = result.getData(ApiResponse.class);
            deliverParsed(callback, response);
        } else {
            deliverNetworkError(callback);
        }
    }

    public void deliverParsed(ResultCallback callback, ApiResponse response) {
        // The rebuilt result has no data, only the message and code.
        ApiResult result = ApiResult.create(null, response.getMessage(), response.getCode());
        dispatch(callback, result);
    }

    public void deliverEmpty(ResultCallback callback) {
        dispatch(callback, ApiResult.empty());
    }

    public void deliverString(ResultCallback callback, String value) {
        dispatch(callback, ApiResult.text(value));
    }

    public void deliverObject(ResultCallback callback, Object value) {
        dispatch(callback, ApiResult.withData(value));
    }

    public void deliverObjectWithFlag(ResultCallback callback, Object value, boolean isEvent) {
        dispatch(callback, ApiResult.withFlag(value, isEvent));
    }

    public void deliverMessage(ResultCallback callback, String value) {
        dispatch(callback, ApiResult.notice(value));
    }

    /**
     * Bypasses the login check and {TOKEN} substitution and always encrypts the query.
     */
    public void getRequest(String url, HttpClient.ResponseCallback callback) {
        this.api.get(encryptUrl(url), callback);
    }

    /**
     * Unlike getTyped, this skips login and token substitution and parses the reply as plain text.
     * saveCache only controls reading the cache, because saveAndDeliver writes every successful
     * body.
     */
    public void getTypedCached(final String url, boolean saveCache, final Class clazz, final ResultCallback callback) {
        boolean cached = false;
        if (saveCache)
            cached = tryDeliverCached(callback, clazz, url);
        final boolean isCached = cached;
        getRequest(url, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(HttpClient.HttpResult result) {
                deliverNetworkError(callback);
            }

            @Override
            public void onSuccess(HttpClient.HttpResult result) {
                saveAndDeliver(callback, clazz, url, isCached, result);
            }
        });
    }

    /**
     * List counterpart of getTypedCached, with the same caching rules.
     */
    public void getTypedListCached(final String url, boolean saveCache, final Class clazz, final ResultCallback callback) {
        boolean cached = false;
        if (saveCache)
            cached = tryDeliverCachedList(callback, clazz, url);
        final boolean isCached = cached;
        getRequest(url, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(HttpClient.HttpResult result) {
                deliverNetworkError(callback);
            }

            @Override
            public void onSuccess(HttpClient.HttpResult result) {
                saveAndDeliverList(callback, clazz, url, isCached, result);
            }
        });
    }

    /**
     * Both the URL query and the params are encrypted, without the login check.
     */
    public void postRequest(String url, Map<String, String> params, HttpClient.ResponseCallback callback) {
        this.api.post(encryptUrl(url), encryptParams(params), callback);
    }

    /**
     * Holds a request's arguments across the asynchronous login check, then sends the request and
     * routes the reply.
     */
    static class AuthRequestCallback implements ResultCallback {
        
        final HttpApiClient host;
        
        final String url;
        
        final boolean isEncrypt;

        final HttpClient.RequestOptions options;

        final ResultCallback callback;

        final boolean saveCache;

        final Map params;

        final HttpClient.HttpMethod method;

        final Map headers;

        AuthRequestCallback(HttpApiClient host, String url, boolean isEncrypt, HttpClient.RequestOptions options, ResultCallback callback, boolean saveCache, Map params, HttpClient.HttpMethod method, Map headers) {
            this.host = host;
            this.url = url;
            this.isEncrypt = isEncrypt;
            this.options = options;
            this.callback = callback;
            this.saveCache = saveCache;
            this.params = params;
            this.method = method;
            this.headers = headers;
        }

        @Override
        public void onResult(ApiResult result) {
            // If login fails, the caller gets the login result's message as an error and no HTTP
            // request is made.
            if (result.isSuccess()) {
                UserAuthModel model = result.getData(UserAuthModel.class);
                // The logged-in user's token replaces the {TOKEN} placeholder in the URL
                String requestUrl = url.replace("{TOKEN}", model.getToken());
                Map requestParams = params;

                // A new buffer per request, shared only with its ResponseHandler, which gathers
                // streamed chunks in it.
                final StringBuilder response = new StringBuilder();
                HttpClient.ResponseCallback responseCallback = new ResponseHandler(this, response);

                // Encryption runs after token substitution, so a token placed in the query string
                // ends up inside the encrypted args.
                if (isEncrypt) {
                    requestUrl = host.encryptUrl(requestUrl);
                    requestParams = host.encryptParams(params);
                }

                // GET sends only URL, headers and options, ignoring params. A method other than
                // GET, POST or PUT sends nothing and never calls the callback.
                if (method == HttpClient.HttpMethod.GET) {
                    host.api.get(requestUrl, headers, options, responseCallback);
                }

                if (method == HttpClient.HttpMethod.POST) {
                    host.api.post(requestUrl, headers, requestParams, options, responseCallback);
                }

                if (method == HttpClient.HttpMethod.PUT) {
                    host.api.put(requestUrl, headers, requestParams, options, responseCallback);
                }
            } else {
                host.deliverError(callback, result.getMessage());
            }
        }

        /**
         * Turns raw HTTP replies into ApiResponse objects for the caller, either in one piece or
         * as an async stream.
         */
        static class ResponseHandler implements HttpClient.ResponseCallback {

            final AuthRequestCallback parent;

            final StringBuilder response;

            ResponseHandler(AuthRequestCallback parent, StringBuilder response) {
                this.parent = parent;
                this.response = response;
            }

            @Override
            public void onFailure(HttpClient.HttpResult result) {
                // A transport failure logs the status code and delivers a fixed error text, not
                // ApiResult.networkError().
                Logger log = parent.host.api.util().logger();
                log.debug(HttpApiClient.class, "onFailure = " + result.getCode());
                parent.host.deliverError(parent.callback, "网络异常");
            }

            @Override
            public void onSuccess(HttpClient.HttpResult result) {
                // A null or empty chunk appends nothing, so the buffer keeps what earlier chunks
                // added.
                if (result.getBody() != null && result.getBody().length() > 0) {
                    response.append(result.getBody());
                }
                // Parses the whole buffer rather than this chunk alone, so an object split across
                // chunks is recognised once its last part has arrived.
                final ApiResponse apiResponse = ApiResponse.parse(parent.host.api, parent.isEncrypt, response.toString());
                // In async mode the body arrives in chunks that are collected in the buffer
                if (parent.options.isAsync()) {
                    // On the final chunk, the method returns quietly when the buffer is empty or
                    // does not parse as an error. Otherwise it delivers the error response and
                    // continues to the check below.
                    if (result.isFinished()) {
                        if (!apiResponse.isError() || response.length() <= 0) {
                            return;
                        }
                        Logger log = parent.host.api.util().logger();
                        log.debug(HttpApiClient.class, "finish error = " + response.toString());
                        parent.host.deliverObject(parent.callback, apiResponse);
                    }
                    // In async mode, a successful parse is stored under the untouched url, still
                    // holding {TOKEN}, then the buffer is cleared so the next chunk starts a new
                    // message. For example, a first half-object chunk fails to parse and is only
                    // logged; after the second chunk the full object is delivered. One async
                    // request can therefore call the callback many times.
                    if (apiResponse.isSuccess()) {
                        Logger log = parent.host.api.util().logger();
                        log.debug(HttpApiClient.class, "success = " + response.toString());
                        if (parent.saveCache) {
                            if (apiResponse.isSuccess()) {
                                parent.host.api.prop(parent.url, response.toString());
                            }
                        }
                        response.setLength(0);
                        parent.host.deliverObject(parent.callback, apiResponse);
                    } else {
                        Logger log = parent.host.api.util().logger();
                        log.debug(HttpApiClient.class, "error = " + response.toString());
                    }
                    // Async replies never reach the single-reply path below.
                    return;
                }
                // In a single reply only a successful body is stored, but the parsed response is
                // delivered either way for the caller to inspect.
                if (parent.saveCache) {
                    if (apiResponse.isSuccess()) {
                        parent.host.api.prop(parent.url, result.getBody());
                    }
                }
                parent.host.deliverObject(parent.callback, apiResponse);
            }
        }
    }
}
