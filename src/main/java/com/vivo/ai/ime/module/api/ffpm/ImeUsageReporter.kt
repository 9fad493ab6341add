/*
 * Turns input-method lifecycle events into usage reports, one set per keyboard type. When a
 * switch, a candidate request or a text commit begins, the start methods read the current present
 * type from PresentManager. For that keyboard they choose key names and reason codes, then hand
 * scheduleTimeout a delay and a callback that calls one of the useX methods. onCommitTextEnd and
 * onCoreWordsEnd post reportTimeout under the same key names on the same ffpmHandler. Each useX
 * and error method passes its name and arguments to PluginAgent.aop under "10123" and then to
 * logEvent, which writes only important messages. One shared instance is reached through
 * InstanceHolder, Holder or the companion.
 */
package com.vivo.ai.ime.module.api.ffpm

import com.vivo.ai.ime.vcodeless.PluginAgent
import ime.present.PresentManager
import app.threading.HandlerHub
import util.LogUtil

/**
 * Keeps no report state between calls apart from the public fields below. Every report either goes
 * straight to PluginAgent.aop or is posted to ffpmHandler, so any of the three accessors gives the
 * same behaviour.
 */
class ImeUsageReporter {
    /**
     * False on a plain new ImeUsageReporter(); only the shared instance built in InstanceHolder
     * sets it to true. Nothing in this class reads it.
     */
    @JvmField
    var active = false

    /**
     * Neither this field nor lastEndTime is read or written inside this class, and both start at
     * 0.
     */
    @JvmField
    var lastStartTime: Long = 0

    @JvmField
    var lastEndTime: Long = 0

    /** When the input view began to show; a touch 300 ms or more later, while it still loads, counts as a freeze. */
    @JvmField
    var showStartTime: Long = 0

    /** True until the first touch during a show's loading has been checked for a freeze. */
    @JvmField
    var frozenCheckPending = false

    /**
     * A Kotlin object is initialized on its first access, so the shared reporter is built once,
     * lazily, with active set to true. Holder and the companion copy this same reference, so all
     * three names return one object.
     */
    object InstanceHolder {
        @JvmField
        val instance: ImeUsageReporter = ImeUsageReporter().apply { active = true }
    }

    /** The shared instance under the name that part of the callers use. */
    object Holder {
        @JvmField
        val instance: ImeUsageReporter = InstanceHolder.instance
    }

    /**
     * Exposes the shared instance as a field and through two getters. It also holds the static
     * helpers that the instance methods and the scheduled callbacks use.
     */
    companion object {
        @JvmField
        val instance: ImeUsageReporter = InstanceHolder.instance

        @JvmStatic
        fun getInstance(): ImeUsageReporter = InstanceHolder.instance

        @JvmStatic
        fun get(): ImeUsageReporter = InstanceHolder.instance

        @JvmStatic
        fun coreWordsReport(content: String, isImportant: Boolean) = logEvent(content, isImportant)

        /**
         * Unlike the other useX methods this one is static and takes the reporter as an argument.
         * The lambdas in this class therefore pass this, which inside a () -> Unit lambda is the
         * enclosing ImeUsageReporter.
         */
        @JvmStatic
        fun usePinyin26(reporter: ImeUsageReporter, reason: Int) {
            PluginAgent.aop("10123", "Pinyin26", null, reporter, arrayOf<Any?>(reason))
            logEvent("usePinyin26 reason =$reason", false)
        }

        /**
         * Only posts a ScheduleTimeoutTask carrying delay, key and callback to ffpmHandler; this
         * method neither waits nor invokes the callback itself. The key string must match the one
         * a later reportTimeout posts, e.g. commitPinyin26TimeOut in both onCommitTextStart and
         * onCommitTextEnd.
         */
        @JvmStatic
        fun scheduleTimeout(delay: Long, key: String, callback: () -> Unit) {
            HandlerHub.Holder.instance
                .ffpmHandler.post(ScheduleTimeoutTask(delay, key, callback))
        }

        /**
         * Posts an FfpmTask with the key and 0 to the same ffpmHandler that scheduleTimeout uses,
         * so the start and end reports for a key travel through one handler.
         */
        @JvmStatic
        fun reportTimeout(key: String) {
            HandlerHub.Holder.instance
                .ffpmHandler.post(FfpmTask(key, 0))
        }

        /**
         * Writes to LogUtil.e under the tag InputEventManager only when isImportant is true. Every
         * call with false, which is most calls in this class, logs nothing. Within this class only
         * the two init failures and the two error reports reach the log.
         */
        @JvmStatic
        fun logEvent(content: String, isImportant: Boolean) {
            if (isImportant) {
                LogUtil.e("InputEventManager", content)
            }
        }
    }

