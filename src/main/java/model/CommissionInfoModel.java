/*
 * Read-only summary of a distributor, each field tied by ModelKey to its answer key. Amounts and
 * agentTime stay strings, the customer and level counts are ints, and qrCodeUrl holds an address.
 */
package model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

/**
 * Summary of a distributor; amounts are text in yuan, shown as they are.
 */
public class CommissionInfoModel extends BaseModel {

    @ModelField
    @ModelKey(value = "agent_time")
    String agentTime;

    /**
     * Text here, unlike the double balance of CommissionInfo, though both read the key balance.
     */
    @ModelField
    @ModelKey(value = "balance")
    String balance;

    @ModelField
    @ModelKey(value = "total_commission")
    String totalCommission;

    @ModelField
    @ModelKey(value = "frozen")
    String frozen;

    @ModelField
    @ModelKey(value = "customer_count")
    int customerCount;

    @ModelField
    @ModelKey(value = "qrcode_url")
    String qrCodeUrl;

    @ModelField
    @ModelKey(value = "level1_count")
    int level1Count;

    @ModelField
    @ModelKey(value = "level2_count")
    int level2Count;

    /**
     * Protected and passing null to BaseModel, so outside the package and subclasses no instance
     * can be made with new.
     */
    protected CommissionInfoModel() {
        super(null);
    }

    public String getAgentTime() {
        return agentTime;
    }

    public String getBalance() {
        return balance;
    }

    public String getTotalCommission() {
        return totalCommission;
    }

    public String getFrozen() {
        return frozen;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public int getLevel1Count() {
        return level1Count;
    }

    public int getLevel2Count() {
        return level2Count;
    }
}
