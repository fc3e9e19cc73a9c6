/*
 * Keeps two values in app properties through api.prop, both as strings. The rated flag is stored
 * as "1" or "0", and the login is stored as Gson JSON. clearAuth writes "" instead of removing the
 * key, so getAuthResult and getUserId treat an empty entry the same as no entry.
 */
package com.evtefen.aicreation.manager.app;

import base.BaseModel;
import com.evtefen.aicreation.model.prop.AuthResultModel;
import max.main.AppContext;
import max.main.AppEnvironment;

/**
 * Stored app state: whether the user has rated the app, and the login (AuthResultModel as JSON).
 */
public class AppRatingManager {

    static final String KEY_RATED = "app_rated";
    static final String KEY_AUTH = "auth_result";

    final AppContext api;

    public AppRatingManager(AppContext api) {
        this.api = api;
    }

    public static AppRatingManager getInstance(AppContext api) {
        return new AppRatingManager(api);
    }

    public boolean isRated() {
        // Any value other than "1" reads as not rated, including a missing entry. Calling equals
        // on the literal keeps a null entry from throwing.
        return "1".equals(api.prop(KEY_RATED, String.class));
    }

    public void setRated(boolean rated) {
        api.prop(KEY_RATED, rated ? "1" : "0");
    }

    public void saveAuthResult(AuthResultModel model) {
        api.prop(KEY_AUTH, AppEnvironment.getInstance().getGson().toJson(model));
    }

    /**
     * Null when logged out.
     */
    public AuthResultModel getAuthResult() {
        String json = api.prop(KEY_AUTH, String.class);
        // The empty check pairs with clearAuth, which stores "" rather than deleting the key.
        if (json == null || json.isEmpty()) {
            return null;
        }
        return BaseModel.fromJson(api, json, AuthResultModel.class);
    }

    public void clearAuth() {
        api.prop(KEY_AUTH, "");
    }

    /**
     * The stored user's id, 0 when unknown.
     */
    public long getUserId() {
        AuthResultModel model = getAuthResult();
        if (model == null || model.getUser() == null) {
            return 0;
        }
        try {
            // The id is stored as text. "42" gives 42, while "" or "u42" throws and falls back to
            // 0, the same as being logged out.
            return Long.parseLong(model.getUser().getId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
