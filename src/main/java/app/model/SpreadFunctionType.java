/*
 * Holds the name of one spreadsheet function group, read from the name key; any other keys in the
 * JSON object are ignored.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

/**
 * A spreadsheet function group, listed by name.
 */
public class SpreadFunctionType extends BaseModel {

    @ModelField
    @ModelKey(value = "name")
    String name;

    protected SpreadFunctionType() {
        super(null);
    }

    public String getName() {
        return name;
    }
}
