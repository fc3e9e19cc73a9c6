/*
 * Holds one entry of the commission log as parsed by BaseModel: who, when, of which type, with
 * which status and amount.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

/**
 * A commission income ("commission") or withdrawal ("get_money"); status 0 processing, 1 done, -1 failed.
 */
public class CommissionLog extends BaseModel {

    @ModelField
    @ModelKey(value = "avatar")
    String avatar;

    @ModelField
    @ModelKey(value = "nickname")
    String nickname;

    @ModelField
    @ModelKey(value = "time")
    String time;

    @ModelField
    @ModelKey(value = "type")
    String type;

    /**
     * A missing status key leaves 0, the same value as processing, so an absent status and a
     * processing one read alike.
     */
    @ModelField
    @ModelKey(value = "status")
    int status;

    /**
     * Kept as text; a JSON number here becomes its string form in BaseModel.convert, and an object
     * or array becomes its JSON text.
     */
    @ModelField
    @ModelKey(value = "amount")
    String amount;

    @ModelField
    @ModelKey(value = "description")
    String description;

    protected CommissionLog() {
        super(null);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }
}
