/*
 * Holds one coin task from the server: its identifiers, text, reward, progress counts and finished
 * flag, each read by BaseModel from the key on its field.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

/**
 * A coin task; key and type name the task (sign_in, share_article, …).
 */
public class StoreGrade extends BaseModel {

    @ModelField
    @ModelKey(value = "key")
    String key;

    @ModelField
    @ModelKey(value = "type")
    String type;

    @ModelField
    @ModelKey(value = "name")
    String name;

    @ModelField
    @ModelKey(value = "description")
    String description;

    @ModelField
    @ModelKey(value = "coin")
    int coin;

    @ModelField
    @ModelKey(value = "max_count")
    int maxCount;

    /**
     * Paired with maxCount for progress, e.g. completedCount 2 and maxCount 3 means two of three
     * done; both are 0 when absent.
     */
    @ModelField
    @ModelKey(value = "completed_count")
    int completedCount;

    @ModelField
    @ModelKey(value = "image")
    String image;

    /**
     * Read through Gson as a boolean; left false when the key is absent.
     */
    @ModelField
    @ModelKey(value = "finished")
    boolean finished;

    protected StoreGrade() {
        super(null);
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getCoin() {
        return coin;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public String getImage() {
        return image;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * The only setter in this model, so the finished flag can be changed on the client after
     * parsing without reloading the task.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
