/*
 * Draws pinyin-layout keys with small shengmu and yunmu hints around the main label. This happens
 * only when key-mapping tips are on, the theme is default, dark or blur, and the keyboard is full
 * size or an unpadded split layout. bindData must run first: it looks up the hint labels and picks
 * layout ratios from KeyLayoutMetrics. drawKey records the key geometry, draws the main text at a
 * computed x, and places yunmu hints near the bottom right and the shengmu hint below the main
 * text's top. In all other cases the base class draws the key.
 */
package keyboard.render

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.ImeSettings
import app.util3.ImeUtils
import app.util2.DeviceUtils
import appcontext.AppContextHolder
import ime.background.SkinComponentProvider
import ime.config2.CandidateSizeHelper
import ime.config2.ImeViewManagerApi
import ime.present.SplitStyleManager
import layout.KeyLayoutMetrics
import pinyin.PinyinLabels
import keyboard.SoftKey

class PinyinTextKey : SoftKeyBase {
    companion object {
        /**
         * Fixed colours for the shengmu hint, one for light themes and one for the dark theme.
         */
        private val lightAccentColor = android.graphics.Color.parseColor("#006FFF")
        private val darkAccentColor = android.graphics.Color.parseColor("#579CF8")
    }

    /**
     * recycle releases this only when it is set and is not this key. For the pinyin key,
     * drawTipText takes its key width when it is present.
     */
    private var renderer: SoftKeyHost? = null
    private var keyWidth = 0
    private var keyHeight = 0
    private var keyLeft = 0
    private var keyRight = 0
    private var keyTop = 0
    private var keyBottom = 0
    /**
     * textPos records where the main text was drawn. The shengmu hint is positioned from its
     * textTop.
     */
    private var textPos: TextPosition? = null
    private var tipPos: TextPosition? = null
    /**
     * Ratios of the key width or height, all set in bindData. xScale and tipXScale both equal
     * startX, and offsetX is the centre of the label span.
     */
    private var shengmuX = 0.0f
    private var offsetX = 0.0f
    private var baseYRatio = 0.0f
    private var xScale = 0.0f
    private var tipYRatio = 0.0f
    private var tipXScale = 0.0f
    private var tipRatio = 0.0f
    private var shengmuLabel: String? = null
    private var yunmuLabels: Array<String>? = null
    private var drawCustom = false

    private class TextPosition internal constructor() {
        internal var textTop = 0.0f
        internal var textBaseline = 0.0f
        internal var textX = 0.0f
    }

    /**
     * Keys with code -25 show primaryLabel and take the pinyin-key branches throughout. All other
     * keys show secondaryLabel.
     */
    private fun isPinyinKey(): Boolean {
        return softKey.keycode == -25
    }

    override fun recycle() {
        super.recycle()
        if (renderer != null && renderer != this) {
            renderer!!.recycle()
            renderer = null
        }
    }

    constructor(keycode: Int, softkey: SoftKey) : super(keycode, softkey)

