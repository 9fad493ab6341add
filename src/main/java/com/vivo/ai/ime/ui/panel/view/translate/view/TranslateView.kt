/*
 * Builds and drives a translation input panel: a text field, a language label row, a
 * confirm/cancel button, a clear button and a progress spinner, all inflated from one layout in
 * the constructor. Every edit goes through a TextWatcher. The watcher swaps the button label and
 * caps the length. While the field is focused, it also debounces a request by 300 ms through a
 * main-looper Handler, which calls the registered TranslateListener. After each change,
 * translateText feeds the whole text to the input engine so that candidates and bars follow the
 * panel. applyStyle repaints colours and switches the focus-dependent state. setListener must run
 * before the first debounced request fires.
 */
package com.vivo.ai.ime.ui.panel.view.translate.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import bar.BarManager
import bar.BarType
import request.RequestType
import click.ClickListener
import collection.ListUtil as ListUtils
import com.vivo.ai.ime.core.module.implement.ModuleApp
import com.vivo.ai.ime.customsymbol.KeyClickFeedback
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.ui.panel.view.progressbar.CommonProgressBar
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import common.ConfigManager
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator as DimensionHelper
import app.util2.ToastUtils
import ime.config2.ImeDimens
import enginemanager.EngineManager
import feedback.ViewClickFeedback
import focus.ViewFocusListener
import ime.core.app.base.module.api.window.ImeViewHolder
import imeview.ImeViewProvider
import storage.KvStoreProvider
import ime.present.PresentManager
import network.NetworkUtils
import paint.StyleBuilder
import request.ClearRequest
import styles.StyleManager
import translate.TranslateAccessibilityCommand
import translate.TranslateClickListener
import translate.TranslateViewCallback
import util.DrawableUtils
import util.TranslateStatus
import app.util2.ViewUtils

/**
 * 翻译面板
 */
class TranslateView(context: Context) : SkinFrameLayout(context){

    /**
     * The field whose text is translated; init makes it focusable but not long-clickable or
     * text-selectable, so no long-press menu or selection handles are offered.
     */
    private val editText: TranslateEditText
    private val guideImage: ImageView
    private val panelView:View
    private val chineseTypeText: TextView
    /**
     * translateType derives the request language code from this label's text, so the label has to
     * match one of the en, ja or ko strings.
     */
    private val translateTypeText: TextView
    private val typeChangeIcon: ImageView
    private val bottomLine: View
    private val confirmButton:TextView
    private val typeLayout: SkinLinearLayout
    private val progressBar:CommonProgressBar
    private val clearButton: ImageView
    // handler
    private var handler:Handler

