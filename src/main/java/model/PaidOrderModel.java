package model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

/**
 * The id of an order; app.model.OrderModel adds the rest of the same JSON.
 */
public class PaidOrderModel extends BaseModel {

    @ModelField
    @ModelKey(value = "order_id")
    String orderId;

    protected PaidOrderModel() {
        super(null);
    }

    public String getOrderId() {
        return orderId;
    }
}
