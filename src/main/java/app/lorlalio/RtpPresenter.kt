/*
 * Drives a picture-suggestion strip in the input method: it reads the editor text, debounces a
 * load for it, and shows results either in a full strip handed to the IME view or in a floating
 * view added to the window's input area. updateShowView decides which view, if any, applies and
 * registers configListener so that later layout changes keep the shown view placed; onStart
 * detaches both views and drops them. The @Volatile fields are shared with RtpLoadTask, which
 * reads lastText and writes imgIndex, sid, hawkingPlan, source and loadCount. active gates text
 * handling: RtpShareCallback clears it after a send and reset turns it back on.
 */
package app.lorlalio

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.ExtractedText
import app.ime.support.CrashReportConfig
import app.picture.InputSessionCallback
import app.shared.SharedHolder
import app.util2.ChatAppConfig
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.ViewUtils
import app.util3.ImeUtils
import app.utils.ExtractedTextCache
import appcontext.AppContextHolder
import com.vivo.ai.gptagent.taskmanager.client.adapter.AdapterActionRunnable
import com.vivo.ai.ime.main.TaskRunnable
import com.vivo.ai.ime.operation.ui.adapter.ActionClickListener
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.sticker.R
import com.vivo.ai.ime.sticker.rtpicture.view.FloatRTPView
import com.vivo.ai.ime.sticker.rtpicture.view.RTPictureView
import com.vivo.ai.ime.ui.dialog.AccessibilityWarnDialog
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.ai.ime.vwrite.component.MultiTaskRunnable
import com.vivo.ai.ime.vwrite.view.DelayedActionRunnable
import com.vivo.penengine.easypicker.menu.MenuClickListener
import executor.TaskExecutor
import ime.config.ConfigChangeFlags
import ime.config.ImeConfig
import ime.config2.ConfigObserver
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.present.ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder
import ime.present.PresentManager
import picture.PictureResult
import picture.ResultCode
import ime.service.ServiceRef

class RtpPresenter : InputSessionCallback{
    /**
     * Full-width strip shown through the IME view's showPicture; showRtpView creates it lazily,
     * and onStart and onStop set it back to null.
     */
    var rtpView: RTPictureView? = null
    /**
     * Floating variant inflated by showFloatView and attached to the window's inputArea in
     * updateFloatView; each show method hides the other view.
     */
    var floatRtpView: FloatRTPView? = null
    /**
     * Index of the next image page, written by RtpLoadTask from each response and compared there
     * with imgTotal to decide whether to keep loading.
     */
    @Volatile
    var imgIndex = 0
    /**
     * True when the latest updateExtractedText call saw the same truncated text as before; it
     * selects which reporting branch runs.
     */
    var textUnchanged = false
    /**
     * Truncated text of the last load request; RtpLoadTask compares its query against this to drop
     * chained loads for outdated text.
     */
    @Volatile
    var lastText = ""
    /**
     * lastText as it stood at the end of the previous updateExtractedText call, used to tell that
     * the field was just emptied.
     */
    @Volatile
    var prevText = ""
    @Volatile
    var currentText = ""
    var resultCode = ResultCode.SUCCESS
    /**
     * Cleared by RtpShareCallback after a send, so updateExtractedText ignores the text changes
     * that follow; reset sets it back to true.
     */
    var active = true
    /**
     * Untrimmed, untruncated editor text; its length is what RtpShareCallback deletes around the
     * cursor after sending a picture.
     */
    @Volatile
    var inputText : String? = null
    @Volatile
    var hawkingPlan = "0"
    @Volatile
    var sid = "0"
    /**
     * Starts at 5 and is raised to 10 by RtpLoadTask once a response shows that more images
     * remain.
     */
    @Volatile
    var loadCount = 5

    /**
     * Set to false by RtpShareCallback after a send, so the next updateExtractedText call skips
     * event reporting and then sets this back to true.
     */
    var skipNext = true

