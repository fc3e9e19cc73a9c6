/*
 * Holds a user profile whose fields are filled from the payload keys named in each @ModelKey, with
 * plain getters and setters. Beyond field access, it derives a code string from the id and three
 * VIP checks that combine the vip and nvip flags with vipLongTime.
 */
package com.evtefen.aicreation.model.prop;

import annotation.ModelField;

import annotation.ModelKey;

import max.main.AppContext;

import base.BaseModel;

public class UserModel extends BaseModel {


    @ModelField
    @ModelKey("uid")
    String id;

    @ModelField
    @ModelKey("user_nickname")
    String nickName;

    @ModelField
    @ModelKey("user_email")
    String email;

    @ModelField
    @ModelKey("sex")
    int sex;

    @ModelField
    @ModelKey("avatar")
    String avatar;

    @ModelField
    @ModelKey("mobile")
    String mobile;

    @ModelField
    @ModelKey("vip")
    boolean vip;

    @ModelField
    @ModelKey("nvip")
    boolean nvip;

    @ModelField
    @ModelKey("coin")
    int coin;

    @ModelField
    @ModelKey("vip_datetime")
    String vipTime;

    /**
     * This field is a long because values around the 4000000000 threshold used by isForeverVip are
     * beyond the int range.
     */
    @ModelField
    @ModelKey("vip_time")
    long vipLongTime;

    @ModelField
    @ModelKey("agent")
    boolean agent;

    @ModelField
    @ModelKey("score")
    int downloadScore;

    @ModelField
    @ModelKey("ocr_num")
    int ocrNum;

    public UserModel(AppContext api) {
        super(api);
    }

    public String getAddWechatCode() {
        // Joins "A_" with the id. An id of "42" gives "A_42", and a null id gives "A_null" through
        // string concatenation.
        return "A_" + getId();
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCoin() {
        return coin;
    }

    public int getDownloadScore() {
        return downloadScore;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOcrNum() {
        return ocrNum;
    }

    public int getSex() {
        return sex;
    }

    public long getVipLongTime() {
        return vipLongTime;
    }

    public String getVipTime() {
        return vipTime;
    }

    public boolean isAgent() {
        return agent;
    }

    public boolean isForeverVip() {
        // True only when vip is set and vipLongTime is strictly greater than 4000000000; nvip
        // plays no part. For example, with vip true, 4000000001 gives true and exactly 4000000000
        // gives false.
        return isVip() && getVipLongTime() > 4000000000L;
    }

    public boolean isNormalForeverVip() {
        // Requires nvip plus everything isForeverVip checks, so vip must also be true.
        return isNvip() && isForeverVip();
    }

    public boolean isNvip() {
        return nvip;
    }

    public boolean isSupreForeverVip() {
        // isForeverVip already checks isVip, so this returns the same value as isForeverVip.
        return isVip() && isForeverVip();
    }

    public boolean isVip() {
        return vip;
    }

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDownloadScore(int downloadScore) {
        this.downloadScore = downloadScore;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOcrNum(int ocrNum) {
        this.ocrNum = ocrNum;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVipLongTime(long vipLongTime) {
        this.vipLongTime = vipLongTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

}
