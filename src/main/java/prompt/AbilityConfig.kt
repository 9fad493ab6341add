package prompt

import org.json.JSONObject

/** The abilities of the local model's prompts, as its extra settings give them; version like "v1.2". */
class AbilityConfig(val version: String?) {
    object Parser {
        @JvmStatic
        fun parse(json: String): AbilityConfig = AbilityConfig(JSONObject(json).optString("version").ifEmpty { null })
    }
}
