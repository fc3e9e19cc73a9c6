package com.evtefen.aicreation.model.prop;

import annotation.ModelField;

import annotation.ModelKey;

import max.main.AppContext;
import max.main.AppEnvironment;

import base.BaseModel;

public class AuthResultModel extends BaseModel {

    @ModelField
    @ModelKey("userinfo")
    UserModel user;

    @ModelField
    @ModelKey("authinfo")
    UserAuthModel userAuth;


    String thirdType;

    public AuthResultModel(AppContext api) {
        super(api);
    }

    /**
     * Never returns null. A missing value is replaced by "" and stored.
     */
    public String getThirdType() {
        if (thirdType == null) {
            thirdType = "";
        }
        return thirdType;
    }

    public UserModel getUser() {
        return user;
    }

    public UserAuthModel getUserAuth() {
        return userAuth;
    }

    /**
     * Null auth counts as due. Otherwise the auth is not due while expires + expiresIn + 300 is
     * greater than now, all in epoch seconds. For example, with expires 1000 and expiresIn 7200, it stays not due until
     * now reaches 8500.
     */
    public boolean isAuthDue() {
        if (userAuth == null) {
            return true;
        }
        long currTime = AppEnvironment.instance().time().currentTime() / 1000;

        //剩余安全时间,5分钟
        int safeRemainTime = 5 * 60;

        if (userAuth.getExpires() + userAuth.getExpiresIn() + safeRemainTime > currTime) {
            return false;
        }
        return true;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public void setUserAuth(UserAuthModel userAuth) {
        this.userAuth = userAuth;
    }
}
