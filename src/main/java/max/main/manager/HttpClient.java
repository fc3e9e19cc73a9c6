/*
 * Sends HTTP requests through OkHttp and hands the results back through ResponseCallback.
 * doRequest builds a new OkHttpClient for each call, and all of them share one disk cache. Two
 * interceptors are fitted: RequestInterceptor sets the request's cache policy and allows any
 * staleness when isNetworkAvailable is false, and CacheInterceptor rewrites the Cache-Control
 * header of network responses before the cache stores them. The get, post and put helpers fill in
 * defaults and reach doRequest through send. RequestOptions then picks one of two paths: a
 * blocking call on a TaskRunner worker that reports the body in chunks, or OkHttp's enqueue, which
 * reports it whole and logs it.
 */
package max.main.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import max.main.Core;
import task.TaskRunner;

/**
 * Ok3网络请求
 */
@SuppressWarnings("All")
public class HttpClient {

    /**
     * Created lazily by getInstance; it keeps the Context of the first call for the rest of the
     * process.
     */
    static private HttpClient instance = null;
    /**
     * Used for the cache directory and for the network checks made by both interceptors.
     */
    Context context = null;
    // One cache on getCacheDir() for every client: two caches over one folder delete each other's
    // entries while they are written, and the request then fails.
    private Cache cache;

    private HttpClient(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's Context is stored; later calls return the same instance and ignore
     * their argument.
     */
    static public HttpClient getInstance(Context context) {
        if(instance == null){
            instance = new HttpClient(context);
        }
        return instance;
    }

    /**
     * Adds the given headers to every outgoing request, and rebuilds the request with a different
     * CacheControl setting when isNetworkAvailable reports no network.
     */
    public static class RequestInterceptor implements Interceptor {
        /**
         * Seconds a cached response may be used without going back to the network; buildClient
         * passes 1.
         */
        private int maxAge;
        /**
         * Extra headers appended to each request; buildClient passes null, so none are added.
         */
        private Headers headers;
        Context context;

        public RequestInterceptor(int maxAge, Headers headers, Context context) {
            this.maxAge = maxAge;
            this.headers = headers;
            this.context = context;
        }

        /**
         * As an application interceptor this runs once per call, before the cache is consulted, so
         * the CacheControl it sets decides whether a stored response may answer.
         */
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {

            // Online policy: a stored response may serve the call only while younger than maxAge
            // seconds, with no staleness allowed. With maxAge 1, a response cached two seconds ago
            // is not served from the cache alone.
            CacheControl cacheControl = new CacheControl.Builder()
                    .maxAge(maxAge, TimeUnit.SECONDS)
                    .maxStale(0, TimeUnit.SECONDS)
                    .build();

            // cacheControl replaces any Cache-Control header the caller put on the request.
            Request.Builder requestBuilder = chain.request().newBuilder().cacheControl(cacheControl);

            if(headers != null) {
                // addHeader appends, so a name already on the request ends up with two values;
                // headers.get returns only the last value for each name.
                for(String key : headers.names()) {
                    String value = headers.get(key);
                    requestBuilder.addHeader(key, value);
                }
            }

            Request request = requestBuilder.build();

            // Offline, the request is rebuilt from the same builder, so the added headers are kept
            // and only the cache policy changes.
            if (!isNetworkAvailable(context)) {
                // Offline policy: accept any cached response however old, so a response fetched
                // earlier can still answer with no network.
                CacheControl maxStale = new CacheControl.Builder()
                        .maxAge(Integer.MAX_VALUE, TimeUnit.SECONDS)
                        .maxStale(Integer.MAX_VALUE, TimeUnit.SECONDS)
                        .build();
                requestBuilder.cacheControl(maxStale);
                request = requestBuilder.build();
            }

            return chain.proceed(request);
        }
    }

    /**
     * doRequest calls this for every request, so each call gets a fresh client with its own
     * interceptor instances. They share one Cache on getCacheDir() with 10 * 1024 * 1024 =
     * 10,485,760 bytes.
     */
    private synchronized OkHttpClient buildClient() {
        // Created on the first call and then reused, so every client writes the same directory;
        // synchronized keeps two threads from each creating a cache.
        if (cache == null) {
            cache = new Cache(context.getCacheDir(), 10 * 1024 * 1024);
        }
        // Each client gets 30-second connect, write and read timeouts, plus new interceptors that
        // hold only the fixed values passed here.
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor(1, null, context))
                .addNetworkInterceptor(new CacheInterceptor(1, null, context))
                .cache(cache)
                .build();
    }

