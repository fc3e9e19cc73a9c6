package account;

import app.http.ApiResult;
import callback.ResultCallback;

/**
 * Both branches report success; a failed task completion only drops the reward wording.
 */
class ArticleRewardCallback implements ResultCallback {
    final ArticleShareListener listener;

    ArticleRewardCallback(ArticleShareListener listener) {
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