    override fun drawKey(canvas: Canvas, paint: Paint) {
        val keyStyle = style
        val softKey = softKey
        keyWidth = softKey.keyRect.width()
        val keyHeight = softKey.keyRect.height()
        this.keyHeight = keyHeight
        keyLeft = softKey.keyRect.left
        keyRight = softKey.keyRect.right
        keyTop = softKey.keyRect.top
        keyBottom = softKey.keyRect.bottom
        // Custom drawing needs three things: the tips switch set to 1; a default, dark or blur
        // theme; and either mode 1 at full width and height scale, or mode 3 with no left split
        // padding and full width scales.
        val enable = ImeSettings.SettingApiGroup.SettingApiHolder.getSettingApi().getIntValue("keyMappingTipsSwitch") == 1
        val isDefaultTheme = SkinManager.getTheme().isDefaultTheme ||
                SkinManager.getTheme().isDarkTheme ||
                SkinManager.getTheme().isBlurTheme
        val orientation = ImeViewManagerApi.getInstance().config
        val mode = orientation.mode

        val size = orientation.size

        val isFullScreen = mode == 1 &&
                size.heightScale == 1.0f &&
                size.widthScale == 1.0f
        val splitStyle = SplitStyleManager.getSplitStyle()

        val isSplitPortrait = mode == 3
                && splitStyle.getSplitPaddingLeft() == 0
                && splitStyle.getSplitWidthScale() == 1.0f && size.widthScale == 1.0f
        drawCustom = enable && isDefaultTheme && (isFullScreen || isSplitPortrait)
        if (drawCustom) {
            // Even in custom mode, the pinyin key's main text comes from the base class. Only its
            // hints are drawn here.
            if (isPinyinKey()) {
                super.drawKey(canvas, paint)
            } else {
                val theme = barTheme
                val isDark = theme.isDark
                val isSelected = theme.isSelected
                applyStyle(theme.textStyle)
                paint.isFakeBoldText = softKey.bold
                paint.textAlign = Paint.Align.CENTER
                paint.typeface = typeface
                paint.color = defaultTextColor
                if (!isSelected) {
                    paint.alpha = 64
                } else {
                    paint.alpha = 255
                }
                if (isDark) {
                    val textColor =
                        if (darkTextColor == StyleAttribute.DEFAULT_COLOR)
                            keyStyle.darkTextColor
                        else darkTextColor
                    paint.color = textColor
                } else {
                    val textColor =
                        if (lightTextColor == StyleAttribute.DEFAULT_COLOR)
                            keyStyle.lightTextColor
                        else lightTextColor
                    paint.color = textColor
                }
                paint.alpha = keyStyle.alpha
                paint.setShader(null)
                paint.clearShadowLayer()
                if (hasGradient) {
                    paint.setShader(
                        RadialGradient(
                            0.5f,
                            0.5f,
                            2.0f,
                            gradientColor,
                            gradientColor,
                            Shader.TileMode.CLAMP
                        )
                    )
                    paint.setShadowLayer(6.0f, 0.0f, 0.0f, gradientColor)
                }
                //拼音模式字符要分开处理
                val defaultFontSize = if (isPinyinKey()) {
                    (fontSizeOverride.takeIf { it != -1 } ?: softKey.keyStyle.textSize).let { CandidateSizeHelper.getScaledSize(it, it) }
                } else {
                    getDefaultTextSize()
                }
                paint.textSize = defaultFontSize.toFloat()
                // The label is centred at offsetX of the key width unless its left half would
                // start before shengmuX. Example: key width 100, offsetX 0.3, shengmuX 0.1. A 30
                // px label gives 30 - 15 = 15, which is not below 10, so textX stays 30. A 50 px
                // label gives 5, so textX becomes 10 + 25 = 35.
                val xRatio = offsetX * keyWidth
                val textWidth = xRatio - paint.measureText(
                    if (isPinyinKey()) {
                        primaryLabel
                    } else {
                        secondaryLabel
                    }
                ) / 2
                val shengmuWith =  keyWidth * shengmuX
                val textX = if(textWidth < shengmuWith) shengmuWith + paint.measureText(
                    if (isPinyinKey()) {
                        primaryLabel
                    } else {
                        secondaryLabel
                    }
                ) / 2 else xRatio

                // This value becomes textPos.textX, the absolute x. The baseline is set so that
                // the text's top edge lands baseYRatio of the key height below the key top,
                // because the ascent is negative.
                val textTop = keyLeft + textX
                val textBaseline = keyTop + baseYRatio * keyHeight - paint.fontMetrics.ascent

                val fontMetrics = paint.fontMetrics
                if (textPos == null) textPos = TextPosition()
                if (textPos != null) {
                    textPos!!.textX = textTop
                    textPos!!.textBaseline = textBaseline
                    // Stores the text's top edge, which the shengmu hint is measured from.
                    textPos!!.textTop = fontMetrics.ascent + textPos!!.textBaseline
                }

                canvas.drawText(
                    if (isPinyinKey()) {
                        primaryLabel
                    } else {
                        secondaryLabel
                    }, textPos!!.textX, textPos!!.textBaseline, paint
                )
            }

            if (drawCustom && (if (isPinyinKey()) {
                    primaryLabel
                } else {
                    secondaryLabel
                }) != null && yunmuLabels != null
            ) {
                //绘制韵母
                applyLabelPaint(paint)
                // On light themes the pinyin key's yunmu hints are dimmed to alpha 102 after the
                // label paint is applied.
                if (isPinyinKey() && !SkinManager.getTheme().isDarkTheme) {
                    paint.alpha = 102
                }
                // A single yunmu hint goes on the upper line. Two hints are drawn lower first,
                // then upper, with the first array entry on top. Arrays of any other size draw
                // nothing. The pinyin key's fixed pair puts "ing" on the lower line.
                if (yunmuLabels!!.size == 1) {
                    drawTipText(yunmuLabels!![0], canvas, paint, true)
                } else if (yunmuLabels!!.size == 2) {
                    val upLabel = yunmuLabels!![0]
                    drawTipText(yunmuLabels!![1], canvas, paint, false)
                    drawTipText(upLabel, canvas, paint, true)
                }
            }

            if (drawCustom && (if (isPinyinKey()) {
                    primaryLabel
                } else {
                    secondaryLabel
                }) != null && shengmuLabel != null
            ) {
                //绘制声母
                applyLabelPaint(paint)
                if (!SkinManager.getTheme().isDarkTheme) {
                    paint.color = lightAccentColor
                } else {
                    paint.color = darkAccentColor
                }
                // The hint is right-aligned, ending xScale of the key width in from the right
                // edge. Its top sits tipYRatio of the key height below the main text's top.
                val keyTextLeft = keyRight - keyWidth * xScale
                val top = textPos!!.textTop + tipYRatio * keyHeight - paint.fontMetrics.ascent
                if (tipPos == null) tipPos = TextPosition()
                val fontMetrics = paint.fontMetrics
                tipPos!!.textX = keyTextLeft
                tipPos!!.textBaseline = top
                tipPos!!.textTop = fontMetrics.ascent + tipPos!!.textBaseline
                canvas.drawText(shengmuLabel!!, keyTextLeft, top, paint)
            }
        } else {
            super.drawKey(canvas, paint)
        }
    }