    /**
     * Posts an end report for the commit key of every keyboard, not just the current one, so it
     * does not depend on the present type staying the same since onCommitTextStart. The ten keys
     * mirror those scheduled there; a key added there needs a matching line here.
     */
    fun onCommitTextEnd() {
        ImeUsageReporter.logEvent("onCommitTextEnd", false)
        // 中文九宫格打字结束
        reportTimeout("commitPinyin9TimeOut")
        // 中文拼音键盘打字结束
        reportTimeout("commitPinyin26TimeOut")
        // 英文键盘打字结束
        reportTimeout("commitEnglish26TimeOut")
        // 笔画键盘打字结束
        reportTimeout("commitBihuaTimeOut")
        // 五笔键盘打字结束
        reportTimeout("commitWubiTimeOut")
        // 双拼键盘打字结束
        reportTimeout("commitShuangpinTimeOut")
        // 中文手写半屏打字结束
        reportTimeout("commitHWHalfTimeOut")
        // 中文手写全屏打字结束
        reportTimeout("commitHWFullTimeOut")
        // 临时语音键盘打字结束
        reportTimeout("commitTempVoiceTimeOut")
        // 主语音键盘打字结束
        reportTimeout("commitMainVoiceTimeOut")
    }

    /**
     * Reports a failed commit at once, with no timer. It uses reason 5 for key keyboards, 3 for
     * handwriting and 6 for voice, each one below the timeout reason that onCommitTextStart
     * schedules for the same keyboard. Present types not listed send nothing.
     */
    fun onCommitTextFailed() {
        ImeUsageReporter.logEvent("onCommitTextFailed", false)
        when (PresentManager.Holder.instance.getCurrentPresentType()) {
            // 英文键盘
            11 -> useEnglish26(5)
            // 中文拼音9键键盘
            2 -> usePinyin9(5)
            // 中文笔画键盘
            4 -> useBihua(5)
            // 中文五笔键盘
            7 -> useWubi(5)
            // 中文手写半屏
            6 -> useHWHalf(3)
            // 中文手写全屏
            5 -> useHWFull(3)
            // 中文双拼键盘
            42 -> useShuangpin(5)
            // 主语音键盘
            3 -> useMainVoice(6, null)
            // 临时语音键盘
            13 -> useTempVoice(6, null)
            else -> {}
        }
    }

    /**
     * Calls onCoreWordsEnd first, so every core-words key gets its end report before the commit
     * timer for the current keyboard is posted. Each case schedules one key at 5 * 100L = 500 ms,
     * with reason 6 for key keyboards, 4 for handwriting and 7 for voice.
     */
    fun onCommitTextStart() {
        ImeUsageReporter.logEvent("onCommitTextStart", false)
        onCoreWordsEnd()
        when (PresentManager.Holder.instance.getCurrentPresentType()) {
            // 中文拼音键盘
            1 ->
                scheduleTimeout(5 * 100L, "commitPinyin26TimeOut") {
                    usePinyin26(this, 6)
                }
            // 英文键盘
            11 ->
                scheduleTimeout(5 * 100L, "commitEnglish26TimeOut") {
                    useEnglish26(6)
                }
            // 中文九宫格键盘
            2 ->
                scheduleTimeout(5 * 100L, "commitPinyin9TimeOut") {
                    usePinyin9(6)
                }
            // 中文笔画键盘
            4 ->
                scheduleTimeout(5 * 100L, "commitBihuaTimeOut") {
                    useBihua(6)
                }
            // 中文五笔键盘
            7 ->
                scheduleTimeout(5 * 100L, "commitWubiTimeOut") {
                    useWubi(6)
                }
            // 中文手写半屏键盘
            6 ->
                scheduleTimeout(5 * 100L, "commitHWHalfTimeOut") {
                    useHWHalf(4)
                }
            // 中文手写全屏键盘
            5 ->
                scheduleTimeout(5 * 100L, "commitHWFullTimeOut") {
                    useHWFull(4)
                }
            // 中文双拼键盘
            42 ->
                scheduleTimeout(
                    5 * 100L,
                    "commitShuangpinTimeOut"
                ) { useShuangpin(6) }
            // 语音输入时主界面键盘
            3 ->
                scheduleTimeout(5 * 100L, "commitMainVoiceTimeOut"
                ) { useMainVoice(7, null) }
            // 语音输入时临时键盘
            13 ->
                scheduleTimeout(5 * 100L, "commitTempVoiceTimeOut"
                ) { useTempVoice(7, null) }
            else -> {}
        }
    }

