/*
 * Manages the signed-in account: password login, registration, code-based binding, token checking
 * and refresh, and fetching the user profile, all over the request helpers inherited from
 * HttpApiClient. Every operation answers through a ResultCallback via the deliver* methods, and
 * input that fails validation is answered at once without a request. The shared state is the
 * stored AuthResultModel read and written through AppRatingManager: login and registration replace
 * it, token refresh and user fetch patch one field of it, and logout or a failed refresh clears
 * it. verifyLogin chains a local expiry check, a remote token check and, when needed, a refresh;
 * fetchUserInfo runs verifyLogin first and then asks for third-party user info with the resulting
 * token.
 */
package account;

import app.http.ApiResult;
import app.http.HttpApiClient;
import com.evtefen.aicreation.app.activity.main.LoginActivity;
import com.evtefen.aicreation.manager.app.AppManager;
import com.evtefen.aicreation.manager.app.AppRatingManager;
import com.evtefen.aicreation.model.prop.AuthResultModel;
import com.evtefen.aicreation.model.prop.UserAuthModel;
import com.evtefen.aicreation.model.prop.UserModel;
import constants.ApiPaths;
import callback.ResultCallback;
import max.main.AppContext;
import max.main.AppEnvironment;
import max.main.manager.HttpClient;
import validation.Validator;
import data.ApiResponse;
import request.RegisterCodeRequest;
import request.RegisterRequest;

import java.util.HashMap;
import java.util.Map;

public class AccountService extends HttpApiClient {
    /**
     * Static, so it is shared by every instance: while one refresh is in flight, any other caller
     * gets an error instead of starting a second refresh request. Set in refreshAuth before the
     * request and reset when the refresh answer arrives.
     */
    static boolean tokenRefreshing = false;

    public AccountService(AppContext api) {
        super(api);
    }

    public static AccountService create(AppContext api) {
        return new AccountService(api);
    }

    private void saveAuthResult(AuthResultModel authResultModel) {
        AppRatingManager.getInstance(api).saveAuthResult(authResultModel);
    }

