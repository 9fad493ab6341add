/*
 * Runs one of two jobs chosen by the constructor, which sets taskType. Type 0 keeps a context and
 * listener and, when run, starts an asynchronous language install with them. Type 1 keeps five
 * strings, then fetches a CdTypeReport for them through GatherItemManager, increments its input
 * count and stores it under the same five strings.
 */
package app.language

import analytics.report.CdTypeReport
import android.content.Context
import app.analytics.GatherItemManager
import com.iflytek.depend.common.language.InstallResultListener
import com.iflytek.depend.common.language.LanguageInstallManager

class LanguageInstallTask : Runnable {
    val firstText: String
    val secondText: String
    val thirdText: String
    val target: Any
    val extra: Any
    val taskType: Int

    /**
     * Type 0: the casts in run rely on target holding this Context and extra holding this
     * listener.
     */
    constructor(context: Context, id: String, name: String, maxRetries: String, callback: InstallResultListener) {
        this.taskType = 0
        this.target = context
        this.firstText = id
        this.secondText = name
        this.thirdText = maxRetries
        this.extra = callback
    }

    /**
     * Type 1 keeps result and extra in the Any-typed fields, which run casts back to String.
     */
    constructor(languageId: String, languageName: String, action: String, result: String, extra: String) {
        this.taskType = 1
        this.firstText = languageId
        this.secondText = languageName
        this.thirdText = action
        this.target = result
        this.extra = extra
    }

    override fun run() {
        if (this.taskType == 0) {
            LanguageInstallManager.installLanguageAsync(this.target as Context, this.firstText, this.secondText, this.thirdText, this.extra as InstallResultListener)
            return
        }

        // Fetch and store use the same five values in the same order, so a fetched input of 3 is
        // stored as 4.
        val manager = GatherItemManager.instance
        val lastParams = arrayOfNulls<String>(5)
        lastParams[0] = firstText
        lastParams[1] = secondText
        lastParams[2] = thirdText
        lastParams[3] = target as String
        lastParams[4] = extra as String

        val item = CdTypeReport()
        manager.fetch(item, lastParams)
        item.input++
        val params = arrayOfNulls<String>(5)
        params[0] = firstText
        params[1] = secondText
        params[2] = thirdText
        params[3] = target as String
        params[4] = extra as String
        manager.store(item, params)
        return
    }
}
