/*
 * Receives the ShareSDK callbacks for the dialog opened by ShareManager.shareTip. Every outcome
 * reaches the caller through the manager's deliver methods.
 */
package account;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import callback.ResultCallback;

/**
 * Reward flow for shareTip. A completed share completes the "share_article" task, while cancel
 * and error go to deliverError.
 */
class ShareRewardListener implements PlatformActionListener {

    /**
     * Package-visible so ShareRewardCallback can reach both the manager and the caller's callback.
     */
    final ShareManager manager;
    final ResultCallback callback;

    ShareRewardListener(ShareManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        manager.deliverError(callback, "取消分享");
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {

        // The platform's result map is ignored; only the task request decides which success text
        // is sent.
        StoreManager.create(manager.api).completeTask("share_article", new ShareRewardCallback(this));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        manager.deliverError(callback, "分享出错");
    }


}
