/*
 * Turns the outcome of the article-share task request made after a shareTip share into a success
 * message: reward wording when the task call succeeds, plain success otherwise.
 */
package account;

import app.http.ApiResult;
import callback.ResultCallback;

class ShareRewardCallback implements ResultCallback {
    final ShareRewardListener listener;

    ShareRewardCallback(ShareRewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            listener.manager.deliverString(listener.callback, "分享成功，金币已奉上，请查收！");
        } else {
            listener.manager.deliverString(listener.callback, "分享成功！");
        }
    }
}