    /**
     * Tag for where the last result came from: "0" before any load, "2" for SUCCESS and "1" for
     * CACHE; it is passed to reportEvent.
     */
    var source = "0"
    companion object{
        const val TAG = "LorlaLioPresent"

        /**
         * Returns false only when both real-time picture settings are on, the present type is
         * neither 30 nor 53, and the service's current input is a chat app; every other case
         * returns true, and updateExtractedText stops early on true.
         */
        @JvmStatic
        fun shouldShow() :Boolean {
            if (ImeSettings.ChineseAssociateConfig.Holder.instance.getIntValue("real_time_picture") == 1 && ImeSettings.ChineseAssociateConfig.Holder.instance.getIntValue("real_time_picture_show") != 0) {
                val presentType = PresentManager.Companion.Holder.instance.currentPresentType
                if (presentType != 30 && presentType != 53) {
                    val inputMethodService = ImeServiceHolder.getInputMethodService()
                    if (inputMethodService != null && ChatAppConfig.ChatAppChecker.isChatAppInput(inputMethodService)) {
                        return false
                    }
                }
            }
            return true
        }
    }
    /**
     * Tears the feature down: it stops config callbacks, releases the strip, empties its adapter
     * and clears Glide's memory cache, then detaches both views and nulls them, so the next show
     * call rebuilds them.
     */
    override fun onStart() {
        ImeViewManagerApi.Companion.Holder.instance.value.unListenerConfig(configListener)
        rtpView?.let {
            it.release(it.index)
            it.adapter.setData(ArrayList<PictureResult.Item>())
            com.bumptech.glide.Glide.get(it.adapter.context).clearMemory()
        }
        ViewUtils.removeFromParent(floatRtpView)
        ViewUtils.removeFromParent(rtpView)
        floatRtpView = null
        rtpView = null
    }

    /**
     * Acts only when the IME view exists and is floating: it drops both views, then updateShowView
     * rebuilds the right one and reset reloads if the rebuilt strip is visible.
     */
    override fun onStop() {
        LogUtil2.logInfo(TAG,"refreshLorlaLio")
        if(ImeServiceHolder.getImeView() == null) return

        val imv = ImeServiceHolder.getImeView()
        if(imv != null && imv.isFloating()) {
            ViewUtils.removeFromParent(floatRtpView)
            ViewUtils.removeFromParent(rtpView)
            floatRtpView = null
            rtpView = null
            updateShowView()
            reset()
        }

    }

    /**
     * Keeps lastText in step with the editor, posts a debounced load when it changes, and reports
     * usage events depending on token, newSel and the SDK level.
     */
    override fun updateExtractedText(text: ExtractedText, token: Int, newSel: Int) {
        if (shouldShow()){
            LogUtil2.logInfo(TAG, "callUpdateSelection lorlalio  is close,return get data")
            return
        }
        if (text == null || !active)
            return

        inputText = text.text?.toString()
        currentText = text.text?.toString()?.trim() ?: ""
        // Only the first 20 characters of the trimmed text drive loads: a 25-character input keeps
        // characters 0 to 19.
        if (currentText.length > 20){
            currentText  = currentText.substring(0,20)
        }

        // A changed text updates lastText and posts a non-refresh load; identical text, such as
        // after a cursor move, posts nothing.
        if (lastText == currentText) {
            textUnchanged = true
        } else {
            textUnchanged = false
            lastText = currentText
            postLoadMessage(false)
        }

        // When the text has just become empty, on S and later the code reports "3" if token is
        // non-zero and newSel is 0, otherwise "2"; below S only the "3" case reports.
        if (skipNext) {
            //字数没变化过滤
            if (!textUnchanged) {
                if (lastText == ""){
                    if (DeviceUtils.isAtLeastS()) {
                        if (token != 0 && newSel == 0) {
                            reportEvent("3", source, hawkingPlan)
                        } else {
                            reportEvent("2", source, hawkingPlan)
                        }
                    } else {
                        if (token != 0 && newSel == 0){
                            reportEvent("3", source, hawkingPlan)
                        }
                    }
                }

            } else {
                // Unchanged empty text is reported only below S: "3" when token is 1, newSel is 0
                // and prevText was non-empty, and "2" for non-zero tokens other than 1 with newSel
                // 0.
                if (!DeviceUtils.isAtLeastS()) {
                    if (token == 1 && newSel == 0){
                        if(lastText == "" && prevText != "") {
                            reportEvent("3", source, hawkingPlan)
                        }
                    } else if (token != 0 && newSel == 0) {
                        if(lastText == "") {
                            reportEvent("2", source, hawkingPlan)
                        }
                    }
                }
            }
        }
        else {
            // This is the one call skipped after a send; reporting is re-armed for later calls.
            skipNext = true
        }

        // Recorded after reporting so the next call can see what the text was before it.
        prevText = lastText
    }