    /**
     * Network interceptor that overwrites the Cache-Control header of responses fetched from the
     * network, so the shared Cache stores and later judges them by this header instead of the
     * server's. It runs only when a call actually reaches the network, so responses served from
     * the cache pass through unchanged.
     */
    public static class CacheInterceptor implements Interceptor {
        private int maxAge;
        private Headers headers;
        Context context;

        public CacheInterceptor(int maxAge, Headers headers, Context context) {
            this.maxAge = maxAge;
            this.headers = headers;
            this.context = context;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request.Builder requestBuilder = chain.request().newBuilder();

            // These headers would reach only the network request; buildClient passes null, so
            // nothing is added.
            if(headers != null) {
                for(String key : headers.names()) {
                    String value = headers.get(key);
                    requestBuilder.addHeader(key, value);
                }
            }

            Response originalResponse = chain.proceed(requestBuilder.build());
            // Online, the response is marked cacheable for one second; offline, it gets
            // only-if-cached with the largest int, 2147483647 seconds, as max-stale.
            return originalResponse
                    .newBuilder()
                    .header("Cache-Control", isNetworkAvailable(context) ? "public, max-age=" + 1 : "public, only-if-cached, max-stale=" + Integer.MAX_VALUE)
                    .build();
        }

    }

    /**
     * Returns true only when the active network is mobile or Wi-Fi. No ConnectivityManager, no
     * active network or any other active type gives false; an active Ethernet link, for example,
     * returns false. The loop over getAllNetworkInfo only logs the index of each connected
     * network.
     */
    static public boolean isNetworkAvailable(Context context){
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connMgr == null) return false;
        //获取所有网络连接的信息
        NetworkInfo[] allNetworkInfo = connMgr.getAllNetworkInfo();
        //通过循环将网络信息逐个取出来
        if(allNetworkInfo != null){
            for(int i=0; i < allNetworkInfo.length; i++){
                if(allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED){
                    Log.d("isNetworkAvailable", "isNetworkAvailable -  I " + i);
                }
            }
        }

        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if(info != null){
            Log.d("isNetworkAvailable", "isNetworkAvailable - 是否有网络： " + info.isAvailable());
            // Only the type decides the result; isAvailable above is logged and nothing more.
            if(info.getType() == ConnectivityManager.TYPE_MOBILE){//当前使用2G/3G/4G网络
                Log.d("isNetworkAvailable", "isNetworkAvailable - 有3G网络");
                return true;
            }
            Log.d("isNetworkAvailable", "isNetworkAvailable - 没有3G网络");
            if(info.getType() == ConnectivityManager.TYPE_WIFI){//当前使用无线网络
                Log.d("isNetworkAvailable", "isNetworkAvailable - 有wifi连接");
                return true;
            }
            Log.d("isNetworkAvailable", "isNetworkAvailable - 没有wifi连接");
        }else {
            Log.d("isNetworkAvailable", "isNetworkAvailable - 没有网络！");
        }
        return false;
    }

    /**
     * Flags read by doRequest; both start false, which selects the enqueue path. async true
     * selects the worker-thread path, where streaming true stops after the first chunk.
     */
    static public class RequestOptions {
        boolean streaming;
        boolean async;

        public static RequestOptions create() {
            return new RequestOptions();
        }

        public static RequestOptions createWithAsync(boolean async) {
            RequestOptions options = new RequestOptions();
            options.setAsync(async);
            return options;
        }

        public boolean isStreaming() {
            return streaming;
        }

        public boolean isAsync() {
            return async;
        }

        public void setStreaming(boolean streaming) {
            this.streaming = streaming;
        }

        public void setAsync(boolean async) {
            this.async = async;
        }
    }

    /**
     * In both paths every callback is invoked through TaskRunner.post. Failures carry code 0, null
     * headers and the exception message as the body.
     */
    public interface ResponseCallback {
        void onSuccess(HttpResult message);
        void onFailure(HttpResult message);
    }

    /**
     * One reply or one part of a reply; finished is set true only on the closing result of the
     * worker-thread path, whose body is empty.
     */
    static public class HttpResult {
        int code;
        String body;
        List<Header> headers;
        boolean finished = false;

        public HttpResult(int code, List<Header> headers, String body) {
            this.code = code;
            this.headers = headers;
            this.body = body;
        }

        public int getCode() {
            return code;
        }

        public String getBody() {
            return body;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }
    }

    static public class Header {
        String name;
        String value;

        /**
         * A null input gives an empty list. There is one entry per name returned by names(), with the
         * value from get(name).
         */
        public static List<Header> fromHeaders(Headers rawHeaders) {
            List<Header> headers = new ArrayList<>();
            if(rawHeaders != null) {
                // names() lists each name once and get returns its last value, so a header sent
                // several times keeps only its last value here.
                for(String key : rawHeaders.names()) {
                    Header header = new Header();
                    header.setValue(rawHeaders.get(key));
                    header.setName(key);
                    headers.add(header);
                }
            }
            return headers;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * FORM sends url-encoded fields from the params map and JSON sends the jsonBody string;
     * doRequest attaches either body only for POST and PUT.
     */
    public enum BodyType {
        FORM, JSON
    }

    public enum HttpMethod {
        POST, GET, PUT, DELETE
    }

    /**
     * Writes one request to Core's logger as a block: a label such as "POST FORM", the URL, the
     * body when non-null, each header as key:value, the status and the result. Only the enqueue
     * path calls it, and failures are logged with status 0.
     */
    private void logRequest(HttpMethod method, BodyType type, String url, String body, Map<String, String> headers, int status, String result) {
        String log = "";
        if(method == HttpMethod.DELETE) {
            log += "DELETE";
        }
        if(method == HttpMethod.GET) {
            log += "GET";
        }
        if(method == HttpMethod.POST) {
            log += "POST";
        }
        if(method == HttpMethod.PUT) {
            log += "PUT";
        }
        if(type == BodyType.FORM) {
            log += " FORM";
        }
        if(type == BodyType.JSON) {
            log += " JOSN";
        }

        Core app = Core.getInstance();
        app.getLogger().log(HttpClient.class, "============"+ log +" REQUEST START============");
        app.getLogger().log(HttpClient.class, url);
        if(body != null) {
            app.getLogger().log(HttpClient.class, "============Request Params============");
            app.getLogger().log(HttpClient.class, body);
        }


        if(headers != null) {
            app.getLogger().log(HttpClient.class, "============Request Header============");
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                app.getLogger().log(HttpClient.class, app.getStrings().format("{0}:{1}", key, value));
            }
        }

        app.getLogger().log(HttpClient.class, "============Request Status============");
        app.getLogger().log(HttpClient.class, app.getStrings().valueOf(status));
        app.getLogger().log(HttpClient.class, "============Request Result============");
        app.getLogger().log(HttpClient.class, result);
        app.getLogger().log(HttpClient.class, "============Request END============");
    }

    /**
     * Entry point that forwards every argument to doRequest unchanged.
     */
    public void send(HttpMethod httpMethod, BodyType type, String url, Map<String, String> headers, Map<String, String> params, String jsonBody, String charset, String format, RequestOptions options, ResponseCallback callback) {
        doRequest(httpMethod, type, url, headers, params, jsonBody, charset, format, options, callback);
    }

    public void get(String url, RequestOptions options, ResponseCallback callback) {
        // GET with FORM type: doRequest builds a form body only for POST and PUT, so no body is
        // sent and the empty jsonBody is never read.
        send(HttpMethod.GET, BodyType.FORM, url, null, null, "", "utf-8", "utf-8", options, callback);
    }

    public void getWithHeaders(String url, Map<String, String> headers, RequestOptions options, ResponseCallback callback) {
        send(HttpMethod.GET, BodyType.FORM, url, headers, null, "", "utf-8", "utf-8", options, callback);
    }

    /**
     * The params string is sent as is as the JSON body.
     */
    public void postJson(String url, String params, RequestOptions options, ResponseCallback callback) {
        send(HttpMethod.POST, BodyType.JSON, url, null, null, params, "utf-8", "utf-8", options, callback);
    }

    /**
     * The query map is added to the URL as query parameters; a null query leaves the URL as given.
     */
    private static String withQuery(String url, Map<String, String> query) {
        if(query == null) return url;
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for(String key : query.keySet()) {
            urlBuilder.addQueryParameter(key, query.get(key));
        }
        return urlBuilder.build().toString();
    }

    public void postJsonWithQuery(String url, Map<String, String> query, String params, RequestOptions options, ResponseCallback callback) {
        send(HttpMethod.POST, BodyType.JSON, withQuery(url, query), null, null, params, "utf-8", "utf-8", options, callback);
    }

    public void postForm(String url, Map<String, String> params, RequestOptions options, ResponseCallback callback) {
        send(HttpMethod.POST, BodyType.FORM, url, null, params, "", "utf-8", "utf-8", options, callback);
    }

    public void postFormWithQuery(String url, Map<String, String> query, Map<String, String> params, RequestOptions options, ResponseCallback callback) {
        send(HttpMethod.POST, BodyType.FORM, withQuery(url, query), null, params, "", "utf-8", "utf-8", options, callback);
    }

    public void putJson(String url, String params, RequestOptions options, ResponseCallback callback) {
        send(HttpMethod.PUT, BodyType.JSON, url, null, null, params, "utf-8", "utf-8", options, callback);
    }

    public void putJsonWithQuery(String url, Map<String, String> query, String params, RequestOptions options, ResponseCallback callback) {
        send(HttpMethod.PUT, BodyType.JSON, withQuery(url, query), null, null, params, "utf-8", "utf-8", options, callback);
    }

    public void putForm(String url, Map<String, String> params, RequestOptions options, ResponseCallback callback) {
        send(HttpMethod.PUT, BodyType.FORM, url, null, params, "", "utf-8", "utf-8", options, callback);
    }

    public void putFormWithQuery(String url, Map<String, String> query, Map<String, String> params, RequestOptions options, ResponseCallback callback) {
        // jsonBody is null here; the FORM branch never reads it.
        send(HttpMethod.PUT, BodyType.FORM, withQuery(url, query), null, params, null, "utf-8", "utf-8", options, callback);
    }

    public void doRequest(HttpMethod httpMethod, BodyType type, String url, Map<String, String> headers, Map<String, String> params, String jsonBody, String charset, String format, RequestOptions options, ResponseCallback callback) {

        // A fresh client per request, each sharing the Cache that buildClient keeps.
        OkHttpClient client = buildClient();
        Request.Builder builder = new Request.Builder().url(url);

        // addHeader appends, so these headers sit beside any the interceptors add rather than
        // replacing them.
        if(headers != null) {
            for(String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }

        if(httpMethod == HttpMethod.GET) {
            builder = builder.get();
        }

        // DELETE is sent with no body, whatever the BodyType.
        if(httpMethod == HttpMethod.DELETE) {
            builder = builder.delete();
        }

        // A null params map gives an empty form body.
        if(type == BodyType.FORM) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            if(params != null) {
                for(String key : params.keySet()) {
                    formBuilder = formBuilder.add(key, params.get(key));
                }
            }
            if(httpMethod == HttpMethod.POST) {
                builder = builder.post(formBuilder.build());
            }
            if(httpMethod == HttpMethod.PUT) {
                builder = builder.put(formBuilder.build());
            }
        }

        if(type == BodyType.JSON) {
            // The content type is fixed to UTF-8 JSON; for GET or DELETE the body is built but
            // never attached.
            RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonBody);
            if(httpMethod == HttpMethod.POST) {
                builder = builder.post(body);
            }
            if(httpMethod == HttpMethod.PUT) {
                builder = builder.put(body);
            }
        }

        Request request = builder.build();
        Call call = client.newCall(request);

        // async true runs call.execute() on a TaskRunner worker and reads the body there; false
        // uses OkHttp's enqueue, which runs the call on OkHttp's own threads.
        if(options.isAsync()) {
            // Unlike the enqueue path, this path never calls logRequest.
            TaskRunner.getInstance().execute(new TaskRunner.AsyncWork() {
                @Override
                public Object run() {
                    try {
                        // execute blocks this worker until the response headers arrive; a failure
                        // to connect throws and lands in the outer catch.
                        Response response = call.execute();
                        ResponseBody responseBody = response.body();
                        if(responseBody != null) {
                            try (InputStream stream = responseBody.byteStream();
                                 InputStreamReader reader = new InputStreamReader(stream, Charset.defaultCharset())) {
                                // This allocates 1024 * 1024 * 10 = 10,485,760 chars per request;
                                // each read fills up to that much.
                                char[] chars = new char[1024 * 1024 * 10];
                                int read;
                                while ((read = reader.read(chars)) != -1) {
                                    // One reader decodes the whole body with the platform default
                                    // charset, so a character split across two reads stays whole.
                                    // In non-streaming mode, every chunk reaches onSuccess as its
                                    // own partial result.
                                    String chunk = new String(chars, 0, read);
                                    // chunk and response are captured per iteration, so each
                                    // posted runnable reports its own piece with the response's
                                    // code and headers.
                                    TaskRunner.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onSuccess(new HttpResult(response.code(), Header.fromHeaders(response.headers()), chunk));
                                        }
                                    });
                                    if(!options.isStreaming()) {
                                        continue;
                                    }
                                    // a streaming request finishes after its first chunk
                                    break;
                                }
                                // Runs after the end of the body, or after the first chunk in
                                // streaming mode. The closing result has an empty body and
                                // finished true, so the caller knows no more chunks follow. A
                                // non-streaming body read in two reads gives three onSuccess
                                // calls: two chunks, then this one.
                                TaskRunner.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpResult result = new HttpResult(response.code(), Header.fromHeaders(response.headers()), "");
                                        result.setFinished(true);
                                        callback.onSuccess(result);
                                    }
                                });
                            } catch (IOException e) {
                                // Reading failed partway: chunks already posted stay delivered,
                                // and onFailure arrives in place of the finished result.
                                TaskRunner.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailure(new HttpResult(0, null, e.getMessage()));
                                    }
                                });
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        // Catches failures from execute itself, such as no connection, and reports
                        // them with code 0 and the exception message.
                        TaskRunner.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(new HttpResult(0, null, e.getMessage()));
                            }
                        });
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onFinish(Object callbackData) {


                }
            });
        }  else {
            // OkHttp invokes one of these two methods per call, on its own thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if(callback != null) {
                        String message = e.getMessage();
                        // The logged params are the form map serialized to JSON, or jsonBody for
                        // JSON requests.
                        String reqParams = Core.getInstance().getJson().toJson(params);
                        if(type == BodyType.JSON) {
                            reqParams = jsonBody;
                        }
                        logRequest(httpMethod, type, url, reqParams, headers, 0, message);

                        TaskRunner.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(new HttpResult(0, null, message));
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Locking the HttpClient instance makes responses read and log one at a time,
                    // and buildClient waits while the lock is held.
                    if(callback != null) {synchronized (HttpClient.this) {
                        try {
                            // string() reads the whole body into memory before the callback runs,
                            // unlike the chunked path.
                            String body = response.body().string();
                            int code = response.code();
                            String reqParams = Core.getInstance().getJson().toJson(params);
                            if(type == BodyType.JSON) {
                                reqParams = jsonBody;
                            }
                            logRequest(httpMethod, type, url, reqParams, headers, code, body);

                            TaskRunner.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // close runs after the callback inside the posted runnable, so
                                    // the response stays open until the caller has its result.
                                    callback.onSuccess(new HttpResult(code, Header.fromHeaders(response.headers()), body));
                                    response.close();
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            TaskRunner.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(new HttpResult(0, null, e.getMessage()));
                                    response.close();
                                }
                            });
                        }
                    }} else {
                        // With no callback the response is closed at once.
                        response.close();
                    }
                }
            });
        }
    }

}
