/*
 * Holds shared state for prompt building: the loaded PromptSetting, a temperature and an enabled
 * flag. fillPrompt takes the prompt of the ability whose id matches and fills in its placeholders.
 * fillPromptDefault drops the history text when (type and 8) is nonzero. styleIndex maps an
 * AiStyle's chName to a number from 0 to 4.
 */
package app.zalrito

import com.vivo.ai.ime.module.api.aicreate.bean.AiStyle

object ZalriToUtil {
    var temperature: Double? = null
    var enabled: Boolean = false
    var promptSettings: PromptSetting? = null

    /** The prompt settings' model version as a number, or null when unset or not a number. */
    val modelVersion: Double?
        get() = promptSettings?.modelVersion?.toDoubleOrNull()

    fun fillPrompt(case: Int, length: Int, userOptions: String?, optimizationMode: String?, segmentation: String?): String {
        var promptText = ""

        val safeUserOptions = userOptions ?: ""
        val safeOptimizationMode = optimizationMode ?: ""
        val safeSegmentation = segmentation ?: ""
        // A length of -1 turns {num} into empty text. Any other length is written as digits, so 20
        // becomes "20".
        val formattedLength = if (length == -1) "" else length.toString()

        // promptSettings must be set before this call. A null value throws NullPointerException
        // here.
        val abilities = promptSettings?.abilities!!
        // The first ability with a matching id wins. With no match, the template is empty and the
        // result is an empty string.
        for (ability in abilities) {
            if (ability.id == case) {
                promptText = ability.prompt
                break
            }
        }

        // userOptions fills both {text} and {description}, and null arguments become empty text.
        // Replacements run in order on the growing result, so a user text containing "{style}" is
        // itself replaced by the style.
        return promptText.replace("{text}", safeUserOptions)
                .replace("{history_dialog}", safeSegmentation)
                .replace("{style}", safeOptimizationMode)
                .replace("{num}", formattedLength)
                .replace("{description}", safeUserOptions)
    }

    fun styleIndex(style: String?): Int {
        val default = AiStyle.DEFAULT
        // A null or unknown name falls through to 0, the same value as DEFAULT.
        return if (style == default.chName) {
            0
        } else {
            val humor = AiStyle.HUMOR
            if (style == humor.chName) {
                1
            } else {
                val official = AiStyle.OFFICIAL
                if (style == official.chName) {
                    2
                } else {
                    val artistic = AiStyle.ARTISTIC
                    if (style == artistic.chName) {
                        3
                    } else {
                        val cute = AiStyle.CUTE
                        if (style == cute.chName) {
                            4
                        } else {
                            0
                        }
                    }
                }
            }
        }
    }

    fun fillPromptDefault(modelVer: Int, type: Int, userOptions: String?, optimizationMode: String?, segmentation: String?): String {
        var segmentation = segmentation
        // The history is dropped when (type and 8) is nonzero. For example, type 9 or 12 drops it,
        // while type 4 keeps it.
        if ((type and 8) != 0) {
            segmentation = null
        }
        // modelVer is used as the ability id, and length -1 makes {num} empty.
        return fillPrompt(modelVer, -1, userOptions, optimizationMode, segmentation)
    }
}