    /**
     * Returns an empty rect unless the floating view is visible. Otherwise the box starts at
     * config width plus left padding and sits directly above the content root; for example, root y
     * 1200 and height 150 give top 1050.
     */
    override fun getCaretRect(): Rect {
        val rect = Rect(0, 0, 0, 0)
        floatRtpView?.let {
            if (it.visibility == View.VISIBLE) {
                val config = ImeViewManagerApi.Companion.Holder.instance.value.config
                val location = IntArray(2)
                ImeServiceHolder.getImeView()?.contentRoot?.getLocationInWindow(location)
                val width = FloatRTPView.Dimens.width()
                val hei = FloatRTPView.Dimens.height()
                val left: Int = config.size.width + config.paddingLeft
                val top: Int = location[1] - hei
                rect.set(left, top, left + width, top + hei)
            }
        }
        return rect
    }

    /**
     * Acts only while the strip is visible: it re-enables text handling, reloads for the cached
     * editor text and, 300 ms later, posts MultiTaskRunnable with code 14 on the "rtpversion"
     * handler.
     */
    override fun reset() {
        rtpView?.let {
            if (it.visibility == View.VISIBLE){
                resultCode = ResultCode.SUCCESS
                active = true
                // Without extracted text there is nothing to query, so the close-view setting is
                // cleared and lastText keeps its old value.
                if (ImeServiceHolder.getExtractedText() == null){
                    LogUtil2.logInfo(TAG, "addLorlaLio mImeExtractedText is null,return ")
                    ImeSettings.ChineseAssociateConfig.Holder.instance.setBooleanValue(
                        "rt_picture_show_close_view", false)
                    return
                }else{
                    inputText = ExtractedTextCache.current?.text?.toString()
                    currentText = ExtractedTextCache.current?.text?.toString()?.trim() ?: ""
                    if (currentText.length > 20){
                        currentText = currentText.substring(0,20)
                    }
                    lastText = currentText
                    LogUtil2.logInfo(TAG, "getExtractText $currentText")
                    postLoadMessage(false)

                    val task = MultiTaskRunnable(14,this)
                    TaskExecutor.getHandler("rtpversion").postDelayed(task,300)
                }
            }
        }
    }

    /**
     * Inflates the floating view once and reuses it; hides the strip and re-attaches the floating
     * view through updateFloatView.
     */
    fun showFloatView(context: Context) {
        if (floatRtpView == null) {
            floatRtpView = LayoutInflater.from(context).inflate(R.layout.float_rtp_view, null) as FloatRTPView
        }

        rtpView?.visibility = View.GONE
        updateFloatView(context, true)
    }

