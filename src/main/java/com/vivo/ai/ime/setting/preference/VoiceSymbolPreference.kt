/*
 * A list preference for how voice input inserts punctuation, shown as a custom single-choice
 * dialog. Its starting index is taken from VoiceSymbolSetting.getVoiceSymbolMode() and sets both
 * the summary and the selected value. callChangeListener parses the chosen index and maps it to a
 * stored mode written as "voiceSymbolSettingNew". It updates the summary and selection before
 * delegating to the base listener. The dialog is built on the first click and reused for later
 * ones.
 */
package com.vivo.ai.ime.setting.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.ListPreference
import com.torviria.widget.dialog.i_2
import com.torviria.widget.dialog.k_2
import com.vivo.ai.ime.commonphrase.DialogButtonClickListener
import com.vivo.ai.ime.emoji.face.aicreate.DialogClickListener
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R.string
import dialogs.LanguageItem
import app.util2.LogUtil2
import voice.VoiceSymbolSetting

/**
 * @ClassName VoiceSymbolPreference
 * @Description 设置语音打出标点符号的设置入口
 */
class VoiceSymbolPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ListPreference(context, attrs, defStyleAttr) {
    private var dialog: i_2? = null
    private val tag = "VoiceSymbolPreference"

    init {

        val defaultIndex = VoiceSymbolSetting.getVoiceSymbolMode()
        // The mode is used directly as a position in the entries array, so it has to be a valid
        // entry index.
        summary = context.resources.getStringArray(R.array.voice_symbol_setting_keys)[defaultIndex]
        setValueIndex(defaultIndex)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun callChangeListener(newValue: Any?): Boolean {
        var index = DEFAULT_INDEX
        // Anything that doesn't parse as an integer, including a null that becomes "null", is
        // logged and treated as index 0.
        newValue.toString().let {
            index = try {
                it.toInt()
            } catch (e: Exception) {
                LogUtil2.error(tag, "e", e)
                DEFAULT_INDEX
            }
        }
        if (index < 3) {
            summary = context.resources.getStringArray(R.array.voice_symbol_setting_keys)[index]
            // Positions map to stored modes as 0→4, 1→1, 2→3. For example, picking the third entry
            // writes 3.
            val storedMode = when (index) {
                0 -> {
                    4
                }
                1 -> {
                    1
                }
                2 -> {
                    3
                }
                else -> {
                    4
                }
            }
            ImeSettings.Provider.Holder.instance
                .setIntValue("voiceSymbolSettingNew", storedMode)
        }
        setValueIndex(index)
        // The summary and stored value are updated before the base call, so they change even if a
        // listener rejects the value.
        return super.callChangeListener(newValue)
    }

    override fun notifyChanged() {
        super.notifyChanged()
    }

    override fun onClick() {
        if (dialog == null) {
            val itemList = arrayListOf<LanguageItem>()
            val entries = context.resources.getStringArray(R.array.voice_symbol_setting_keys)
            // One summary per entry, and only the first has text. More than three entries would
            // throw at summaries[index].
            val summaries = listOf(context.getString(string.voice_smart_content), "", "")
            entries.forEachIndexed { index, entry ->
                val item = LanguageItem()
                item.title = entry
                item.summary = summaries[index]
                // Selection is worked out only while the dialog is being built. Later changes
                // don't re-mark items in the cached dialog.
                item.selected = (index == VoiceSymbolSetting.getVoiceSymbolMode())
                itemList.add(item)
            }
            val builder = k_2(context, -13)
            builder.N(string.voice_symbol_setting)
            // Item clicks go to a DialogClickListener built with code 2 that holds this
            // preference. Cancel uses a DialogButtonClickListener with code 2.
            builder.I(itemList, DialogClickListener(2, this))
            builder.J(string.dialog_cancel, DialogButtonClickListener(2))
            dialog = builder.a()

            // Touching outside dismisses the dialog, and the same instance is shown again on the
            // next click.
            dialog?.setCanceledOnTouchOutside(true)
        }
        dialog?.show()
    }
}
