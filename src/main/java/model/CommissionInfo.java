/*
 * Holds a distributor's withdrawable account, each field tied by ModelKey to its answer key; the
 * getters only return the stored values.
 */
package model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

/**
 * The withdrawable account of a distributor.
 */
public class CommissionInfo extends BaseModel {

    @ModelField
    @ModelKey(value = "money")
    String money;

    /**
     * balance and minWithdraw are numbers here, while money stays text.
     */
    @ModelField
    @ModelKey(value = "balance")
    double balance;

    @ModelField
    @ModelKey(value = "min_withdraw")
    double minWithdraw;

    @ModelField
    @ModelKey(value = "link")
    String link;

    /**
     * Protected, so outside the package and subclasses it cannot be made with new.
     */
    protected CommissionInfo() {
        super(null);
    }

    public String getMoney() {
        return money;
    }

    public double getBalance() {
        return balance;
    }

    public double getMinWithdraw() {
        return minWithdraw;
    }

    public String getLink() {
        return link;
    }
}