    /**
     * Posts end reports for both the TimeOut and the Failed key of each of the six keyboards that
     * onCoreWordsStart arms, twelve keys in all. Handwriting and voice have none here because
     * onCoreWordsStart schedules none for them. Also reached through coreWordsEnd,
     * onCommitTextStart and the temporary voice switch.
     */
    fun onCoreWordsEnd() {
        ImeUsageReporter.logEvent("onCoreWordsEnd", false)
        // 中文九宫格请求结束
        reportTimeout("requestPinyin9CoreWordsTimeOut")
        // 中文拼音键盘请求结束
        reportTimeout("requestPinyin26CoreWordsTimeOut")
        // 英文键盘请求结束
        reportTimeout("requestEnglish26CoreWordsTimeOut")
        // 笔画键盘请求结束
        reportTimeout("requestBihuaCoreWordsTimeOut")
        // 五笔键盘请求结束
        reportTimeout("requestWubiCoreWordsTimeOut")
        // 双拼键盘请求结束
        reportTimeout("requestShuangpinCoreWordsTimeOut")
        // 中文九宫格请求结束
        reportTimeout("requestPinyin9CoreWordsFailed")
        // 中文拼音键盘请求结束
        reportTimeout("requestPinyin26CoreWordsFailed")
        // 英文键盘请求结束
        reportTimeout("requestEnglish26CoreWordsFailed")
        // 笔画键盘请求结束
        reportTimeout("requestBihuaCoreWordsFailed")
        // 五笔键盘请求结束
        reportTimeout("requestWubiCoreWordsFailed")
        // 双拼键盘请求结束
        reportTimeout("requestShuangpinCoreWordsFailed")
    }

    /**
     * Arms two keys per keyboard: TimeOut after 10 * 100L = 1000 ms with reason 4, and Failed
     * after 30 * 100L = 3000 ms with reason 3. On the English keyboard (type 11), for example,
     * useEnglish26(4) is tied to requestEnglish26CoreWordsTimeOut and useEnglish26(3) to
     * requestEnglish26CoreWordsFailed. Handwriting, voice and other types arm nothing.
     */
    fun onCoreWordsStart() {
        ImeUsageReporter.logEvent("onCoreWordsStart", false)
        when (PresentManager.Holder.instance.getCurrentPresentType()) {
            // 英文键盘
            11 -> {
                scheduleTimeout(10 * 100L, "requestEnglish26CoreWordsTimeOut") {
                    useEnglish26(4)
                }
                scheduleTimeout(30 * 100L, "requestEnglish26CoreWordsFailed") {
                    useEnglish26(3)
                }
            }
            // 中文拼音键盘
            1 -> {
                scheduleTimeout(10 * 100L, "requestPinyin26CoreWordsTimeOut") {
                    usePinyin26(this, 4)
                }
                scheduleTimeout(30 * 100L, "requestPinyin26CoreWordsFailed") {
                    usePinyin26(this, 3)
                }
            }
            // 中文笔画键盘
            4 -> {
                scheduleTimeout(10 * 100L, "requestBihuaCoreWordsTimeOut") {
                    useBihua(4)
                }
                scheduleTimeout(30 * 100L, "requestBihuaCoreWordsFailed") {
                    useBihua(3)
                }
            }
            // 中文五笔键盘
            7 -> {
                scheduleTimeout(10 * 100L, "requestWubiCoreWordsTimeOut") {
                    useWubi(4)
                }
                scheduleTimeout(30 * 100L, "requestWubiCoreWordsFailed") {
                    useWubi(3)
                }
            }
            // 中文九宫格键盘
            2 -> {
                scheduleTimeout(10 * 100L, "requestPinyin9CoreWordsTimeOut") {
                    usePinyin9(4)
                }
                scheduleTimeout(30 * 100L, "requestPinyin9CoreWordsFailed") {
                    usePinyin9(3)
                }
            }
            // 中文双拼键盘
            42 -> {
                scheduleTimeout(
                    10 * 100L,
                    "requestShuangpinCoreWordsTimeOut"
                ) { useShuangpin(4) }
                scheduleTimeout(
                    30 * 100L,
                    "requestShuangpinCoreWordsFailed"
                ) { useShuangpin(3) }
            }
            else -> {}
        }
    }

