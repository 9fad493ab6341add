/*
 * Decides whether analytics events may be sent, then queues allowed ones on the engine handler. A
 * single reporter is created lazily and returned by every static accessor, TrackerHolder and
 * Provider. All report overloads end in report(eventId, modelId, args), which checks
 * isReportAllowed before posting a ReportTask. The two-argument forms fix the module id to "A274".
 * reportImmediately posts an AdapterTaskRunnable for "A274" without any permission check.
 */
package com.vivo.ai.ime.analysis

import android.content.Context
import android.provider.Settings
import appcontext.AppContextHolder
import com.vivo.ai.gptagent.taskmanager.client.adapter.AdapterTaskRunnable
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.setting.ImeSettings
import app.util3.ImeUtils
import permission.NetPermissionManager
import app.threading.HandlerHub

class AnalysisReporter {

    companion object {
        /**
         * SYNCHRONIZED mode means the first caller on any thread builds the instance, and
         * concurrent first callers wait for that same instance.
         */
        private val reporterLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AnalysisReporter()
        }

        /** Sends a built report at once, as reportImmediately does. */
        @JvmStatic
        fun upload(reporter: AnalysisReporter, params: HashMap<String, String>) = reporter.reportImmediately(params)

        @JvmStatic
        fun getInstance(): AnalysisReporter {
            return reporterLazy.value
        }

        val instance: AnalysisReporter
            @JvmName("instance") get() = getInstance()

        @JvmStatic
        fun get(): AnalysisReporter = getInstance()

        @JvmStatic
        fun getTracker(): AnalysisReporter = getInstance()

        /** The callers' static form: [mask] marks the arguments that were left at their defaults. */
        @JvmStatic
        fun report(reporter: AnalysisReporter, eventId: String, args: Map<String, String>, mask: Int = 0) {
            // mask is not read, and the two-argument report is called, so the module id is always
            // "A274".
            reporter.report(eventId, args)
        }

        @JvmStatic
        fun reportEvent(reporter: AnalysisReporter, eventId: String, args: Map<String, String>, mask: Int = 0) {
            // Same as report above: mask is ignored and the module id becomes "A274".
            reporter.report(eventId, args)
        }

        //决定该event是否上报
        @JvmStatic
        fun isReportAllowed(eventId: String): Boolean {
            // Privacy permission is checked first, so without it every event is refused, including
            // 10233 and 10234.
            if (!NetPermissionManager.instance.hasPrivacyPermission()) {
                return false
            }
            // These two ids pass whenever privacy permission is granted, whatever the experience
            // plan says.
            if (eventId == "10233" ||
                eventId == "10234"
            ) {
                return true
            }
            // On the Nex IME, only 10089 follows the app's own experiencePlan flag and all other
            // events follow the system setting; elsewhere every event follows the app flag.
            if (ImeUtils.isNexIme()) {
                if (eventId == "10089") {
                    return ImeSettings.getChineseAssociateConfig().getBooleanValue("experiencePlan")
                } else {
                    val stateManager = JoviDeviceStateManager.instance
                    // The !! throws if the app context has not been set yet.
                    val context: Context = AppContextHolder.context!!
                    // -1 means the system setting has not been read yet
                    if (stateManager.experiencePlanState == -1) {
                        // The system value is cached on the shared state manager, and this method
                        // reads it again only while the cache is -1; a missing setting reads as 0.
                        stateManager.experiencePlanState = Settings.System.getInt(
                            context.contentResolver,
                            "user_experience_improve_plan",
                            0
                        )
                    }
                    // Only 1 allows; 0 or any other value refuses.
                    return stateManager.experiencePlanState == 1
                }
            } else {
                return ImeSettings.getChineseAssociateConfig().getBooleanValue("experiencePlan")
            }
        }
    }

    /**
     * Uses the companion's lazy, so it returns the same instance.
     */
    object TrackerHolder {
        @JvmStatic
        fun get(): AnalysisReporter = getInstance()

        @JvmStatic
        fun getInstance(): AnalysisReporter = reporterLazy.value
    }

    object Provider {
        @JvmStatic
        fun get(): AnalysisReporter = getInstance()
    }

    /**
     * 一般情况下使用该报数接口
     *
     * @param eventId         eventID 各端自己定义
     * @param modelId         模块上报ID 各端自己定义
     * @param args            需要上报的key、value  key: String/value: String ，如:params.put("key","value")
     *                        注：上报参数的key、value都必须是String类型，否则无效
     */
    fun report(eventId: String, modelId: String, args: Map<String, String>) {
        // The check runs on the caller's thread, so refused events never reach the handler.
        if (!isReportAllowed(eventId)) {
            return
        }
        // Posting moves the upload work to the engine handler's thread, so the caller does not
        // wait for it.
        HandlerHub.Holder.instance.engineHandler.post(ReportTask(args, this, eventId, modelId))
    }

    fun report(eventId: String, args: Map<String, String> = emptyMap()) {
        report(eventId, "A274", args)
    }

    fun reportWithModule(eventId: String, modelId: String, args: Map<String, String>) {
        report(eventId, modelId, args)
    }

    fun reportEvent(eventId: String, args: Map<String, String>) {
        report(eventId, args)
    }

    fun reportA274(eventID: String, customParamsMap: Map<String, String> = emptyMap()){
        report(eventID, "A274", customParamsMap)
    }

    fun reportImmediately(params : HashMap<String,String>){
        // Unlike report, this skips isReportAllowed and posts params as given.
        HandlerHub.Holder.instance.engineHandler.post(AdapterTaskRunnable("A274", params))
    }

}
