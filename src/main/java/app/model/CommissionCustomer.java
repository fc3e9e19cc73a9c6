/*
 * Holds one customer row of a distributor's commission list, filled by BaseModel from the JSON key
 * on each field; the counts are ints, while time and fee stay as text.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

/**
 * A customer of a distributor, of level 1 or 2.
 */
public class CommissionCustomer extends BaseModel {

    @ModelField
    @ModelKey(value = "avatar")
    String avatar;

    @ModelField
    @ModelKey(value = "nickname")
    String nickname;

    @ModelField
    @ModelKey(value = "time")
    String time;

    @ModelField
    @ModelKey(value = "fee")
    String fee;

    /**
     * Stays 0 when the JSON has no level key, since read leaves a field untouched when its
     * converted value is null.
     */
    @ModelField
    @ModelKey(value = "level")
    int level;

    @ModelField
    @ModelKey(value = "sub_count")
    int subCount;

    /**
     * BaseModel.create finds this protected constructor through getDeclaredConstructors, makes it
     * accessible and sets the context after construction, so passing null here does not leave max
     * unset.
     */
    protected CommissionCustomer() {
        super(null);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public String getFee() {
        return fee;
    }

    public int getLevel() {
        return level;
    }

    public int getSubCustomerCount() {
        return subCount;
    }
}
