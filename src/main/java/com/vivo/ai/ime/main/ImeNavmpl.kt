/*
 * Manages the stack of input panels ("presents") for the input method: which one is visible, which
 * lies beneath it, and which keyboard type opens by default for a given editor. The navigation
 * calls (showByPush, showByClear, showByReplace, showByClearTop, back) change mStackPresents and
 * then pass through showCurrentPresent. That method pauses the previous present, notifies
 * IMEService, creates the new present's view if needed, and calls prepareShow, callStartInput and
 * callShown in that order. mCurrentPresent and mOldPresent track the visible and previous present,
 * and the full-candidate type 22 sends many queries on to mOldPresent. getDefaultPresentType and
 * getExtraPresentType choose types from the editor, game mode, screen-reader state, stylus and
 * external-keyboard settings, and showDefault rebuilds the stack from them.
 */
package com.vivo.ai.ime.main

import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedText
import android.widget.RelativeLayout
import appcontext.AppContextHolder
import app.utils.ExtractedTextCache
import app.speech.candidate.SpeechCandidateUiWrapper
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.performance.PerformanceTracer
import com.vivo.ai.ime.module.api.skin.SkinManager.SkinApiGroup
import com.vivo.ai.ime.permission.dialog.PermissionDialog
import com.vivo.ai.ime.permission.dialog.PermissionFirstUseHelper
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.dialog.AccessibilityWarnDialog
import com.vivo.ai.ime.ui.dialog.NewFunctionGuideDialog
import com.vivo.ai.ime.ui.panel.TopBarWidget
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import com.vivo.ai.ime.ui.panel.view.speechcandidate.SpeechCandidateView
import com.vivo.ai.ime.ui.panel.view.stylus.StylusFloatHelper
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarRegistry
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.xiaojinzi.component.anno.ServiceAnno
import com.xiaojinzi.component.impl.service.ServiceManager
import keyboard.IMEConfigSupport
import app.ai.AiCreationState.ScreenReadManager
import app.service.KeyboardDownloadServiceHolder
import app.floatview.FloatMainViewHolder
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import app.keyboard.cache.SoftKeyboardCache
import language.LanguageSwitchDialog
import app.picture.PictureServiceHolder
import ui.dialog.DialogHolder
import ime.present.ImeController
import ime.present.Present
import ime.present.PresentManager
import present.PresentType
import ime.service.registry.ExternalKeyboardServiceHolder
import ime.service.registry.InputModeServiceHolder
import speech.DelayedSelectionTask
import app.speech.InputStats
import app.speech.SpeechComposeInfo
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateMatchUtils
import app.util2.DeviceUtils
import dimen.DimenUtils
import app.util2.LogUtil2
import app.util2.NavigationBarUtils
import app.util2.PerfTrace
import app.util2.ViewUtils
import java.util.Stack

/**
 * Registered with ServiceManager as a singleton PresentManager, so every field below is shared by
 * all callers that go through Holder.instance.
 */
@ServiceAnno(singleTon = true, value = [PresentManager::class])
class ImeNavmpl : PresentManager {

    companion object {
        const val TAG = "ImeNavmpl"
        /**
         * Evaluated once when the companion is initialised; it seeds mCurrentPresent, mOldPresent,
         * mLastStorePresent and mComingPresentType, so none of them is null before the first show
         * call.
         */
        private val defaultPresent: Present = InputModeServiceHolder.service.getInputPresent9()

        object Holder {
            @JvmField
            val instance = ServiceManager.get(PresentManager::class.java)!! as ImeNavmpl
        }

        @get:JvmName("instance")
        val instance: ImeNavmpl
            get() = Holder.instance

        @JvmStatic
        fun getInstance(): ImeNavmpl = Holder.instance
    }

    /**
     * Index 0 is the base keyboard and peek() is the visible present; canBack is true only while
     * more than one entry is stacked.
     */
    private val mStackPresents = Stack<Present>()
    private var mCurrentPresent: Present = defaultPresent
    /**
     * Holds presents that were popped by removeTopPresentWithoutView with their views kept, keyed
     * by type, so a later pop of the same type replaces the entry; clearOldView destroys the ones
     * that are no longer needed.
     */
    private var mDelayPresents: MutableMap<Int, Present> = mutableMapOf()
    /**
     * Written on every notifyInputPresentChanged with the outgoing type, even when no change is
     * reported.
     */
    private var mLastPresentType = -1
    /**
     * Lazily resolved base keyboard type; see DefaultPresentType.resolve for the fallback from
     * config and the type-20 check.
     */
    private var mDefaultPresentType = DefaultPresentType()
    /**
     * Only replaced when showCurrentPresent switches to a different present object, so re-showing
     * the same present keeps the earlier previous one.
     */
    private var mOldPresent: Present = mCurrentPresent
    /**
     * Returned by getBottomPresent when the stack is empty; it is updated only by storeDefault.
     */
    private var mLastStorePresent = defaultPresent
    private var isStartByStylus = false
    private var restartStylus = false
    /**
     * Lateinit: getUpdateCursorAnchorInfo throws until callUpdateCursorAnchorInfo has received a
     * non-null value, which is what mIsCursorAnchorInfoInit records.
     */
    private lateinit var mCursorAnchorInfo: CursorAnchorInfo
    private var mIsCursorAnchorInfoInit = false
    /**
     * Emoji keyboard type snapshots; notifyPresentDetailChanged compares them to decide whether to
     * report a detail change.
     */
    private var newFaceType: Int = 0
    private var oldFaceType: Int = 0
    /**
     * Text fields in these packages skip the variation mapping in measurePresentType and get no
     * forced type.
     */
    private val mSpecialBrowserList = arrayOf("com.microsoft.emmx", "org.mozilla.firefox",
        "io.github.forkmaintainers.iceraven", "com.android.chrome", "idm.internet.download.manager.plus")
    /**
     * Cleared at the start of each getDefaultPresentType and set only when the measured type is an
     * English keyboard; showEngKeyboard prefers it over the stored English keyboard.
     */
    private var mDefaultEngPresentType: Int? = null
    private var mMeasurePresentType: Int? = null

    /**
     * Set at the start of each navigation call before the stack changes, so readers see the target
     * type even during a chained transition.
     */
    private var mComingPresentType: Int = defaultPresent.presentType
    /**
     * Cleared by showCurrentPresent and by back, so a set value lasts only until the next
     * navigation.
     */
    private var mShowToolbarIfBackOnlyOne: Boolean = false

    /**
     * Iterates java.util.Stack in insertion order, so presents get callStartInput from the bottom
     * of the stack to the top.
     */
    private fun callStartInput() {
        for (present in mStackPresents) {
            present.callStartInput()
        }
    }

