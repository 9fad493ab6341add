/*
 * Shows a long-press delete popup above the delete key and turns a release over it into clearing
 * the text around the cursor. showAtRect or showOnKeyboard first calls changeColor. It reads the
 * skin colors into the nullable color strings, then sizes and measures popupView, and the caller
 * stores the popup's window bounds, grown by 2dp, in rect. moveAction and upAction test touch
 * points against that rect: moveAction runs the press and release color animations, and upAction
 * picks a delete path that reaches performDelete either directly or through uiHandler.
 * getIntelligenceColor normalizes every skin color before Color.parseColor, and onHidden restores
 * the unpressed colors.
 */
package ime.popup

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.view.inputmethod.ExtractedTextRequest
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import appcontext.AppContextHolder
import ime.present.ImeController.ImeApi
import com.vivo.ai.gptagent.taskmanager.client.adapter.AdapterTaskRunnable
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.module.api.skin.SkinManager.SkinApi
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import engine.result.EngineRequest
import com.vivo.ai.ime.ui.panel.view.softkeyboard.SoftKeyboardView
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.vcodeless.PluginAgent
import ime.config2.CandidateSizeHelper
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.device.DeviceState
import executor.TaskExecutor
import ime.extract.ExtractEditBar
import animation.AnimationAttributeBuilder
import ime.background.BaseSkinStyleAdapter
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.SystemBarUtils
import vivo.util.VLog

/**
 * PreviewPopup gets its view from getContentView, and showWithFade is called with the popup's
 * top-left corner in window coordinates.
 */
class SoftKeyLongDeletePopup(private val context: Context) : PreviewPopup(context) {
    /**
     * Inflated once with no parent. changeColor replaces its layout params, background and scale
     * each time the popup is shown.
     */
    val popupView: SkinRelativeLayout =
        LayoutInflater.from(context).inflate(R.layout.common_delete_popup, null) as SkinRelativeLayout

    /**
     * Skin color strings filled by changeColor. While null, getIntelligenceColor falls back to the
     * defaults below.
     */
    private var mOutLayoutColorPop: String? = null
    private var mInnerLayoutColorPop: String? = null
    private var mInnerLayoutColorPressPop: String? = null
    private var mImageColorPop: String? = null
    private var mImageColorPressPop: String? = null
    private var mTextColorPop: String? = null
    private var mTextColorPressPop: String? = null
    
    //保存长按删除按钮的触点位置信息
    private var currentX = 0f
    private var currentY = 0f
    /**
     * Release point in window coordinates, set by upAction with the same keyboard offset rule as
     * moveAction.
     */
    private var upX = 0f
    private var upY = 0f
    /**
     * Window position of the keyboard view as [x, y]. Only showOnKeyboard sets it, with y adjusted
     * for fullscreen, and moveAction and upAction add it to touch points flagged fromKeyboardView.
     */
    private var keyboardRect: IntArray? = null
    /**
     * After moveAction, at most one of the two animator sets is non-null. A non-null
     * pressAnimatorSet means the pressed look is showing, and it is what lets a later exit from
     * rect start the release animation.
     */
    private var pressAnimatorSet: AnimatorSet? = null
    private var releaseAnimatorSet: AnimatorSet? = null
    /**
     * Hit area in window coordinates, set by showAtRect or showOnKeyboard. It stays empty until
     * one of them runs, and an empty Rect contains no point.
     */
    private val rect = Rect()
    /**
     * Text passed to the show methods. When it is non-empty, performDelete also clears the
     * composing text.
     */
    private var composingText : String? = null

    //const
    private val RGB0 = "#"
    /**
     * Fallbacks in ARGB form: the text and icon default, the unpressed plate, and the pressed
     * plate.
     */
    private val COLOR_TEXT_DEFAULT = "#E6FFFFFF"
    private val COLOR_DEFAULT = "#FF222222"
    private val COLOR_CRAFT_PRESSED = "#FF006FFF"

    /**
     * Looked up once. The animators, onHidden and changeColor all color these same views.
     */
    private val mInnerLayoutView: SkinLinearLayout? = popupView.findViewById(R.id.long_click_delete_inner_layout)
    private val mImageView: SkinImageView? = popupView.findViewById(R.id.long_click_delete_imageview)
    private val mTextView: SkinTextView? = popupView.findViewById(R.id.long_click_delete_textview)

