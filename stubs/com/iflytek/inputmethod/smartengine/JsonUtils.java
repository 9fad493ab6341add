package com.iflytek.inputmethod.smartengine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Stand-in for the input engine vendor's JSON helpers, on org.json. */
public final class JsonUtils {
    /** The object that the file holds; a file that can't be read fails as one that holds none. */
    public static JSONObject readJsonFile(String path) throws JSONException {
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new JSONException(e.toString());
        }
    }

    /** The array that the text holds, or null when it holds none. */
    public static JSONArray toJsonArray(String text) {
        try {
            return text == null ? null : new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
