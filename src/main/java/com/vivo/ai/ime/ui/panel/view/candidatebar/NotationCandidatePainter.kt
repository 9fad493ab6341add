/*
 * Measures and draws a candidate whose word may contain a bracketed annotation, handling it one
 * character at a time so the span from ( to ) inclusive uses bracketTextSize and is drawn 25 px
 * higher. measure() records one Rect per character in segmentBounds and sets measureRect and
 * contentRect. draw() reuses contentRect for the pressed background and advances x by each
 * character's measured width.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import candidate.CandidateItemType
import com.vivo.ai.ime.engine.bean.WordInfo.WORD_SOURCE
import ime.config2.CandidateSizeHelper
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi

/**
 * 带注释的文本候选绘制器
 *
 * 特点：
 * - 支持主文本和注释部分不同样式
 * - 用于特殊场景的候选展示
 */
class NotationCandidatePainter : BaseCandidateItem {

    constructor(config: CandidateStyleConfig) : super(CandidateItemType.TEXT_WITH_NOTATION) {
        this.config = config
    }

    /**
     * Shared style values, read on every measure and draw rather than copied.
     */
    val config: CandidateStyleConfig

    override fun draw(
        canvas: Canvas,
        paint: Paint,
        isPressed: Boolean,
        isSelected: Boolean,
        x: Int,
        y: Int
    ) {
        wordInfo?.let {
            val itemHeight = config
            val contentWidth = contentRect.width()
            val engineConfig = ImeViewManagerApi.instance.config
            val candidateSize: Int = CandidateSizeHelper.getCandidateSize()
            if (isPressed) {
                paint.color = itemHeight.backgroundColor
                // Recommended contact info gets a wider pill, ending 40 px past contentRect, or 30
                // px when candidateSize is at most 25 in special mode, with 15 px corners instead
                // of 10.
                if (it.source == WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal) {
                    var offSetMargin = 40
                    if (candidateSize <= 25 && engineConfig.isSpecialMode) {
                        offSetMargin = 30
                    }
                    canvas.drawRoundRect(
                        RectF(
                            (x - itemHeight.horizontalPadding).toFloat(),
                            (ImeConfigHelper.candidateBarHeight / 2).toFloat() - (Math.abs(paint.fontMetrics.top) + paint.fontMetrics.bottom) / 2 - itemHeight.cornerRadius,
                            (x + contentWidth + offSetMargin).toFloat(),
                            (ImeConfigHelper.candidateBarHeight / 2).toFloat() + ((Math.abs(paint.fontMetrics.top) + paint.fontMetrics.bottom) / 2 + itemHeight.cornerRadius)
                        ), 15f, 15f, paint
                    )
                } else {
                    canvas.drawRoundRect(
                        RectF(
                            (x - itemHeight.horizontalPadding).toFloat(),
                            (ImeConfigHelper.candidateBarHeight / 2).toFloat() - (Math.abs(paint.fontMetrics.top) + paint.fontMetrics.bottom) / 2 - itemHeight.cornerRadius,
                            (x - itemHeight.horizontalPadding + contentWidth).toFloat(),
                            (ImeConfigHelper.candidateBarHeight / 2).toFloat() + ((Math.abs(paint.fontMetrics.top) + paint.fontMetrics.bottom) / 2 + itemHeight.cornerRadius)
                        ), 10f, 10f, paint
                    )
                }
            }
        }
        wordInfo?.let { wordInfo ->
            val itemHeight = config
            paint.color = if (isSelected) itemHeight.highlightColor else itemHeight.textColor
            if (paint.textSize != itemHeight.textSize.toFloat()) {
                paint.textSize = itemHeight.textSize.toFloat()
            }
            val displayText = wordInfo.word

            // split("") yields a leading and a trailing empty string; for example, "ab" gives ["",
            // a, b, ""]. Only the trailing one is dropped here, and the leading one draws nothing
            // and advances x by 0.
            val cleanedList = displayText.split("")
            val originalList = cleanedList.dropLastWhile { it.isEmpty() }

            var currentX = x
            // 括号内的注释部分使用小字号并上移绘制
            var currentY = y
            // For example, with "ab(c)", a and b use textSize at y, while (, c and ) use
            // bracketTextSize at y - 25.
            originalList.forEach { char ->
                if ("(" == char) {
                    paint.textSize = itemHeight.bracketTextSize.toFloat()
                    currentY = y - 25
                }
                canvas.drawText(char, currentX.toFloat(), currentY.toFloat(), paint)
                // Size and baseline are restored only after ) is drawn, so an unclosed bracket
                // keeps the small raised style to the end of the word.
                if (")" == char) {
                    paint.textSize = itemHeight.textSize.toFloat()
                    currentY = y
                }
                currentX = (paint.measureText(char) + currentX).toInt()
            }
        }
    }

    /**
     * measure() clears the list, then appends one Rect per segment.
     */
    val segmentBounds = ArrayList<Rect>()
    override fun measure(paint: Paint): Int {

        val itemHeight = config

        val wordInfo = wordInfo
        if (wordInfo == null) return 0
        val displayText = wordInfo.word
        // Unlike draw(), this skips leading empty strings but keeps the trailing one, which adds a
        // zero-width entry to segmentBounds.
        val parts = displayText.split("")
        val filteredParts = mutableListOf<String>()
        var foundNonEmpty = false
        for (part in parts) {
            if (foundNonEmpty) {
                filteredParts.add(part)
            } else if (part.isNotEmpty()) {
                filteredParts.add(part)
                foundNonEmpty = true
            }
        }
        segmentBounds.clear()
        var allWidth = 0
        var segmentLeft = 0
        filteredParts.forEachIndexed { position, segment ->
            if ("(" == segment) {
                // The small size applies from ( through ), as in draw(); if ) never comes, the
                // paint is left at bracketTextSize.
                paint.textSize = itemHeight.bracketTextSize.toFloat()
            }
            val segmentBound = Rect()
            paint.getTextBounds(segment, 0, segment.length, segmentBound)
            // Each left edge accumulates the widths of the segments before it: widths 10 and 12
            // with index 0 and padding 8 give lefts 8 and 18.
            segmentLeft =
                if (position == 0) 0 else allWidth
            val bounds = Rect()
            bounds.left = index + itemHeight.horizontalPadding + segmentLeft
            // Widths here come from getTextBounds, while draw() advances by measureText, so the
            // two can differ slightly per character.
            bounds.right = bounds.left + segmentBound.width()
            bounds.top = segmentBound.top
            bounds.bottom = segmentBound.bottom
            allWidth += segmentBound.width()
            if (")" == segment) {
                paint.textSize = itemHeight.textSize.toFloat()
            }
            segmentBounds.add(bounds)
        }
        // The height comes from the first segment only. An empty word gives no segments, so
        // contentRect keeps its previous size and that width is returned.
        if (segmentBounds.isNotEmpty()) {
            measureRect.top = segmentBounds[0].top
            measureRect.bottom = segmentBounds[0].bottom
            measureRect.left = index + itemHeight.horizontalPadding
            measureRect.right = measureRect.left + allWidth
            contentRect.top = measureRect.top
            contentRect.bottom = measureRect.bottom
            contentRect.left = measureRect.left - itemHeight.horizontalPadding
            // contentRect is measureRect padded by horizontalPadding on both sides, so in the
            // example above it spans 0 to 38.
            contentRect.right = measureRect.right + itemHeight.horizontalPadding
        }
        return contentRect.width()
    }
}
