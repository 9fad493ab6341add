/*
 * Builds the translation input bar of the keyboard: a language label, an edit field, a loading
 * indicator that swaps places with a clear icon, and a confirm button. The target language is kept
 * only as the text of translateTypeText, which loadLanguage sets from stored settings.
 * getTranslateType, the focus hint and the accessibility label all read the language back from
 * that text. Posting message 1001 to messageHandler starts a request through requestTranslate when
 * the network is up, and commitTranslation sends translatedText to the editor and empties the
 * field. The init block must find every child view before it calls the update methods, because
 * each of them touches those views.
 */
package com.vivo.ai.ime.translate.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import settings.TranslateSettings
import engine.result.CoreEngine
import engine.result.EngineRequest
import com.vivo.ai.ime.clipboard.ClipboardClickListener2
import com.vivo.ai.ime.clipboard.ClipboardDetailClickListener
import com.vivo.ai.ime.commonphrase.CommonPhraseActionListener
import com.vivo.ai.ime.commonphrase.CommonPhraseCallback
import com.vivo.ai.ime.commonphrase.bar.BarInputWatcher
import com.vivo.ai.ime.commonphrase.bar.DispatchingClickListener
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.editbar.ImeEditText
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.progressbar.CommonProgressBar
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import ime.present.CommitParams
import ime.present.ImeController
import style.SkinStyleHelper as SkinViewHelper
import ime.config2.CandidateSizeHelper
import ime.config2.ImeToastUtils
import ime.config2.ImeViewManagerApi
import ime.ui.common.ext.setAdaptiveHeight as applyHeight
import viewutil.setTextSizeByLayout
import uikit.setTintedDrawable
import ime.ui.common.ext.setAdaptiveWidth as setWidthByLayout
import request.ClearRequest
import app.util2.ViewUtils
import app.storage.MmkvStore
import app.speech.InputOp
import app.speech.InputStats
import network.NetworkStateUtils
import app.service.TranslateServiceHolder
import skinstyle.loadStyleAttribute
import translate.TranslateModule

class TranslateView(context: Context) : SkinFrameLayout(context)  {
    //需要显示到候选词的内容
    var translatedText: String = ""
    companion object {
       const val DEFAULT_ZERO = 0
        /**
         * 请求翻译接口
         * */
        fun requestTranslate(translateView: TranslateView) {
            // Sends the field's current text together with the code from getTranslateType, which
            // is an empty string when no known language label is shown.
            val requestStr = translateView.mTranslateInputView.text.toString()
            val type = translateView.getTranslateType()
            // The callback is handed the view and the string that was sent, captured before the
            // request goes out.
            TranslateServiceHolder.translateService.requestTranslateModel(requestStr, type,
                TranslateResultCallback(translateView, requestStr)
            )
        }

    }

    //翻译类型组件
    val translateTypeLayout: SkinLinearLayout
    //中文文字
    val chineseTypeText: TextView
    //显示翻译的语言
    val translateTypeText: TextView
    //翻译的切换按钮(>)
    val switchIcon: ImageView
    //翻译类型引导图标
    val guideIcon: ImageView
    //输入编辑区
    val inputEditText: ImeEditText
    //翻译加载loading
    val progressBar:CommonProgressBar
    //显示关闭图标
    val clearButton: ImageView
    //点击按钮 发送/关闭翻译面板
    val confirmButton: TextView
    //底部分割线
    val bottomLine: View

    /**
     * Another name for inputEditText; the rest of the class reads the field through it.
     */
    val mTranslateInputView : ImeEditText
        get() {
            return inputEditText
        }