    /**
     * Creates the strip once, makes it the visible view, and hands it to the IME view at
     * lorlaLioBarHeight.
     */
    fun showRtpView(context: Context) {
        if (rtpView == null) {
            rtpView = RTPictureView(context, RtpClickListener(context,this))
        }

        rtpView?.visibility = View.VISIBLE
        floatRtpView?.visibility = View.GONE

        // Detached first because an Android view can have only one parent, and showPicture
        // receives the same instance on every call.
        ViewUtils.removeFromParent(rtpView)

        val view = ImeServiceHolder.getImeView()
        if (view != null) {
            view.showPicture(rtpView, ImeConfigHelper.lorlaLioBarHeight)
        }

        // initView runs on every show, not only on creation, with ActionClickListener code 3.
        rtpView?.initView(ActionClickListener(3, this, context))
    }

    /**
     * Routes a usage event through PluginAgent.aop under id "10149", with type, source and
     * groupTag as arguments.
     */
    fun reportEvent(type: String?, source: String, groupTag: String) {
        PluginAgent.aop(null, "10149", null, this, arrayOf<Any?>(type, source, groupTag))
    }

    /**
     * Debounces loads: any pending message with what 100861 is removed before the new one is
     * queued 100 ms out, so three calls within 100 ms run only the last TaskRunnable.
     */
    fun postLoadMessage(refresh: Boolean) {
        val items = TaskRunnable(this, refresh, 2)
        val handler = TaskExecutor.getHandler("rtp")
        handler.removeMessages(100861)
        val msg = Message.obtain(handler, items)
        msg.what = 100861
        handler.sendMessageDelayed(msg, 100L)
    }

    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Registered in updateShowView and removed in onStart; keyed by TAG.
     */
    val configListener: ConfigObserver = object : ConfigObserver {
        override fun getKey(): String {
            return TAG
        }

        override fun onConfigChanged(config: ImeConfig) {
            val showFullRtPView = rtpView?.visibility == View.VISIBLE
            val showFloatRtPView = floatRtpView?.visibility == View.VISIBLE

            // Nothing is shown, so no layout needs updating.
            if ((!showFullRtPView) && (!showFloatRtPView)) {
                return
            }

            val isLandscape = ImeServiceHolder.getImeView()?.isLandscape() ?: false
            val navigationVisible = ImeServiceHolder.getImeView()?.isNavigationVisible() ?: false

            val flags: ConfigChangeFlags = config.showInfo
            // A display change outside a pure-mode switch, in portrait without visible navigation,
            // only rebinds the strip's items while the strip is shown.
            if (flags.displayChanged && !flags.pureModeChanged && !isLandscape && !navigationVisible) {
                val layoutFlags = config.layoutFlags
                if (layoutFlags.rtpShown && showFullRtPView) {
                    rtpView?.adapter?.notifyDataSetChanged()
                }
            }

            //大小，显隐，布局（键盘切换），qwert切换，横竖屏变化 的时候，刷新浮动布局窗口
            if (flags.sizeChanged || flags.showChanged || flags.layoutChanged || flags.modeChanged || flags.landscapeChanged){
                // Geometry changes re-run the floating view's posted step without re-attaching the
                // view.
                if (showFloatRtPView) {
                    updateFloatView(AppContextHolder.appContext!!, false)
                }
            }

            if (flags.landscapeChanged){
                // An orientation change also re-attaches the floating view through showFloatView,
                // which hides the strip.
                if (showFloatRtPView) {
                    val context = ImeServiceHolder.getInputMethodService()
                    context?.let { showFloatView(it) }
                }
            }

            // Left-side or screen changes re-evaluate from scratch which view, if any, should be
            // shown.
            if (flags.leftChanged || flags.screenChanged){
                updateShowView()
            }
        }
    }