    /**
     * Bound to the main looper, so the delete that upAction posts from a background task runs
     * performDelete on the UI thread. arg1 carries the delete count and arg2 the key code.
     */
    val uiHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            val deleteCount = msg.arg1
            val keyCode: Int = msg.arg2
            // Int.MAX_VALUE selects mode 1, code-point deletion. upAction only ever posts
            // Int.MAX_VALUE here, so this path deletes as much as the connection allows on both
            // sides of the cursor.
            val deleteMode = if (deleteCount == Int.MAX_VALUE) 1 else 2
            performDelete(keyCode, deleteMode, deleteCount)
        }
    }

    /**
     * Resets the three views to their unpressed colors, so a popup hidden while pressed does not
     * come back with the pressed look. It uses the same fallbacks as the release animation.
     */
    override fun onHidden() {
        //恢复三素材颜色
        mInnerLayoutView?.setBackgroundColor(Color.parseColor(getIntelligenceColor(mInnerLayoutColorPop, COLOR_DEFAULT)))
        mImageView?.setColorFilter(Color.parseColor(getIntelligenceColor(mImageColorPop, COLOR_TEXT_DEFAULT)))
        mTextView?.setTextColor(Color.parseColor(getIntelligenceColor(mTextColorPop, COLOR_TEXT_DEFAULT)))
    }

    override fun getContentView(): View {
        return popupView
    }

    /**
     * Mode 1 deletes deleteCount code points on each side of the cursor, and mode 2 deletes
     * deleteCount chars on each side. Any other mode deletes nothing but still runs the cleanup
     * below, and the delete calls are skipped when there is no input connection.
     */
    fun performDelete(keyCode: Int, deleteMode: Int, deleteCount: Int) {
        when (deleteMode) {
            1 -> {
                val inputConnection = ImeApi.instance.inputConnectionProxy
                inputConnection?.deleteSurroundingTextInCodePoints(deleteCount, deleteCount)
            }

            2 -> {
                ImeApi.instance.inputConnectionProxy?.deleteSurroundingText(deleteCount, deleteCount)
            }
        }
        //清空编辑栏输入框内容
        val editText = ExtractEditBar.instance.editText
        editText?.text?.clear()

        if (!composingText.isNullOrEmpty()) {
            ComposingController.submit(request.ClearRequest(clearComposing = true))
        }

        // Reads the editor state back after the delete. Only a selection collapsed at 0, with the
        // cursor at the very start, enqueues the follow-up task built from the extracted text and
        // the two selection values. For example, a field emptied by the delete reports
        // selectionStart 0 and selectionEnd 0.
        val extractedText = ImeApi.instance.inputConnectionProxy?.getExtractedText(ExtractedTextRequest(), 0)

        val selectionStart = extractedText?.selectionStart
        val selectionEnd = extractedText?.selectionEnd
        LogUtil2.logInfo(TAG, "updateExtractedTextAndCache newSelectStart=$selectionStart,newSelectEnd=$selectionEnd")
        if (extractedText != null &&
            selectionStart != null && selectionEnd != null &&
            selectionStart == 0 && selectionEnd == 0) {

            AppContextHolder.taskScheduler!!.enqueue(
                AdapterTaskRunnable(extractedText, selectionStart, selectionEnd, 0x6))
        }
    }

    /**
     * Turns a skin color string into a form Color.parseColor accepts. It adds the # prefix, pads
     * with the last character up to 7 or 9 characters, or cuts the string to 9. A null or empty
     * color returns defaultColor unchanged.
     */
    fun getIntelligenceColor(color: String?, defaultColor: String): String {
        //补齐#前缀，用最后一位把颜色值补齐到6/8位，过长则截断
        if (color.isNullOrEmpty()) {
            return defaultColor
        }

        val hexColor = if (!color.startsWith(RGB0)) {
            RGB0 + color
        } else {
            color
        }
        val length = hexColor.length
        // For example, "FFF" becomes "#FFF" and then "#FFFFFF". "#1234567" (8 chars) becomes
        // "#12345677", and "#1234567890" is cut to "#12345678".
        return when {
            length == 7 || length == 9 -> hexColor
            length > 9 -> hexColor.substring(0, 9)
            else -> {
                val lastChar = hexColor[length - 1]
                val builder = StringBuilder(hexColor)
                // Shorter than 7 pads up to the #RRGGBB length, and length 8 gets one more char to
                // reach the #AARRGGBB length.
                if (length < 7) {
                    for (index in 0 until  7 - length) {
                        builder.append(lastChar)
                    }
                } else {
                    for (index in 0 until 9 - length) {
                        builder.append(lastChar)
                    }
                }
                builder.toString()
            }
        }
    }

    /**
     * Converts the point to window coordinates and switches the popup between its pressed and
     * unpressed looks as the finger crosses rect. Each look animates over 200ms and starts only on
     * a change: staying inside keeps the running press set, and leaving before ever entering does
     * nothing, because there is no press set to reverse.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun moveAction(x: Float, y: Float, fromKeyboardView: Boolean) {
        // 手指在长按删除的按钮上move

        if (fromKeyboardView && keyboardRect != null) {
            //来自键盘视图时，需要加上键盘在窗口中的偏移
            currentX = x + (keyboardRect?.get(0) ?: 0)
            currentY = y + (keyboardRect?.get(1) ?: 0)
        } else {
            currentX = x
            currentY = y
        }

        if (rect.contains(currentX.toInt(), currentY.toInt())) {
            LogUtil2.logInfo(TAG, "delete button move in rect:currentX=$x,currentY=$y")
            if (pressAnimatorSet == null) {
                releaseAnimatorSet?.cancel()
                releaseAnimatorSet = null

                // Animates text, icon and plate from the normal to the pressed colors.
                // ArgbEvaluator blends each channel separately, since ofInt alone would
                // interpolate the packed int and pass through unrelated colors.
                pressAnimatorSet = AnimatorSet().apply {
                    // 按下时有的动画
                    playTogether(
                        ObjectAnimator.ofInt(mTextView, "textColor",
                            Color.parseColor(getIntelligenceColor(mTextColorPop, COLOR_TEXT_DEFAULT)),
                            Color.parseColor(getIntelligenceColor(mTextColorPressPop, COLOR_TEXT_DEFAULT))).apply {
                            setEvaluator(ArgbEvaluator())
                        },
                        ObjectAnimator.ofInt(mImageView, "colorFilter",
                            Color.parseColor(getIntelligenceColor(mImageColorPop, COLOR_TEXT_DEFAULT)),
                            Color.parseColor(getIntelligenceColor(mImageColorPressPop, COLOR_TEXT_DEFAULT))).apply {
                            setEvaluator(ArgbEvaluator())
                        },
                        ObjectAnimator.ofInt(mInnerLayoutView, "backgroundColor",
                            Color.parseColor(getIntelligenceColor(mInnerLayoutColorPop, COLOR_DEFAULT)),
                                Color.parseColor(getIntelligenceColor(mInnerLayoutColorPressPop, COLOR_CRAFT_PRESSED))).apply {
                            setEvaluator(ArgbEvaluator())})
                    duration = 200
                    interpolator = PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f)
                    start()
                }
            }
        } else {
            LogUtil2.logInfo(TAG, "delete button move not in rect:currentX=$x,currentY=$y")
            if (releaseAnimatorSet == null) {
                // The release set is built only while a press set exists. It cancels that set
                // first, so the two never run together.
                pressAnimatorSet?.let { pAnimatorSet ->
                    pAnimatorSet.cancel()
                    pressAnimatorSet = null

                    releaseAnimatorSet = AnimatorSet().apply {
                        // 抬起时有的动画
                        playTogether(
                            ObjectAnimator.ofInt(mInnerLayoutView, "backgroundColor",
                                Color.parseColor(getIntelligenceColor(mInnerLayoutColorPressPop, COLOR_CRAFT_PRESSED)),
                                Color.parseColor(getIntelligenceColor(mInnerLayoutColorPop, COLOR_DEFAULT))).apply {
                                setEvaluator(ArgbEvaluator())},
                            ObjectAnimator.ofInt(mTextView, "textColor",
                                Color.parseColor(getIntelligenceColor(mTextColorPressPop, COLOR_TEXT_DEFAULT)),
                                Color.parseColor(getIntelligenceColor(mTextColorPop, COLOR_TEXT_DEFAULT))).apply {
                                setEvaluator(ArgbEvaluator())},
                            ObjectAnimator.ofInt(mImageView, "colorFilter",
                                Color.parseColor(getIntelligenceColor(mImageColorPressPop, COLOR_TEXT_DEFAULT)),
                                Color.parseColor(getIntelligenceColor(mImageColorPop, COLOR_TEXT_DEFAULT))).apply {
                                setEvaluator(ArgbEvaluator())})
                        duration = 200
                        start()
                    }
                }
            }
        }
    }

    /**
     * Ends the gesture. It cancels both animators, converts the point as moveAction does and, when
     * the point lands in rect, clears the text; outside rect nothing is deleted. Both branches
     * send a PluginAgent event whose first argument is 1 inside and 2 outside.
     */
    fun upAction(x: Float, y: Float, keyCode: Int, fromKeyboardView: Boolean) {
        // 手指在长按删除按钮上抬起
        LogUtil2.logInfo(TAG, "delete button up:upX=$x,upY=$y")

        releaseAnimatorSet?.cancel()
        releaseAnimatorSet = null
        pressAnimatorSet?.cancel()
        pressAnimatorSet = null

        if (fromKeyboardView && keyboardRect != null) {
            //来自键盘视图时，需要加上键盘在窗口中的偏移
            upX = x + (keyboardRect?.get(0) ?: 0)
            upY = y + (keyboardRect?.get(1) ?: 0)
        } else {
            upX = x
            upY = y
        }
        if (rect.contains(upX.toInt(), upY.toInt())) {
            //抬起点在按钮内
            //编辑栏显示时，收起编辑栏
            if (EditBarApi.getInstance().isShowing) {
                EditBarApi.getInstance().resetEditBar()
            } else {
                val imeService = ImeApi.instance.inputMethodService
                // Without a service or an editor info there is no package to check, so it deletes
                // directly in code-point mode. It then returns early and skips the stack-trace log
                // and the PluginAgent call below.
                val packArrays = if (imeService == null) {
                    performDelete(keyCode, 1, Int.MAX_VALUE)
                    return
                } else {
                    imeService.currentInputEditorInfo
                }
                if (packArrays == null) {
                    performDelete(keyCode, 1, Int.MAX_VALUE)
                    return
                }
                val packageService = packArrays.packageName
                //微软office中放到后台任务里删除
                if (packageService.equals("com.microsoft.office", ignoreCase = true)) {
                    TaskExecutor.instance.execute(Runnable {
                        uiHandler.sendMessage(uiHandler.obtainMessage(0, Int.MAX_VALUE, keyCode))
                    }, "long_delete")
                } else {
                    performDelete(keyCode, 2, Int.MAX_VALUE)
                }
            }
            LogUtil2.logInfo(TAG, "in delete popup up to delete allcontent:stacktrace: ${VLog.getStackTraceString(Throwable())}")
            //删除按钮
            PluginAgent.aop(TAG,
                    "10285", null, this,
                    arrayOf<Any>(1, keyCode))
        } else {
            //删除按钮
            PluginAgent.aop(TAG,
                    "10285", null, this,
                    arrayOf<Any>(2, keyCode))
        }
    }

    /**
     * Loads the skin colors for the outer frame, inner plate, icon and text into the color fields.
     * It then lays out and measures popupView and returns the measured width and height that the
     * show methods use for placement. When a builder's build returns null, the matching fields
     * keep their earlier values or stay null, and null falls back to the defaults.
     */
    fun changeColor(keyboardLayoutType: Int): Pair<Int, Int> {
        val factory = BaseSkinStyleAdapter.instance!!
        val animationBuilder = factory.createForContext(context)
        val backGroundOuter =
            AnimationAttributeBuilder("Long_Press_Delete_Popup_Out", animationBuilder)
        //背景
        backGroundOuter.bindView(popupView)
        val outerAttr = backGroundOuter.build()
        outerAttr?.let { mOutLayoutColorPop = it.backgroundStringColor }

        //背景板颜色
        val innerLayout = AnimationAttributeBuilder("Long_Press_Delete_Popup_In_Layout", animationBuilder)
        innerLayout.bindView(mInnerLayoutView)
        val innerLayoutAttr = innerLayout.build()
        innerLayoutAttr?.let {
            mInnerLayoutColorPop = it.getBackgroundStringColor()
            mInnerLayoutColorPressPop = it.getBackgroundStringColorPress()
        }

        //删除键图标
        val imageInner = AnimationAttributeBuilder("Long_Press_Delete_Popup_In_Image", animationBuilder)
        imageInner.bindView(mImageView)
        val imageAttr = imageInner.build()
        imageAttr?.let {
            mImageColorPop = it.colorFilterRGB
            mImageColorPressPop = it.colorFilterPressRGB
        }

        //删除文字颜色
        val textInner = AnimationAttributeBuilder("Long_Press_Delete_Popup_In_Text", animationBuilder)
        textInner.bindView(mTextView)
        val textAttr = textInner.build()
        textAttr?.let {
            mTextColorPop = it.textColorString
            mTextColorPressPop = it.textPressColorString
            //自定义主题下亮度过低(RGB之和小于200)，强制为文字默认颜色
            if (SkinApi.get().isCustomTheme()) {
                val textColorInt = it.getmTextColor()
                // Sums the red, green and blue bytes of the text color, giving 0 to 765. For
                // example, 0xFF404040 gives 64+64+64=192, which is below 200, so both the text and
                // the icon fall back to the default color.
                val textLuminance = ((textColorInt shr 16) and 0xFF) + ((textColorInt shr 8) and 0xFF) + (textColorInt and 0xFF)
                if (textLuminance < 200) {
                    mTextColorPop = COLOR_TEXT_DEFAULT
                    mImageColorPop = COLOR_TEXT_DEFAULT
                }
            }
        }
        LogUtil2.logInfo(TAG, "initskin delete long popup, mOutLayoutColorPop=$mOutLayoutColorPop,mInnerLayoutColorPop=$mInnerLayoutColorPop," +
                "mInnerLayoutColorPressPop=$mInnerLayoutColorPressPop,mImageColorPop=$mImageColorPop,mImageColorPressPop=$mImageColorPressPop," +
                "mTextColorPop=$mTextColorPop,mTextColorPressPop=$mTextColorPressPop")

        //长按delete按钮文字
        val textView: SkinTextView = popupView.findViewById(R.id.long_click_delete_textview)
        val textViewParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        val spannableString = SpannableString(context.getString(R.string.swipe_here_to_clear))

        spannableString.setSpan(MediumWeightSpan(), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The text size in px depends on the keyboard layout type, and the icon below is sized
        // from it.
        val size = CandidateSizeHelper.getDeleteKeyTextSize(keyboardLayoutType)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        textView.setText(spannableString, TextView.BufferType.SPANNABLE)
        textView.setTextColor(Color.parseColor(getIntelligenceColor(mTextColorPop, COLOR_TEXT_DEFAULT)))
        textView.layoutParams = textViewParam

        //长按delete按钮图片
        val imageView: SkinImageView = popupView.findViewById(R.id.long_click_delete_imageview)
        // The icon side is 9/7 of the text size, so 28px text gives a 36px square icon.
        val dpParam = (size / 7 * 9).toInt()
        val imageViewParam = LinearLayout.LayoutParams(dpParam, dpParam)
        imageView.setColorFilter(Color.parseColor(getIntelligenceColor(mImageColorPop, COLOR_TEXT_DEFAULT)))
        imageView.layoutParams = imageViewParam

        val linearLayout = popupView.findViewById<SkinLinearLayout>(R.id.long_click_delete_inner_layout)
        //内层背景板四周留出6dp边距
        val linearParamsGap = DeviceUtils.dpToPx(context, 6f)
        val linearLayoutParam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                maxHeight(context) - 2 * linearParamsGap)
        linearLayoutParam.setMargins(linearParamsGap, linearParamsGap, linearParamsGap, linearParamsGap)
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadius = 10f
        //背景板
        shape.setColor(Color.parseColor(getIntelligenceColor(mInnerLayoutColorPop, COLOR_DEFAULT)))
        linearLayout?.background = shape
        linearLayout.layoutParams = linearLayoutParam
        linearLayout.gravity = Gravity.CENTER_VERTICAL

        popupView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                maxHeight(context))
        // Width is measured unconstrained, so the popup wraps the icon and text. The measured size
        // places the popup and bounds rect.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                maxHeight(context))
        val popupWidth = popupView.measuredWidth
        val popupHeight = popupView.measuredHeight
        val shapeBg = GradientDrawable()
        shapeBg.shape = GradientDrawable.RECTANGLE
        shapeBg.cornerRadius = 10f
        shapeBg.setColor(Color.parseColor(getIntelligenceColor(mOutLayoutColorPop, COLOR_DEFAULT)))
        popupView.background = shapeBg

        // Clears any scale or translation left on the view, so the popup appears at full size
        // where rect expects it.
        popupView.scaleX = 1f
        popupView.scaleY = 1f
        popupView.translationY = 0f
        return Pair(popupWidth, popupHeight)
    }

    /**
     * Places the popup with its right edge on location.right and its bottom GAP above
     * location.top, in whatever coordinates location uses. For example, right 500, top 1000, GAP
     * 30 and a 200x144 popup give left 300, top 826 and bottom 970.
     */
    fun showAtRect(location: Rect, keyboardLayoutType: Int, text: String) {
        //local data init
        ImeApi.instance.imeView
        // Kept for performDelete, which clears composing text only when this is non-empty.
        composingText = text

        val (popupWidth,popupHeight)  = changeColor(keyboardLayoutType)
        val rectLeft = location.right - popupWidth
        val rectTop = location.top - GAP - popupHeight
        val rectRight = rectLeft + popupWidth
        val rectBottom = rectTop + popupHeight

        val excessSize = DeviceUtils.dpToPx(context, 2f)
        // The hit area is 2dp larger than the popup on every side, so a release just on its border
        // still counts as inside.
        rect.set(rectLeft - excessSize, rectTop - excessSize, rectRight + excessSize, rectBottom + excessSize)
        LogUtil2.logInfo(TAG, "show delete long popup, rect:rectLeft=$rectLeft,rectTop=$rectTop,rectRight=$rectRight,rectBottom=$rectBottom")
        showWithFade(rectLeft, rectTop)
    }

    //在键盘视图上显示：按键位置需换算到窗口坐标
    fun showOnKeyboard(keyboardView: SoftKeyboardView,
                       keyboardLayoutType: Int,
                       location: Rect,
                       text: String) {
        //local data init
        ImeApi.instance.imeView
        composingText = text

        val imeService = ImeApi.instance.inputMethodService!!
        // The keyboard view's window position is stored so that later move and up events from that
        // view can be shifted by the same amount as the popup.
        keyboardRect = IntArray(2)
        keyboardView.getLocationInWindow(keyboardRect)
        val imeViewInner = ImeViewManagerApi.instance
        val imeConfig = imeViewInner.config

        //全屏模式且非特殊模式时，减去纵向偏移
        val isFullscreen = imeService.isFullscreenMode && !imeConfig.isSpecialMode
        // In fullscreen mode outside special mode, y is reduced by screenMinSide minus
        // availableWidth minus the status bar height. Otherwise the offset is 0 and y is
        // unchanged.
        val fullAvailableHeight = if (isFullscreen)
            ImeConfigHelper.screenMinSide - imeConfig.availableWidth - SystemBarUtils.getStatusBarHeight(imeService)
        else 0
        keyboardRect!![1] = keyboardRect!![1] - fullAvailableHeight

        val (popupWidth,popupHeight)  = changeColor(keyboardLayoutType)
        // rectLeft and rectTop are the key's corner in window coordinates. Despite the names,
        // rectRight and rectBottom are the popup's left and top, with the popup right-aligned to
        // the key's right edge and GAP above the key; rectRightTwo and rectBottomTwo are its right
        // and bottom. For example, a key at window x 400 and width 100 with a 200px popup gives
        // left 300 and right 500.
        val rectLeft = location.left + keyboardRect!![0]
        val rectTop = location.top + keyboardRect!![1]
        val rectRight = rectLeft + location.width() - popupWidth
        val rectBottom = rectTop - GAP - popupHeight
        val rectRightTwo = rectRight + popupWidth
        val rectBottomTwo = rectBottom + popupHeight

        val excessSize = DeviceUtils.dpToPx(context, 2f)
        rect.set(rectRight - excessSize, rectBottom - excessSize, rectRightTwo + excessSize, rectBottomTwo + excessSize)
        LogUtil2.logInfo(TAG, "show delete long popup, keyboardView:rectLeft=$rectRight,rectTop=$rectBottom,rectRight=$rectRightTwo,rectBottom=$rectBottomTwo")
        showWithFade(rectRight, rectBottom)
    }

    /**
     * GAP is computed once, when the companion loads: 10dp, or 5dp on compact devices. Both show
     * methods leave this space between the key and the popup.
     */
    companion object {
        private const val TAG: String = "SoftKeyLongDeletePopup"

        /** The popup's height: 48dp, its inner plate inset by 6dp on each side. */
        fun maxHeight(context: Context): Int = DeviceUtils.dpToPx(context, 48f)

        //弹窗与按键之间的间距
        @JvmField
        val GAP: Int = DeviceUtils.dpToPx(AppContextHolder.taskScheduler!!, if (!DeviceState.isCompact) 10.0f else 5.0f)
    }
}
