/*
 * Wraps the text recognized from a recording, read from the content key; it is null when the
 * server sends no content.
 */
package app.model;

import annotation.ModelField;
import annotation.ModelKey;
import base.BaseModel;

/**
 * The text recognized from a voice recording.
 */
public class VoiceResult extends BaseModel {

    @ModelField
    @ModelKey(value = "content")
    String content;

    protected VoiceResult() {
        super(null);
    }

    public String getContent() {
        return content;
    }
}
