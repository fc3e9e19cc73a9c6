/*
 * Listens for the ShareSDK outcome of ShareManager.shareArticle. Cancel and error go straight to
 * the caller's callback as errors, while a completed share first asks the server to complete the
 * article-share coin task.
 */
package account;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import callback.ResultCallback;

class ArticleShareListener implements PlatformActionListener {
    final ShareManager manager;
    final ResultCallback callback;

    ArticleShareListener(ShareManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        manager.deliverError(callback, "取消分享");
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // The completion result map is not used. ArticleRewardCallback reads this listener's
        // manager and callback fields once the task request returns.
        StoreManager.create(manager.api).completeTask("share_article", new ArticleRewardCallback(this));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        manager.deliverError(callback, "分享出错");
    }


}