    /**
     * Branches on the new type only; oldType serves just the equality check. Each case arms a
     * TimeOut key at 500 ms with reason 2 and a Failed key at 3000 ms with reason 1. A newType not
     * listed matches no branch and arms nothing.
     */
    fun onSwitchKeyboard(oldType: Int, newType: Int) {
        ImeUsageReporter.logEvent("onSwitchKeyboard old =$oldType, new = $newType", false)
        // A switch to the same type arms no timers at all.
        if (oldType == newType) return
        when (newType) {
            // 中文拼音26键
            1 -> {
                scheduleTimeout(5 * 100L, "switchPinyin26TimeOut") {
                    usePinyin26(this, 2)
                }
                scheduleTimeout(30 * 100L, "switchPinyin26Failed") { usePinyin26(this, 1) }
            }
            // 中文九宫格
            2 -> {
                scheduleTimeout(5 * 100L, "switchPinyin9Timeout") {
                    usePinyin9(2)
                }
                scheduleTimeout(30 * 100L, "switchPinyin9Failed") { usePinyin9(1) }
            }
            // 中文笔画
            4 -> {
                scheduleTimeout(5 * 100L, "switchBihuaTimeOut") { useBihua(2) }
                scheduleTimeout(30 * 100L, "switchBihuaFailed") { useBihua(1) }
            }
            // 中文五笔
            7 -> {
                scheduleTimeout(5 * 100L, "switchWubiTimeOut") { useWubi(2) }
                scheduleTimeout(30 * 100L, "switchWubiFailed") { useWubi(1) }
            }
            // 英文26键
            11 -> {
                scheduleTimeout(5 * 100L, "switchEnglish26TimeOut") {
                    useEnglish26(2)
                }
                scheduleTimeout(30 * 100L, "switchEnglish26Failed") {
                    useEnglish26(1)
                }
            }
            // 半屏手写
            6 -> {
                scheduleTimeout(5 * 100L, "switchHWHalfTimeOut") {
                    useHWHalf(2)
                }
                scheduleTimeout(30 * 100L, "switchHWHalfFailed") {
                    useHWHalf(1)
                }
            }
            // 全屏手写
            5 -> {
                scheduleTimeout(5 * 100L, "switchHWFullTimeOut") {
                    useHWFull(2)
                }
                scheduleTimeout(30 * 100L, "switchHWFullFailed") { useHWFull(1) }
            }
            // 双拼键盘
            42 -> {
                scheduleTimeout(5 * 100L, "switchShuangpinTimeOut") {
                    useShuangpin(2)
                }
                scheduleTimeout(30 * 100L, "switchShuangpinFailed") {
                    useShuangpin(1)
                }
            }
            // 主语音键盘
            3 -> {
                scheduleTimeout(5 * 100L, "switchVoiceTimeOut") {
                    useMainVoice(2, null)
                }
                scheduleTimeout(30 * 100L, "switchVoiceFailed") { useMainVoice(1, null) }
            }
            // 临时语音键盘
            13 -> {
                // Only the temporary voice keyboard closes the core-words keys on a switch,
                // posting all twelve end reports before arming its own two timers.
                onCoreWordsEnd()
                scheduleTimeout(5 * 100L, "switchTempVoiceTimeOut") {
                    useTempVoice(2, null)
                }
                scheduleTimeout(30 * 100L, "switchTempVoiceFailed") { useTempVoice(1, null) }
            }
        }
    }

