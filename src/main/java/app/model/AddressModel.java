package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

/**
 * A delivery address (no caller reads it yet).
 */
public class AddressModel extends BaseModel {

    @ModelField
    @ModelKey(value = "id")
    String id;

    @ModelField
    @ModelKey(value = "name")
    String name;

    @ModelField
    @ModelKey(value = "mobile")
    String mobile;

    @ModelField
    @ModelKey(value = "address")
    String address;

    protected AddressModel() {
        super(null);
    }
}