    init {
        // 获取view
        LayoutInflater.from(context).inflate(R.layout.translate_view,this)
        editText = findViewById(R.id.translate_input_view_edit)
        guideImage = findViewById(R.id.translate_inputView_guide)
        panelView = findViewById(R.id.translate_panel)
        chineseTypeText = findViewById(R.id.translate_input_view_type_ch)
        translateTypeText = findViewById(R.id.translate_input_view_type_en)
        typeChangeIcon = findViewById(R.id.translate_input_view_type_ic)
        bottomLine = findViewById(R.id.title_bottom_line)
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.isLongClickable = false
        editText.setTextIsSelectable(false)
        confirmButton = findViewById(R.id.translate_view_confirm)
        typeLayout = findViewById(R.id.translate_input_view_type)
        progressBar = findViewById(R.id.translate_progress)
        // The spinner and the clear button both start hidden; they appear once text exists,
        // through the 1001 branch of the handler or through setProgressBar.
        progressBar.visibility = View.INVISIBLE
        clearButton = findViewById(R.id.clear_edit)
        clearButton.visibility = View.INVISIBLE
        ViewUtils.setClickFeedback(
            clearButton,
            ViewClickFeedback(1),
            null,
            null
        )
        clearButton.setOnClickListener(TranslateClickListener(this, 0))
        // 点击事件
        ViewUtils.setClickFeedback(
            typeLayout,
            ViewClickFeedback(
                2
            ),
            null,
            null
        )
        typeLayout.setOnClickListener(ClickListener(24, this))
        // editTextFocus
        editText.setOnFocusChangeListener(ViewFocusListener(this, 1))
        // 文本选取变化
        editText.setEditTextSelectChange(TranslateViewCallback(this))
        //editText text监听
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // 添加空判断，若是输入框内内容未空，则直接显示取消按钮
                if (editText.text.toString() == "") {
                    confirmButton.text = context.getString(R.string.translate_cancel)
                    progressBar.visibility = View.INVISIBLE
                    clearButton.visibility = View.INVISIBLE
                    confirmButton.isClickable = true
                    updateConfirmDescription(false)
                } else {
                    confirmButton.text = context.getString(R.string.translate_confirm)
                    confirmButton.isClickable = false
                    updateConfirmDescription(true)
                }
                val editable = editText.text
                val len = editable?.length
                // Caps the field at 1500 chars. Pasting 1600, for example, shows a toast and
                // deletes chars 1500 to 1599. The delete re-enters this watcher with length 1500,
                // which passes the check, so it stops there. The !! assumes the editable is
                // non-null.
                if (len!! > 1500) {
                    ToastUtils.showToast(context, R.string.translate_tip_over, 0)
                    editText.text?.delete(1500, len)
                }
                // Debounce: each focused edit drops any pending 1001 and reposts it 300 ms later.
                // Three chars typed 100 ms apart yield one request, 300 ms after the last one.
                // Edits made while unfocused, such as setText("") in applyStyle, schedule nothing.
                if (editText.hasFocus()) {
                    handler.removeMessages(1001)
                    handler.sendEmptyMessageDelayed(1001,300)
                }
            }

