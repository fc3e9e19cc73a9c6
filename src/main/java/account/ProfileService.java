/*
 * Edits the signed-in user's data over the inherited request helpers: password change, profile
 * update, avatar upload, feedback, profile stats and a data fetch, each answering through a
 * ResultCallback. Input checks run first and deliver an error without sending anything. Avatar
 * upload is a chain: a TaskRunner job decodes and scales the image in run(), onFinish hands the
 * bitmap to BitmapUploader, and the returned URL goes to updateProfile. replaceTemplateTokens
 * fills URL placeholders from the auth stored through AccountService.
 */
package account;

import android.graphics.Bitmap;
import android.net.Uri;

import com.evtefen.aicreation.manager.app.AppManager;
import com.evtefen.aicreation.manager.app.BitmapUploader;
import com.evtefen.aicreation.model.prop.AuthResultModel;

import app.http.ApiResult;
import app.http.HttpApiClient;
import app.model.CreatorStats;
import app.model.LinkModel;
import constants.ApiPaths;
import task.TaskRunner;
import callback.ResultCallback;
import max.main.AppContext;
import max.main.manager.HttpClient;
import validation.Validator;
import data.ApiResponse;

import java.util.HashMap;

public class ProfileService extends HttpApiClient {
    private ProfileService(AppContext api) {
        super(api);
    }

    public static ProfileService create(AppContext api) {
        return new ProfileService(api);
    }

