package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

/**
 * One playable part of a lesson; an empty url is not playable (not bought).
 */
public class LessonItem extends BaseModel {

    @ModelField
    @ModelKey(value = "id")
    String id;

    @ModelField
    @ModelKey(value = "title")
    String title;

    @ModelField
    @ModelKey(value = "url")
    String url;

    @ModelField
    @ModelKey(value = "duration")
    String duration;

    protected LessonItem() {
        super(null);
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDuration() {
        return duration;
    }
}
