package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

/**
 * A product with its price and the level-1 and level-2 commission, all in yuan as text.
 */
public class CommissionItem extends BaseModel {

    @ModelField
    @ModelKey(value = "name")
    String name;

    @ModelField
    @ModelKey(value = "price")
    String price;

    @ModelField
    @ModelKey(value = "commission1")
    String commission1;

    @ModelField
    @ModelKey(value = "commission2")
    String commission2;

    protected CommissionItem() {
        super(null);
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCommission1() {
        return commission1;
    }

    public String getCommission2() {
        return commission2;
    }
}