    override fun bindData(keyStyleRes: String, skinAdapter: SkinComponentProvider) {
        super.bindData(keyStyleRes, skinAdapter)
        if (isPinyinKey()) {
            yunmuLabels = arrayOf("", "ing")
        } else {
            val pinyinLabels = PinyinLabels.provider
            shengmuLabel = pinyinLabels.getShengmuLabel(secondaryLabel)
            val yunmuLabel = pinyinLabels.getYunmuLabel(secondaryLabel)
            if (yunmuLabel != null) {
                // The yunmu string is split on commas and trailing empty pieces are dropped, so
                // two comma-separated parts give two hint lines. A null lookup leaves yunmuLabels
                // as it was.
                val tipsArray = yunmuLabel.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                yunmuLabels = tipsArray
            }
        }
        // 按进程、横竖屏与键盘模式选取布局比例
        var metrics = KeyLayoutMetrics.DEFAULT
        // Outside the IME process, only orientation and mode 3 decide the choice. Inside it, mode
        // 3 chooses between landscape-normal and full variants; failing that, full screen comes
        // next, then landscape. Any case that matches nothing keeps DEFAULT.
        val config = ImeViewManagerApi.getInstance().config
        if (!ImeUtils.isImeProcess) {
            if (config.isLandscape) {
                if (config.isMode3()) {
                    metrics = KeyLayoutMetrics.EXTERNAL_LANDSCAPE_MODE3
                } else {
                    metrics = KeyLayoutMetrics.EXTERNAL_LANDSCAPE
                }
            } else if (config.isMode3()) {
                metrics = KeyLayoutMetrics.EXTERNAL_PORTRAIT_MODE3
            } else {
                metrics = KeyLayoutMetrics.EXTERNAL_PORTRAIT
            }
        } else if (config.isMode3()) {
            if (config.isLandscape && config.isScreenModeNormal()) {
                metrics = KeyLayoutMetrics.MODE3_LANDSCAPE
            } else if (config.isScreenModeFull()) {
                metrics = KeyLayoutMetrics.MODE3_FULL
            }
        } else if (config.isScreenModeFull()) {
            metrics = KeyLayoutMetrics.FULL
        } else if (config.isLandscape) {
            metrics = KeyLayoutMetrics.LANDSCAPE
        }
        val startX = metrics.startX
        shengmuX = startX
        // offsetX is the centre of a span widthRatio wide starting at startX: a startX of 0.1 and
        // a widthRatio of 0.4 give 0.3.
        offsetX = metrics.widthRatio * 0.5f + startX
        baseYRatio = metrics.baseYRatio
        tipYRatio = metrics.tipYRatio
        tipRatio = metrics.tipRatio
        xScale = startX
        tipXScale = startX
    }

    /**
     * The lower hint baseline is tipRatio of the key height above the bottom, and the upper one is
     * a text size higher. For the pinyin key the width comes from renderer's key when it is set,
     * otherwise from this key.
     */
    private fun drawTipText(text: String?, canvas: Canvas, paint: Paint, top: Boolean) {
        // applyLabelPaint sets RIGHT alignment, so the x here is where the hint text ends:
        // tipXScale of the width in from the right edge.
        val keyTextLeft = keyRight - (if (isPinyinKey()) {
            renderer?.softKey?.keyRect?.width() ?: keyWidth
        } else {
            keyWidth
        }) * tipXScale
        val y = keyBottom - keyHeight * tipRatio
        canvas.drawText(text!!, keyTextLeft, if (top) y - paint.textSize else y, paint)
    }

    private fun applyLabelPaint(paint: Paint) {
        val context = AppContextHolder.instance!!
        // Hint text is 9 dp. On dark themes it is multiplied by darkScale and truncated to whole
        // pixels. Colours fall back to the style's hint colour when the theme-specific colour is
        // DEFAULT_COLOR.
        val scaleSize = DeviceUtils.dpToPx(context, 9f)
        paint.setShader(null)
        paint.clearShadowLayer()
        val theme = barTheme
        paint.textSize = (if (theme.isDark) (scaleSize * darkScale).toInt() else scaleSize).toFloat()
        if (theme.isDark) {
            paint.color =
                if (darkHintColor == StyleAttribute.DEFAULT_COLOR) {
                    style.hintColor
                } else {
                    darkHintColor
                }
        } else {
            paint.color =
                if (lightHintColor == StyleAttribute.DEFAULT_COLOR) {
                    style.hintColor
                } else {
                    lightHintColor
                }
        }
        if (hasShadow) {
            SoftKeyHost.applyShadow(shadowColor, paint)
        }
        paint.textAlign = Paint.Align.RIGHT
    }
}
