/*
 * Detects when a touch on the soft keyboard becomes a handwritten stroke, feeds it to the keyboard
 * handwriting service, and then ends or commits the result. prepareAction keeps copies of a touch
 * starting from its last non-move event. onTouchEvent decides from the distance moved whether to
 * open the handwriting view, records where the keyboard and main layout sit on screen, and replays
 * that history through dispatchTouch. Later events arrive through sendTouch, which shifts them
 * into keyboard coordinates with convertEvent. isDoing marks a stroke in progress, while the
 * active, drawing, writing and view-visible states live on the shared ExternalPresent instance;
 * finishDrawing, commitCandidate and onKeyEvent close a session by finishing or clearing the
 * composing text and resetting isRunning.
 */
package app.handwrite2

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import app.ime.support.RhythmAnimationListener
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.utils.ExtractedTextCache
import appcontext.AppContextHolder
import candidate.CandidateWordList
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.ui.panel.BasePanel
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import com.vivo.ai.ime.ui.panel.view.softkeyboard.SoftKeyboardView
import com.xiaojinzi.component.impl.service.ServiceManager
import request.ClearRequest
import request.CommitCandidateRequest
import engine.result.BarArea
import engine.result.CoreEngine
import engine.result.EngineRequest
import engine.result.EngineType
import handwrite.HandWriteService
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.present.ImeController
import keyboard.SoftKey
import pinyin.PinyinHelper
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class HandwriteDetector(panel: KeyboardPresent) {
    /**
     * True from when onTouchEvent opens a stroke until dispatchTouch handles an up, an action it
     * does not forward, or a stray pointer's up, or until destroy runs while the view is shown;
     * while it is true, prepareAction records nothing and onTouchEvent returns false.
     */
    var isDoing = false
    var lastX = 0f
    var lastY = 0f
    var mAction = false
    var mEnbale = false
    var mHwViewVisible = false
    var mMaybeAction = false
    val mPanel: KeyboardPresent

    @Volatile
    var isRunning = false
    /**
     * Pointer id from the last ACTION_DOWN seen by dispatchTouch; any event whose first pointer
     * has another id is dropped.
     */
    var mDownPointer = 0
    val mKeyboardView: SoftKeyboardView?

    val mHandler = Handler(Looper.getMainLooper())
    /**
     * Distance in pixels that a touch must move from its recorded start before onTouchEvent treats
     * it as a stroke: 30dp converted for the device density.
     */
    val THRESHOLD_LARGE =
        DeviceUtils.dpToPx(AppContextHolder.instance, 30f)
    val THRESHOLD_SMALL =
        DeviceUtils.dpToPx(AppContextHolder.instance, 10f)
    val THRESHOLD_XLARGE =
        DeviceUtils.dpToPx(AppContextHolder.instance, 36f)
    /**
     * Holds MotionEvent copies made by prepareAction, which are recycled whenever the history is
     * cleared; the first entry is taken as the touch's start point.
     */
    val mTouchEventHistory = ArrayList<MotionEvent>(20)
    /**
     * Screen position of the main layout, read in onTouchEvent; together with mOnScreenLocation it
     * gives the keyboard's offset inside that layout for convertEvent.
     */
    val mInWindowOffset = IntArray(2)

    /** Handwriting over the keys is on; the state is the one the handwriting view shares. */
    var active: Boolean
        get() = ExternalPresent.InstanceHolder.instance.isActive
        set(value) {
            ExternalPresent.InstanceHolder.instance.isActive = value
        }

    var isDrawing: Boolean
        get() = ExternalPresent.InstanceHolder.instance.isDrawing
        set(value) {
            ExternalPresent.InstanceHolder.instance.isDrawing = value
        }

    /** No stroke is being written. */
    val stopped: Boolean
        get() = !ExternalPresent.InstanceHolder.instance.isWriting
    /**
     * Screen position of the keyboard view, filled when a stroke starts.
     */
    val mOnScreenLocation = IntArray(2)

    /**
     * The visibility and stroke flags are reset only if the view was shown, but the service is
     * asked to destroy the keyboard handwriting view in every case.
     */
    fun destroy() {
        mAction = false
        if (mHwViewVisible) {
            mHwViewVisible = false
            ExternalPresent.InstanceHolder.instance.isHwViewVisible = false
            isDoing = false
            LogUtil2.logInfo("KbHandwriteDetctor", "destroyHwView called")
        }
        getHandwriteService().destroyKbHwView()
    }

    /**
     * Overwrites the caller's event action in place with ACTION_UP or ACTION_MOVE, whatever it
     * was, so these events reach the service only as moves or a final up.
     */
    fun sendTouch(e: MotionEvent, up: Boolean) {
        if (up) {
            e.action = (MotionEvent.ACTION_UP)
        } else {
            e.action = (MotionEvent.ACTION_MOVE)
        }
        LogUtil2.logDebug("KbHandwriteDetctor", "sendTouch action=" + e.action + ",x=" + e.x + ",y=" + e.y + ",isWriting=" + ExternalPresent.InstanceHolder.instance.isWriting)
        dispatchTouch(convertEvent(e))
    }

    /**
     * 完成手写，合成候选上屏
     */
    fun finishDrawing() {
        // Composing text is finished only while handwriting over the keys is active; the
        // composing, drawing and running flags are cleared either way.
        if (ExternalPresent.InstanceHolder.instance.isActive) {
            LogUtil2.logDebug("KbHandwriteDetctor", "finishDrawing isWriting=" + ExternalPresent.InstanceHolder.instance.isWriting)
            ImeController.Companion.InstanceHolder.instance.isKeyboardHandWriteScreen(true)
            mPanel.finishComposingText()
        }
        mPanel.isKbHwComposing = false
        ExternalPresent.InstanceHolder.instance.isDrawing = false
        isRunning = false
    }

    /**
     * Needs the kbHandwriteEnabled layout flag, plus either a candidate from a source
     * hasSpecialSource looks for or a session already running.
     */
    fun isEnabled(): Boolean {
        val imeViewManager = ImeViewManagerApi.Companion.InstanceHolder.instance
        return imeViewManager.config.layoutFlags.kbHandwriteEnabled &&
                (hasSpecialSource() || isRunning)
    }

    /**
     * True only while a stroke is being written, the view created by onTouchEvent is shown, and
     * the service reports that it is initialised.
     */
    fun isReady(): Boolean {
        return ExternalPresent.InstanceHolder.instance.isWriting && mHwViewVisible && getHandwriteService()
            .isInit()
    }

    fun commitCandidate(position: Int) {
        isRunning = false
        val composingText = ImeController.Companion.InstanceHolder.instance.composingText
        val surroundTextLen = composingText.length
        val cache = ExtractedTextCache.getInstance()
        var extractText: CharSequence? = null
        if (cache != null) {
            // Takes up to 10 characters just before the composing text: it asks for the composing
            // length plus 10 and drops the last composing-length characters. With a composing
            // length of 3 and 13 characters returned, min(10,10) keeps the first 10; with 5
            // returned it keeps 2; with fewer than 3 returned, the max with 0 keeps none.
            val extractedText =
                cache.getTextBefore(surroundTextLen + 10) ?: ""
            extractText = extractedText.subSequence(
                0, max(
                    0,
                    min(extractedText.length - surroundTextLen, 10)
                )
            )
        }
        // One-element holders handed to AdapterItemClickListener with the request; the word and
        // source used below are whatever these hold once the request has been made.
        val wordRef = arrayOf("")
        val source = intArrayOf(0)
        // A negative position skips the engine request, so only the extracted context goes into
        // lastWord.
        if (position >= 0) {
            val commitCandidateRequest = CommitCandidateRequest()
            commitCandidateRequest.engineType = EngineType.KB_HANDWRITING
            commitCandidateRequest.cursor = position
            commitCandidateRequest.word =CandidateWordList.getInstance()
                .getCandidateOrNull(position)
            CoreEngine.getInstance().requestAsync(
                EngineRequest.COMMIT_CANDIDATE,
                commitCandidateRequest,
                AdapterItemClickListener(this, source, wordRef)
            )
        }
        // The composing bar is reset and an engine clear is queued before anything is committed.
        clearComposing()
        val lastWordBuilder = StringBuilder()
        if (extractText != null) {
            lastWordBuilder.append(extractText)
        }
        lastWordBuilder.append(wordRef[0])
        // Only the last 10 characters of context plus word are kept: context "abcdefghij" and word
        // "xy" give "cdefghijxy".
        var lastWord =
            if (lastWordBuilder.length > 10) lastWordBuilder.substring(
                lastWordBuilder.length - 10
            ) else lastWordBuilder.toString()
        if (source[0] == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal) lastWord =
            wordRef[0] //联系人推荐词，发送全部。
        // When both context and word are empty, nothing is committed and isKbHwComposing keeps its
        // value.
        if (!TextUtils.isEmpty(lastWord)) {
            mPanel.commitText(
                BasePanel.CommitSource.FROM_CANDIDTAE,
                lastWord,
                EngineType.KB_HANDWRITING
            )
            mPanel.isKbHwComposing = (false)
        }
    }

    fun onKeyEvent(key: SoftKey?) {
        // Acts only while active and not writing; the space key is ignored entirely.
        if (ExternalPresent.InstanceHolder.instance.isActive && !ExternalPresent.InstanceHolder.instance.isWriting) {
            if (key != null && key.keycode == KeyEvent.KEYCODE_SPACE) {
                return
            }
            // Keycode -23 additionally clears the composing text, after closing the edit page if
            // it is showing; the steps below still run for it.
            if (key != null && key.keycode == -23) {
                // 关闭修改页
                if (EditBarApi.getInstance().isEditPageShowing()) {
                    EditBarApi.getInstance().editBar?.close()
                }
                mPanel.setComposingText("")
            }
            // A null key passes this test and finishes drawing like any key other than -27; -27
            // skips finishing but still resets the composing bar below.
            if (ImeViewManagerApi.Companion.InstanceHolder.instance.config.layoutFlags.kbHandwriteEnabled &&
                (key == null || key.keycode != -27)
            ) {
                finishDrawing()
                val clearRequest = ClearRequest(barAreas = listOf(BarArea.COMPOSING_BAR))
                CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, clearRequest, null)
            }
            ComposingController.resetComposingBar(mHasCandInSuggestion)
        }
    }

    fun dispatchTouch(newEvent: MotionEvent) {
        // Only ACTION_DOWN updates mDownPointer; every other event is compared against the id
        // stored from the last down.
        if (newEvent.action == MotionEvent.ACTION_DOWN) {
            ImeController.Companion.InstanceHolder.instance.isKeyboardHandWriteScreen(true)
            mDownPointer = newEvent.getPointerId(0)
        }
        // 非按下时的手指，取消本次书写
        if (newEvent.getPointerId(0) != mDownPointer) {
            LogUtil2.logInfo("KbHandwriteDetctor", "onTouch : mo.getPointerId(0) != mDownPointer return")
            if ((newEvent.action == MotionEvent.ACTION_UP || newEvent.action == MotionEvent.ACTION_POINTER_UP)) {
                LogUtil2.logInfo("KbHandwriteDetctor", "onTouch canceled")
                ExternalPresent.InstanceHolder.instance.isHwViewVisible = false
                isDoing = false
            }
            // Every rejected event wipes the service's canvas points, not only an up.
            getHandwriteService().clearCanvasPoint()
            return
        }
        ImeController.Companion.InstanceHolder.instance.isKeyboardHandWriteScreen(true)

        // The service gets a single-pointer copy with metaState 0, and that copy is recycled at
        // the end of this method.
        val event = MotionEvent.obtain(newEvent.downTime, newEvent.eventTime, newEvent.action,newEvent.x, newEvent.y, 0)
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
                getHandwriteService().processTouchEvent(event)

            MotionEvent.ACTION_MOVE ->
                getHandwriteService().processTouchEvent(event)

            MotionEvent.ACTION_UP -> {
                getHandwriteService().processTouchEvent(event)
                isDoing = false
            }

            MotionEvent.ACTION_POINTER_UP -> {
                getHandwriteService().processTouchEvent(event)
                isDoing = false
            }

            else -> isDoing = false
        }
        LogUtil2.logDebug("KbHandwriteDetctor", "dispatchTouch action： ${event.action} isWriting == ${ExternalPresent.InstanceHolder.instance.isWriting}")
        event.recycle()
    }

    /**
     * A touch on the keys, while handwriting over them is on: kept as history while it may be a
     * tap; once it moves THRESHOLD_LARGE away from where it went down it is a stroke: the
     * handwriting view shows over the keys, the stroke so far goes to it, and the main layout hands
     * on the rest (the present intercepts while isDoing), in the keys' coordinates. True then.
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        // Recording happens first, so the current move is already in the history that gets
        // replayed.
        prepareAction(event)
        val down = mTouchEventHistory.firstOrNull()
        val keyboard = mKeyboardView
        // With a density of 3, THRESHOLD_LARGE is 90px: a down at (100,100) and a move to
        // (154,172) are exactly 90px apart, which is not below the threshold, so the stroke
        // starts.
        if (event.actionMasked != MotionEvent.ACTION_MOVE || isDoing || down == null || keyboard == null ||
            Math.hypot((event.x - down.x).toDouble(), (event.y - down.y).toDouble()) < THRESHOLD_LARGE
        ) {
            return false
        }
        // The keyboard view's parent must be a ViewGroup or the cast throws; it is passed as both
        // arguments of createKbHwView.
        val keys = keyboard.parent as android.view.ViewGroup
        mHwViewVisible = getHandwriteService().createKbHwView(keys, keys)
        active = true
        isDoing = true
        mAction = true
        isRunning = true
        // Both screen positions are captured before the replay and are what convertEvent uses for
        // later events sent through sendTouch.
        keyboard.getLocationOnScreen(mOnScreenLocation)
        ImeController.Companion.InstanceHolder.instance.getImeView()?.getMainLayout()?.getLocationOnScreen(mInWindowOffset)
        // Recorded events go to dispatchTouch unchanged; if the first one is an ACTION_DOWN, it
        // sets mDownPointer.
        mTouchEventHistory.forEach { dispatchTouch(it) }
        return true
    }

    fun prepareAction(event: MotionEvent) {
        val logBuilder = java.lang.StringBuilder("prepareAction mEnbale=").append(mEnbale)
            .append(",isDoing=").append(isDoing)
            .append(",isWrite=")
        RhythmAnimationListener.appendFlagAndLogInfo(
            logBuilder,
            ExternalPresent.InstanceHolder.instance.isWriting,
            "KbHandwriteDetctor"
        )
        // Nothing is recorded while mEnbale is false, during a stroke, or while writing, so the
        // history keeps what it already had.
        if (!mEnbale || isDoing || ExternalPresent.InstanceHolder.instance.isWriting) {
            return
        }
        // Any non-move event starts a fresh history, so the list holds one such event followed
        // only by moves.
        if (event.action != MotionEvent.ACTION_MOVE) {
            for (e in mTouchEventHistory) {
                e.recycle()
            }
            mTouchEventHistory.clear()
        }
        // obtain makes a copy because the framework may reuse the event it dispatched; the copy
        // stays owned here until the history is cleared.
        mTouchEventHistory.add(MotionEvent.obtain(event))
    }

    fun clearComposing() {
        ComposingController.resetComposingBar(mHasCandInSuggestion)
        val clearRequest = ClearRequest(barAreas = listOf(BarArea.COMPOSING_BAR))
        CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, clearRequest, null)
    }

    /**
     * lastX and lastY keep the raw coordinates. The result subtracts the keyboard's offset inside
     * the main layout: with the keyboard at screen y 1500 and the layout at 1200, a y of 400
     * becomes 100. In voice, edit or classic UI mode, paddingLeft, insetTop and the drag bar
     * height are removed as well. The returned event is newly obtained.
     */
    fun convertEvent(e: MotionEvent): MotionEvent {
        val viewManager = ImeViewManagerApi.Companion.InstanceHolder.instance
        val config = viewManager.config
        lastX = e.x
        lastY = e.y
        var x = lastX
        var y = lastY
        x -= (mOnScreenLocation[0] - mInWindowOffset[0])
        y -= (mOnScreenLocation[1] - mInWindowOffset[1])
        if (config.isVoiceMode || config.isEditMode || config.isClassicUiMode) {
            x -= config.paddingLeft.toFloat()
            y = y - config.insetTop - ImeConfigHelper.dragbarHeight
        }
        // 位置校正
        return MotionEvent.obtain(
            e.downTime, e.eventTime, e.action, x,
            y, 0
        )
    }

    /**
     * Passed to ComposingController.resetComposingBar by onKeyEvent and clearComposing.
     */
    var mHasCandInSuggestion = false

    companion object {
        @JvmStatic
        fun toPinyin(word: String): String {
            var pinyin = ""
            try {
                // 去掉数字
                pinyin = PinyinHelper.toPinyin(word).lowercase(Locale.getDefault()).replace("\\d+".toRegex(), "")
                LogUtil2.logError("KbHandwriteDetctor", " getPinYin result = $pinyin")
            } catch (ex: Exception) {
                LogUtil2.logError("KbHandwriteDetctor", " getPinYin Failed to convert pinyin")
            }
            return pinyin
        }

        /**
         * Returns true at the first candidate whose source is 3001 or 3002; an empty list gives
         * false.
         */
        fun hasSpecialSource(): Boolean {
            val source = CandidateWordList.getInstance().words
            for (word in source) {
                if (word.source == 3001) {
                    return true
                } else if (word.source == 3002) {
                    return true
                }
            }
            return false
        }

        /**
         * The !! throws if ServiceManager has no HandWriteService, and each service call in this
         * class goes through here.
         */
        fun getHandwriteService(): HandWriteService {
            return ServiceManager.get(
                HandWriteService::class.java
            )!!
        }

    }

    /**
     * The keyboard view is read only once, so mKeyboardView keeps the panel's view from
     * construction time.
     */
    init {
        mPanel = panel
        mKeyboardView = mPanel.softKeyboardView
    }
}