    /**
     * 销毁当前已打开界面以外的页面
     */
    private fun clearOldView(newPresentType: Int) {
        // The active set is the new type plus every stacked type; when called from showDefault the
        // stack has just been emptied, so only the new type survives.
        val activeList = mutableListOf<Int>()
        activeList.add(newPresentType)
        for (present in mStackPresents) {
            activeList.add(present.presentType)
        }
        // An explicit iterator is used so entries can be removed during iteration without a
        // ConcurrentModificationException.
        val iterator = mDelayPresents.iterator()
        for (entry in iterator) {
            // 销毁不在上述栈中的其他view
            if (!activeList.contains(entry.key)) {
                LogUtil2.logInfo(TAG, "clearOldView presentType = ${entry.key} callOnDestroyView")
                entry.value.callOnDestroyView()
                iterator.remove()
            }
        }
        val softKeyboardCache = SoftKeyboardCache.InstanceHolder.instance
        // The cache clear is given the same active list, so cached keyboards follow the same
        // keep-or-drop decision as the presents.
        val clearTask = Runnable { softKeyboardCache.clearCache(activeList) }
        // 非主线程时切到主线程执行
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The clear runs on the main looper; from another thread it is posted, so it finishes
            // after this method returns.
            softKeyboardCache.mainHandler.post(clearTask)
        } else {
            clearTask.run()
        }
    }

    private fun getTopPresent(): Present? = if (mStackPresents.size > 0) mStackPresents.peek() else null

    /**
     * Produces "package-fieldId-inputType", for example "pkg-5-1", or an empty string for a null
     * editor; the result is only written to the log.
     */
    private fun makeEditorInfoID(editorInfo: EditorInfo?): String {
        val sb = StringBuilder()
        if (editorInfo != null) {
            sb.append(editorInfo.packageName)
            sb.append("-")
            sb.append(editorInfo.fieldId)
            sb.append("-")
            sb.append(editorInfo.inputType)
        }
        return sb.toString()
    }

    /**
     * Returns a type forced by the field's input type, or null when the stored default should be
     * used. For example, inputType 0x21 gives class 1 (text) and variation 0x20 (email address),
     * so the result is 14.
     */
    private fun measurePresentType(editorInfo: EditorInfo?): Int? {
        if (editorInfo == null) {
            return null
        }
        val inputType = editorInfo.inputType
        val classType = inputType and InputType.TYPE_MASK_CLASS
        val variationIdx = inputType and InputType.TYPE_MASK_VARIATION
        val extra = editorInfo.extras

        extra?.get("keyboard_")
        when (classType) {
            InputType.TYPE_CLASS_TEXT -> {
                if (mSpecialBrowserList.contains(editorInfo.packageName)) {
                    return null
                }
                // Any text variation not listed, such as plain text, returns null and leaves the
                // choice to the stored default.
                when (variationIdx) {
                    InputType.TYPE_TEXT_VARIATION_URI -> return 15
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                        // 邮箱输入框
                    InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
                    -> return 14
                    InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                    InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                    -> return 16
                    else -> {
                        return null
                    }
                }
            }
            // Number, date-time and the literal class value share type 35; the phone class maps to
            // 17 below.
            InputType.TYPE_CLASS_NUMBER,
            InputType.TYPE_CLASS_DATETIME,
            8 -> return 35
            InputType.TYPE_CLASS_PHONE,
            192 -> return 17
            else -> {
                return null
            }
        }
    }

    private fun notifyInputPresentChanged(oldP: Present, newP: Present, force: Boolean = false) {
        // The outgoing type is recorded before the equality check, so it changes even when the
        // listener is not called.
        mLastPresentType = oldP.presentType
        // When the present is the same object and force is false, IMEService is not notified;
        // showDefault passes force so a rebuild is always reported.
        if (oldP == newP && !force) return
        // Entering type 9 snapshots the emoji keyboard type into oldFaceType, the baseline that
        // notifyPresentDetailChanged compares against.
        if (newP.presentType == 9) {
            oldFaceType = IMEConfigSupport.keyboardState.getEmojiKeyboardType()
        }
        (IMEService.instance as IMEService).onPresentChanged(oldP, newP)
    }

    /**
     * Pops the visible present and fully destroys it, view included; returns the popped present,
     * or null on an empty stack.
     */
    private fun removeTopPresent(): Present? {
        if (!mStackPresents.empty()) {
            val present = mStackPresents.pop()
            PerfTrace.begin("ImeNav.callOnDestroy")
            present.callOnDestroy()
            PerfTrace.end("ImeNav.callOnDestroy", 1L)
            return present
        }
        return null
    }

    /**
     * Pops without destroying the view and parks the present in mDelayPresents, so its view can be
     * reused or destroyed later by clearOldView.
     */
    private fun removeTopPresentWithoutView(){
        if (!mStackPresents.empty()) {
            val present = mStackPresents.pop()
            mDelayPresents[present.presentType] = present
            present.callOnDestroyWithoutView()
        }
    }

    /**
     * Reduces the stack to a single present of the given type. An empty stack gets a new instance.
     * Otherwise everything above the bottom is destroyed; a matching bottom is re-shown without
     * recreation, and a different one is replaced. For example, [1, 22, 9] with type 1 pops 9 and
     * 22 and re-shows 1. If getInputPresent returns null, the old bottom stays and nothing is
     * shown.
     */
    private fun showByClearInternal(presentType: Int, state: Bundle, force: Boolean = false) {
        LogUtil2.logInfo(TAG, "showByClearInternal presentType:$presentType ")
        // Usage counting runs only while CandidateMatchUtils is enabled; each navigation entry
        // point repeats it for its target type.
        if (CandidateMatchUtils.enabled) {
            var candidateId = CandidateMatchUtils.sendCountFuns(presentType)
            CandidateMatchUtils.callCountPercentage(candidateId)
        }
        mComingPresentType = presentType
        if (mStackPresents.size == 0) {
            val present = InputPanelImpl.instance.getInputPresent(presentType)
            if (present != null) {
                mStackPresents.push(present)
                showCurrentPresent(present, state, force, true)
            }
            return
        }

        while (mStackPresents.size > 1) {
            removeTopPresent()
        }
        val top = mStackPresents.peek()
        if (top.presentType == presentType) {
            showCurrentPresent(mStackPresents.peek(), state, force)
        } else {
            val present = InputPanelImpl.instance.getInputPresent(presentType)
            if (present != null) {
                removeTopPresent()
                mStackPresents.push(present)
                showCurrentPresent(present, state, force, true)
            }
        }
    }

    /**
     * needCreate forces a new view; otherwise a view is only created when the present reports it
     * was destroyed.
     */
    private fun showCurrentPresent(newPresent: Present, state: Bundle, force: Boolean = false, needCreate: Boolean = false) {
        PerfTrace.begin("ImeNav.showCurrentPresent")
        LogUtil2.logInfo(TAG, "showCurrentPresent oldPresent = " + mCurrentPresent.presentType + "  newPresent = " + newPresent.presentType)
        // Without a service instance nothing changes, not even mComingPresentType; this guard also
        // protects the cast in notifyInputPresentChanged.
        if (IMEService.instance == null) {
            PerfTrace.end("ImeNav.showCurrentPresent", 1L)
            return
        }
        mComingPresentType = newPresent.presentType
        mShowToolbarIfBackOnlyOne = false
        var oldPresent = mCurrentPresent
        // The hook receives the previous pair (mOldPresent, mCurrentPresent) from before this
        // switch, not the incoming present.
        onShowCurrentInputPresent(mOldPresent, oldPresent)
        // Re-showing the current object skips callOnPause, the mOldPresent update and
        // storeDefault, and notifies IMEService only when force is set.
        if (newPresent == oldPresent) {
            notifyInputPresentChanged(mCurrentPresent, mCurrentPresent, force)
            if (needCreate || newPresent.isDestroy()) {
                newPresent.callOnCreate(InputPresentViewImpl(newPresent.presentType))
            }
            newPresent.prepareShow(state)
            callStartInput()
            newPresent.callShown()
            PerfTrace.end("ImeNav.showCurrentPresent", 1L)
            return
        }
        mOldPresent = mCurrentPresent
        mCurrentPresent = newPresent
        LogUtil2.logInfo(TAG, "showCurrentPresent mCurrentPresent =" + newPresent.presentType)
        oldPresent = mOldPresent
        val currentPresent = mCurrentPresent
        // Entering type 30 resets the commit uid. Leaving type 3 for any type except -1 cancels
        // pending selection tasks and reposts one with the last selection after 100 ms; its true
        // flag differs from the false used by callUpdateSelection.
        if (currentPresent.presentType == 30) {
            InputStats.resetAvailableCommitUid()
        } else if (oldPresent.presentType == 3
            && currentPresent.presentType != -1) {
            val selStart = InputStats.selectionStart
            val selEnd = InputStats.selectionEnd
            val extractedTextCache = InputStats.extractedTextCache
            val delayedSelectionTask = InputStats.delayHandler
            delayedSelectionTask.removeCallbacksAndMessages(null)
            delayedSelectionTask.postDelayed(DelayedSelectionTask(selStart, selEnd, extractedTextCache, true), 100)
        }
        // The outgoing present is paused before listeners are told and before the new present is
        // created or shown.
        mOldPresent.callOnPause()
        notifyInputPresentChanged(mOldPresent, mCurrentPresent, force)
        if (needCreate || newPresent.isDestroy()) {
            newPresent.callOnCreate(InputPresentViewImpl(newPresent.presentType))
        }
        newPresent.prepareShow(state)
        callStartInput()
        newPresent.callShown()
        // Runs only on a real switch, so the stored default follows the base keyboard whenever the
        // stack holds exactly one present.
        storeDefault()
        PerfTrace.end("ImeNav.showCurrentPresent", 1L)
    }


    /**
     * Persists the single stacked type when it is storable and differs from the resolved default.
     * For example, stack [11] with default 1 sets the default to 11 and saves it as the English
     * and current keyboard; with two stacked presents nothing is saved.
     */
    private fun storeDefault() {
        if (mStackPresents.size != 1) {
            return
        }
        val type = mStackPresents[0].presentType
        val needStore = needStoreInputPresentType(type)
        if (!needStore) {
            return
        }
        if (type == mDefaultPresentType.resolve()) {
            return
        }
        mDefaultPresentType.presentType = type
        mLastStorePresent = mStackPresents[0]
        saveCurrentKeyboard(type)
        // Resolving again re-applies the type-20 availability check to the value just stored,
        // which may switch it to the Chinese keyboard.
        mDefaultPresentType.resolve()
        LogUtil2.records
    }

    override fun back(): Boolean {
        return back(Bundle())
    }

    /**
     * Pops and destroys every present; afterwards isEmpty is true and getBottomPresent falls back
     * to mLastStorePresent.
     */
    fun callDestroyPresent() {
        while (mStackPresents.isNotEmpty()) {
            removeTopPresent()
        }
    }

    /**
     * Parks every stacked present with its view kept; showDefault calls this before clearOldView
     * decides which parked views to destroy.
     */
    override fun callDestroyPresentWithoutView() {
        while (mStackPresents.isNotEmpty()) {
            removeTopPresentWithoutView()
        }
    }

    fun callOnViewClicked(focusChanged: Boolean) {
        getCurrentPresent().onViewClicked(focusChanged)
    }

    /**
     * A null anchor is still passed to the present, but it leaves the cached anchor and the init
     * flag unchanged.
     */
    fun callUpdateCursorAnchorInfo(cursorAnchorInfo: CursorAnchorInfo?) {
        if (cursorAnchorInfo != null) {
            val newSelStart = cursorAnchorInfo.selectionStart
            val newSelEnd = cursorAnchorInfo.selectionEnd
            InputStats.selectionStart = newSelStart
            InputStats.selectionEnd = newSelEnd
        }
        getCurrentPresent().onUpdateCursorAnchorInfo(cursorAnchorInfo)
        if (cursorAnchorInfo != null) {
            mIsCursorAnchorInfoInit = true
            mCursorAnchorInfo = cursorAnchorInfo
        }
    }

    fun callUpdateSelection(oldSelStart: Int, oldSelEnd: Int, newSelStart: Int, newSelEnd: Int, extractedText: ExtractedText?,
                            isCursorMove: Boolean, extractedTextCache: ExtractedTextCache) {
        // The new selection is stored before the delayed task is posted; each call cancels pending
        // tasks, so only the last call within 100 ms runs its DelayedSelectionTask.
        InputStats.selectionStart = newSelStart
        InputStats.selectionEnd = newSelEnd
        InputStats.extractedTextCache = extractedTextCache
        val delayedSelectionTask = InputStats.delayHandler
        delayedSelectionTask.removeCallbacksAndMessages(null)
        delayedSelectionTask.postDelayed(DelayedSelectionTask(newSelStart, newSelEnd, extractedTextCache, false), 100)

        extractedText?.let { PictureServiceHolder.pictureService.getLorlaLioPresent().updateExtractedText(it, oldSelStart, newSelEnd) }
        ScreenReadManager.instance.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd)

        val currentPresent = getCurrentPresent()
        // While the full-candidate present (22) is on top, selection updates go to the present
        // beneath it instead of the visible one.
        if (22 == currentPresent.presentType) {
            mOldPresent.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                    extractedText, isCursorMove, extractedTextCache)

            // A cursor move while the underlying present is 11, 6 or 5 pops the full-candidate
            // present through back().
            if (isCursorMove && (
                        mOldPresent.presentType == 11
                            || mOldPresent.presentType == 6
                            || mOldPresent.presentType == 5
                    )) {
                // 当光标移动到非键盘状态时，退出全候选界面
                back()
            }
        } else {
            currentPresent.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                    extractedText, isCursorMove, extractedTextCache)
        }
        PerformanceTracer.record(PerformanceTracer.PerformanceEvent.ON_UPDATESELECTION_END)
    }

    /**
     * Only true with two or more presents; with one, back() falls back to showing the default type
     * instead of popping.
     */
    override fun canBack(): Boolean {
        return mStackPresents.size > 1
    }

    override fun canShowSmartInput(source: Int): Boolean {
        if (!isShown()) {
            return false
        }
        return isSupportSmartInput(source)
    }

    /**
     * Drops the parked present without calling callOnDestroyView, so its view is not destroyed
     * here.
     */
    override fun clearDelayPresent(presentType: Int) {
        if (mDelayPresents.containsKey(presentType)) {
            mDelayPresents.remove(presentType)
        }
    }

    override fun dismissAllDialogs() {
        val languageDialog = LanguageSwitchDialog.dialog
        if (languageDialog != null) {
            // A failing dismiss is swallowed so that the remaining dialogs below are still
            // dismissed.
            try {
                languageDialog.dismiss()
            } catch (e: Exception) {
            }
        }
        // Also removes the pending language dialog task posted by showSwitchLanguageDialog, so it
        // cannot appear 200 ms later.
        LanguageSwitchDialog.mainHandler.removeCallbacks(LanguageSwitchDialog.taskExecutor)
        NewFunctionGuideDialog.GuideDisplayHelper.dismissCurrent()
        DialogHolder.dismissDialog()
        AccessibilityWarnDialog.dismissDialog()
        DialogHolder.instance.dismissDialog()
    }

    override fun dismissFirstStartDialog() {
        PermissionDialog.dismissDialog()
    }

    /**
     * Falls back to the last stored base present when the stack is empty, so callers always get a
     * non-null present.
     */
    override fun getBottomPresent(): Present = if (mStackPresents.size > 0) mStackPresents[0] else mLastStorePresent

    override fun getCNKeyboardType(): Int = IMEConfigSupport.keyboardState.getZhKeyboard()

    override fun getComingPresentType() = mComingPresentType

    /**
     * 获取当前的主present type
     */
    fun getCurrentDominantPresentType(): Int {
        var type = getCurrentPresent().presentType
        if (22 == type) {
            type = mOldPresent.presentType
        }
        return type
    }

    override fun getCurrentPresent(): Present = mCurrentPresent

    override fun getCurrentPresentType(): Int = mCurrentPresent.presentType

    /**
     * 默认打开键盘类型
     *
     * @return 键盘类型
     */
    override fun getDefaultPresentType(editorInfo: EditorInfo?): Int {
        mDefaultEngPresentType = null
        //区分不同输入框的唯一标识
        val editorID: String = makeEditorInfoID(editorInfo)
        var presentType: Int? = measurePresentType(editorInfo)
        mMeasurePresentType = presentType
        presentType = when (presentType) {
            null -> {
                mDefaultPresentType.resolve()
            }
            else -> {
                if (isEnKeyboard(presentType)) {
                    mDefaultEngPresentType = presentType
                }
                presentType
            }
        }
        //电竞模式下默认游戏键盘
        val useGameKeyboard = ImeConfigHelper.shouldGameMode() && presentType != PresentType.PASSWORD_PAGE_INPUT
        val deviceState = JoviDeviceStateManager.getInstance()
        // The screen-reader and accessibility cache is refreshed only when stale; if the context
        // reference is gone, the stale value is used below. Screen reading counts as on if either
        // states[0] or states[2] is set.
        if (deviceState.talkbackCache.isStale()) {
            val contextRef = deviceState.contextRef
            if (contextRef != null) {
                val context = contextRef.get()
                if (context != null) {
                    val states = NavigationBarUtils.queryDeviceStates(context)
                    deviceState.updateTalkbackSettings(states[0] || states[2])
                    deviceState.updateAccessibilitySettings(states[1])
                }
            }
        }
        val isTalkback = deviceState.talkbackValue.isEnabled()
        // Only logged below; it does not affect the result.
        val firstUseHwKeyboard: Boolean = IMEConfigSupport.keyboardState.isFirstUseHwKeyboard()
        presentType = when  {
            useGameKeyboard -> {
                // In picture mode, a stored picture keyboard other than 28 is used only when no
                // type was measured. A stored 28 is written back and used. Outside picture mode,
                // the stored game keyboard always wins, even over a measured type.
                if (deviceState.isPictureMode()) {
                    val pKeyboardType = IMEConfigSupport.keyboardState.getGameInPictureKeyboard()
                    if (pKeyboardType != 28) {
                        if (mMeasurePresentType != null) {
                            presentType
                        } else {
                            pKeyboardType
                        }
                    } else {
                        IMEConfigSupport.keyboardState.putGameInPictureKeyboard(pKeyboardType)
                        pKeyboardType
                    }
                } else {
                    val keyboardType =  IMEConfigSupport.keyboardState.getGameKeyboard()
                    if (keyboardType == 28) {
                        IMEConfigSupport.keyboardState.putGameKeyboard(keyboardType)
                    }
                    keyboardType
                }
            }
            else -> presentType
        }
        // Applied after the game choice, so with a screen reader on, any game-mode result becomes
        // 1.
        if (isTalkback && (presentType == 5 || presentType == 6 || useGameKeyboard)) {
            presentType = 1
        }
        LogUtil2.logInfo(TAG, "getDefaultPresentType: presentType=$presentType,editorId=$editorID,isTalkback=$isTalkback,firstHw="
                + "$firstUseHwKeyboard,shouldGame = $useGameKeyboard")
        return presentType
    }

    /**
     * 获取特殊场景的键盘类型
     */
    open override fun getExtraPresentType(editorInfo: EditorInfo?): Int {
        if (getStartByStylus()) {
            LogUtil2.logInfo(TAG, "getExtraPresentType shouldStylus")
            return 53
        }
        val externalService = ExternalKeyboardServiceHolder.service
        val kbConfig = externalService.getKbConfig()
        val packageName = editorInfo?.packageName
        val shouldCalculator = "com.android.bbkcalculator" == packageName
        // Opening the listed calculator package switches a switchable layout to mode 2 and marks
        // it. Leaving that package restores mode 0, 1 or 3 from the layout checks, falling back to
        // 0.
        if (shouldCalculator) {
            if (kbConfig.isLayoutSwitchable()) {
                kbConfig.isCalculatorLayout = true
                kbConfig.setLayoutMode(2)
            }
        } else if (kbConfig.isCalculatorLayout) {
            kbConfig.isCalculatorLayout = false
            val layout = if (kbConfig.isDefaultLayout()) {
                0
            } else if (kbConfig.isPhysicalLayout()) {
                1
            } else if (kbConfig.isFullLayout()) {
                3
            } else {
                0
            }
            kbConfig.setLayoutMode(layout)
        }
        // External recognition needs a connected device and no pending restart into the virtual
        // keyboard.
        val shouldRecognizeExternal = externalService.hasExternalDevice() && !externalService.isRestartVirtual()
        val appContext = AppContextHolder.instance
        //手写转键盘模式
        val shouldStylus = Settings.System.canWrite(appContext)
                && Settings.Global.getInt(appContext!!.contentResolver, "com.vivo.penwrite.change_stylus_to_jovi", 0) == 1
        //遥控器虚拟面板
        val shouldRemoteControl = editorInfo?.packageName == "com.vivo.remotecontrol"
                && Settings.System.canWrite(appContext)
                && Settings.Secure.getInt(appContext!!.contentResolver, "remote_control_keyboard_switch", 0) == 1
        // Bundle.getInt returns 0 for a missing key, so editors without this extra fall into else
        // and get null, the same as missing extras.
        val jumpPageType = when (editorInfo?.extras?.getInt("keyboard_jump_page")) {
            61441 -> 10
            61442 -> 34
            61443 -> 33
            61444 -> 9
            else -> null
        }
        // A jump page from the editor wins over every external-keyboard rule below.
        var shouldExtraType = jumpPageType ?: -1
        // A restart of the external keyboard, or a request for it, gives type 30, but only when
        // neither stylus mode nor the remote-control panel is on.
        if (shouldExtraType == -1 && shouldRecognizeExternal && externalService.isRestartExternal() && !shouldStylus && !shouldRemoteControl) {
            shouldExtraType = 30
            LogUtil2.logInfo(TAG, "getExtraPresentType restartExternal")
        } else if (shouldExtraType == -1 && shouldRecognizeExternal && externalService.shouldExternal() && !shouldStylus && !shouldRemoteControl) {
            //外接功能键盘
            shouldExtraType = 30
            LogUtil2.logInfo(TAG, "getExtraPresentType shouldExternal")
        } else if (shouldExtraType == -1 && shouldRecognizeExternal && !externalService.shouldExternal()) {
            val isFloating = FloatMainViewHolder.floatMainView != null && FloatMainViewHolder.floatMainView!!.visibility == View.VISIBLE
                    && FloatMainViewHolder.floatMainView!!.width > 0 && FloatMainViewHolder.floatMainView!!.height > 0

            if (!isFloating) {
                shouldExtraType = kbConfig.presentType
                LogUtil2.logInfo(TAG, "getExtraPresentType shouldVirtual shouldExtraType =$shouldExtraType")
            }
        }
        return shouldExtraType
    }


    override fun getLastPresentType(): Int = mLastPresentType

    override fun getMeasurePresentType(): Int? = mMeasurePresentType

    override fun getPreviousPresent(): Present = mOldPresent

    override fun getPreviousPresentType(): Int = mOldPresent.presentType

    override fun getStartByStylus() = isStartByStylus

    /**
     * Throws until a non-null anchor has been received; check isCursorAnchorInfoInit first.
     */
    override fun getUpdateCursorAnchorInfo(): CursorAnchorInfo = mCursorAnchorInfo

    /**
     * The same type list appears in isSupportOneHandMode, isSupportFloatMode and
     * isCurSupportFloatMode, so a change here needs the same change in all four.
     */
    override fun isCurSupportOneHandMode(presentType: Int): Boolean {
        return arrayOf(2, 1, 11, 12, 4, 7, 20, 14, 16, 8, 35, 18, 17, 15, 42).contains(presentType)
    }

    open override fun isCursorAnchorInfoInit() = mIsCursorAnchorInfoInit

    override fun isEmpty(): Boolean = mStackPresents.size == 0

    override fun isEnKeyboard(presentType: Int) = when (presentType) {
        11, 12, 14, 16, 15 -> true
        else -> false
    }

    override fun isExternalPresent() = getCurrentPresentType() == 30

    override fun isFullCandidatePresent() = getCurrentPresentType() == 22

    /**
     * Types 5 and 6 count as handwriting directly, or through the previous type while the
     * full-candidate present is on top.
     */
    override fun isHandwriteKeyboard() = when (getCurrentPresentType()) {
        22 -> getPreviousPresentType() == 5 || getPreviousPresentType() == 6
        5, 6 -> true
        else -> false
    }

    /**
     * These input-state queries go to the present under the full-candidate overlay, because that
     * overlay does not own the composing state.
     */
    override fun isInputting(): Boolean = if (isFullCandidatePresent()) getPreviousPresent().isInputting() else getCurrentPresent().isInputting()


    override fun isKbInputting(): Boolean = if (isFullCandidatePresent()) getPreviousPresent().isKbInputting() else getCurrentPresent().isKbInputting()



    override fun isPreCommit() = if (isFullCandidatePresent()) getPreviousPresent().isPreCommit() else getCurrentPresent().isPreCommit()

    override fun isRestartStylus() = restartStylus

    override fun isShowPresent(presentType: Int) = getCurrentPresentType() == presentType

    /**
     * Returns false on an empty stack even though mCurrentPresent still holds the last shown
     * present.
     */
    override fun isShown(): Boolean {
        return if (mStackPresents.size == 0) false else getCurrentPresent().isShown()
    }

    override fun isSpecialPresentType(presentType: Int) = when (presentType) {
        8,
        14,
        35,
        16,
        17,
        18 -> true
        else -> false
    }

    override fun isSupportOneHandMode(): Boolean {
        val presentType = getBottomPresent().presentType
        return arrayOf(2, 1, 11, 12, 4, 7, 20, 14, 16, 8, 35, 18, 17, 15, 42).contains(presentType)
    }

    /**
     * Any device reporting handwrite support gets false. The list is rebuilt on every call, so the
     * extra types 30 and 53 allowed for source 2002 do not persist.
     */
    override fun isSupportSmartInput(source: Int): Boolean {
        if (JoviDeviceStateManager.getInstance().isHandwriteSupport()) {
            return false
        }
        val supportType: MutableList<Int> = arrayListOf(2, 1, 4, 11, 12, 5, 6, 7, 42, 8, 35, 17, 18, 15, 14, 16, 33, 34, 20, 51)
        if (source == 2002) {
            supportType.add(30)
            supportType.add(53)
        }
        return supportType.contains(getCurrentPresentType())
    }

    override fun isZhKeyboard(presentType: Int) = when (presentType) {
        1, 2, 4, 6, 5, 7, 42 -> true
        else -> false
    }

    /**
     * Storable types are the Chinese set plus 11, 12 and 20; 20 is neither Chinese nor English, so
     * saveCurrentKeyboard only records it as the current keyboard.
     */
    override fun needStoreInputPresentType(presentType: Int): Boolean {
        return when (presentType) {
            1, 2, 5, 6, 4, 11, 12, 7, 42, 20 -> true
            else -> false
        }
    }

    /**
     * newFaceType is refreshed only while type 9 is visible. When it differs from the snapshot,
     * the snapshot is updated and listeners get the same old/new pair again to redraw.
     */
    open override fun notifyPresentDetailChanged() {
        if (mCurrentPresent.presentType == 9) {
            newFaceType = IMEConfigSupport.keyboardState.getEmojiKeyboardType()
        }
        if (oldFaceType != newFaceType) {
            oldFaceType = newFaceType
            (IMEService.instance as IMEService).onPresentChanged(mOldPresent, mCurrentPresent)
        }
    }

    /**
     * Forwards the move state to every stacked present, bottom to top, not only the visible one.
     */
    fun onImeMoveChanged(startMove: Boolean) {
        LogUtil2.records
        for (present in mStackPresents) {
            present.onImeMoveChanged(startMove)
        }
    }

    fun onShowCurrentInputPresent(oldP: Present, newP: Present) {
        PluginAgent.aop("IMEInputMethodService", "onShowInputPresentChanged", null, this, arrayOf(oldP, newP))
    }

    /**
     * Only types 1 and 2 are repainted; other current presents ignore the call.
     */
    fun repaintKeyboard(model: Int) {
        val currentPresent = getCurrentPresent()
        if (currentPresent.presentType == 1 || currentPresent.presentType == 2) {
            currentPresent.repaintKeyboard(model)
        }
    }

    /**
     * Clears the cached type so the next resolve reloads it from IMEConfigSupport.
     */
    override fun resetDefault() {
        mDefaultPresentType.presentType = null
    }

    /**
     * 需要保存的键盘类型的状态存储
     *
     * @param type 键盘类型
     */
    override fun saveCurrentKeyboard(type: Int) {
        val needStore = needStoreInputPresentType(type)
        if (!needStore) {
            return
        }
        if (isZhKeyboard(type)) {
            IMEConfigSupport.keyboardState.putZhKeyboard(type)
        } else if (isEnKeyboard(type)) {
            IMEConfigSupport.keyboardState.putEnKeyboard(type)
        }
        IMEConfigSupport.keyboardState.putCurrentKeyboard(type)
    }

    fun getMShowToolbarIfBackOnlyOne(): Boolean {
        return mShowToolbarIfBackOnlyOne
    }

    fun setMShowToolbarIfBackOnlyOne(mShowToolbarIfBackOnlyOne: Boolean) {
        this.mShowToolbarIfBackOnlyOne = mShowToolbarIfBackOnlyOne
    }

    override fun setRestartStylus(restart: Boolean) {
        LogUtil2.logInfo(TAG, "setRestartStylus restart=$restart")
        restartStylus = restart
    }

    /**
     * Logs the caller stack because several paths (switchStylus, external callers) change this
     * flag, and getExtraPresentType returns 53 while it is set.
     */
    override fun setStartByStylus(stylus: Boolean) {
        LogUtil2.logError(TAG, "setStartByStylus stylus=$stylus")
        LogUtil2.logStackTrace(TAG, 2)
        isStartByStylus = stylus
    }

    /**
     * Returns true for any type not listed, including types never seen here.
     */
    override fun shouldBackPrimary(): Boolean {
        return when (getCurrentPresentType()) {
            13, 27, 31, 42, 53, 19, 20,
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
            33, 34, 35 -> false
            else -> true
        }
    }

    override fun showByClear(presentType: Int) {
        showByClear(presentType, Bundle())
    }

    override fun showByClearAndView(presentType: Int){
        showByClear(presentType, Bundle())
    }

    override fun showByClearTop() {
        showByClearTop(Bundle())
    }

    override fun showByPush(presentType: Int) {
        showByPush(presentType, Bundle())
    }

    /**
     * If the type is stacked, the presents above it are destroyed and it is re-shown without
     * recreation. Otherwise only the top is destroyed and replaced by a new instance: [1, 9] with
     * type 22 becomes [1, 22]. A null from getInputPresent leaves the stack unchanged.
     */
    override fun showByReplace(presentType: Int) {
        if (CandidateMatchUtils.enabled) {
            var candidateId = CandidateMatchUtils.sendCountFuns(presentType)
            CandidateMatchUtils.callCountPercentage(candidateId)
        }
        mComingPresentType = presentType
        var hasPresent = false
        for (present in mStackPresents) {
            if (present.presentType == presentType) {
                hasPresent = true
                break
            }
        }
        val state = Bundle()
        if (hasPresent) {
            while (!mStackPresents.isEmpty()) {
                val top = mStackPresents.peek()
                if (top.presentType == presentType) {
                    showCurrentPresent(top, state)
                    break
                }
                removeTopPresent()
            }
        } else {
            val present = InputPanelImpl.instance.getInputPresent(presentType)
            if (present != null) {
                removeTopPresent()
                mStackPresents.push(present)
                showCurrentPresent(present, state, false, true)
            }
        }
    }

    /**
     * Tapping the type already shown goes back. Otherwise type 28 is pushed with maxNum 1, which
     * clears the whole stack first; other types get maxNum 2, which keeps only the bottom. For
     * example, [1, 9] with type 10 becomes [1, 10].
     */
    override fun showByToolBar(presentType: Int) {
        if (getCurrentPresentType() == presentType) {
            PresentManager.PresentApiHolder.PresentServiceHolder.instance.back()
        } else {
            if (presentType == 28) {
                showByPush(presentType, 1)
            } else {
                showByPush(presentType, 2)
            }
        }
    }

    /**
     * Keeps a Chinese base and drops anything above it; otherwise replaces the stack with the
     * stored Chinese keyboard, and records it as current in both cases.
     */
    override fun showChKeyboard() {
        if (isZhKeyboard(getBottomPresent().presentType)) {
            showByClearTop()
        } else {
            showByClear(IMEConfigSupport.keyboardState.getZhKeyboard())
        }
        IMEConfigSupport.keyboardState.putCurrentKeyboard(IMEConfigSupport.keyboardState.getZhKeyboard())
    }

    override fun showDefault(shouldType: Int, shouldExtraType: Int) {
        LogUtil2.logInfo(TAG, "showDefault shouldType =$shouldType, shouldExtraType = $shouldExtraType")
        // Parking all views and then clearing the others keeps a parked view of shouldType for
        // reuse, while every other parked view is destroyed.
        callDestroyPresentWithoutView()
        clearOldView(shouldType)
        // Forced, so IMEService is notified even when the resulting present is the one already
        // current.
        showByClearInternal(shouldType, Bundle(), true)
        if (shouldExtraType != -1) {
            // Extra types 30, 53 and storable types replace the base through showByClear; other
            // extra types, such as jump pages, are pushed above the base so back() returns to it.
            when (shouldExtraType) {
                30,
                53 -> {
                    LogUtil2.logInfo(TAG, "showDefault showByClear shouldExtraType=$shouldExtraType")
                    showByClear(shouldExtraType)
                }
                else -> {
                    if (needStoreInputPresentType(shouldExtraType)) {
                        LogUtil2.logInfo(TAG, "showDefault showByClear shouldExtraType=$shouldExtraType")
                        showByClear(shouldExtraType)
                    } else {
                        LogUtil2.logInfo(TAG, "showDefault showByClear showByPush=$shouldExtraType")
                        showByPush(shouldExtraType)
                    }
                }
            }

        }
    }


    /**
     * Keeps an English base as it is. Otherwise the English type measured by the last
     * getDefaultPresentType is used, falling back to the stored English keyboard. The current
     * keyboard is written only when the resulting type is 11 or 12.
     */
    override fun showEngKeyboard() {
        var presentType = getBottomPresent().presentType
        if (isEnKeyboard(presentType)) {
            showByClearTop()
        } else {
            //根据上次设置类型来默认进入英文键盘
            presentType = mDefaultEngPresentType ?: IMEConfigSupport.keyboardState.getEnKeyboard()
            showByClear(presentType)
        }
        if (presentType == 11 || presentType == 12) {
            IMEConfigSupport.keyboardState.putCurrentKeyboard(IMEConfigSupport.keyboardState.getEnKeyboard())
        }
    }

    open override fun showFirstStartDialog() {
        if (IMEService.instance != null) {
            PermissionFirstUseHelper.checkFirstUse(IMEService.instance!!)
        }
    }

    /**
     * 语音合成返回的候选，调用UI接口展示
     */
    override fun showSpeechCandidate(candidateWord: SpeechComposeInfo.CandidateWord?, proId: String?) {
        val presentType = PresentManager.PresentApiHolder.PresentServiceHolder.instance.getCurrentPresentType()
        if (presentType == 30 || SkinApiGroup.getInstance().isAiTheme()) {
            SpeechCandidateUiWrapper.hideVoiceCandidateView()
            return
        }
        LogUtil2.logInfo("SpeechCandidateUIWrapper", "show = $candidateWord, presentType = $presentType")
        if(presentType == 3){
            SpeechCandidateUiWrapper.stateFlag  = 1
            SpeechCandidateUiWrapper.releaseCommonView()
            if (candidateWord != null ) {
                if (SpeechCandidateUiWrapper.voiceCandidateView == null && PanelTitlebar.candidateContainer != null) {
                    SpeechCandidateUiWrapper.voiceCandidateView =  LayoutInflater.from(SpeechCandidateUiWrapper.contextRef?.get())
                            .inflate(R.layout.speech_compose_candidate_view, null, false) as SpeechCandidateView
                }
                SpeechCandidateUiWrapper.voiceCandidateView?.visibility = View.VISIBLE;
                ViewUtils.updateViewStyle(SpeechCandidateUiWrapper.voiceCandidateView)
                PanelTitlebar.setSpeechCandidateView(SpeechCandidateUiWrapper.voiceCandidateView)
                SpeechCandidateUiWrapper.updateCandidateLayout()
                SpeechCandidateUiWrapper.voiceCandidateView?.toggleCandidates(candidateWord, proId)
                SpeechCandidateUiWrapper.refreshCandidateView()
            } else {
                SpeechCandidateUiWrapper.hideVoiceCandidateView()
                SpeechCandidateUiWrapper.voiceCandidateView?.toggleCandidates(null, null)
            }
        }else{
            SpeechCandidateUiWrapper.stateFlag  = 0
            SpeechCandidateUiWrapper.releaseVoiceView()
            if (candidateWord != null ) {
                if (SpeechCandidateUiWrapper.candidateView == null) {
                    SpeechCandidateUiWrapper.candidateView =  LayoutInflater.from(SpeechCandidateUiWrapper.contextRef?.get())
                            .inflate(R.layout.speech_compose_candidate_view, null, false) as SpeechCandidateView
                }
                SpeechCandidateUiWrapper.candidateView?.apply {
                    visibility = View.VISIBLE
                    val config = ImeViewManagerApi.instance.getConfig()
                    // The start margin of sourceFlag is 8 dp on wide layouts and 5 dp otherwise,
                    // converted with the application context.
                    val contentWidth = if (DimenUtils.isWideLayout(context)) 8f else 5f
                    ViewUtils.setMarginStart(sourceFlag, DeviceUtils.dpToPx(AppContextHolder.instance!!, contentWidth))
                    ViewUtils.updateViewStyle(this)
                    // With the top bar visible, the view attaches to the composing container,
                    // which is made visible first; otherwise it goes into the toolbar content if
                    // that is a RelativeLayout.
                    if (TopBarWidget.instance.isVisible) {
                        val container = ComposingController.instance.composingView.container
                        container?.let {
                            it.visibility = View.VISIBLE
                            SpeechCandidateUiWrapper.attachToLayout(this, it)
                        }
                    } else {
                        val toolbarParent = ToolbarRegistry.instance.contentView as? RelativeLayout
                        toolbarParent?.let {
                            SpeechCandidateUiWrapper.attachToLayout(this, it)
                        }
                    }
                }
                SpeechCandidateUiWrapper.updateCandidateLayout()
                SpeechCandidateUiWrapper.candidateView?.toggleCandidates(candidateWord, proId)
                SpeechCandidateUiWrapper.refreshCandidateView()
            } else {
                SpeechCandidateUiWrapper.candidateView?.visibility = View.GONE
                val candidateView = SpeechCandidateUiWrapper.candidateView
                if (candidateView != null) {
                    (ToolbarRegistry.instance.contentView as? RelativeLayout)?.apply {
                        removeView(candidateView)
                    }
                }
                SpeechCandidateUiWrapper.candidateView?.toggleCandidates(null, null)
            }
        }
    }

    /**
     * English keyboards set language type 2 and Chinese keyboards type 1, then show the dialog
     * after 200 ms; any other type shows nothing.
     */
    override fun showSwitchLanguageDialog() {
        if (isEnKeyboard(getCurrentPresent().presentType)){
            LanguageSwitchDialog.languageType = 2
            LanguageSwitchDialog.mainHandler.postDelayed(LanguageSwitchDialog.taskExecutor, 200L)
        } else if (isZhKeyboard(getCurrentPresent().presentType)) {
            LanguageSwitchDialog.languageType = 1
            LanguageSwitchDialog.mainHandler.postDelayed(LanguageSwitchDialog.taskExecutor, 200L)
        }
    }

    override fun switchStylus(open: Boolean, needReload: Boolean) {
        // 1、更新startByStylus
        // 2、有需要则重载输入界面
        LogUtil2.logError(TAG, "switchStylus open:$open")
        // Applies when enabling stylus mode or while type 53 is visible. The reload happens only
        // when the IME window is shown and needReload is set, and restartStylus mirrors the new
        // state for that reload.
        if (isShowPresent(53) || open) {
            setStartByStylus(open)
            if (ImeController.ImeApiHolder.ImeServiceHolder.instance.isIMEWindowShown && needReload) {
                setRestartStylus(open)
                ImeController.ImeApiHolder.ImeServiceHolder.instance.reloadInputPresent()
            }
        } else {
            LogUtil2.logInfo(TAG, "switchStylus show not Stylus present and drop")
            // A disable request while another present is visible only hides the floating stylus
            // tool.
            if (StylusFloatHelper.isToolViewShown()) {
                StylusFloatHelper.hideView()
            }
        }
    }

    /**
     * With more than one present, the top is destroyed, the new top is re-shown and true is
     * returned: [1, 22] becomes [1]. Otherwise the default type is shown and false is returned.
     * From type 35 the default is pushed above, and from any other type it replaces the stack.
     */
    override fun back(state: Bundle): Boolean {
        LogUtil2.logInfo(TAG, "back: " + mStackPresents.size)
        if (mShowToolbarIfBackOnlyOne) {
            mShowToolbarIfBackOnlyOne = false
        }
        if (mStackPresents.size > 1) {
            removeTopPresent()
            if (CandidateMatchUtils.enabled) {
                var id = getTopPresent()?.presentType ?: 0
                var candidateId= CandidateMatchUtils.sendCountFuns(id)
                CandidateMatchUtils.callCountPercentage(candidateId)
            }
            // After the pop at least one present remains, so the cast of the top cannot meet null.
            showCurrentPresent(getTopPresent() as Present, state)
            return true
        } else {
            if (mCurrentPresent.presentType == 35) {
                showByPush(mDefaultPresentType.resolve())
            } else {
                showByClear(mDefaultPresentType.resolve(), state)
            }
            return false
        }
    }

    override fun getDefaultPresentType(): Int {
        return mDefaultPresentType.resolve()
    }

    /**
     * Judges the present under the full-candidate overlay when type 22 is on top.
     */
    override fun isEnKeyboard(): Boolean {
        return isEnKeyboard(if (isFullCandidatePresent()) getPreviousPresentType() else getCurrentPresentType())
    }

    override fun showByClear(presentType: Int, state: Bundle) {
        mComingPresentType = presentType
        showByClearInternal(presentType, state)
    }

    /**
     * With one or zero presents this does nothing, not even re-show the current present.
     */
    override fun showByClearTop(state: Bundle) {
        if (mStackPresents.size > 1) {
            while (mStackPresents.size > 1) {
                removeTopPresent()
            }
            showCurrentPresent(mStackPresents.peek(), state)
        }
    }

    override fun showByPush(presentType: Int, maxNum: Int) {
        showByPush(presentType, Bundle(), maxNum)
    }

    override fun showByPush(presentType: Int, state: Bundle) {
        showByPush(presentType, state, 100)
    }

    /**
     * 特殊栈操作
     * maxNum 栈中允许保留的最大present数量
     * 栈中已存在操作的present时，删除其之上的全部present
     */
    private fun showByPush(presentType: Int, state: Bundle, maxNum: Int) {
        LogUtil2.logInfo(TAG, "showByPush presentType:$presentType maxNum:$maxNum")
        if (CandidateMatchUtils.enabled) {
            var candidateId = CandidateMatchUtils.sendCountFuns(presentType)
            CandidateMatchUtils.callCountPercentage(candidateId)
        }
        //记录当前的present coming，可能会连续变更present
        mComingPresentType = presentType
        var hasPresent = false
        for (present in mStackPresents) {
            if (present.presentType == presentType) {
                hasPresent = true
                break
            }
        }
        //删除当前present之上的全部present
        if (hasPresent) {
            while (!mStackPresents.isEmpty()) {
                val top = mStackPresents.peek()
                if (top.presentType == presentType) {
                    showCurrentPresent(top, state)
                    break
                }
                removeTopPresent()
            }
        } else {
            // The new instance is fetched before trimming, so a present being destroyed below is a
            // different object from the one pushed.
            val present = InputPanelImpl.instance.getInputPresent(presentType)
            while (mStackPresents.size >= maxNum) {
                removeTopPresent()
            }
            if (present != null) {
                mStackPresents.push(present)
                showCurrentPresent(present, state, false, true)
            }
        }
    }


    /* 是否是支持F模式的列表 */
    override fun isSupportFloatMode(): Boolean {
        // Float support is judged by the bottom (base) present, not by the visible one.
        return arrayOf(2, 1, 11, 12, 4, 7, 20, 14, 16, 8, 35, 18, 17, 15, 42).contains(getBottomPresent().presentType)
    }

    override fun isCurSupportFloatMode(presentType: Int): Boolean {
        return arrayOf(2, 1, 11, 12, 4, 7, 20, 14, 16, 8, 35, 18, 17, 15, 42).contains(presentType)
    }

    /**
     * Caches the base keyboard type. resolve() loads the current keyboard from config when none is
     * cached. A cached 20 whose "JAPANESE" download is unavailable is replaced by the Chinese
     * keyboard, saved through the PresentManager service, and the download is marked disabled.
     */
    class DefaultPresentType {
        private var _presentType: Int? = null

        var presentType: Int?
            get() = _presentType
            set(value) {
                _presentType = value
            }

        fun resolve(): Int {
           if (_presentType == null) {
                _presentType = IMEConfigSupport.keyboardState.getCurrentKeyboard()
            }
            if (_presentType != null && _presentType == 20) {
               val service = KeyboardDownloadServiceHolder.keyboardDownloadService
                if(!service.isAvailable("JAPANESE")) {
                    _presentType = IMEConfigSupport.keyboardState.getZhKeyboard()
                    // Saving goes through the registered PresentManager, which updates the Chinese
                    // and current keyboard slots for the replacement type.
                    PresentManager.PresentApiHolder.PresentServiceHolder.instance.saveCurrentKeyboard(_presentType!!)
                    service.setEnable("JAPANESE", false)
                    LogUtil2.logError(TAG, "japan fix mDefaultPresentType=$_presentType")
                }
            }
            return _presentType!!
        }
    }
}