    /**
     * Logged as important, so unlike most events it always reaches LogUtil.e. The int reason
     * becomes extraInfo as a string, e.g. 7 is sent as "7" together with reason code 5. Present
     * types other than 3 and 13 produce nothing beyond the log line.
     */
    fun recognizeInitFailed(reason: Int) {
        ImeUsageReporter.logEvent("recognizeInitFailed", true)
        when (PresentManager.Holder.instance.getCurrentPresentType()) {
            // 主语音键盘
            3 -> {
                useMainVoice(5, reason.toString())
            }
            // 临时语音键盘
            13 -> {
                useTempVoice(5, reason.toString())
            }
        }
    }

    /**
     * Same shape as recognizeInitFailed but with reason code 4, so the two voice init failures are
     * told apart by code: 4 for recording and 5 for recognition.
     */
    fun recordInitFailed(reason: Int) {
        ImeUsageReporter.logEvent("recordInitFailed", true)
        when (PresentManager.Holder.instance.getCurrentPresentType()) {
            // 主语音键盘
            3 -> {
                useMainVoice(4, reason.toString())
            }
            // 临时语音键盘
            13 -> {
                useTempVoice(4, reason.toString())
            }
        }
    }

    /**
     * extraInfo arrives as an int and is sent as its decimal string, so receivers get a String,
     * like the extraInfo of useMainVoice. useVWriteNet below does the same under the name
     * VWriteNet.
     */
    fun useVWriteLocal(reason: Int, extraInfo: Int) {
        val extra = extraInfo.toString()
        PluginAgent.aop("10123", "VWriteLocal", null, this, arrayOf<Any?>(reason, extra))
        ImeUsageReporter.logEvent("useVWriteLocal reason=" + reason + ", extraInfo=" + extra, false)
    }

    fun useVWriteNet(reason: Int, extraInfo: Int) {
        val extra = extraInfo.toString()
        PluginAgent.aop("10123", "VWriteNet", null, this, arrayOf<Any?>(reason, extra))
        ImeUsageReporter.logEvent("useVWriteNet reason=" + reason + ", extraInfo=" + extra, false)
    }

    /**
     * Alias of onCoreWordsEnd for callers that use this name.
     */
    fun coreWordsEnd() = onCoreWordsEnd()

    /** An online AI request failed: type 1 server, 2 sensitive, 3 other, 4 timeout, 5 over limit. */
    fun reportOnlineError(type: Int, code: Int) {
        // type and code go to PluginAgent.aop unchanged as Int values. The log flag is true, so
        // every call writes a line.
        PluginAgent.aop("10123", "OnlineError", null, this, arrayOf<Any?>(type, code))
        ImeUsageReporter.logEvent("reportOnlineError type=$type, code=$code", true)
    }

    /** A local AI model failed, typed like reportOnlineError. */
    fun reportLocalError(type: Int, code: Int) {
        // Differs from reportOnlineError only in the name LocalError passed to PluginAgent.aop and
        // in the log text.
        PluginAgent.aop("10123", "LocalError", null, this, arrayOf<Any?>(type, code))
        ImeUsageReporter.logEvent("reportLocalError type=$type, code=$code", true)
    }

    fun showIme(reason: Int, extraInfo: String?) {
        // extraInfo may be null; it is passed to PluginAgent.aop as null, and string concatenation
        // turns it into "null" in the message built for logEvent.
        PluginAgent.aop("10123", "ShowIme", null, this, arrayOf<Any?>(reason, extraInfo))
        ImeUsageReporter.logEvent("showIme reason =" + reason + ",extraInfo=" + extraInfo, false)
    }

