package app.http;

/**
 * The outcome handed to a ResultCallback: code 1 is success, anything else failure; a message and
 * an optional data object, read back with a typed cast.
 */
public class ApiResult {

    int code;

    String message;

    Object data;

    /**
     * True when the data was served from the response cache.
     */
    boolean event;

    public ApiResult() {
    }

    public static ApiResult create(Object data, String message, int code) {
        ApiResult result = new ApiResult();
        result.data = data;
        result.message = message;
        result.code = code;
        return result;
    }

    public static ApiResult networkError() {
        return create(null, "网络异常，请检查网络后重试", 0);
    }

    public static ApiResult error(String message) {
        return create(null, message, 0);
    }

    /**
     * A failure that only carries a message, e.g. "not logged in".
     */
    public static ApiResult notice(String message) {
        return create(null, message, 0);
    }

    public static ApiResult empty() {
        return create(null, "", 1);
    }

    public static ApiResult text(String message) {
        return create(null, message, 1);
    }

    public static ApiResult withData(Object data) {
        return create(data, "", 1);
    }

    public static ApiResult withFlag(Object data, boolean isEvent) {
        ApiResult result = withData(data);
        result.event = isEvent;
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasData() {
        return data != null;
    }

    /**
     * The stored object cast to type; null when there is none.
     */
    public <T> T getData(Class<T> type) {
        return type.cast(data);
    }

    public <T> T parse(Class<T> type) {
        return getData(type);
    }
}