    /**
     * With init true, the floating view is moved into the window's inputArea at its fixed Dimens
     * size, wired to MenuClickListener and hidden. In both cases DelayedActionRunnable code 13 is
     * posted to the view's message queue.
     */
    fun updateFloatView(context: Context, init: Boolean) {
        CrashReportConfig.logBooleanWithTag("updateFloatView init=", TAG, init)
        if (init) {
            ViewUtils.removeFromParent(floatRtpView)
            floatRtpView?.apply {
                val wp: Window? = ServiceRef.reference?.get()?.window?.window
                val parent = if (wp != null) wp.findViewById<View>(android.R.id.inputArea) else null
                // If the window or inputArea is missing, the view stays detached but is still
                // initialised and hidden.
                if (parent is ViewGroup) {
                    parent.addView(this, FloatRTPView.Dimens.width(), FloatRTPView.Dimens.height())
                }
                initView(MenuClickListener(1, this@RtpPresenter,context))
                visibility = View.GONE
            }
        }
        floatRtpView?.post(DelayedActionRunnable(13,this))
        LogUtil2.logStackTrace(TAG, 10)
    }

    override fun refresh() = updateShowView()

    /**
     * Decides whether the picture feature applies to the current input and shows the full or
     * floating view, or else tears both down; config observers are told only when rtpShown
     * actually flips.
     */
    fun updateShowView() {
        val view = ImeServiceHolder.getImeView()
        if (view == null) {
            return
        }

        val context = view.context
        context ?: return

        val imv = ImeViewManagerApi.Companion.Holder

        val config = imv.instance.value.config

        val curPresentType: Int = PresentManager.Companion.Holder.instance.currentPresentType
        LogUtil2.logInfo(TAG,  "updateShowView getCurrentPresentType:$curPresentType")

        val inputMethodService = ImeServiceHolder.getInputMethodService()
        // All of these must hold: the input is a chat app, the present type is not multi-window
        // excluded and is not 30 or 53, the real-time picture setting is on, and the IME is a pad
        // IME or is not floating in landscape.
        val booleanShowRtp = (inputMethodService != null && ChatAppConfig.ChatAppChecker.isChatAppInput(inputMethodService))
                && !config.isMultiWindowExcluded(curPresentType)
                && (ImeSettings.ChineseAssociateConfig.Holder.instance.getIntValue("real_time_picture") == 1)
                && (curPresentType != 30) && (curPresentType != 53)
                && (ImeUtils.isPadIme() || !config.isFloatMode() || !config.isLandscape)

        val layoutFlags = config.layoutFlags
        // Captured before the branch so the flag's old value can be compared afterwards.
        val shown: Boolean = layoutFlags.rtpShown

        if (booleanShowRtp) {
            imv.instance.value.listenerConfig(configListener)
            //直接显示全文
            var showAll = ImeSettings.ChineseAssociateConfig.Holder.instance.getIntValue(
                "real_time_picture_show") == 1 // 实时图片开关
            CrashReportConfig.logBooleanWithTag("updateShowView showAll=", TAG, showAll)
            // A setting of 1 shows the full strip; any other value uses the floating view.
            if (showAll) {
                showRtpView(context)
            } else {
                showFloatView(context)
            }

            layoutFlags.rtpShown = true
            ImeConfigHelper.initDefaultSize(context, config)
        } else {
            layoutFlags.rtpShown = false
            // onStart is the teardown path here, and it also unregisters configListener.
            onStart()
        }

        // Notifies only on a real change, e.g. shown was false and is now true, or the reverse; an
        // unchanged value means no changedConfig call.
        if (shown && !layoutFlags.rtpShown || !shown && layoutFlags.rtpShown) {
            imv.instance.value.changedConfig()
        }
    }

    /**
     * Ignores clicks while AccessibilityWarnDialog.checkAutoSendEnabled returns true; otherwise it
     * downloads the item on the "downloadRtp" executor and lets RtpShareCallback insert it.
     */
    class RtpClickListener(private val context: Context,private val presenter: RtpPresenter) : RTPictureView.Listener {
        override fun onItemClick(items: PictureResult.Item) {
            if (AccessibilityWarnDialog.checkAutoSendEnabled(context)) {
                return
            }

            TaskExecutor.execute(AdapterActionRunnable(items,
                    RtpShareCallback(presenter, items),
                    SharedHolder.instance,
                    11), "downloadRtp")
        }
    }
}
