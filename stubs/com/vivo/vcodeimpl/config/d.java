// Stand-in for the reporting SDK's module-configuration converter (the maker's SDK can't be had):
// a ModuleConfig to JSON ({"moduleId": ..., "values": {...}}) and back.
package com.vivo.vcodeimpl.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class d {
    private d() {
    }

    /** The config as JSON, null when it can't be written. */
    public static JSONObject b(ModuleConfig config) {
        try {
            JSONObject json = new JSONObject();
            json.put("moduleId", config.c());
            json.put("values", config.getValues());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The config that the JSON holds, null without a module id; stored tells it came from a store. */
    public static ModuleConfig b(JSONObject json, boolean stored) {
        String moduleId = json.optString("moduleId", null);
        if (moduleId == null) {
            return null;
        }
        return new ModuleConfig(moduleId, json.optJSONObject("values"));
    }
}
