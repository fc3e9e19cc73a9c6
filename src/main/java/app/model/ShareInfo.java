/*
 * Holds the title, text, link and image of a share as read from JSON; the placeholders in the link
 * are left as they come, since nothing in this class replaces them.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

/**
 * Share text; the link may hold {TOKEN}, {USER_ID}, {CHANNEL} and {APP_ID}.
 */
public class ShareInfo extends BaseModel {

    @ModelField
    @ModelKey(value = "title")
    String title;

    @ModelField
    @ModelKey(value = "link")
    String link;

    @ModelField
    @ModelKey(value = "content")
    String content;

    /**
     * Read from image_url, or from imageUrl when that key is absent, which is the name Gson
     * writes.
     */
    @ModelField
    @ModelKey(value = "image_url")
    String imageUrl;

    protected ShareInfo() {
        super(null);
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
