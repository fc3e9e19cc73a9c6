package o6;

import com.evtefen.aicreation.model.prop.ThirdAuthResultModel;

import constants.ApiPaths;
import max.main.AppContext;
import p6.AuthCallback;

/**
 * Third-party sign-in ("Wechat", "QQ"). No sign-in service can be reached here, so it completes at
 * once with an identity derived from the device id: the same device always gets the same one.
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
        String id = String.valueOf(api.util().device().getDeviceId());
        String unionid = platform + "_" + id;
        String name = "用户" + id.substring(Math.max(0, id.length() - 4));
        // The avatar sits beside the share image on the server host.
        String icon = ApiPaths.SHARE_IMAGE.replace("/share.png", "/avatar.png");
        callback.onAuthResult(1, new ThirdAuthResultModel(unionid, name, icon));
    }
}
