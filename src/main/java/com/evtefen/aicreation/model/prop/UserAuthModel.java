/*
 * Holds an auth payload's token, user id and expiry pair, mapped from the "access_token",
 * "user_id", "expires" and "expires_in" keys by the @ModelKey annotations.
 */
package com.evtefen.aicreation.model.prop;

import annotation.ModelField;

import annotation.ModelKey;

import max.main.AppContext;

import base.BaseModel;

public class UserAuthModel extends BaseModel {

    @ModelField
    @ModelKey("access_token")
    String token;

    @ModelField
    @ModelKey("user_id")
    String userId;

    /**
     * This is an int. AuthResultModel adds expires, expiresIn and a 300-second margin, then
     * compares the sum with the current time in epoch seconds.
     */
    @ModelField
    @ModelKey("expires")
    int expires;

    @ModelField
    @ModelKey("expires_in")
    int expiresIn;

    public UserAuthModel(AppContext api) {
        super(api);
    }


    public int getExpires() {
        return expires;
    }


    public int getExpiresIn() {
        return expiresIn;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
