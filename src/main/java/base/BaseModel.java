package base;

import annotation.ModelKey;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import max.main.AppContext;
import max.main.AppEnvironment;

/**
 * Base of the JSON models. A field is read from the key of its @ModelKey, or else from its own name,
 * which is how Gson writes a model, so a model saved with toJson reads back the same.
 */
public class BaseModel {

    /**
     * Transient, so Gson leaves it out; the parser sets it after construction.
     */
    transient AppContext max;

    public BaseModel(AppContext max) {
        this.max = max;
    }

    public AppContext max() {
        return max;
    }

    public static <T> T fromJson(AppContext max, String json, Class<T> type) {
        return fromJson(max, AppEnvironment.getInstance().getGson().fromJson(json, JsonElement.class), type);
    }

    /**
     * Builds a model (or a String, a list, an array, … through Gson) from JSON; null for JSON null,
     * for a model that is not an object and for a model list that is not an array.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(AppContext max, JsonElement json, Class<T> type) {
        return (T) convert(max, json, type, null);
    }

    static Object convert(AppContext max, JsonElement json, Type type, Object outer) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        Class<?> raw = TypeToken.get(type).getRawType();
        if (BaseModel.class.isAssignableFrom(raw)) {
            if (!json.isJsonObject()) {
                return null;
            }
            BaseModel model = create(max, raw, outer);
            model.read(json.getAsJsonObject());
            return model;
        }
        if (raw == List.class && type instanceof ParameterizedType) {
            if (!json.isJsonArray()) {
                return null;
            }
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                list.add(convert(max, element, item, outer));
            }
            return list;
        }
        if (raw == String.class) {
            return json.isJsonPrimitive() ? json.getAsString() : json.toString();
        }
        return AppEnvironment.getInstance().getGson().fromJson(json, type);
    }

    /**
     * Calls the no-argument or (AppContext) constructor; an inner class gets an enclosing instance
     * first: outer when it fits, else a new one.
     */
    static BaseModel create(AppContext max, Class<?> type, Object outer) {
        boolean inner = type.isMemberClass() && !Modifier.isStatic(type.getModifiers());
        int start = inner ? 1 : 0;
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length != start && (params.length != start + 1 || params[start] != AppContext.class)) {
                continue;
            }
            Object[] args = new Object[params.length];
            if (inner) {
                Class<?> enclosing = type.getEnclosingClass();
                args[0] = enclosing.isInstance(outer) ? outer : create(max, enclosing, null);
            }
            if (params.length > start) {
                args[start] = max;
            }
            try {
                constructor.setAccessible(true);
                BaseModel model = (BaseModel) constructor.newInstance(args);
                model.max = max;
                return model;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No model constructor in " + type);
    }

    void read(JsonObject json) {
        for (Class<?> c = getClass(); c != BaseModel.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                ModelKey key = field.getAnnotation(ModelKey.class);
                JsonElement value = key != null ? json.get(key.value()) : null;
                if (value == null) {
                    value = json.get(field.getName());
                }
                Object converted = convert(max, value, field.getGenericType(), this);
                if (converted != null) {
                    try {
                        field.setAccessible(true);
                        field.set(this, converted);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