            override fun afterTextChanged( s: Editable?) {
                // Runs after every change, programmatic ones included; isUserInput false leaves
                // the keyboard present's refresh flags and the candidate update untouched.
                translateText(s.toString(),false)
            }
        })
        // 取消按钮
        confirmButton.text = context.getString(R.string.translate_cancel)
        ViewUtils.setClickFeedback(
            confirmButton,
            KeyClickFeedback(5),
            null,
            null
        )
        confirmButton.setOnClickListener(TranslateClickListener(this, 1))
        // Chooses the target label from the stored language value: 1 gives English, 2 Japanese and
        // 3 Korean. Any other value keeps the layout's text, and translateType then returns ""
        // unless that text matches one of the three strings.
        when(KvStoreProvider.instance.store.getInt(1,"translate_language")) {
            1-> {
                translateTypeText.text = context.getString(R.string.en)
            }
            2 -> {
                translateTypeText.text = context.getString(R.string.ja)
            }
            3 -> {
                translateTypeText.text = context.getString(R.string.ko)
            }
        }
        chineseTypeText.text = context.getString(R.string.zh)
        typeChangeIcon.setImageResource(R.drawable.translate_type_change_normal)
        // 重要：：设置获取焦点
        editText.requestFocus()
        applyStyle(editText.hasFocus())
        TranslateStatus.markOpened(true)
        // 刷新尺寸
        adjustLayout()
        // 设置无障碍
        val nodeDelegate = ClearBtnAccess()
        ViewCompat.replaceAccessibilityAction(clearButton,
            AccessibilityActionCompat.ACTION_CLICK,
            context.getString(R.string.desc_clear_input),
            TranslateAccessibilityCommand(this, 1))
        ViewCompat.setAccessibilityDelegate(clearButton, nodeDelegate)
        ViewCompat.setAccessibilityDelegate(confirmButton, nodeDelegate)
        ViewCompat.setAccessibilityDelegate(typeLayout,TransBtnAccess())
        ViewCompat.replaceAccessibilityAction(typeLayout,
            AccessibilityActionCompat.ACTION_CLICK,
            context.getString(R.string.desc_switch_language),
            TranslateAccessibilityCommand(this, 0))
        // 初始化handler：1001 请求翻译，1002 重置 translate_is_form_close
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when(msg.what) {
                    // Shows the spinner only for non-empty text, then sends the current text and
                    // translateType to the listener when a network is available. Offline with
                    // text, it swaps back to the clear button and shows a no-network toast through
                    // the application context.
                    1001-> {
                        val editLength = editText.text.toString().length
                        if (editLength > 0) {
                            progressBar.visibility = View.VISIBLE
                            clearButton.visibility = View.INVISIBLE
                        }
                        if(NetworkUtils.isConnected(context)) {
                            // monViewListener is lateinit, so this throws if setListener was never
                            // called before the first 1001 message.
                            monViewListener.requestTranslate(editText.text.toString(),translateType)
                        } else {
                            if (editText.text.toString().isNotEmpty()) {
                                progressBar.visibility = View.INVISIBLE
                                clearButton.visibility = View.VISIBLE
                                val applicationContext = ModuleApp.app!!.applicationContext
                                ToastUtils.showAppToast(R.string.translate_no_network_error, applicationContext)
                            }
                        }
                    }
                    1002 -> {
                        // reset is_close_form
                        KvStoreProvider.instance.putInt(0,"translate_is_form_close")
                    }
                }

            }
        }
    }

    private class ClearBtnAccess: AccessibilityDelegateCompat() {

    }

    private inner class TransBtnAccess: AccessibilityDelegateCompat() {

    }


    /**
     * Reset to DEFAULT_INDEX whenever applyStyle runs its focus-gained branch.
     */
    var lastlastIndex: Int = 0
    // 之前的Index
    var lastIndex: Int = 0
    // 当前的光标位置
    var composingIndex: Int = 0
    // 上一次的光标位置
    var lastcomposingIndex: Int = 0
    // 是否是通过set方法导致的重置
    var fromsettext = false
    var canReInput = false
    /**
     * lateinit; it is assigned only through setListener.
     */
    private lateinit var monViewListener: TranslateListener
    var pendingStart = 0
    var pendingEnd = 0
    private var textBeforeCursor: String? = null
    // 掌写
    var hwMode = false
    var hwModeLastCommit = false
    var wuBiMode = false
    /**
     * translateText does nothing until this is true; setTextChar sets it.
     */
    var canRefresh :Boolean = false
    // sp
    lateinit var sp: SpannableString
    var secondsouce :Int = 0
    var currentChar: CharSequence = ""
    var lastComposingText: CharSequence = ""
    var lastCharSequence: CharSequence = ""
    var currentCharSequence: CharSequence = ""
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Must be called before the first debounced request fires, because handler message 1001 reads
     * this listener.
     */
    fun setListener(l: TranslateListener) {
        monViewListener = l
    }

    fun gettextBeforeCursor(): String? {
        return textBeforeCursor
    }

    fun getText(): String {
        return editText.text.toString()
    }

    /**
     * Compares the label text with the localized en, ja and ko strings, so a label reading the ja
     * string gives "zh-ja". The source side is always zh, and a label matching none of them gives
     * "".
     */
    val translateType: String
        get() {
            return if (translateTypeText.text == context.getString(R.string.en)) {
                "zh-en"
            } else if (translateTypeText.text == context.getString(R.string.ja)) {
                "zh-ja"
            } else if (translateTypeText.text == context.getString(R.string.ko)) {
                "zh-ko"
            } else {
                ""
            }
        }

    /**
     * Clears focus on the edit field only, not on the container's own view.
     */
    override fun clearFocus() {
        editText.clearFocus()
    }

    /**
     * 设置联想词
     */
    fun translateText(text: String, isUserInput: Boolean) {
        val imeViewPresent = PresentManager.Holder.instance
        // The whole method is a no-op when the current present type is in excludedPresentTypes,
        // when hwMode is on, or while canRefresh is still false.
        if (!excludedPresentTypes.contains(imeViewPresent.currentPresentType) && !hwMode && canRefresh) {
            // For user input on a KeyboardPresent, a one-shot skipNext is consumed. If it is set,
            // this call marks needRefresh false; otherwise needRefresh becomes true. Either way,
            // skipNext is then cleared.
            if (isUserInput) {
                imeViewPresent.currentPresent?.let {
                    if(it is KeyboardPresent) {
                        val modelState = it.modeState
                        if (modelState != null) {
                            if (modelState.skipNext) {
                                modelState.needRefresh = false
                            } else {
                                modelState.needRefresh = true
                            }
                            modelState.skipNext = false
                        }
                    }
                }
            }
            val styleConfig = ConfigManager.Holder.instance.config
            val engine = EngineManager.instance.engine
            // The engine is reset and then given the full field text on each call, not only the
            // latest char.
            engine?.resetInput()
            engine?.inputText(text, true)
            if(!wuBiMode && isUserInput) {
                val present = imeViewPresent.currentPresent as? KeyboardPresent
                val modelState = present?.modeState
                // Candidates refresh when no modeState exists or when it says needRefresh; this is
                // skipped in wubi mode and for non-user calls.
                val hasPairSymbol = if (modelState != null) modelState.needRefresh else true
                if (hasPairSymbol && engine != null) engine.updateCandidates(false)
            }
            if(editText.isFocused) {
                val showCloudWord = styleConfig.showCloudWord
                // When the field is focused with text and the present type is not 30, the top bar
                // shows engine candidates, unless cloud words are enabled, in which case it is
                // left as is. Empty text or type 30 clears the top bar.
                if (imeViewPresent.currentPresentType != 30 && !editText.text.isNullOrEmpty()) {
                    if (!showCloudWord) {
                        ImeViewHolder.provider.topbar?.update(
                            engine?.getCandidateInfo(),
                            false,
                            false,
                            true
                        )
                    }
                } else {
                    ImeViewHolder.provider.topbar?.update(
                        null,
                        false,
                        false,
                        true
                    )
                }
                // The focused path then clears the composing and cloud-word bars and notifies the
                // symbol list observer.
                BarManager.instance.requestAsync(
                    RequestType.CLEAR, ClearRequest(
                        barAreas = listOf(BarType.COMPOSING_BAR, BarType.CLOUD_WORD_BAR)
                    ), null
                )
                BarManager.instance.notifySymbolListObserver()

            } else {
                // When the field is unfocused, only the top bar is cleared.
                ImeViewHolder.provider.topbar?.update(
                    null,
                    false, false, true
                )
            }
        }
    }

    // 根据屏幕密度调整尺寸
    fun adjustLayout() {
        ViewUtils.setHeight(panelView, ImeDimens.translatePanelHeight)
        // topPadding and diamondPadding are reused for the type row margins and the confirm button
        // padding, so these elements share the same spacing.
        val topPadding = DimensionHelper.adaptSpacing(12, 8)
        val diamondPadding = DimensionHelper.adaptSpacing(7, 5)
        ViewUtils.setMargins(typeLayout,topPadding, null, diamondPadding, null)
        val typeTextSize = DimensionHelper.adaptSize(12, 10)
        chineseTypeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,typeTextSize.toFloat())
        translateTypeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,typeTextSize.toFloat())
        val iconSize = DimensionHelper.adaptSize(14, 12)
        ViewUtils.setHeight(typeChangeIcon, iconSize)
        ViewUtils.setWidth(typeChangeIcon,iconSize)
        // confirmButton 文本大小和padding
        val confirmSize = DimensionHelper.adaptSize(15, 12)
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,confirmSize.toFloat())
        ViewUtils.setPadding(confirmButton,diamondPadding,null,topPadding,null)
        // editText 文本大小和padding
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, confirmSize.toFloat())
        val editStartPadding = DimensionHelper.adaptSpacing(10, 6)
        val editEndPadding = DimensionHelper.adaptSpacing(30, 24)
        ViewUtils.setPadding(editText,editStartPadding,null,editEndPadding,null)
        // progressBar、clearBtn
        val progressSize = DimensionHelper.adaptSize(
            24,
            20
        )
        val progressMargin = DimensionHelper.adaptSpacing(6, 4)
        ViewUtils.setHeight(progressBar,progressSize)
        ViewUtils.setWidth(progressBar,progressSize)
        ViewUtils.setEndMargin(progressBar,progressMargin)
        ViewUtils.setEndMargin(clearButton,progressMargin)
        ViewUtils.setHeight(clearButton,progressSize)
        ViewUtils.setWidth(clearButton,progressSize)
    }

    /**
     * configStyle
     */
    fun applyStyle(hasFocus: Boolean) {
        val configManager = ConfigManager.Holder.instance
        // When styles are disabled, this returns before any focus-dependent work. The hint,
        // cursor, TranslateStatus.inputActive and the stored mode flag are then not updated
        // either.
        if (configManager.config.isStyleDisabled()) {
            return
        }
        val bottomLinePaintBuilder = StyleBuilder(
            "Translate_Bottom_Line", StyleManager.instance!!.createContext(context)
        )
        bottomLinePaintBuilder.applyTo(bottomLine)
        val skinManager = SkinManager.Holder.instance()
        val type = skinManager.loadStyle("Translate_View_Type")
        if (type != null) {
            // The pressed text colour marks focus. The same colour tints the guide and change
            // icons, and their colorFilter is cleared further down so only the tint applies.
            val textColor = if(hasFocus) type.getmTextColorPress() else type.getmTextColor()
            translateTypeText.setTextColor(textColor)
            chineseTypeText.setTextColor(textColor)
            confirmButton.setTextColor(textColor)
            guideImage.setImageDrawable(
                DrawableUtils.tint(
                    resources
                        .getDrawable(R.drawable.translate_type_guide_selected, null), textColor
                )
            )
            typeChangeIcon.setImageDrawable(
                DrawableUtils.tint(
                    resources
                        .getDrawable(R.drawable.translate_type_change_selected, null), textColor
                )
            )
        }
        val attribute = skinManager.loadStyle("Translate_View_EditText")
        if (attribute != null) {
            editText.setTextColor(attribute.getmTextColor())
            editText.setHintTextColor(attribute.getmHintTextColor())
            val curColor = if (hasFocus) attribute.backgroundColorSelected else attribute.backgroundDisableColor
            // The border is 1 px in thin-stroke configs and 2 px otherwise; it uses the selected
            // colour when focused and the disabled colour when not.
            val strokeWidth = if (configManager.config.isThinStroke()) 1 else 2
            val editBg = resources.getDrawable(R.drawable.translate_edittext_bg, null)
            (editBg as GradientDrawable).setStroke(strokeWidth, curColor)
            val textColor = attribute.getmTextColor()
            val bgColor = attribute.backgroundColor
            // Each channel tops out at 255, so a sum over 735 means an average above 245. If text
            // and background both pass, for example text at (250,250,250) summing to 750, a fixed
            // fill replaces the background colour.
            if (Color.red(textColor) + Color.green(textColor) + Color.blue(textColor) > 735 &&
                Color.red(bgColor) + Color.green(bgColor) + Color.blue(bgColor) > 735
            ) {
                editBg.setColor(android.graphics.Color.parseColor("#80FFFFFF"))
            } else {
                editBg.setColor(attribute.backgroundColor)
            }
            editText.setBackground(editBg)
        }
        guideImage.colorFilter = null
        typeChangeIcon.colorFilter = null
        // Focus gained: stores 1 under "translate_mode_is_on" and clears needsReset. The hint
        // follows translateType, and it is left unchanged when the type is "".
        if (hasFocus) {
            lastlastIndex = DEFAULT_INDEX
            TranslateStatus.inputActive = true
            KvStoreProvider.instance.putInt(1,"translate_mode_is_on")
            needsReset = false
            editText.setCursorVisible(true)
            val translateType = this.translateType
            when {
                "zh-en" == translateType -> {
                    editText.setHint(context.getString(R.string.hint_translate_en))
                }
                "zh-ja" == translateType -> {
                    editText.hint = context.getString(R.string.hint_translate_ja)
                }
                "zh-ko" == translateType -> {
                    editText.hint = context.getString(R.string.hint_translate_ko)
                }
            }
            editText.setClickable(false)
        } else {
            // Focus lost: clearing the text re-enters the watcher, which restores the cancel label
            // and hides the spinner and the clear button. Composing text in the host editor is
            // then finished.
            editText.setText("")
            var curImeView: ImeViewProvider = ImeViewHolder.provider
            curImeView.finishComposingText()
            // Engine input, candidates, the top bar and the cloud-word bar are cleared only when
            // the panel is marked opened and needsReset is false.
            if(TranslateStatus.isOpened() && !needsReset) {
                val engine = EngineManager.instance.engine
                engine?.inputText("", false)
                engine?.updateCandidates(false)
                curImeView.topbar?.update(
                    null,
                    false,
                    false,
                    true
                )
                BarManager.instance.requestAsync(
                    RequestType.CLEAR, ClearRequest(
                        barAreas = ListUtils.of(BarType.CLOUD_WORD_BAR)
                    ), null
                )
            }
            TranslateStatus.inputActive = false
            // Stores DEFAULT_INDEX (0) under "translate_mode_is_on", the counterpart of the 1
            // stored when focus is gained.
            KvStoreProvider.instance.putInt(DEFAULT_INDEX,"translate_mode_is_on")
            editText.setCursorVisible(false)
            editText.setHint(context.getString(R.string.hint_translate_init))
            editText.setClickable(true)
        }
        val nightMode = JoviDeviceStateManager.ThemeStateHolder.instance.isNightMode()
        // The dark clear icon is used only in night mode with the default or dark theme; every
        // other case gets the normal icon.
        if (nightMode) {
            if (skinManager.isDefaultTheme() || skinManager.isDarkTheme()) {
                clearButton.setImageResource(R.drawable.translate_input_close_drak)
            } else {
                clearButton.setImageResource(R.drawable.translate_input_close)
            }
        } else {
            clearButton.setImageResource(R.drawable.translate_input_close)
        }
    }

    /**
     * Appends a char only while the field is focused. It turns off hwMode and wuBiMode and sets
     * canRefresh, so the translateText call that the append triggers is not skipped.
     */
    fun setTextChar(text: Char) {
        if(!editText.isFocused) {
            return
        }
        hwMode = false
        wuBiMode = false
        canRefresh = true
        editText.text?.append("$text")
    }

    fun setConfirmClickable(flag: Boolean) {
        confirmButton.isClickable = flag
    }

    /**
     * On Android, setFocusable(false) also clears touch-mode focusability, so a later true call
     * restores it here.
     */
    fun setEditTextFocusable(focus: Boolean) {
        editText.isFocusable = focus
        if (focus)
            editText.isFocusableInTouchMode = true
    }

    /**
     * translateText does nothing while the current present type equals any of these values.
     */
    private val excludedPresentTypes = listOf(8, 17, 18, 11, 13, 3, 33)

    /**
     * When the spinner is hidden, the clear button appears only if text exists; otherwise its
     * visibility stays as it was.
     */
    fun setProgressBar(show: Boolean) {
        if(show) {
            progressBar.visibility = View.VISIBLE
            clearButton.visibility = View.INVISIBLE
        } else {
            progressBar.visibility = View.INVISIBLE
            if (editText.text.toString().length > 0) {
                clearButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Moves the caret one char right (true) or left (false), bounded by the text length and by 0.
     * Any selection collapses next to selectionStart: start 3 in a 5-char text with true gives a
     * caret at 4.
     */
    fun setSelection(direction: Boolean) {
        if(!editText.hasFocus()) {
            return
        }
        if(direction) {
            if(editText.selectionStart < editText.length()) {
                editText.setSelection(editText.selectionStart + 1,editText.selectionStart + 1)
            }
        } else {
            if(editText.selectionStart >= 1) {
                editText.setSelection(editText.selectionStart - 1,editText.selectionStart - 1)
            }
        }
    }


    /**
     * When true, losing focus in applyStyle skips clearing the engine and the bars; gaining focus
     * resets it to false.
     */
    var needsReset = false

    /**
     * Keeps the button's spoken click label in step with the field: confirm-input while text
     * exists, close-translate when it is empty.
     */
    private fun updateConfirmDescription(hasDelete: Boolean) {
        ViewCompat.replaceAccessibilityAction(confirmButton,
            AccessibilityActionCompat.ACTION_CLICK,
            context.getString(if (hasDelete) R.string.desc_confirm_input
            else R.string.desc_close_translate),
            TranslateViewCallback(this@TranslateView))
    }

    /**
     * Callbacks from the panel to its owner; requestTranslate receives the full field text and a
     * translateType code such as "zh-en".
     */
    interface TranslateListener{
        // 获取焦点
        fun onInputStart()
        // 失去焦点
        fun onInputEnd()
        // 类型改变
        fun onTypeChanged()
        fun requestTranslate(text: String, type: String)

    }

}
