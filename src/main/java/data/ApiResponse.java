package data;

import base.BaseModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import max.main.AppContext;
import max.main.AppEnvironment;

/**
 * A server answer {"code":1|0,"msg":"…","data":…}. A body that is not a JSON document is first
 * decrypted (encrypted answers, and cached copies of them). A body that does not parse, such as a
 * partial stream chunk, is neither success nor error.
 */
public class ApiResponse {

    static final String KEY = "YOUR_KEY";

    final AppContext api;

    final String body;

    /**
     * The envelope, or null when the body did not parse.
     */
    JsonObject envelope;

    ApiResponse(AppContext api, String body) {
        this.api = api;
        this.body = body;
        try {
            String text = body.trim();
            if (!text.startsWith("{")) {
                text = AppEnvironment.getInstance().cipher().decrypt(text, KEY);
            }
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            if (json.has("code")) {
                envelope = json;
            }
        } catch (RuntimeException e) {
            envelope = null;
        }
    }

    public static ApiResponse parse(AppContext api, String body) {
        return new ApiResponse(api, body);
    }

    /**
     * Any body that is not JSON is decrypted, whatever the flag says.
     */
    public static ApiResponse parse(AppContext api, boolean isEncrypt, String body) {
        return new ApiResponse(api, body);
    }

    public static ApiResponse fromBody(AppContext api, String body) {
        return new ApiResponse(api, body);
    }

    public static ApiResponse fromString(AppContext api, String body) {
        return new ApiResponse(api, body);
    }

    /**
     * The body stored under key; never null (a missing entry is neither success nor error).
     */
    public static ApiResponse fromCache(AppContext api, String key) {
        return new ApiResponse(api, api.prop(key, String.class));
    }

    public boolean isSuccess() {
        return envelope != null && getCode() == 1;
    }

    public boolean isError() {
        return envelope != null && getCode() != 1;
    }

    public int getCode() {
        return envelope != null ? envelope.get("code").getAsInt() : 0;
    }

    public String getMessage() {
        if (envelope == null) {
            return "网络异常";
        }
        JsonElement msg = envelope.get("msg");
        return msg == null || msg.isJsonNull() ? "" : msg.getAsString();
    }

    /**
     * The object data as type (a model, a String, an array, …); null for "" or no data.
     */
    public <T> T getData(Class<T> type) {
        JsonElement data = data();
        if (data == null || isEmptyText(data) && type != String.class) {
            return null;
        }
        return BaseModel.fromJson(api, data, type);
    }

    public <T> T getObject(Class<T> type) {
        return getData(type);
    }

    /**
     * The array data with each item as type; empty when data is not an array (e.g. "").
     */
    public <T> List<T> getList(Class<T> type) {
        List<T> list = new ArrayList<>();
        JsonElement data = data();
        if (data != null && data.isJsonArray()) {
            for (JsonElement item : data.getAsJsonArray()) {
                list.add(BaseModel.fromJson(api, item, type));
            }
        }
        return list;
    }

    /**
     * Stores the raw body under key, as fromCache reads it.
     */
    public void saveCache(String key) {
        api.prop(key, body);
    }

    JsonElement data() {
        return envelope != null ? envelope.get("data") : null;
    }

    static boolean isEmptyText(JsonElement element) {
        return element.isJsonPrimitive() && element.getAsString().isEmpty();
    }
}
