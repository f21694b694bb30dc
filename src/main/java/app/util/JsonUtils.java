package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtils {

    // Null values are written, so a report carries each extra's key even when its value is null.
    private static final Gson gson = new GsonBuilder().serializeNulls().create();

    /**
     * A null object gives "null".
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
