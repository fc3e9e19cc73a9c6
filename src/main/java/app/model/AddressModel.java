/*
 * A BaseModel whose four string fields are filled from the JSON keys named in their ModelKey
 * annotations. Getters exist only for name, mobile and address; id is filled but not exposed here.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

/**
 * A delivery address, listed on the goods screen.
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

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }
}
