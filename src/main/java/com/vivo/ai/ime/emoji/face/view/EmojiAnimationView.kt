/*
 * Shows a copy of a tapped emoji flying up from its key, next to a rounded "×count" bubble. The
 * constructor sizes the bubble and places it left or right of the key, below the top edge. It then
 * stores in viewPoint where the icon starts over the key centre and posts the first
 * startAnimation(1). Each startAnimation call updates the count, pulses the bubble and adds a new
 * icon. That icon drifts sideways by a random amount while rising past the top edge.
 */
package com.vivo.ai.ime.emoji.face.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Outline
import android.graphics.PointF
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.vivo.ai.ime.kb.emoji.R

import app.util2.DensityUtils
import ime.core.base.app.util.EmojiViewTouchHelper
import com.vivo.ai.ime.util.Logger
import ime.config2.setHeight as setLayoutHeight
import ime.config2.setWidth as setLayoutWidth
import ime.core.base.app.util.setLeftMargin
import ime.config2.setTopMargin
import com.vivo.ai.ime.module.api.skin.FaceSkinConfig
import com.vivo.ai.ime.module.api.layout.manager.FaceLayoutConfig
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator
import ime.core.base.app.keyboard.emoji.layout.config.FaceLayoutOffsets
import ime.core.base.app.emoji.face.EmojiPanelHelper
import ime.core.base.app.emoji.face.size.FaceSizeConfig
import app.input.core.shared.emoji.face.model.FaceItem
import ime.core.base.app.emoji.face.view.CountScaleUpdateListener
import ime.core.base.app.emoji.face.view.FlyAnimatorListener

import java.util.Random

/**
 * 表情飞出动画及计数显示的视图
 */
