/*
 * Holds the order detail that CoinOrderActivity shows, with the price as coins or as an amount in
 * yuan and a status code that the screen maps to a label.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import model.PaidOrderModel;

/**
 * An order; status 0 unpaid, 1 paid, -1 cancelled; amount in yuan ("0" for coin orders).
 */
public class OrderModel extends PaidOrderModel {

    @ModelField
    @ModelKey(value = "title")
    String title;

    @ModelField
    @ModelKey(value = "action")
    String action;

    @ModelField
    @ModelKey(value = "amount")
    String amount;

    /**
     * Zero when absent, which CoinOrderActivity.showOrder takes as a money order and shows as ￥
     * plus amount.
     */
    @ModelField
    @ModelKey(value = "coin")
    int coin;

    /**
     * Read by showOrder: 1 shows paid, 0 shows unpaid with pay and cancel, any other value shows
     * cancelled.
     */
    @ModelField
    @ModelKey(value = "status")
    int status;

    @ModelField
    @ModelKey(value = "create_time")
    String createTime;

    @ModelField
    @ModelKey(value = "pay_time")
    String payTime;

    protected OrderModel() {
        super();
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public int getCoin() {
        return coin;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }
}