    /**
     * Delivers the refreshed UserAuthModel on success, taken by re-reading the stored result after
     * requestTokenRefresh has saved the new token, not from the response itself. A failed refresh
     * or a missing stored result clears the stored auth, so the user must log in again.
     */
    private void refreshAuth(final ResultCallback callback) {
        if (tokenRefreshing) {
            deliverError(callback, "Token已过期，正在更新中，请稍后再试...");
        } else {
            tokenRefreshing = true;
            final AuthResultModel authResultModel = getAuthResult();
            if (authResultModel != null) {
                requestTokenRefresh(authResultModel.getUserAuth().getToken(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        tokenRefreshing = false;
                        // Read again instead of reusing authResultModel because saveUserAuth
                        // inside requestTokenRefresh has just replaced the user auth in storage.
                        AuthResultModel ar = getAuthResult();
                        if (result.isSuccess() && ar != null) {
                            UserAuthModel auth = ar.getUserAuth();
                            deliverObject(callback, auth);
                        } else {
                            clearAuth();
                            deliverError(callback, "账号已经过期，请重新登录~");
                        }
                    }
                });
            } else {
                clearAuth();
                deliverError(callback, "账号已经过期，请重新登录~");
            }
        }
    }

    /**
     * Patches only the user-auth part of the stored result and writes it back; with no stored
     * result or a null auth nothing happens, so this can never create a login on its own.
     */
    private void saveUserAuth(UserAuthModel auth) {
        if (auth != null) {
            AuthResultModel m = getAuthResult();
            if (m != null) {
                m.setUserAuth(auth);
                AppRatingManager.getInstance(api).saveAuthResult(m);
            }
        }
    }

    private void clearAuth() {
        AppRatingManager.getInstance(api).clearAuth();
    }

    /**
     * Same patch-and-save pattern as saveUserAuth, for the user part; used by UserInfoCallback
     * after a successful user-info fetch.
     */
    final void saveUser(UserModel userModel) {
        if (userModel != null) {
            AuthResultModel m = getAuthResult();
            if (m != null) {
                m.setUser(userModel);
                AppRatingManager.getInstance(api).saveAuthResult(m);
            }
        }
    }

    /**
     * The old token goes into the URL. On success the returned UserAuthModel is saved into the
     * stored result and an empty success is delivered, so callers must read the stored auth to get
     * the new token; a server error delivers the server message.
     */
    private void requestTokenRefresh(String oldToken, final ResultCallback callback) {
        String url = api.util().getStrings().format(ApiPaths.REFRESH_TOKEN, oldToken);
        getRequest(url, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult response) {
                final ApiResponse ar = ApiResponse.parse(api, response.getBody());
                if (ar.isSuccess()) {
                    UserAuthModel um = ar.getData(UserAuthModel.class);
                    saveUserAuth(um);
                    deliverEmpty(callback);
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

    /**
     * 密码登录
     * @param phoneOrEmail 手机号或者邮箱
     * @param password 登录密码
     * @param callback 异步回调
     */
    public void loginWithPassword(String phoneOrEmail, String password, final ResultCallback callback) {
        // Both checks run before the URL is built, so malformed input never reaches the server.
        if (!Validator.isPhoneOrEmail(phoneOrEmail)) {
            deliverError(callback, "手机号或邮箱格式不正确");
            return;
        }
        if (!Validator.isValidPassword(password)) {
            deliverError(callback, "密码格式不正确");
            return;
        }

        // Arguments fill the LOGIN_PASSWORD template in this order: account, password, the fixed
        // "10006", then the app channel; the template's placeholders must follow the same order.
        String url = api.util().getStrings().format(ApiPaths.LOGIN_PASSWORD, phoneOrEmail, password,
                "10006", AppManager.getInstance(api).getChannel());
        getRequest(url, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult response) {
                final ApiResponse ar = ApiResponse.parse(api, response.getBody());
                if (ar.isSuccess()) {
                    AuthResultModel auth = ar.getData(AuthResultModel.class);
                    // Saved before delivery, so code running in the callback already sees
                    // isLoggedIn() as true.
                    saveAuthResult(auth);
                    deliverObject(callback, auth);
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

    /**
     * 远程注册账号
     * @param callback 异步回调
     */
    public void registerAccount(String account, String nickname, String phone, String avatar,
                                final ResultCallback callback) {
        // No password is set here; the request carries account, nickname, phone, avatar and a
        // fixed sex value of 0.
        RegisterRequest req = new RegisterRequest(api);
        req.setNickname(nickname);
        req.setPhone(phone);
        req.setAvatar(avatar);
        req.setSex(0);
        req.setAccount(account);
        postRequest(ApiPaths.REGISTER, req.toParams(), new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult response) {
                final ApiResponse ar = ApiResponse.parse(api, response.getBody());
                if (ar.isSuccess()) {
                    AuthResultModel auth = ar.getData(AuthResultModel.class);
                    saveAuthResult(auth);
                    deliverObject(callback, auth);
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

    /**
     * 检查登录状态，没有登录直接跳转到登录页面。
     * @return 是否登录
     */
    public boolean checkLogin() {
        // Only the presence of a stored result counts; the token is not checked, so an expired
        // login still passes. When it fails, the login screen is opened and a toast shown as side
        // effects.
        boolean authValid = isLoggedIn();
        if (!authValid) {
            LoginActivity.open();
            api.toast("您还没有登录，请先去登录账号！");
        }
        return authValid;
    }

    /**
     * 获取当前的鉴权结果
     * @return AuthResultModel
     */
    public AuthResultModel getAuthResult() {
        return AppRatingManager.getInstance(api).getAuthResult();
    }

    /**
     * 检查登录的有效性
     */
    public void verifyLogin(final ResultCallback callback) {
        // Three outcomes: nothing stored delivers a message through deliverMessage; a result
        // already due skips the remote check and refreshes directly; otherwise the token is
        // verified remotely, delivering the stored user auth on success and falling back to
        // refreshAuth on failure.
        final AuthResultModel rm = AppRatingManager.getInstance(api).getAuthResult();
        if (rm != null) {
            if (rm.isAuthDue()) {
                refreshAuth(callback);
            } else {
                // Check remote login status
                verifyToken(rm.getUserAuth().getToken(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        if (result.isSuccess()) {
                            deliverObject(callback, rm.getUserAuth());
                        } else {
                            // Token登录已经过期，重新获取一下Token。
                            refreshAuth(callback);
                        }
                    }
                });
            }
        } else {
            deliverMessage(callback, "您还没有登录~");
        }
    }

    /**
     * 获取当前登录的用户信息
     * @return UserModel or null
     */
    public UserModel getUser() {
        // Null both when nothing is stored and when the stored result has no user.
        UserModel um = null;
        AuthResultModel rm = AppRatingManager.getInstance(api).getAuthResult();
        if (rm != null) {
            um = rm.getUser();
        }
        return um;
    }

    /**
     * 是否已经登录。
     * @return true or false
     */
    public boolean isLoggedIn() {
        // Returns true whenever any result is stored, whether or not it is due or holds a user;
        // the rest only logs. With a stored result lacking a user the first log reads
        // "isAuth====authResultModel.getUser()=null", with a user "...getUser()!=null", and the
        // method still returns true.
        AuthResultModel rm = AppRatingManager.getInstance(api).getAuthResult();
        if (rm != null){
            api.util().getLogger().debug(AccountService.class,
                    "isAuth====authResultModel.getUser()" +(rm.getUser() != null ? "!" : "") + ("=null"));
            if (rm.getUser() !=null){
                api.util().getLogger().debug(AccountService.class, "isAuth====authResultModel.getUser()="+ AppEnvironment.getInstance().getGson().toJson(rm.getUser()));
            }
        }
        api.util().getLogger().debug(AccountService.class,
                "isAuth====authResultModel" + (rm != null ? "!" : "") +  ("=null"));
        return rm != null;
    }

    /**
     * Binds the account and password to an existing id using a verification code; success delivers
     * only the server message and leaves the stored auth untouched.
     */
    public void registerWithCode(String account, String password, String confirmPassword, String code,
                                 final ResultCallback callback) {
        // 未保存用户ID时使用设备ID
        long userId = AppRatingManager.getInstance(api).getUserId();
        // A stored user id of 0 is treated as none, so the device id is used instead and the bind
        // URL always carries an id.
        if (userId == 0) {
            userId = api.util().getDevice().getDeviceId();
        }
        String url = api.util().getStrings().format(ApiPaths.BIND_ACCOUNT, userId);
        RegisterCodeRequest req = new RegisterCodeRequest(api);
        req.setCode(code);
        req.setAccount(account);
        req.setPassword(password);
        // Checked in order account, password, confirmation; the first failure is delivered and
        // nothing is posted.
        if (!Validator.isPhoneOrEmail(req.getAccount())) {
            deliverError(callback, "请输入正确的手机号码或者邮箱");
            return;
        }
        if (!Validator.isValidPassword(password)) {
            deliverError(callback, "密码长度必须大于6位");
            return;
        }
        if (!password.equals(confirmPassword)) {
            deliverError(callback, "两次输入的密码不一致");
            return;
        }
        postRequest(url, req.toParams(), new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult response) {
                final ApiResponse ar = ApiResponse.parse(api, response.getBody());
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

    /**
     * Clears only the local auth; no request is sent.
     */
    public void logout() {
        clearAuth();
    }

    public void fetchUserInfo(final ResultCallback callback) {
        // verifyLogin's answer is passed to ThirdPartyAuthCallback, which turns a verified token
        // into a user-info request.
        verifyLogin(new ThirdPartyAuthCallback(this, callback));
    }

    /**
     * Unlike the other endpoints here, the response body is not parsed with ApiResponse.parse but
     * handed to the inherited handleEncryptedResponse.
     */
    public void verifyToken(String token, final ResultCallback callback) {
        String url = api.util().getStrings().format(ApiPaths.VERIFY_TOKEN, token);

        getRequest(url, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult response) {
                handleEncryptedResponse(callback, response);
            }

            @Override
            public void onFailure(HttpClient.HttpResult response) {
                deliverNetworkError(callback);
            }
        });
    }

    /**
     * Second step of fetchUserInfo: takes the UserAuthModel delivered by verifyLogin, builds the
     * third-party user-info URL from its token and the stored thirdType, and issues the GET.
     * Failures at either step go to the original callback.
     */
    static class ThirdPartyAuthCallback implements ResultCallback {
        final AccountService service;
        final ResultCallback callback;

        ThirdPartyAuthCallback(AccountService service, ResultCallback callback) {
            this.service = service;
            this.callback = callback;
        }

        @Override
        public void onResult(ApiResult result) {
            if (result.isSuccess()) {
                UserAuthModel um = result.getData(UserAuthModel.class);
                String token = um.getToken();
                // Read from the current stored result; verifyLogin delivers a successful
                // UserAuthModel only after finding a stored result.
                String thirdType = service.getAuthResult().getThirdType();
                String url = service.api.util().getStrings().format(ApiPaths.THIRD_PARTY_USER_INFO, token, thirdType);
                service.getRequest(url, new UserInfoCallback(this));
            } else {
                service.deliverError(callback, result.getMessage());
            }
        }

        /**
         * Holds its owner to reach both the service and the original callback when the user-info
         * answer arrives.
         */
        static class UserInfoCallback implements HttpClient.ResponseCallback {
            final ThirdPartyAuthCallback owner;
            UserInfoCallback(ThirdPartyAuthCallback owner) {
                this.owner = owner;
            }

            @Override
            public void onFailure(HttpClient.HttpResult response) {
                owner.service.deliverNetworkError(owner.callback);
            }

            @Override
            public void onSuccess(HttpClient.HttpResult response) {
                ApiResponse ar = ApiResponse.parse(owner.service.api, response.getBody());
                if (ar.isSuccess()) {
                    UserModel user = ar.getData(UserModel.class);
                    // A successful response without user data is turned into an error rather than
                    // saving null over the stored user.
                    if (user != null) {
                        // 保存用户信息
                        owner.service.saveUser(user);
                        owner.service.deliverObject(owner.callback, user);
                    } else {
                        owner.service.deliverError(owner.callback, "没有获取到任何信息");
                    }
                } else {
                    owner.service.deliverError(owner.callback, ar.getMessage());
                }
            }
        }
    }

    /**
     * Asks the server to send a registration code to the phone or e-mail; success carries the
     * server message.
     */
    public void sendCode(String account, final ResultCallback callback) {
        // The account is sent unchecked, as the only form field.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        postRequest(ApiPaths.SEND_CODE, params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult response) {
                final ApiResponse ar = ApiResponse.parse(api, response.getBody());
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
