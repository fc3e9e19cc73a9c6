/*
 * Holds a chapter title and its parts; BaseModel builds the list by converting each JSON array
 * element into a LessonItem.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;
import java.util.List;

/**
 * A chapter of a lesson.
 */
public class LessonSession extends BaseModel {

    @ModelField
    @ModelKey(value = "title")
    String title;

    /**
     * Stays null, not empty, when items is missing or is not a JSON array.
     */
    @ModelField
    @ModelKey(value = "items")
    List<LessonItem> items;

    protected LessonSession() {
        super(null);
    }

    public String getTitle() {
        return title;
    }

    public List<LessonItem> getItems() {
        return items;
    }
}