    init{
       // Inflates into this view itself, so the findViewById calls below search the inflated
       // children.
       LayoutInflater.from(context).inflate(R.layout.translate_view, this)
        translateTypeLayout = findViewById(R.id.translate_input_view_type)
        chineseTypeText = findViewById(R.id.translate_input_view_type_ch)
        translateTypeText = findViewById(R.id.translate_input_view_type_en)
        switchIcon = findViewById(R.id.translate_input_view_type_ic)
        guideIcon = findViewById(R.id.translate_inputView_guide)
        inputEditText = findViewById(R.id.translate_input_view_edit)
        progressBar = findViewById(R.id.translate_progress)
        clearButton = findViewById(R.id.clear_edit)
        confirmButton = findViewById(R.id.translate_view_confirm)
        bottomLine = findViewById(R.id.title_bottom_line)
        // Caps the field at 1500 characters, which bounds the text sent in one translation
        // request.
        inputEditText.setMaxLength(1500)
        // These calls run only after every child view above is assigned, because each one reads or
        // changes those views; for example, updateConfirmButton starts the bar in the empty state
        // with the cancel label.
        updateConfirmButton()
        loadLanguage()
        applySkin()
        updateFocusState()
        applyDimens()
        ViewUtils.setOnTouchFeedback(clearButton, CommonPhraseActionListener(3), null, null)
        clearButton.setOnClickListener(ClipboardClickListener2(17, this))
        ViewUtils.setOnTouchFeedback(translateTypeLayout, CommonPhraseCallback(2), null, null)
        translateTypeLayout.setOnClickListener(ClipboardDetailClickListener(2))
        // Focus and text changes are handed to listener objects that receive this view.
        inputEditText.onFocusChangeListener = TranslateFocusListener(this)
        inputEditText.addTextChangedListener(BarInputWatcher(this, 2))
        ViewUtils.setOnTouchFeedback(confirmButton, CommonPhraseActionListener(1), null, null)
        confirmButton.setOnClickListener(DispatchingClickListener(12, this))
        //无障碍处理
        val clearBtnAccess = ClearBtnAccessDelegate()
        // Names the clear icon's click action for accessibility services and routes it to
        // performClick, so a spoken click runs the same click listener as a tap.
        ViewCompat.replaceAccessibilityAction(clearButton, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
            context.getString(R.string.desc_clear_input), { _, _ -> clearButton.performClick() })
        ViewCompat.setAccessibilityDelegate(clearButton, clearBtnAccess)
        // The clear and confirm buttons share one delegate instance.
        ViewCompat.setAccessibilityDelegate(confirmButton, clearBtnAccess)
        // The language switch is announced with the label that TransBtnAccessDelegate builds from
        // the current language text. Its click action is relabelled and handled by
        // TranslateClickCommand with argument 0.
        ViewCompat.setAccessibilityDelegate(translateTypeLayout, TransBtnAccessDelegate(this))
        ViewCompat.replaceAccessibilityAction(translateTypeLayout,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
            context.getString(R.string.desc_switch_language),
            TranslateClickCommand(this, 0)
        )
    }

