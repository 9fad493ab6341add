/*
 * Measures and draws one text candidate with a trailing icon chosen from the word's source and
 * interceptor fields, taking sizes, colours, icons and icon bounds from the shared
 * CandidateStyleConfig. measure() must run first: it sets the text size, fills measureRect and
 * contentRect, and returns the width the bar reserves. draw() then reuses those rects to size the
 * pressed background and place the icon at the right end.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import candidate.CandidateItemType
import com.torviria.core.utils.VPixelUtils
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.engine.bean.WordInfo.WORD_SOURCE
import com.vivo.ai.ime.vcodeless.PluginAgent
import ime.config2.ImeConfigHelper

/**
 * 带标记的文本候选绘制器
 *
 * 特点：
 * - 在文本候选基础上叠加图标标记
 * - 自动识别词源类型（联系人、推荐联系人信息、拦截）并加载对应图标
 * - 支持选中态和未选中态图标着色
 */
class MarkCandidatePainter(
    val config: CandidateStyleConfig
) : BaseCandidateItem(CandidateItemType.TEXT_WITH_MARK) {

    /**
     * Draws the pressed background, then the text, then an icon picked by word source. Relies on
     * measure() having already filled contentRect and measureRect for this word.
     */
    override fun draw(
        canvas: Canvas,
        paint: Paint,
        isPressed: Boolean,
        isSelected: Boolean,
        x: Int,
        y: Int
    ) {
        val w = contentRect.width()
        val itemHeight = config
        // 绘制背景
        if (isPressed) {
            paint.color = itemHeight.backgroundColor
            // The pill is centred on the bar's mid-height and reaches half the font's
            // top-to-bottom extent plus cornerRadius in each direction. With bar height 100, top
            // -40, bottom 10 and cornerRadius 5, it spans y 20 to 80. It starts horizontalPadding
            // left of x and is contentRect wide.
            canvas.drawRoundRect(
                RectF(
                    (x - itemHeight.horizontalPadding).toFloat(),
                    (ImeConfigHelper.candidateBarHeight / 2).toFloat() - (Math.abs(paint.fontMetrics.top) + paint.fontMetrics.bottom) / 2 - itemHeight.cornerRadius,
                    (x - itemHeight.horizontalPadding + w).toFloat(),
                    (ImeConfigHelper.candidateBarHeight / 2).toFloat() + ((Math.abs(paint.fontMetrics.top) + paint.fontMetrics.bottom) / 2 + itemHeight.cornerRadius)
                ), 10f, 10f, paint
            )
        }
        // 绘制文字
        wordInfo?.let {
            paint.color = if (isSelected) itemHeight.highlightColor else itemHeight.textColor
            if (paint.textSize != itemHeight.textSize.toFloat()) {
                paint.textSize = itemHeight.textSize.toFloat()
            }

            canvas.drawText(CandidateTextUtil.getDisplayText(it), x.toFloat(), y.toFloat(), paint)
        }
        // 绘制图标（联系人/拦截等）
        wordInfo?.let { wordInfo ->
            val icon = when {
                wordInfo.source == WORD_SOURCE.CONTACT.ordinal -> itemHeight.contactIcon
                wordInfo.source == WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal -> itemHeight.recommendContactIcon
                // An intercepted word shows an icon only when displayType is 2: interceptorType 1
                // takes interceptIcon and interceptorType 2 takes interceptIconAlt.
                wordInfo.source == WORD_SOURCE.CLIENT_INTERCEPT.ordinal -> {
                    when (wordInfo.interceptorType) {
                        1 -> {
                            if (wordInfo.displayType == 2) {
                                itemHeight.interceptIcon
                            } else null
                        }
                        2 -> {
                            if (wordInfo.displayType == 2) {
                                itemHeight.interceptIconAlt
                            } else null
                        }
                        else -> null
                    }
                }

                else -> null
            }

            icon?.let { drawable ->
                if (wordInfo.interceptorType != 2) {
                    // interceptorType 2 icons keep their own colours; all other icons are tinted
                    // with the text colour, or the highlight colour when selected.
                    val tintColor =
                        if (isSelected) itemHeight.highlightColor else itemHeight.textColor
                    drawable.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
                }
                val iconBounds = getIconBounds(wordInfo)
                // Right-aligns the icon inside measureRect: x 100, measure width 80 and icon width
                // 20 give iconX 160. The canvas is shifted and then shifted back, so the icon
                // bounds stay relative to the item.
                val iconX = x + measureRect.width().toFloat() - iconBounds.width()
                canvas.translate(iconX, 0f)
                drawable.bounds = iconBounds
                drawable.draw(canvas)
                canvas.translate(-iconX, 0f)
            }
            if (wordInfo.source == WORD_SOURCE.CONTACT.ordinal) {
                // The report fires for the first contact candidate drawn after tipPending is set.
                if (itemHeight.tipPending) {
                    PluginAgent.aop("CandidateView", "10146", null, null, arrayOf<Any?>())
                    itemHeight.tipPending = false
                }
            }
        }
    }

    override fun measure(paint: Paint): Int {
        val info = wordInfo ?: return 0
        val itemHeight = config

        paint.textSize = itemHeight.textSize.toFloat()

        val textWidth = paint.measureText(CandidateTextUtil.getDisplayText(info))
        val textHeight = paint.fontMetrics.bottom - paint.fontMetrics.top

        val textBounds = Rect(0, 0, textWidth.toInt(), textHeight.toInt())
        measureRect.top = textBounds.top
        measureRect.bottom = textBounds.bottom
        measureRect.left = index + itemHeight.horizontalPadding
        // The width is the text plus this word's icon bounds. For example, padding 8, index 0,
        // text 50 and icon 20 give left 8 and right 78, before the gap added below.
        measureRect.right = measureRect.left + textBounds.width() + getIconBounds(info).width()
        // Adds a gap between text and icon: 3 dp for contact sources, 4 dp for interceptorType 1
        // with displayType 2 or for any interceptorType 2, and 0 otherwise.
        val contactFix = when {
            info.source == WORD_SOURCE.CONTACT.ordinal -> {
                VPixelUtils.dp2Px(3f)
            }

            info.source == WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal -> {
                VPixelUtils.dp2Px(3f)
            }

            info.interceptorType == 1 && info.displayType == 2 -> {
                VPixelUtils.dp2Px(4f)
            }

            info.interceptorType == 2 -> {
                VPixelUtils.dp2Px(4f)
            }

            else -> {
                0
            }
        }
        measureRect.right += contactFix.toInt()
        val right = measureRect.right
        contentRect.top = measureRect.top
        contentRect.bottom = measureRect.bottom
        contentRect.left = measureRect.left - itemHeight.horizontalPadding
        // contentRect adds horizontalPadding on both sides of measureRect. Contact sources lose 2dp
        // on the right.
        contentRect.right =
            right + itemHeight.horizontalPadding - (if (info.source == WORD_SOURCE.CONTACT.ordinal || info.source == WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal) VPixelUtils.dp2Px(2f) else 0)

        // With the example above and a gap g, contentRect runs from 0 to 86 + g, less 2 dp for
        // contact sources.
        return contentRect.width()
    }

    /**
     * Returns the config Rects themselves rather than copies, or a new empty Rect when no icon
     * slot applies. interceptorType 2 uses the contact bounds whatever its displayType.
     */
    fun getIconBounds(wordInfo: WordInfo): Rect {
        val config = config
        return when {
            wordInfo.source == WORD_SOURCE.CONTACT.ordinal -> config.contactIconBounds
            wordInfo.source == WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal -> config.recommendIconBounds
            wordInfo.interceptorType == 1 -> {
                if (wordInfo.displayType == 2) {
                    config.contactIconBounds
                } else {
                    Rect()
                }
            }

            wordInfo.interceptorType == 2 -> config.contactIconBounds

            else -> Rect()
        }
    }
}
