package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

/**
 * A menu entry: a title, a route or web link (url) and a banner image.
 */
public class BannerItem extends BaseModel {

    @ModelField
    @ModelKey(value = "title")
    String title;

    @ModelField
    @ModelKey(value = "url")
    String url;

    @ModelField
    @ModelKey(value = "image")
    String image;

    protected BannerItem() {
        super(null);
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
