/*
 * Wraps a single content string read from the JSON key of the same name; it stays null when that
 * key is absent or null.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

/**
 * Recognized text.
 */
public class ContentModel extends BaseModel {

    @ModelField
    @ModelKey(value = "content")
    String content;

    protected ContentModel() {
        super(null);
    }

    public String getContent() {
        return content;
    }
}
