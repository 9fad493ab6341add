/*
 * Measures and paints one text candidate, and for form-filling words attaches a Lottie animation
 * view at the text's right end. measure() fills measureRect and contentRect and returns the item's
 * width, and draw() reads both, so draw() relies on a prior measure(). draw() paints an optional
 * rounded background and the word. It then reuses a single animation view cached in
 * candidateConfig, and adds, positions and plays it only when it is not already a child of
 * candidateView.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.widget.ImageView
import candidate.CandidateItemType
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.torviria.core.utils.VPixelUtils
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import com.vivo.ai.ime.vcodeless.PluginAgent
import ime.config2.CandidateSizeHelper
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.config2.setHeight
import ime.config2.setMarginStart
import ime.config2.setTopMargin
import ime.config2.setWidth
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import app.util2.LogUtil2

class AnimTextCandidateCanvas(
        private val candidateConfig: CandidateStyleConfig,
        private val candidateView: CandidateView
) :
        BaseCandidateItem(CandidateItemType.TEXT_WITH_ANIM) {
    /**
     * Returns contentRect's width. measureRect covers the text, starting horizontalPadding after
     * index, and contentRect adds the padding on both sides. Example for a plain word: index 100,
     * padding 10 and text width 50 give measureRect 110..160, contentRect 100..170 and a result of
     * 70.
     */
    override fun measure(paint: Paint): Int {
        if (wordInfo == null) {
            return 0
        }
        val wordInfo = wordInfo!!
        val candidateConfig = this.candidateConfig
        paint.textSize = candidateConfig.textSize.toFloat()
        val rect = Rect()
        paint.getTextBounds(wordInfo.word, 0, wordInfo.word.length, rect)
        measureRect.top = rect.top
        measureRect.bottom = rect.bottom
        measureRect.left = index + candidateConfig.horizontalPadding
        // Form-filling words widen the text box by emptyBounds.width() plus 2dp, which leaves room
        // for the animation view that draw() places there.
        measureRect.right =
                measureRect.left + rect.width() + (if (wordInfo.source == WordInfo.WORD_SOURCE.FORM_FILLING.ordinal) candidateConfig.emptyBounds.width() else 0) +
                        (if (wordInfo.source == WordInfo.WORD_SOURCE.FORM_FILLING.ordinal) VPixelUtils.dp2Px(2f) else 0)

        contentRect.top = measureRect.top
        contentRect.bottom = measureRect.bottom
        contentRect.left = index
        // Form-filling words also get 4dp less trailing padding, so their item ends up
        // emptyBounds.width() minus 2dp wider than a plain word of the same text width.
        contentRect.right =
                measureRect.right + candidateConfig.horizontalPadding - (if (wordInfo.source == WordInfo.WORD_SOURCE.FORM_FILLING.ordinal) VPixelUtils.dp2Px(
                        4f
                ) else 0)


        return contentRect.width()
    }

    override fun draw(
            canvas: Canvas,
            paint: Paint,
            isBackgroundActivated: Boolean,
            isWordInfoSelected: Boolean,
            baseX: Int,
            baseY: Int
    ) {
        val wordInfo = wordInfo
        val candidateConfig = candidateConfig
        if (wordInfo != null) {
            val width = contentRect.width()
            val viewManager = ImeViewManagerApi.instance.config
            val candidateSize = CandidateSizeHelper.getSizeLevel()
            // The background is drawn only when isBackgroundActivated, and it is centered
            // vertically in the candidate bar rather than on baseY.
            if (isBackgroundActivated) {
                paint.color = candidateConfig.backgroundColor
                val top = paint.fontMetrics.bottom
                val lineHeight = abs(paint.fontMetrics.top) + top
                val endX: Int
                endX =
                    if (wordInfo.source == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal) {
                        // Contact-info backgrounds extend past the content width by 30 pixels at
                        // size level 25 or below in special mode, and by 40 otherwise; other words
                        // end at the content's right edge.
                        if (candidateSize <= 25 && viewManager.isSpecialMode()) {
                            baseX + width + 30
                        } else {
                            baseX + width + 40
                        }
                    } else {
                        baseX - candidateConfig.horizontalPadding + width
                    }
                val startX = baseX - candidateConfig.horizontalPadding
                // Example: bar height 100, line height 40 and verticalPadding 5 give a background
                // from y 25 to 75.
                val fontMetricsTop =
                    (ImeConfigHelper.candidateBarHeight / 2).toFloat() - lineHeight / 2 - candidateConfig.verticalPadding
                val fontMetricsBottom =
                    (ImeConfigHelper.candidateBarHeight / 2).toFloat() + lineHeight / 2 + candidateConfig.verticalPadding
                // Corner radius is 15 for contact-info words and 10 otherwise.
                if (wordInfo.source == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal) {
                    canvas.drawRoundRect(
                            RectF(
                                    startX.toFloat(),
                                    fontMetricsTop,
                                    endX.toFloat(),
                                    fontMetricsBottom
                            ), 15f, 15f, paint
                    )
                } else {
                    canvas.drawRoundRect(
                            RectF(startX.toFloat(), fontMetricsTop, endX.toFloat(), fontMetricsBottom), 10f, 10f,
                            paint
                    )
                }
            }
        }

        if (wordInfo != null) {
            paint.color =
                    if (isWordInfoSelected) candidateConfig.highlightColor else candidateConfig.textColor
            // The size is reassigned only when it differs, so the word is always drawn at
            // candidateConfig.textSize.
            if (paint.textSize != candidateConfig.textSize.toFloat()) {
                paint.textSize = candidateConfig.textSize.toFloat()
            }
            canvas.drawText(wordInfo.word, baseX.toFloat(), baseY.toFloat(), paint)
        }
        //是表单填充词的话  需要将此view添加到candidateView下
        val rightLottieView =
                if (wordInfo != null && wordInfo.source == WordInfo.WORD_SOURCE.FORM_FILLING.ordinal) {
                    // The view is created once and cached in candidateConfig, so every
                    // form-filling item sharing that config reuses it.
                    if (candidateConfig.lottieView == null) {
                        val lottieView = LottieAnimationView(candidateConfig.context)
                        lottieView.scaleType = ImageView.ScaleType.FIT_CENTER
                        lottieView.setAnimation("form_fill_anim.json")
                        lottieView.repeatCount = 0
                        candidateConfig.lottieView = lottieView
                    }
                    candidateConfig.lottieView!!
                } else null
        if (rightLottieView != null) {
            val rightViewNotActivated =
                    candidateView.indexOfChild(rightLottieView) == -1

            // The color callback is reapplied only when the selection differs from the state
            // recorded on the view, or when the view is not yet attached.
            if (rightLottieView.isSelected != isWordInfoSelected || rightViewNotActivated) {
                LogUtil2.logInfo(TAG, "setupAnimView: setup color")
                val color =
                        if (isWordInfoSelected) candidateConfig.highlightColor else candidateConfig.textColor
                // 1 is the color property of the animation layers
                rightLottieView.addValueCallback(
                        KeyPath("**"), 1,
                        LottieValueCallback<Int>(color)
                )
            }
            // The state is recorded after the check so the next draw can skip an unchanged color.
            rightLottieView.isSelected = isWordInfoSelected

            if (rightViewNotActivated) {
                candidateView.addView(rightLottieView)
                // rightLottieView exists only for form-filling words, so this always picks
                // candidateConfig.emptyBounds.
                val 扩大缩放点控制contentDescription = if (wordInfo?.source == WordInfo.WORD_SOURCE.FORM_FILLING.ordinal){
                    candidateConfig.emptyBounds
                } else {
                    Rect()
                }
                // The left edge sits emptyBounds.width() before the end of the text box: baseX
                // 110, measureRect width 90 and emptyBounds width 40 give a margin of 160. The
                // view is square.
                val anchorX =
                        baseX + measureRect.width() - 扩大缩放点控制contentDescription.width()
                val anchorY = 扩大缩放点控制contentDescription.top
                rightLottieView.setMarginStart(anchorX)
                rightLottieView.setTopMargin(anchorY)
                val width = 扩大缩放点控制contentDescription.width()
                rightLottieView.setWidth(width)
                rightLottieView.setHeight(width)
                rightLottieView.clearAnimation()
                rightLottieView.setProgress(0f)
                //先播放一次，再通过listener播放
                rightLottieView.playAnimation()
                // Each attachment gets a fresh counter, so LoopAnimatorListener posts one delayed
                // task after the first end and cancels the animation after the second.
                val loopCount = Ref.IntRef()
                rightLottieView.addAnimatorListener(LoopAnimatorListener(loopCount, rightLottieView))
                // The report is sent only while animationEnabled is true, and clearing the flag at
                // the end stops later attachments from reporting again. pinyin is 1 while
                // composing and 2 otherwise; position is 1 when showRange[2] exceeds selectIndex
                // and 0 otherwise.
                if (wordInfo?.source == WordInfo.WORD_SOURCE.FORM_FILLING.ordinal && candidateConfig.animationEnabled) {
                    val pinyin =
                            if (ComposingController.instance.instantData.composing) 1 else 2
                    val position: Int = if (candidateView.showRange[2] > selectIndex) {
                        1
                    } else {
                        0
                    }
                    PluginAgent.aop(
                            "AutoFill", "10329", null, AutoFillReport.point,
                            arrayOf<Any>(pinyin, position)
                    )
                    candidateConfig.animationEnabled = false
                }
            }
        }
    }

    companion object {
        private const val TAG = "AnimTextCandidateCanvas"
    }
}
