package com.evtefen.aicreation.model.prop;

/**
 * The identity a third-party sign-in (WeChat, QQ) hands back; filled by the sign-in, not from JSON.
 */
public class ThirdAuthResultModel {

    String unionid;

    String name;

    String icon;

    public ThirdAuthResultModel(String unionid, String name, String icon) {
        this.unionid = unionid;
        this.name = name;
        this.icon = icon;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
