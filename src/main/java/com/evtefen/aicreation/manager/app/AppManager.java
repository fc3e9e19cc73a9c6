package com.evtefen.aicreation.manager.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import account.AccountService;
import app.http.ApiResult;
import app.http.HttpApiClient;
import app.model.AppConfig;
import callback.ResultCallback;
import com.evtefen.aicreation.model.prop.UserModel;
import constants.ApiPaths;
import data.ApiResponse;
import max.main.AppContext;
import max.main.manager.HttpClient;

/**
 * App-wide jobs: the remote AppConfig and the version check, runtime permissions, opening links
 * and the legal pages, plus a few local facts (channel, WeChat presence, coins, article template).
 */
public class AppManager extends HttpApiClient {

    /**
     * The last config loaded, shared by every instance.
     */
    static AppConfig config;

    public AppManager(AppContext api) {
        super(api);
    }

    public static AppManager getInstance(AppContext api) {
        return new AppManager(api);
    }

    public static AppManager get(AppContext api) {
        return getInstance(api);
    }

    public static AppManager create(AppContext api) {
        return getInstance(api);
    }

    public static AppManager newInstance(AppContext api) {
        return getInstance(api);
    }

    public String getChannel() {
        return "official";
    }

    /**
     * Null until a fetch has succeeded.
     */
    public AppConfig getConfig() {
        return config;
    }

    public void fetchAppConfig(final ResultCallback callback) {
        String url = api.util().strings().format(ApiPaths.APP_CONFIG, api.appVersion(), getChannel(), "10006");
        getRequest(url, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult result) {
                ApiResponse response = ApiResponse.fromBody(api, result.getBody());
                if (response.isSuccess()) {
                    config = response.getData(AppConfig.class);
                    deliverObject(callback, config);
                } else {
                    deliverError(callback, response.getMessage());
                }
            }

            @Override
            public void onFailure(HttpClient.HttpResult result) {
                deliverNetworkError(callback);
            }
        });
    }

    public void fetchConfig(ResultCallback callback) {
        fetchAppConfig(callback);
    }

    public void checkSearchConfig(ResultCallback callback) {
        fetchAppConfig(callback);
    }

    /**
     * 2 when this app is older than the minimum version (forced update), 1 when it is older than
     * the current version (optional update), else 0.
     */
    public int checkVersion(AppConfig appConfig) {
        String version = api.appVersion();
        if (appConfig.isVersionNewer(version, appConfig.getMinVersion())) {
            return 2;
        }
        if (appConfig.isVersionNewer(version, appConfig.getCurrentVersion())) {
            return 1;
        }
        return 0;
    }

    public CoinInfo getCoinInfo() {
        UserModel user = AccountService.create(api).getUser();
        return new CoinInfo(user != null && user.getCoin() >= 100);
    }

    public static class CoinInfo {
        final boolean enough;

        CoinInfo(boolean enough) {
            this.enough = enough;
        }

        /**
         * True when the logged-in user holds at least 100 coins.
         */
        public boolean isEnough() {
            return enough;
        }
    }

    /**
     * Answers code 1 when every permission is granted, else 0. Permissions not held yet are asked
     * for through a headless fragment added to the current activity.
     */
    public void requestPermissions(String[] permissions, ResultCallback callback) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(api.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            dispatch(callback, PermissionFragment.result(true));
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        api.supportFragmentManager().beginTransaction().add(fragment, "permissions").commitAllowingStateLoss();
    }

    public static class PermissionFragment extends Fragment {
        String[] permissions;
        ResultCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Restored by the system after a restart: nobody waits for an answer.
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            boolean granted = results.length > 0;
            for (int result : results) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                callback.onResult(result(granted));
            }
        }

        static ApiResult result(boolean granted) {
            ApiResult result = new ApiResult();
            result.setCode(granted ? 1 : 0);
            result.setMessage(granted ? "已获得权限" : "没有获得权限");
            return result;
        }
    }

    /**
     * Opens the address in the browser.
     */
    public void openUrl(String url) {
        api.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The app has no in-app screen for outside pages, so links open like openUrl.
     */
    public void openWebLink(String url) {
        openUrl(url);
    }

    /**
     * A page that shows the article HTML put in place of {CONTENT}.
     */
    public String getArticleTemplate() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>body{margin:0;padding:12px;font-size:16px;line-height:1.7;color:#333;word-wrap:break-word}"
                + "img,video{max-width:100%;height:auto}</style></head><body>{CONTENT}</body></html>";
    }

    public String getHtmlTemplate() {
        return getArticleTemplate();
    }

    public boolean isWeChatInstalled() {
        try {
            api.getContext().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openUserAgreement() {
        openUrl(ApiPaths.WEB_AGREEMENT);
    }

    /**
     * The flag changes nothing here: the page opens either way.
     */
    public void openUserAgreement(boolean flag) {
        openUserAgreement();
    }

    public void openPrivacyPolicy() {
        openUrl(ApiPaths.WEB_PRIVACY);
    }

    /**
     * The flag changes nothing here: the page opens either way.
     */
    public void openPrivacyPolicy(boolean flag) {
        openPrivacyPolicy();
    }

    public void openThirdPartyInfoList() {
        openUrl(ApiPaths.WEB_THIRD_PARTY);
    }

    public void openUserInfoInventory() {
        openUrl(ApiPaths.WEB_USER_INFO);
    }
}