    //请求网络 加载
    val messageHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1001 -> {
                    // The indicator swaps in only when there is text; with an empty field the
                    // request below is still sent, but nothing visible changes.
                    if (mTranslateInputView.text.toString().isNotEmpty()) {
                        progressBar.setVisibility(VISIBLE)
                        clearButton.setVisibility(INVISIBLE)
                    }
                    if (NetworkStateUtils.isNetworkConnected(context)) {
                        requestTranslate(this@TranslateView)
                    } else {
                        if (mTranslateInputView.text.toString().isNotEmpty()) {
                            progressBar.setVisibility(INVISIBLE)
                            clearButton.setVisibility(VISIBLE)
                            ImeToastUtils.showToastResource(R.string.translate_no_network_error,context)
                        }
                    }
                }
                // Translation was switched off (the confirm button with nothing typed): the bar goes.
                1002 -> TranslateModule.getTranslatePresent().refresh()
            }
        }
    }


    /**
     * 获取当前翻译类型
     * */
    private fun getTranslateType() : String {
        // Compares the shown label against the localized language names, so the result depends on
        // the label set by loadLanguage; for example, the English name yields zh-en and an empty
        // label yields an empty string.
        val transLanguageType = translateTypeText.text
        return when {
            transLanguageType == context.getString(R.string.en) -> {
                "zh-en"
            }
            transLanguageType == context.getString(R.string.ja) -> {
                "zh-ja"
            }
            transLanguageType == context.getString(R.string.ko) -> {
                "zh-ko"
            }
            else -> ""
        }
    }

    /**
     * 将翻译的结果提交至最上层候选词
     * */
     fun commitTranslation(){
         //设置上屏属性
         InputStats.record(InputOp.TRANSLATE_COMMIT)
         // Whatever translatedText holds at this moment is committed, with source 2006 passed
         // along.
         val params = CommitParams().apply {
             setText(translatedText)
             source = 2006
         }
         ImeController.ImeApiHolder.ImeServiceHolder.commitTextWithParam(params)
         // Clearing the field afterwards leaves the bar ready for the next entry.
         mTranslateInputView.setText("")
     }

     /**
      * 设置确切的动作
      * */
    fun setConfirmAction(enterEnable: Boolean) {
        // Re-registers the confirm button's click action, so accessibility services hear confirm
        // when there is input and close translation otherwise. TranslateClickCommand with argument
        // 1 handles the action.
        ViewCompat.replaceAccessibilityAction(
            confirmButton,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
            if (enterEnable) context.getString(R.string.desc_confirm_input) else context.getString(R.string.desc_close_translate),
            TranslateClickCommand(this, 1)
        )
    }
    /**
     *更新输入框的聚焦状题
     * */
    fun updateFocusState() {
        // Focused: shows the cursor and a hint naming the target language; with an unknown type
        // the current hint stays.
        if (mTranslateInputView.hasFocus()) {
            mTranslateInputView.isCursorVisible = true
            val hintString = when(getTranslateType()) {
                "zh-en"-> context.getString(R.string.hint_translate_en)
                "zh-ja"-> context.getString(R.string.hint_translate_ja)
                "zh-ko"-> context.getString(R.string.hint_translate_ko)
                else -> mTranslateInputView.hint
            }
            mTranslateInputView.hint = hintString
            mTranslateInputView.setClickable(false)
        } else {
            // Losing focus discards the typed text and ends the editor's composing region.
            mTranslateInputView.setText("")
            ImeController.ImeApiHolder.ImeServiceHolder.finishComposingText()
            // The input engine is cleared asynchronously, and only while the translation switch in
            // settings is on.
            if (TranslateSettings.instance.getTranslateSwitch()) {
                CoreEngine.instance.requestAsync(EngineRequest.CLEAR, ClearRequest(),null)
            }
            mTranslateInputView.isCursorVisible = false
            // The field then goes back to the initial hint and accepts clicks again, while the
            // focused branch turns clicking off.
            mTranslateInputView.hint = context.getString(R.string.hint_translate_init)
            mTranslateInputView.setClickable(true)
        }
    }
    /**
     动态size设置
     */
    fun applyDimens(){
        // Each getScaledSize call picks one size from the pair of values it is given.
        val integerSize = CandidateSizeHelper
        val translateTypePadding = integerSize.getScaledSize(12,8)
        val translateTypePaddingEnd = integerSize.getScaledSize(7, 5)
        // The two padding values computed here are reused, in swapped order, as the confirm
        // button's margins.
        ViewUtils.setPaddingPair(translateTypeLayout, translateTypePadding, null, translateTypePaddingEnd, null)
        chineseTypeText.setTextSizeByLayout(12,10,-1)
        translateTypeText.setTextSizeByLayout(12,10,-1)
        switchIcon.applyHeight(14,12)
        switchIcon.setWidthByLayout(14,12)
        confirmButton.setTextSizeByLayout(15,12,-1)
        ViewUtils.setMarginPair(confirmButton,translateTypePaddingEnd,null,translateTypePadding,null)
        inputEditText.setTextSizeByLayout(15,12,-1)
        ViewUtils.setMarginPair(inputEditText,integerSize.getScaledSize(10, 6), null,integerSize.getScaledSize(30, 24), null)
        // The loading indicator and the clear icon get the same square size and corner radius, so
        // swapping one for the other keeps the layout steady.
        val with = integerSize.getScaledSize(24, 20)
        val margin = integerSize.getScaledSize(6, 4)
        ViewUtils.setWidth(progressBar,with)
        ViewUtils.setHeight(progressBar,with)
        ViewUtils.setCornerRadius(progressBar,margin)
        ViewUtils.setWidth(clearButton.apply {
            ViewUtils.setCornerRadius(this,margin)
        },with)
        ViewUtils.setHeight(clearButton,with)
    }


    fun setProgressBar(isShow:Boolean){
        // For example, isShow false with abc in the field shows the clear icon, and with an empty
        // field both stay hidden; INVISIBLE keeps their space, so the bar does not shift.
        progressBar.visibility = if(isShow) VISIBLE else INVISIBLE
        clearButton.visibility = if(!isShow && mTranslateInputView.text.toString().isNotEmpty()) VISIBLE else INVISIBLE
    }
    /**
     *确认按钮和清除按钮的显示
     * */
    fun updateConfirmButton() {
        val texts: CharSequence? = mTranslateInputView.text
        // The tag stores a Boolean, true when there is input and false when there is none, which
        // other code can read back from the button.
        if (texts.isNullOrEmpty()) {
            confirmButton.tag = false
            confirmButton.text = context.getString(R.string.translate_cancel)
            //隐藏清楚按钮和loading
            progressBar.visibility = INVISIBLE
            clearButton.visibility = INVISIBLE
            setConfirmAction(false)
        } else {
            confirmButton.tag = true
            confirmButton.text = context.getString(R.string.translate_confirm)
            setConfirmAction(true)
        }
    }

    /**
     * 初始化皮肤
     * */
    fun applySkin() {
        // Focus is read once here and picks the pressed or normal colours below, so this must run
        // again after a focus change for the colours to match.
        val hasFocus = mTranslateInputView.hasFocus()
        val viewManager = ImeViewManagerApi.instance
        val isFloat = viewManager.config.isFloatMode()
        // Float mode selects a separate background entry and a thinner border below.
        val backgroundName: String = if (!isFloat) "Translate_View_Bg" else "Translate_View_Bg_Float"
        SkinViewHelper.applySkin(this, context, backgroundName, null)
        SkinViewHelper.applySkin(bottomLine, context, "Translate_Bottom_Line", null)
        val typeStyle = SkinManager.loadStyleAttribute("Translate_View_Type")
        if (typeStyle != null) {
            // The language labels, the confirm text and both icons share one colour taken from the
            // Translate_View_Type style; when that style is missing they keep their previous
            // colours.
            val color = if (hasFocus) typeStyle.getmTextColorPress()  else typeStyle.getmTextColor()
            translateTypeText.setTextColor(color)
            chineseTypeText.setTextColor(color)
            confirmButton.setTextColor(color)
            guideIcon.setTintedDrawable(ContextCompat.getDrawable(context,R.drawable.translate_type_guide_selected), color)
            switchIcon.setTintedDrawable(ContextCompat.getDrawable(context,R.drawable.translate_type_change_selected), color)
        }
        val editStyle = SkinManager.SkinApiHolder.getInstance().loadStyle("Translate_View_EditText")
        if (editStyle != null) {
            mTranslateInputView.setTextColor(editStyle.getmTextColor())
            mTranslateInputView.setHintTextColor(editStyle.getmHintTextColor())
            val color = if (hasFocus) editStyle.backgroundColorSelected  else editStyle.backgroundDisableColor
            // The border is 1 pixel wide in float mode and 2 pixels otherwise, as
            // GradientDrawable.setStroke takes pixels.
            val showereSize = if (isFloat) 1 else 2
            val drawable = ContextCompat.getDrawable(context,R.drawable.translate_edittext_bg) as GradientDrawable
            drawable.setStroke(showereSize, color)
            val textColor = editStyle.getmTextColor()
            // Sums the three colour channels, giving 0 to 765; a sum above 735 means a near-white
            // colour, for example 250, 250, 250 sums to 750.
            val textColorRGB = Color.red(textColor) + Color.green(textColor) + Color.blue(textColor)
            val backgroundColor = editStyle.backgroundColor
            val backgroundColorRGB = Color.red(backgroundColor) + Color.green(backgroundColor) + Color.blue(backgroundColor)
            val ARGB = "80" + "FFFFFF"
            // When both text and background are near white, the fill becomes half-transparent
            // white instead of the style background; 80 in the alpha byte is about 50 percent.
            if (textColorRGB > 735 && backgroundColorRGB > 735) {
                drawable.setColor(Color.parseColor("#$ARGB"))
            } else {
                drawable.setColor(editStyle.backgroundColor)
            }
            mTranslateInputView.background =drawable
        }
        // A skin that defines Translate_Clear_Edit styles the clear icon itself; otherwise night
        // mode and the theme pick the icon.
        val style = SkinManager.SkinApiHolder.getInstance().loadAllStyle("Translate_Clear_Edit")
        if (style != null) {
            SkinViewHelper.applySkin(clearButton, context, "Translate_Clear_Edit", null)
        } else {
            if (JoviDeviceStateManager.DeviceStateHolder.instance.isNightMode()) {
                // In night mode, a theme that is neither default nor dark keeps the normal icon,
                // while the default and dark themes get the translate_input_close_drak variant.
                if (!(SkinManager.SkinApiHolder.getInstance().isDefaultTheme() || SkinManager.SkinApiHolder.getInstance().isDarkTheme())) {
                    clearButton.setImageResource(R.drawable.translate_input_close)
                } else {
                    clearButton.setImageResource(R.drawable.translate_input_close_drak)
                }
            } else {
                clearButton.setImageResource(R.drawable.translate_input_close)
            }
        }
        // Clears any color filter set on the guide and switch icons, so their colour comes from
        // the drawables themselves.
        guideIcon.setColorFilter(null)
        switchIcon.setColorFilter(null)
    }

    /**
     * load语言信息
     * */
    fun loadLanguage() {
        // A stored value of 1, 2 or 3 selects English, Japanese or Korean. Any other value leaves
        // the label empty, so getTranslateType later returns an empty code and the focus hint is
        // left unchanged.
        val language =  MmkvStore.instance.getInt(1, "translate_language")
        val name = when (language) {
            1 -> {
                context.getString(R.string.en)
            }
            2 -> {
                context.getString(R.string.ja)
            }
            3 -> {
                context.getString(R.string.ko)
            }
            else -> {
                ""
            }
        }
        // This label is the only record of the chosen language in the view; getTranslateType and
        // the accessibility delegate read it back.
        translateTypeText.text = name
    }
}
