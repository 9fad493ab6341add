// Stand-in for the reporting SDK's module configuration (the maker's SDK can't be had): a
// module's id and its settings as the server sent them, kept as JSON.
package com.vivo.vcodeimpl.config;

import org.json.JSONObject;

public final class ModuleConfig {
    private final String moduleId;
    private final JSONObject values;

    public ModuleConfig(String moduleId, JSONObject values) {
        this.moduleId = moduleId;
        this.values = values != null ? values : new JSONObject();
    }

    /** The module's id. */
    public String c() {
        return moduleId;
    }

    public JSONObject getValues() {
        return values;
    }
}
