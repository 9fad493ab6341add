/*
 * Measures and draws one text candidate in the candidate bar. measure sets the paint's text size,
 * fills measureRect with the text area and contentRect with the text plus horizontal padding, and
 * returns that width. draw then uses contentRect's width for an optional rounded background
 * centred on the bar, and paints the display text at the given baseline. Both use displayText, so
 * the current present type decides which string is measured and drawn.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import candidate.CandidateItemType
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.ui.R
import ime.config2.CandidateSizeHelper
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.present.PresentManager
import app.util2.LogUtil2
import kotlin.math.abs

open class TextCandidateCanvas(
    val config: CandidateStyleConfig,
    type: CandidateItemType = CandidateItemType.TEXT_NORMAL,
) : BaseCandidateItem(type) {

    override fun measure(paint: Paint): Int {
        val word = wordInfo ?: return 0
        // The text size is set on the shared paint here; draw resets it only when it differs.
        paint.apply {
            textSize = config.textSize.toFloat()
        }
        val textWidth = paint.measureText(word.displayText)
        val textHeight = paint.fontMetrics.run { bottom - top } // 文字实际高度
        // Rect sizes truncate toward zero, so a 60.7 px measure counts as 60.
        val textRect = Rect(0, 0, textWidth.toInt(), textHeight.toInt())
        // 文字在候选item里的区域
        measureRect.also {
            it.top = textRect.top
            it.bottom = textRect.bottom
            // The text starts horizontalPadding after index, so with index 0 and padding 12 it
            // spans from 12 to 12 + text width.
            it.left = index + config.horizontalPadding
            it.right = it.left + textRect.width()
        }
        // 候选item的区域，含左右padding
        contentRect.also {
            it.top = measureRect.top
            it.bottom = measureRect.bottom
            it.left = measureRect.left - config.horizontalPadding
            it.right = measureRect.right + config.horizontalPadding
        }
        // Example: text width 60 and padding 12 give 60 + 2 * 12 = 84.
        return contentRect.width()
    }

    override fun draw(
        canvas: Canvas,
        paint: Paint,
        drawBg: Boolean,
        withPress: Boolean,
        x: Int,
        y: Int
    ) {
        val data = wordInfo
        val displayText = data?.displayText
        // A missing word or empty display text draws nothing and only logs.
        if (data == null || displayText.isNullOrEmpty()) {
            LogUtil2.logInfo("TextCandidateCanvas", "draw data:$data displayText isEmpty")
            return
        }

        val candidateHeight = ImeConfigHelper.candidateBarHeight // 候选栏高度
        val candidateSize = CandidateSizeHelper.getCandidateSize()
        val viewConfig = ImeViewManagerApi.instance.config


        if (drawBg) {
            paint.apply {
                color = config.backgroundColor
            }
            val width = contentRect.width()
            // fontMetrics top is negative relative to the baseline, so bottom + |top| is the full
            // line height at the paint's current text size.
            val textHeight = paint.fontMetrics.run { bottom + abs(top) }
            val textCenterYOffset = textHeight / 2
            // The background is centred on the bar and reaches cornerRadius beyond the text on
            // each side: bar height 120, text height 60 and cornerRadius 8 give top 22 and bottom
            // 98.
            var top = (candidateHeight / 2).toFloat() - textCenterYOffset - config.cornerRadius
            var bottom = (candidateHeight / 2).toFloat() + textCenterYOffset + config.cornerRadius
            // left and right span contentRect's width shifted back one padding from x, matching
            // the text being drawn at x.
            val left = (x - config.horizontalPadding).toFloat()
            val right = (width + x - config.horizontalPadding).toFloat()
            // Present type 30 adds the vertical padding dimension to both edges.
            if (PresentManager.getPresentManager().currentPresentType == 30) {
                top -= mContext.resources.getDimensionPixelSize(R.dimen.candidate_text_padding_vertical).toFloat()
                bottom += mContext.resources.getDimensionPixelSize(R.dimen.candidate_text_padding_vertical).toFloat()
            }
            // Clamping keeps the background within the bar's 0 to height range.
            if (top < 0f) {
                top = 0f
            }
            if (bottom > candidateHeight) {
                bottom = candidateHeight.toFloat()
            }
            // Contact-info recommendations get a wider background: 30 px extra on the right when
            // the candidate size is at most 25 and special mode is on, otherwise 40.
            if (data.source == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal) {
                if (candidateSize <= 25 && viewConfig.isSpecialMode) {
                    canvas.drawRoundRect(
                        RectF(
                            left,
                            top,
                            right + 30,
                            bottom), 15f, 15f, paint)
                } else {
                    canvas.drawRoundRect(
                        RectF(
                            left,
                            top,
                            right + 40,
                            bottom), 15f, 15f, paint)
                }
            } else {
                // The corner radius is a fixed 15 px; config.cornerRadius only enlarges the
                // height.
                canvas.drawRoundRect(RectF(left, top, right, bottom), 15f, 15f, paint)
            }
        }

        data.let {
            // The colour is set again after the background, so the text never inherits
            // backgroundColor; pressed items use highlightColor.
            paint.color = if (withPress) config.highlightColor else config.textColor
            if (paint.textSize != config.textSize.toFloat()) {
                paint.textSize = config.textSize.toFloat()
            }
            canvas.drawText(data.displayText, x.toFloat(), y.toFloat(), paint)
        }
    }

}

/** An emoji candidate: drawn as its text, marked as an emoji item for the bar's checks. */
class EmojiCandidateCanvas(config: CandidateStyleConfig) : TextCandidateCanvas(config, CandidateItemType.EMOJI)
