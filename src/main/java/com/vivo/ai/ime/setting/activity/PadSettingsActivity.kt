/*
 * Opens the main settings fragment as a routable page and also publishes a search-index provider
 * describing it. The provider is a static field kept from shrinking, and its getRawDataToIndex
 * builds a fresh list with one entry naming this activity, its intent action, SettingsFragment and
 * the app package. onCreate reports the launch source before delegating to the base, so the report
 * is made before any views exist.
 */
package com.vivo.ai.ime.setting.activity

import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import app.support.SearchIndexItem
import app.support.SearchIndexProviderBase
import app.util2.AppLogger
import com.vivo.ai.ime.search.Indexable
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.fragment.BaseSettingFragment
import com.vivo.ai.ime.setting.fragment.SettingsFragment
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.xiaojinzi.component.anno.RouterAnno
import app.util3.ImeUtils
import app.ime.support.LogHelper
import ime.common.app.core.setting.ui.SettingVCodeCallback
import java.util.ArrayList

@RouterAnno(
    host = "Setting",
    path = "PadSettingsActivity"
)
class PadSettingsActivity : BaseSettingActivity() {

    companion object {
        private const val TAG = "PadSettingsActivity"

        @Keep
        @JvmStatic
        val SEARCH_INDEX_DATA_PROVIDER: Indexable.SearchIndexProvider? =
            object : SearchIndexProviderBase() {
                // enabledOnly is not consulted, so the same single entry comes back either way;
                // with a null context the title and summary stay null.
                override fun getRawDataToIndex(
                    context: Context?,
                    enabledOnly: Boolean
                ): MutableList<SearchIndexItem?> {
                    val data: MutableList<SearchIndexItem?> = ArrayList()
                    val indexMain =
                        SearchIndexItem(context)
                    indexMain.title = context?.getString(R.string.settings)
                    indexMain.summary = context?.getString(R.string.settings)
                    indexMain.className =
                        "com.vivo.ai.ime.setting.activity.PadSettingsActivity"
                    indexMain.intentAction = "com.vivo.ai.ime.setting.PadMain"
                    indexMain.fragmentName =
                        "com.vivo.ai.ime.setting.fragment.SettingsFragment"
                    indexMain.intentTargetPackage =
                        ImeUtils.packageName

                    data.add(indexMain)
                    AppLogger.logError(
                        "SettingsSearchProvider",
                        "PadSettingsActivity getRawDataToIndex"
                    )
                    return data
                }
            }
    }

    override val fragment: BaseSettingFragment?
        get() = SettingsFragment()

    override val titleStringId: Int?
        get() = R.string.settings

    override fun onCreate(savedInstanceState: Bundle?) {
        // The SOURCE extra defaults to 1 when it is absent or the intent is null; the value is
        // reported and logged before super.onCreate builds the page.
        val source = intent?.getIntExtra("SOURCE", 1) ?: 1
        //插桩点击上报
        PluginAgent.aop("SettingVCode", "10239", null, SettingVCodeCallback.instance,
            source
        )
        LogHelper.logWithInt(source, "onClickSource source:", "SettingVCode")
        super.onCreate(savedInstanceState)
        AppLogger.logInfo(TAG, "onCreate")
    }
}
