/*
 * Converts between JSON text, trees, maps and model objects through one shared Gson, so every
 * method follows the same number and File rules. structureGson and the list readers give empty
 * results for empty input. structureGson also swallows parse errors, while stringToObject and the
 * list readers let Gson's exceptions reach the caller. objectToMap and mapToObject round-trip
 * through JSON, so only what Gson serialises survives.
 */
package com.calleto.androidcssrdp.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON conversion with one shared Gson. Numbers read into Object slots (maps) stay whole
 * numbers when they are whole (1, not 1.0). A File (an upload in a logged parameter map) is
 * written as its path.
 */
public class GsonUtils {

    /**
     * With HTML escaping off, <, > and & are written as is. Numbers read into Object slots become
     * Long when whole and Double otherwise, e.g. 3 gives 3L and 3.5 gives 3.5. The hierarchy
     * adapter also covers subclasses of File.
     */
    private static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .registerTypeHierarchyAdapter(File.class, new TypeAdapter<File>() {
                @Override
                public void write(JsonWriter out, File file) throws IOException {
                    // A null File is written as JSON null.
                    out.value(file == null ? null : file.getPath());
                }

                @Override
                public File read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    return new File(in.nextString());
                }
            })
            .create();

    /** The JSON object of an answer; an empty object when the text is empty or not an object. */
    public static JsonObject structureGson(String json) {
        // Null or whitespace-only text gives an empty object without parsing.
        if (json == null || json.trim().length() == 0) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            // Valid JSON that is not an object, e.g. "[1]" or "5", also ends in the empty object.
            if (element != null && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            LogUtil.i("aa", "not a JSON object: " + json);
        }
        return new JsonObject();
    }

    public static String objectToString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T stringToObject(String json, Class<T> clazz) {
        if (Utils.stringIsEmpty(json)) {
            return null;
        }
        // Unlike structureGson, malformed text throws Gson's JsonSyntaxException here.
        return GSON.fromJson(json, clazz);
    }

    /** The elements of a JSON array as objects of the class; empty for an empty text. */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        if (Utils.stringIsEmpty(json)) {
            return list;
        }
        // Malformed text throws here, while valid JSON that is not an array gives an empty list.
        JsonElement element = JsonParser.parseString(json);
        if (element == null || !element.isJsonArray()) {
            return list;
        }
        JsonArray array = element.getAsJsonArray();
        for (JsonElement item : array) {
            list.add(GSON.fromJson(item, clazz));
        }
        return list;
    }

    /** A JSON array of texts as a list of strings. */
    public static List<String> jsonToStringArray(String json) {
        List<String> list = new ArrayList<>();
        if (Utils.stringIsEmpty(json)) {
            return list;
        }
        JsonElement element = JsonParser.parseString(json);
        if (element == null || !element.isJsonArray()) {
            return list;
        }
        for (JsonElement item : element.getAsJsonArray()) {
            // JSON null stays null and a primitive gives its text, e.g. 5 gives "5". A nested
            // array or object gives its JSON text.
            list.add(item.isJsonNull() ? null : (item.isJsonPrimitive() ? item.getAsString() : item.toString()));
        }
        return list;
    }

    public static <T> T mapToObject(Map<String, Object> map, Class<T> clazz) {
        if (map == null) {
            return null;
        }
        // The map is turned into a JSON tree and read back, so keys must match the class's field
        // names, and File values become paths.
        return GSON.fromJson(GSON.toJsonTree(map), clazz);
    }

    /** The fields of an object as a map (nested objects become maps, arrays lists). */
    public static Map<String, Object> objectToMap(Object object) {
        if (object == null) {
            return new LinkedHashMap<>();
        }
        // LinkedHashMap keeps the field order of the JSON. Nested objects come back as maps, and
        // numbers follow the Long-or-Double rule.
        return GSON.fromJson(GSON.toJson(object), new TypeToken<LinkedHashMap<String, Object>>() {
        }.getType());
    }
}
