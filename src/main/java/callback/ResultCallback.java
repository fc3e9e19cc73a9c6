package callback;

import app.http.ApiResult;

/**
 * Receives the outcome of an asynchronous call.
 */
public interface ResultCallback {
    void onResult(ApiResult result);
}