    /**
     * Checks in order: empty old password, empty new password, mismatch with confirmation, then
     * password validity; the map is filled only after all pass.
     */
    public void changePassword(String originalPassword, String newPassword, String confirmPassword,
                               final ResultCallback callback) {
        final HashMap<String, String> map = new HashMap<>();
        if (api.util().getStrings().isEmpty(originalPassword)) {
            deliverError(callback, "你好像没有输入原始密码奥！");
            return;
        }
        if (api.util().getStrings().isEmpty(newPassword)) {
            deliverError(callback, "你好像没有输入新密码奥！");
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            deliverError(callback, "两次输入的新密码不一致");
            return;
        }
        if (!Validator.isValidPassword(newPassword)) {
            deliverError(callback, "新密码的长度必须大于6位");
            return;
        }
        map.put("old_password", originalPassword);
        map.put("password", newPassword);
        // 用户信息更新
        post(ApiPaths.UPDATE_USER, map, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ApiResponse ar = result.getData(ApiResponse.class);
                    if (ar.isSuccess()) {
                        deliverEmpty(callback);
                    } else {
                        deliverError(callback, ar.getMessage());
                    }
                } else {
                    deliverError(callback, result.getMessage());
                }
            }
        });
    }

    public void loadProfile(ResultCallback callback) {
        loadProfileRefresh(true, callback);
    }

    public void loadProfileRefresh(boolean refresh, ResultCallback callback) {
        // The refresh flag is passed through to the inherited getTyped.
        getTyped(ApiPaths.PROFILE, CreatorStats.class, refresh, callback);
    }

    public void fetchData(String appId, String token, final ResultCallback callback) {
        final String url = api.util().getStrings().format(ApiPaths.FETCH_DATA, appId, token);
        get(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ApiResponse ar = result.getData(ApiResponse.class);
                    // The whole ApiResponse is passed on without checking its own success flag.
                    deliverParsed(callback, ar);
                } else {
                    deliverError(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * Returns null for empty input. {TOKEN} and {USER_ID} are replaced only when the stored auth
     * has those parts, otherwise they stay literal; {CHANNEL} and {APP_ID} are always replaced.
     * Example: "x?t={TOKEN}&c={CHANNEL}" with no login becomes "x?t={TOKEN}&c=" followed by the
     * channel.
     */
    public String replaceTemplateTokens(String raw) {
        String url = null;
        if (api.util().getStrings().isNotEmpty(raw)) {
            url = raw;
            AuthResultModel authResult = AccountService.create(api).getAuthResult();
            if (authResult != null) {
                if (authResult.getUserAuth() != null) {
                    url = url.replace("{TOKEN}", authResult.getUserAuth().getToken());
                }
                if (authResult.getUser() != null) {
                    url = url.replace("{USER_ID}", authResult.getUser().getId());
                }
            }
            url = url.replace("{CHANNEL}", AppManager.getInstance(api).getChannel())
                    .replace("{APP_ID}", "10006");
        }
        return url;
    }

    /**
     * Only non-empty fields are sent, so nulls leave those fields out. A phone or email is put in
     * the map before its check, but a failed check returns before anything is posted. The password
     * is sent only when non-empty, after matching the confirmation and passing validation.
     */
    public void updateProfile(String avatarLink, String nickname, String phone, String email,
                              String newPassword, String confirmPassword,
                              final ResultCallback callback) {
        final HashMap<String, String> map = new HashMap<>();
        if (api.util().getStrings().isNotEmpty(avatarLink)) {
            map.put("avatar", avatarLink);
        }
        if (api.util().getStrings().isNotEmpty(nickname)) {
            map.put("nickname", nickname);
        }
        if (api.util().getStrings().isNotEmpty(phone)) {
            map.put("phone", phone);
            if (!Validator.isPhone(phone)) {
                deliverError(callback, "请输入正确的手机号");
                return;
            }
        }
        if (api.util().getStrings().isNotEmpty(email)) {
            map.put("email", email);
            if (!Validator.isEmail(email)) {
                deliverError(callback, "请输入正确的邮箱");
                return;
            }
        }
        if (api.util().getStrings().isNotEmpty(newPassword)) {
            if (!newPassword.equals(confirmPassword)) {
                deliverError(callback, "两次输入的密码不一致");
                return;
            }
            if (!Validator.isValidPassword(newPassword)) {
                deliverError(callback, "密码长度必须大于6位");
                return;
            }
            map.put("password", newPassword);
        }

        post(ApiPaths.UPDATE_USER, map, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ApiResponse ar = result.getData(ApiResponse.class);
                    if (ar.isSuccess()) {
                        deliverEmpty(callback);
                    } else {
                        deliverError(callback, ar.getMessage());
                    }
                } else {
                    deliverError(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * 上传头像到服务，然后更新用户信息。
     *
     * @param uri      本地头像URI
     * @param callback 异步回调，无返回值
     */
    public void uploadAvatar(Uri uri, final ResultCallback callback) {
        // Returns at once; decoding runs through the TaskRunner and the callback is answered from
        // the later steps.
        api.util().getTaskRunner().execute(new AvatarUploadTask(this, uri, callback));
    }

    static class AvatarUploadTask implements TaskRunner.AsyncWork {
        final ProfileService service;
        final Uri uri;
        final ResultCallback callback;
        AvatarUploadTask(ProfileService service, Uri uri, ResultCallback callback) {
            this.service = service;
            this.uri = uri;
            this.callback = callback;
        }

        @Override
        public void onFinish(Object result) {
            // Anything but a Bitmap, including the null returned when decoding fails, is reported
            // as a network error.
            if (result instanceof Bitmap) {
                BitmapUploader.create(service.api).uploadBitmap((Bitmap) result, Bitmap.CompressFormat.JPEG, new AvatarUploadCallback(this));
            } else {
                service.deliverNetworkError(callback);
            }
        }

        @Override
        public Object run() {
            // 缩放图片
            Bitmap bitmap = service.api.uriToBitmap(uri);
            if (bitmap != null) {
                bitmap = service.api.util().getImages().scaleBitmap(bitmap, 256, 64, 100.0);
            }
            return bitmap;
        }

        static class AvatarUploadCallback implements ResultCallback {
            final AvatarUploadTask owner;
            AvatarUploadCallback(AvatarUploadTask owner) {
                this.owner = owner;
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    LinkModel lm = result.getData(LinkModel.class);
                    // 更新用户图片
                    owner.service.updateProfile(lm.getUrl(), null, null, null, null, null, owner.callback);
                } else {
                    owner.service.deliverError(owner.callback, result.getMessage());
                }
            }
        }
    }

    /**
     * Sends the feedback; an empty content is refused here and nothing is sent. Success carries
     * the server message.
     */
    public void sendFeedback(String content, String contact, final ResultCallback callback) {
        if (api.util().getStrings().isEmpty(content)) {
            deliverError(callback, "请输入反馈内容");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("content", content);
        // A null contact is sent as an empty string so the field is always present.
        map.put("contact", contact == null ? "" : contact);
        postRequest(ApiPaths.FEEDBACK, map, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult response) {
                ApiResponse ar = ApiResponse.parse(api, response.getBody());
                if (ar.isSuccess()) {
                    deliverString(callback, ar.getMessage());
                } else {
                    deliverError(callback, ar.getMessage());
                }
            }

            @Override
            public void onFailure(HttpClient.HttpResult response) {
                deliverNetworkError(callback);
            }
        });
    }
}