class EmojiAnimationView(context: Context,
                         val view: View,val item: FaceItem) :
        FrameLayout(context) {
    private val tag = "EmojiAnimationView"
    /**
     * 该view 应该出现的位置
     */
    private val viewPoint = PointF()
    /**
     * 动画的高度
     */
    private val iconHeight = FaceSizeConfig.getInstance().getIconHeight()
    /**
     * The flying icon is 4 dp wider than it is tall.
     */
    private val iconWidth = iconHeight + DensityUtils.dp2px(context, 4F)
    private val dimenCalculator = DimensionCalculator.Companion
    /**
     * Horizontal drift range in pixels; it must be positive, because startAnimation passes twice
     * its value to Random.nextInt, which rejects a bound of zero or less.
     */
    private val moveRange = dimenCalculator.getAdaptedSize(80,60)

    private val linearInterpolator = LinearInterpolator()
    private val accelerateInterpolator = AccelerateInterpolator()
    val parentCountView : LinearLayout
    private val countView : TextView
    private val random = Random();
    init {
        LayoutInflater.from(context).inflate(R.layout.emoji_animation_view, this)
        parentCountView = findViewById(R.id.parent_count_view)
        countView = findViewById(R.id.count_view)
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenCalculator.getAdaptedSize(22,18).toFloat())
        //设置view的宽高和上下左右
        val parentWidth = dimenCalculator.getAdaptedSize(70,60)
        val parentHeight = dimenCalculator.getAdaptedSize(38,32)
        parentCountView.setLayoutWidth(parentWidth)
        parentCountView.setLayoutHeight(parentHeight)
        parentCountView.clipToOutline = true
        parentCountView.outlineProvider = RoundOutlineProvider()

        val config = FaceLayoutConfig.instance.getConfig()
        // Horizontal offset of the key grid inside this view: the classic layout's left margin,
        // plus the panel's left margin, plus an extra offset only when the display state has one.
        // Adding view.x turns the key's position into this view's coordinates.
        val mClassicalLeft = (config.classicLayout.leftMargin
            + EmojiPanelHelper.getPanelConfig().margins.left
            + if (config.displayState.hasLeftOffset ) FaceLayoutOffsets.leftExtraOffset else 0f);
        val parentViewLeft = (mClassicalLeft + view.x+dimenCalculator.getAdaptedSize(6,2)).toInt()
        val parentViewLeftMin = DensityUtils.dp2px(context, 2f)
        // If the bubble fits left of the key, put it there; otherwise put it right of the key.
        // E.g. left 100, width 70, gap 4: 100 > 74, so margin 100-70-4=26.
        val parentViewLeftFinal = if (parentViewLeft > parentWidth + parentViewLeftMin) {
            parentViewLeft - parentWidth - parentViewLeftMin
        } else {
            parentViewLeft + view.width + parentViewLeftMin
        }
        // The bubble sits its own height above the key, shifted by topOffset, and is kept at least
        // 2 dp from the top; e.g. key top 20, height 38, offset 0 gives -18, which is raised to
        // the 2 dp minimum.
        val parentViewTop = view.top - parentHeight + FaceLayoutOffsets.topOffset
        val parentViewTopFinal = if (parentViewTop > parentViewLeftMin) parentViewTop else parentViewLeftMin;

        parentCountView.setLeftMargin(parentViewLeftFinal)
        parentCountView.setTopMargin(parentViewTopFinal)

        // The start point centres the icon on the key. x is built from parentViewLeft, taken
        // before the left/right bubble choice, so it includes the small getAdaptedSize(6,2) nudge.
        viewPoint.x= ((view.width-iconWidth)/2F+parentViewLeft)
        viewPoint.y=FaceLayoutOffsets.topOffset+view.y+(view.height-iconHeight)/2F
        // startAnimation divides by this view's height, which is zero until layout, so posting
        // moves the first run to after the constructor returns.
        post {
            startAnimation(1)
        }
        // 需要换色时按皮肤主题色设置计数背景
        val skinView: View = parentCountView
        val skinConfig = FaceSkinConfig.Companion.Holder.instance
        if (skinConfig.needChangeColor()) {
            val systemPrimaryColor = skinConfig.getSystemPrimaryColor(
                    true);
            if (skinView is TextView) {
                skinView.setTextColor(
                        systemPrimaryColor);
            }
            skinView.setBackgroundColor(systemPrimaryColor);
        }
    }

    /**
     * Rounds the outline with an adapted corner radius; since init sets clipToOutline, the count
     * bubble's corners are cut to this shape.
     */
    class RoundOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, DimensionCalculator.Companion.getAdaptedSize(10, 6).toFloat())
        }

    }
    /**开始动画
     * @param count 显示的数量
     */
    fun startAnimation(count : Int) {
        // Each call starts a new 50 ms linear 1 → 1.15 → 1 value animation, and its frames go to
        // CountScaleUpdateListener with this view.
        countView.setText("×"+count)
        val scaleAnim = ValueAnimator.ofFloat(1f, 1.15f, 1f);
        scaleAnim.duration = 50
        scaleAnim.interpolator = linearInterpolator
        scaleAnim.addUpdateListener(CountScaleUpdateListener(this))
        scaleAnim.start()

        val imageView: ImageView = getImageView();
        // Index 0 draws the new icon before the other children, so it passes under the count
        // bubble; each call adds one more icon.
        addView(imageView, 0)

        // Lower keys give a larger factor, which never falls below 0.3; e.g. viewPoint.y 300, key
        // height 100, view height 800 gives 0.5.
        val percent = maxOf((viewPoint.y+view.height)/height,0.3F)
        // The end x is the start minus moveRange·percent, not below 0, plus a random
        // 0..2·moveRange−1 scaled by percent; e.g. x 200, range 80, percent 0.5 ends between 160
        // and 239.5.
        val xEnd = (maxOf(0F, viewPoint.x - moveRange * percent) + random.nextInt(moveRange * 2) * percent)
        val xAnim: ObjectAnimator = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_X, viewPoint.x,
           xEnd )
        // The flight ends at minus the icon height, so the icon fully leaves past the top edge.
        val yAnim: ObjectAnimator = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y, viewPoint.y,
                -iconHeight.toFloat())
        val animSet = AnimatorSet()

        // The duration is the rise distance in dp times 7 ms; e.g. y 300 px, icon 60 px, density 3
        // gives 360·7/3 = 840 ms.
        animSet.duration = ((viewPoint.y + iconHeight)*7/context.resources.displayMetrics.density).toLong()
        animSet.interpolator = accelerateInterpolator
        animSet.playTogether(xAnim, yAnim)
        animSet.setTarget(imageView)
        animSet.addListener(FlyAnimatorListener(this,imageView))
        animSet.start()
    }

    /**
     * Builds a fresh icon each call, iconWidth by iconHeight, fit-centred and drawn from the
     * item's emoji code.
     */
    private fun getImageView(): ImageView {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.layoutParams = ViewGroup.LayoutParams(iconWidth, iconHeight)
        imageView.setImageDrawable(EmojiViewTouchHelper.loadDrawable(context,item.emojiCode))
        imageView.setLeftMargin(viewPoint.x.toInt())
        imageView.setTopMargin(viewPoint.y.toInt())
        return imageView;
    }

    companion object {
        /** The fly-out again with [count] shown (the same emoji tapped once more). */
        @JvmStatic
        fun showFrame(view: EmojiAnimationView, count: Int) = view.startAnimation(count)
    }

    /**
     * Only logs the detach.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.info(tag, "onDetachedFromWindow");

    }

}
