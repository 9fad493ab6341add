/*
 * Defines the settings screen that hosts VWriteFragment under the quick_setting_v_write title, and
 * publishes a search index provider for it in the companion object. The provider describes a
 * single search entry that points back to this activity and its fragment. It can report that
 * entry's key as non-indexable, depending on an AICreationUtils check. It also builds a breadcrumb
 * chain of parent settings screens. All three provider methods only read the passed Context, so a
 * null context leaves every localized title null.
 */
package com.vivo.ai.ime.setting.activity

import android.content.Context
import androidx.annotation.Keep
import app.support.AddressClickListener
import app.support.CheckAudioTask
import app.support.SearchIndexItem
import app.support.SearchIndexProviderBase
import app.util2.LogUtil2
import app.util3.ImeUtils
import com.vivo.ai.ime.search.Indexable.SearchIndexProvider
import com.vivo.ai.ime.search.ResultPayload
import com.vivo.ai.ime.setting.fragment.BaseSettingFragment
import com.vivo.ai.ime.setting.fragment.VWriteFragment
import com.vivo.ai.ime.ui.R
import com.vivo.aicreation.util.AICreationUtils

class VWriteActivity : BaseSettingActivity() {


    companion object {
        private const val TAG = "VWriteActivity"
        /**
         * Used both as the indexed item's key and as the only non-indexable key, so the two places
         * must keep the same value for the exclusion to apply.
         */
        private const val KEY_V_WRITER = "VivoIME-VWriter"

        @JvmStatic
        @Keep
        val SEARCH_INDEX_DATA_PROVIDER: SearchIndexProvider = object : SearchIndexProviderBase() {
            // Always returns one item, whatever the value of enabled. The title and summary both
            // come from the same string resource.
            override fun getRawDataToIndex(context: Context?, enabled: Boolean): List<SearchIndexItem> {
                val list = ArrayList<SearchIndexItem>()
                val result = SearchIndexItem(context)
                result.title = context?.getString(R.string.quick_setting_v_write)
                result.summary = context?.getString(R.string.quick_setting_v_write)
                result.className = "com.vivo.ai.ime.setting.activity.VWriteActivity"
                result.intentAction = "com.vivo.ai.ime.setting.VWriteActivity"
                result.childFragment = "com.vivo.ai.ime.setting.fragment.VWriteFragment"
                result.intentTargetPackage = ImeUtils.packageName
                result.key = KEY_V_WRITER

                // Both payload maps are keyed by the activity class name, mapping it to the
                // fragment class name and to 1.
                val paramMap: MutableMap<String, String> = HashMap()
                paramMap[result.className] = result.childFragment
                val paramBookMap: MutableMap<String, Int> = HashMap()
                paramBookMap[result.className] = 1
                result.resultPayload = ResultPayload(paramMap, paramBookMap)
                list.add(result)
                LogUtil2.logError(TAG, "getRawDataToIndex")
                return list
            }

            override fun getXmlResourcesToIndex(context: Context?, enabled: Boolean): List<AddressClickListener> {
                return ArrayList<AddressClickListener>()
            }

            // Returns a list holding KEY_V_WRITER when isAICreationEnable returns true, and an
            // empty list otherwise. If the check throws, the exception is only printed, and the
            // log shows an empty list with false.
            override fun getNonIndexableKeys(context: Context?): List<String> {
                val list = ArrayList<String>()
                var isAICreationEnable = false
                try {
                    isAICreationEnable = AICreationUtils.isAICreationEnable(context, null)
                    if (isAICreationEnable) {
                        list.add(KEY_V_WRITER)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                LogUtil2.logError(TAG, "getNonIndexableKeys: $list - $isAICreationEnable")
                return list
            }


            // Returns three tasks ordered from this screen up to the root. Each task's
            // parentClassName equals the next task's className, so the tasks link into one chain:
            // this activity, then PadSettingsActivity, then the input-method settings screen, then
            // the system management screen.
            override fun getSettingsPath(context: Context?): MutableList<CheckAudioTask> {
                val list = ArrayList<CheckAudioTask>()
                val task = CheckAudioTask()
                task.title = context?.getString(R.string.quick_setting_v_write)
                task.className = "com.vivo.ai.ime.setting.activity.VWriteActivity"
                task.parentTitle = context?.getString(com.vivo.ai.ime.setting.R.string.settings)
                task.parentClassName = "com.vivo.ai.ime.setting.activity.PadSettingsActivity"
                list.add(task)

                val settingsTask = CheckAudioTask()
                settingsTask.title = context?.getString(com.vivo.ai.ime.setting.R.string.settings)
                settingsTask.className = "com.vivo.ai.ime.setting.activity.PadSettingsActivity"
                settingsTask.parentTitle = context?.getString(com.vivo.vinput.common_base.R.string.app_name)
                settingsTask.parentClassName = "com.vivo.settings.inputmethod.VivoInputMethodAndLanguageSettings"
                list.add(settingsTask)

                // In the last step, the title and the parent title both use the app_name string.
                val inputMethodTask = CheckAudioTask()
                inputMethodTask.title = context?.getString(com.vivo.vinput.common_base.R.string.app_name)
                inputMethodTask.className = "com.vivo.settings.inputmethod.VivoInputMethodAndLanguageSettings"
                inputMethodTask.parentTitle = context?.getString(com.vivo.vinput.common_base.R.string.app_name)
                inputMethodTask.parentClassName = "com.vivo.settings.SystemManagementSettings"
                list.add(inputMethodTask)
                return list
            }
        }
    }

    /**
     * A getter, not a stored value, so each read creates a new VWriteFragment.
     */
    override val fragment: BaseSettingFragment get() {
        return VWriteFragment()
    }

    override val titleStringId: Int? get() {
        return R.string.quick_setting_v_write
    }
}
