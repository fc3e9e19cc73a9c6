package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;
import lombok.Getter;

/**
 * 创作者统计数据
 */
@Getter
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
}
