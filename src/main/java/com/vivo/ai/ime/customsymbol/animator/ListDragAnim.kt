/*
 * Holds drag state, spring instances and spring tuning constants for dragging items in a list
 * driven by an ItemTouchHelper. The constants set the follow (fling), return and release
 * behaviour. SCALE lets a spring drive view size on a scale where 1000 is normal size.
 */
package com.vivo.ai.ime.customsymbol.animator

import android.view.View
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.recyclerview.widget.ItemTouchHelper
import app.util2.AppLogger

class ListDragAnim(
    itemTouchHelper: ItemTouchHelper,
) {
    init {
        ListDragAnim::class.simpleName
    }

    // 动画实例
    var springX: SpringAnimation? = null
    var springY: SpringAnimation? = null
    var springScale: SpringAnimation? = null

    // 状态
    var isReleased: Boolean = false       // 手指是否刚松开
    var isDragging: Boolean = false       // 是否正在拖拽中
    /**
     * dragOffset starts at 0 while isReleased and isDragging both start false.
     */
    var dragOffset: Float = 0f

    /**
     * 动画动力学配置
     */
    // 缩放因子
    private val scaleFactor = 1000f
    private val maxOffset = 1000f

    // --- 跟手参数 (Fling 模式) ---
    // 刚度 (Stiffness)
    private val flingStiffness = 900f
    // 阻尼比 (Damping)
    private val dampingRatio = 0.7f
    // 拖拽触发阈值
    private val dragThreshold = 30f

    // --- 归位参数 (Return 模式) ---
    // 刚度 (Stiffness)
    private val returnStiffness = 900f
    // 阻尼比 (Damping)
    private val returnDamping = 0.60f

    private val elevation = 10f
    private val snapDistance = 800f

    // 释放效果的缩放
    private val dragScale = 0.85f
    private val releaseStiffness = 500f
    /**
     * releaseDamping 0.55 is the lowest damping ratio here, so it gives the most overshoot.
     */
    private val releaseDamping = 0.55f

    /**
     * 缩放属性
     */
    private val SCALE =
        object : FloatPropertyCompat<View>("scale") {
            override fun getValue(view: View): Float {
                // Only scaleY is read, because setValue always writes the same value to both axes;
                // a view at scale 0.85 reports 850.
                return view.scaleY * scaleFactor
            }

            override fun setValue(view: View, value: Float) {
                // Example: a spring value of 1000 gives scale 1.0, and 850 gives the dragScale of
                // 0.85.
                val finalScale = value / scaleFactor
                if (AppLogger.openLog) {
                    //此处不输出日志
                }
                view.scaleY = finalScale
                view.scaleX = finalScale
            }
        }
}
