package com.fennovel.kmwnl.module.calendar.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * One row of the home feed: its type and its raw JSON payload, which each view holder reads in
 * the shape it needs. Final, so Kotlin's List<CalendarItemBean> reaches Java without a wildcard.
 */
public final class CalendarItemBean {
    private int itemType;
    private JsonElement data;

    public int getItemType() {
        return itemType;
    }

    /**
     * The whole payload as type; null when it is missing or has another shape.
     */
    public <T> T convert(Type type) {
        return parse(data, type);
    }

    /**
     * The payload's field key as type; null when it is missing or has another shape.
     */
    public <T> T convert(String key, Type type) {
        return parse(field(key), type);
    }

    /**
     * The payload's field key as text (an object or array as its JSON); null when absent.
     */
    public String toJsonValue(String key) {
        JsonElement value = field(key);
        return value == null ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private JsonElement field(String key) {
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        JsonElement value = data.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? null : value;
    }

    private static <T> T parse(JsonElement json, Type type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
