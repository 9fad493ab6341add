/*
 * Classifies the result code of an AI response and reacts to it. handleAiResponse first picks the
 * expected success code from whether the model service reports itself online. When the response
 * code differs, it reports the code to ImeUsageReporter as an online or local error with a numeric
 * category. Local responses then pass through a second chain that logs failures, shows a throttled
 * high-temperature toast on success, or hands temperature, power and busy limits to AiLimitHandler
 * with the caller's listener. The remote path never uses the listener.
 */
package app.aierror

import com.vivo.ai.ime.module.api.aicreate.bean.AiResponse
import com.vivo.ai.ime.module.api.ffpm.ImeUsageReporter
import com.vivo.ai.ime.ui.R
import app.engine.vivo.CompositeHelper
import app.storage.MmkvStore
import app.util2.LogUtil2
import ime.config2.ImeToastUtils
import appcontext.AppContextHolder
import app.aimodel.AiModelStateHolder
import app.aimodel.AiLimitListener
import app.limit.AiLimitHandler

object AiErrorHandler {

    /**
     * isRemote selects only the reporting path; both paths compute the expected success code the
     * same way, from AiModelStateHolder.service.isOnline() rather than from isRemote.
     */
    @JvmStatic
    fun handleAiResponse(isRemote: Boolean, response: AiResponse, listener: AiLimitListener?) {
        val code: Int = response.code
        if (isRemote) {
            val model: Int = if (AiModelStateHolder.service.isOnline()) {
                OnlineAiCode.Success.code
            } else {
                LocalAiCode.Success.code
            }
            // Remote categories passed to reportOnlineError are 1 for a server error, 2 for an
            // input or output error, 5 for over-limit and punish codes, 4 for a timeout and 3 for
            // any other code; a code equal to the expected success code reports nothing.
            if (code != model) {
                if (code == OnlineAiCode.ServerError.code) {
                    ImeUsageReporter.Holder.instance.reportOnlineError(1, code)
                } else if (code == OnlineAiCode.InputError.code || code == OnlineAiCode.OutputError.code) {
                    // 敏感类错误
                    ImeUsageReporter.Holder.instance.reportOnlineError(2, code)
                } else if (code == OnlineAiCode.RequestOverLimit.code || code == OnlineAiCode.PunishA.code || code == OnlineAiCode.PunishB.code || code == OnlineAiCode.PunishC.code) {
                    // 达到请求限制错误
                    ImeUsageReporter.Holder.instance.reportOnlineError(5, code)
                } else if (code == OnlineAiCode.TimeOut.code) {
                    ImeUsageReporter.Holder.instance.reportOnlineError(4, code)
                } else {
                    ImeUsageReporter.Holder.instance.reportOnlineError(3, code)
                }
            }
        } else {
            // This is read before any branch, so a null taskSchedulerInstance throws here even for
            // a success code; it is used only as the context handed to AiLimitHandler below.
            val context = AppContextHolder.taskSchedulerInstance!!
            val model: Int = if (AiModelStateHolder.service.isOnline()) {
                OnlineAiCode.Success.code
            } else {
                LocalAiCode.Success.code
            }
            // Local categories for reportLocalError are 1 for algorithm errors, 2 for moderation
            // errors, 4 for timeouts, 5 for moderation punishments and 3 for anything else.
            if (code != model) {
                if (code == LocalAiCode.LLMAlgoError.code || code == LocalAiCode.LLMAlgoError_init.code || code == LocalAiCode.LLMAlgoError_forward.code || code == LocalAiCode.LLMAlgoError_release.code) {
                    ImeUsageReporter.Holder.instance.reportLocalError(1, code)
                } else if (code == LocalAiCode.ModerationServiceError.code || code == LocalAiCode.ModerationInputError.code || code == LocalAiCode.ModerationOutputError.code) {
                    ImeUsageReporter.Holder.instance.reportLocalError(2, code)
                } else if (code == LocalAiCode.GptKitTimeOut.code || code == LocalAiCode.LLMServerError_timeout.code) {
                    ImeUsageReporter.Holder.instance.reportLocalError(4, code)
                } else if (code == LocalAiCode.ModerationPunishHourTimesError.code || code == LocalAiCode.ModerationPunishDayTimesError.code || code == LocalAiCode.ModerationPunishTimesError.code || code == LocalAiCode.ModerationPunishBlackListBError.code || code == LocalAiCode.ModerationPunishBlackListAError.code) {
                    ImeUsageReporter.Holder.instance.reportLocalError(5, code)
                } else {
                    ImeUsageReporter.Holder.instance.reportLocalError(3, code)
                }
            }
            // This chain runs whether or not the code was reported above, and it compares only
            // against LocalAiCode constants; the first matching branch wins, so each code is
            // logged or handled at most once here.
            if (code == LocalAiCode.ModerationInputError.code || code == LocalAiCode.ModerationOutputError.code || code == LocalAiCode.ModerationServiceError.code) {
                LogUtil2.logError("AiErrorManager", "端侧大模型使用异常code =$code")
            } else if (code == LocalAiCode.ModerationPunishHourTimesError.code || code == LocalAiCode.ModerationPunishDayTimesError.code || code == LocalAiCode.ModerationPunishTimesError.code || code == LocalAiCode.ModerationPunishBlackListBError.code || code == LocalAiCode.ModerationPunishBlackListAError.code) {
                LogUtil2.logError("AiErrorManager", "端侧大模型使用审核异常code =$code")
            } else if (code == LocalAiCode.Failed.code || code == LocalAiCode.Error.code || code == LocalAiCode.LLMError.code || code == LocalAiCode.LLMError_service_died.code || code == LocalAiCode.LLMClientError.code || code == LocalAiCode.LLMServerError.code || code == LocalAiCode.LLMServerError_unsupport.code || code == LocalAiCode.LLMServerError_unexist.code || code == LocalAiCode.LLMServerError_disabled.code || code == LocalAiCode.LLMServerError_request_cancel.code || code == LocalAiCode.LLMServerError_frequency_limit.code) {
                LogUtil2.logError("AiErrorManager", "端侧Agent使用异常code =$code")
            } else if (code == LocalAiCode.LLMAlgoError_release.code || code == LocalAiCode.LLMAlgoError_forward.code || code == LocalAiCode.LLMAlgoError.code || code == LocalAiCode.LLMAlgoError_init.code) {
                LogUtil2.logError("AiErrorManager", "端侧大模型算法异常code =$code")
            } else if (code == LocalAiCode.Success.code) {
                // 正常
                val extendData = response.data?.extendData
                // A missing data, extendData or warning_temperature counts as 0, which stays below
                // the 41 threshold and shows no toast.
                val temperature = extendData?.warning_temperature ?: 0
                CompositeHelper.reportInt(temperature, "handleLocalCode temperature = ", "AiErrorManager")
                if (temperature >= 41) {
                    val key = "temperature_low_last"
                    // The stored time defaults to 0, so the very first warning always passes the
                    // 24-hour check.
                    val lowTipOldLong = MmkvStore.instance.kv.getLong(key, 0L)
                    // Example: with the last toast at time T, a response at T plus 23 hours gives
                    // a gap below 86,400,000 ms and shows no toast, while one at T plus 25 hours
                    // shows it.
                    val now = System.currentTimeMillis()
                    // 相同昨日相隔，所用可以近似到前一天内最多出现一次
                    if (now - lowTipOldLong > 24 * 60 * 60 * 1000) {
                        // The new time is stored before the toast is shown, so the following 24
                        // hours stay quiet even if showing the toast throws.
                        MmkvStore.instance.putLong(key, now)
                        ImeToastUtils.showToastResource(R.string.temperature_limit_low_tip, AppContextHolder.taskSchedulerInstance!!)
                    }
                }
            } else if (code == LocalAiCode.LLMServerError_temperature_limit_high.code) {
                CompositeHelper.reportInt(code, "大模型服务异常，高温 code=", "AiErrorManager")
                // AiLimitHandler receives kind 1 for the high-temperature code, kind 2 for power,
                // performance and memory limits, and kind 3 for NPU-occupied, busy and reschedule
                // codes.
                AiLimitHandler.Helper.handle(context, 1, listener)
            } else if (code == LocalAiCode.LLMServerError_power_limit.code || code == LocalAiCode.LLMServerError_performance.code || code == LocalAiCode.LLMServerError_memory_limit.code) {
                CompositeHelper.reportInt(code, "大模型服务异常，内存功耗限制 code=", "AiErrorManager")
                AiLimitHandler.Helper.handle(context, 2, listener)
            } else if (code == LocalAiCode.LLMServerError_npu_occupy.code || code == LocalAiCode.LLMServerError_busy.code || code == LocalAiCode.LLMServerError_request_resched.code) {
                CompositeHelper.reportInt(code, "大模型服务繁忙 code=", "AiErrorManager")
                AiLimitHandler.Helper.handle(context, 3, listener)
            } else if (code == LocalAiCode.LLMServerError_timeout.code || code == LocalAiCode.GptKitTimeOut.code) {
                // Timeout codes were already reported as category 4 above; this step only adds a
                // log line.
                LogUtil2.logError("AiErrorManager", "Agent 超时code =$code")
            }
        }
    }
}
