/*
 * Runs one context-bound job on whatever thread executes this Runnable, chosen by kind. The else
 * branch takes every kind outside 0 to 3, negative values included.
 */
package androidx.profileinstaller

import android.content.Context
import android.provider.Settings
import app.zalrito.ZalriToUtil
import app.zalrito.PromptSetting
import app.util2.LogUtil2
import com.vivo.aicreation.util.AICreationUtils
import com.vivo.ai.ime.ui.R
import ime.config2.ImeToastUtils
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * kind picks the task, and any value above 3 loads the prompt settings.
 */
class ContextTask(@JvmField val context: Context, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> ProfileInstaller.writeProfile(context)
            1 -> {
                // The value is written before notifyChange, so observers of that URI read -1 by
                // the time they are told.
                Settings.Secure.putInt(context.contentResolver, "writing_vibrate_pen_type", -1)
                context.contentResolver.notifyChange(Settings.Secure.getUriFor("writing_vibrate_pen_type"), null, 32768)
            }
            2 -> AICreationUtils.init(context)
            3 -> ImeToastUtils.showToastText(context, context.getString(R.string.toast_switch_open))
            else -> try {
                val reader = BufferedReader(InputStreamReader(context.assets.open("prompt/setting-v2.0.json")))
                val sb = StringBuilder()
                while (true) {
                    // readLine drops line terminators, so the lines are joined with no newlines
                    // between them.
                    val line = reader.readLine() ?: break
                    sb.append(line)
                }
                reader.close()
                ZalriToUtil.promptSettings = PromptSetting.PromptSettingParser.parse(sb.toString())
                // enabled is set only after parse returns; an exception from open, read or parse
                // skips it and is logged instead.
                ZalriToUtil.enabled = true
            } catch (e: Exception) {
                LogUtil2.logErrorWithThrowable("LocalPrompt", "loadSetting error", e)
            }
        }
    }
}
