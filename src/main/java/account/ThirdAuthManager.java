/*
 * Starts a third-party sign-in for a named platform and reports the outcome through AuthCallback.
 * The listener is attached before showUser is called, so an answer cannot arrive before anything
 * is listening for it. Callers tell success from failure by the result code alone, because both
 * failure paths pass a null model.
 */
package account;

import com.evtefen.aicreation.model.prop.ThirdAuthResultModel;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import max.main.AppContext;
import callback.AuthCallback;

import java.util.HashMap;

/**
 * Third-party sign-in ("Wechat", "QQ") through ShareSDK: the platform's user answer gives the
 * identity; complete answers 1, cancel 0 and an error -1.
 */
public class ThirdAuthManager {

    final AppContext api;

    public ThirdAuthManager(AppContext api) {
        this.api = api;
    }

    public static ThirdAuthManager get(AppContext api) {
        return new ThirdAuthManager(api);
    }

    public void authorize(String platform, AuthCallback callback) {
        Platform plat = new Platform(api.getContext(), platform);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                // Each value goes through String.valueOf, so a key missing from the platform's
                // answer becomes the text "null" rather than a null field.
                callback.onAuthResult(1, new ThirdAuthResultModel(String.valueOf(res.get("unionid")),
                        String.valueOf(res.get("nickname")), String.valueOf(res.get("headimgurl"))));
            }

            @Override
            public void onError(Platform p, int action, Throwable throwable) {
                callback.onAuthResult(-1, null);
            }

            @Override
            public void onCancel(Platform p, int action) {
                callback.onAuthResult(0, null);
            }
        });
        plat.showUser(null);
    }
}