    /**
     * 切笔画输入法
     *
     * @param reason 原因
     */
    fun useBihua(reason: Int) {
        // Reason codes passed by this class, shared by Wubi, Pinyin9, Shuangpin, English26 and
        // usePinyin26: 1 switch Failed key (3000 ms), 2 switch TimeOut key (500 ms), 3 core-words
        // Failed (3000 ms), 4 core-words TimeOut (1000 ms), 5 commit failed, 6 commit TimeOut (500
        // ms).
        PluginAgent.aop("10123", "Bihua", null, this, arrayOf<Any?>(reason))
        ImeUsageReporter.logEvent("useBihua reason =$reason", false)
    }

    /**
     * 切英文26键输入法
     *
     * @param reason 原因
     */
    fun useEnglish26(reason: Int) {
        PluginAgent.aop("10123", "English26", null, this, arrayOf<Any?>(reason))
        ImeUsageReporter.logEvent("useEnglish26 reason =$reason", false)
    }

    /**
     * 切全屏手写输入法
     *
     * @param reason 原因
     */
    fun useHWFull(reason: Int) {
        // Handwriting has no core-words step, so its codes shift: 1 and 2 for a switch, 3 for a
        // failed commit, 4 for the commit TimeOut key at 500 ms. useHWHalf uses the same codes.
        PluginAgent.aop("10123", "HWFull", null, this, arrayOf<Any?>(reason))
        ImeUsageReporter.logEvent("useHWFull reason =$reason", false)
    }

    /**
     * 切半屏手写输入法
     *
     * @param reason 原因
     */
    fun useHWHalf(reason: Int) {
        PluginAgent.aop("10123", "HWHalf", null, this, arrayOf<Any?>(reason))
        ImeUsageReporter.logEvent("useHWHalf reason =$reason", false)
    }

    /**
     * 切主语音输入法
     *
     * @param reason 原因
     */
    fun useMainVoice(reason: Int, extraInfo: String?) {
        // Voice codes from this class: 1 and 2 for a switch, 4 recording init failed, 5 recognizer
        // init failed, 6 commit failed, 7 commit TimeOut at 500 ms. extraInfo carries the init
        // failure reason as a string and is null in every other call here.
        PluginAgent.aop("10123", "MainVoice", null, this, arrayOf<Any?>(reason, extraInfo))
        ImeUsageReporter.logEvent("useMainVoice reason =" + reason + ",extraInfo=" + extraInfo, false)
    }

    /**
     * 切9键输入法
     *
     * @param reason 原因
     */
    fun usePinyin9(reason: Int) {
        PluginAgent.aop("10123", "Pinyin9", null, this, arrayOf<Any?>(reason))
        ImeUsageReporter.logEvent("usePinyin9 reason =$reason", false)
    }

    /**
     * 切双拼输入法
     *
     * @param reason 原因
     */
    fun useShuangpin(reason: Int) {
        PluginAgent.aop("10123", "Shuangpin", null, this, arrayOf<Any?>(reason))
        ImeUsageReporter.logEvent("useShuangpin reason =$reason", false)
    }

    /**
     * 切临时语音输入法
     *
     * @param reason 原因
     */
    fun useTempVoice(reason: Int, extraInfo: String?) {
        // Same codes as useMainVoice, sent under TempVoice while the present type is 13.
        PluginAgent.aop("10123", "TempVoice", null, this, arrayOf<Any?>(reason, extraInfo))
        ImeUsageReporter.logEvent("useTempVoice reason =" + reason + ",extraInfo=" + extraInfo, false)
    }

    /**
     * 切五笔输入法
     *
     * @param reason 原因
     */
    fun useWubi(reason: Int) {
        // Wubi uses the key-keyboard reason codes listed at useBihua.
        PluginAgent.aop("10123", "Wubi", null, this, arrayOf<Any?>(reason))
        ImeUsageReporter.logEvent("useWubi reason =$reason", false)
    }
}
