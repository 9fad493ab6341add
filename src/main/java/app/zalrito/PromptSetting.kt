/*
 * Parses a JSON prompt configuration into a model version string and a list of abilities, each
 * with an id, name, prompt text, and lists of slot and enum strings. Parsing does not throw: a
 * failure is logged and the setting built so far is returned, so a bad ability stops the loop but
 * keeps the earlier ones. Missing fields take the org.json opt defaults of empty text and id 0.
 */
package app.zalrito

import android.support.v4.media.StringErrorHelper
import app.util2.LogUtil2
import org.json.JSONObject
import util.path.MiscUtils

class PromptSetting {
    /**
     * Empty until parse sets it, and it stays empty if "model_version" is missing.
     */
    var modelVersion: String = ""
    val abilities: ArrayList<PromptAbility> = ArrayList()

    object PromptSettingParser {
        fun parse(json: String): PromptSetting {
            val setting = PromptSetting()
            try {
                val jsonObject = JSONObject(json)
                jsonObject.optString("description")
                setting.modelVersion = jsonObject.optString("model_version")
                jsonObject.optString("prompt_name")

                // A missing or non-array "abilities" value leaves the list empty.
                val abilities = jsonObject.optJSONArray("abilities")
                if (abilities != null) {
                    var i = 0
                    val len = abilities.length()
                    while (i < len) {
                        // A non-object entry throws here, which ends parsing through the catch
                        // while keeping earlier abilities.
                        val ability = abilities.getJSONObject(i)
                        val item = PromptAbility()
                        // optInt yields 0 when "id" is absent, replacing the -1 default.
                        item.id = ability.optInt("id")
                        item.name = ability.optString("name")
                        item.prompt = ability.optString("prompt")

                        if (ability.has("slot")) {
                            // A present key whose value is not an array gives null here and adds
                            // no slots. The same holds for "enum" below.
                            val slots = ability.optJSONArray("slot")
                            if (slots != null) {
                                var slotIndex = 0
                                val slotCount = slots.length()
                                while (slotIndex < slotCount) {
                                    item.slots.add(slots.getString(slotIndex))
                                    slotIndex++
                                }
                            }
                        }

                        if (ability.has("enum")) {
                            val enums = ability.optJSONArray("enum")
                            if (enums != null) {
                                var enumIndex = 0
                                val enumCount = enums.length()
                                while (enumIndex < enumCount) {
                                    item.enums.add(enums.getString(enumIndex))
                                    enumIndex++
                                }
                            }
                        }

                        item.toString()
                        LogUtil2.records
                        // The ability is added only after its lists are filled, so a failure
                        // partway through leaves it out entirely.
                        setting.abilities.add(item)
                        i++
                    }
                }
            } catch (e: Exception) {
                // The error is logged rather than rethrown, so callers always receive a setting,
                // possibly a partial one.
                LogUtil2.logErrorWithThrowable("PromptSetting", "parsePromptSetting error", e)
            }
            return setting
        }
    }

    class PromptAbility {
        /**
         * -1 remains only for abilities built outside parse, because parse always sets the id.
         */
        var id: Int = -1
        var name: String = ""
        val slots = ArrayList<String>()
        val enums = ArrayList<String>()
        var prompt: String = ""

        override fun toString(): String {
            // The summary shows the sizes of the slot and enum lists, not their contents, and ends
            // with the full prompt text.
            val builder = StringErrorHelper.buildValueThenNumber(id, "name=", name, ",id=", ",slot=")
            MiscUtils.appendIntPair(builder, slots.size, ",enum=", enums.size, ",prompt=")
            return builder.append(prompt).toString()
        }

    }
}
