package request;

import java.util.HashMap;
import java.util.Map;

import base.BaseModel;
import max.main.AppContext;

/**
 * The form of an image upload: the image as a data URL in the field file.
 */
public class ImageUploadParams extends BaseModel {

    public String file;

    public ImageUploadParams(AppContext api) {
        super(api);
    }

    public void setFile(String file) {
        this.file = file;
    }

    public Map<String, String> build() {
        Map<String, String> params = new HashMap<>();
        params.put("file", file);
        return params;
    }
}
