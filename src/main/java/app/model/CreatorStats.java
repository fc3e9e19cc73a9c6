/*
 * Carries two int counters tagged "ai_num" and "creator_num"; both stay 0 until assigned.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

/**
 * 创作者统计数据
 */
public class CreatorStats extends BaseModel {

    @ModelField
    @ModelKey(value = "ai_num")
    int aiNum;

    @ModelField
    @ModelKey(value = "creator_num")
    int creatorNum;

    protected CreatorStats() {
        super(null);
    }

    public int getAiNum() {
        return aiNum;
    }

    public int getCreatorNum() {
        return creatorNum;
    }
}
