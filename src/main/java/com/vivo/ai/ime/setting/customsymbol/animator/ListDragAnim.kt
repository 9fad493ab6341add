/*
 * Drives spring animations for a RecyclerView item dragged by an ItemTouchHelper: scale, Z lift
 * and an X-axis tilt that follows the vertical drag speed. onStateChanged(DRAG) records the view's
 * elevation and clears the per-drag flags. Each updateDrag call then creates the springs on the
 * first active frame, reads the helper's velocity tracker by reflection to retarget the tilt, and
 * applies dX/dY as translation. onStateChanged(IDLE) springs everything back and attaches a
 * DragEndListener to the scale spring. endListener is only created on a DRAG state change, so a
 * drag must be reported before the IDLE call that attaches it.
 */
package com.vivo.ai.ime.setting.customsymbol.animator

import android.util.Log
import android.view.VelocityTracker
import android.view.View
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.recyclerview.R
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import base.common.core.framework.setting.customsymbol.listener.DragEndListener
import kotlin.math.abs
import kotlin.math.pow
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaMethod

class ListDragAnim(private var mItemTouchHelper: ItemTouchHelper) {
    private val TAG: String? = ListDragAnim::class.simpleName
    private var scaleAnimation: SpringAnimation?=null
    private var elevationAnimation: SpringAnimation ?=null
    private var rotationAnimation: SpringAnimation ?=null
    /**
     * Created once on the first DRAG state and reused for every later drag.
     */
    private lateinit var endListener: DynamicAnimation.OnAnimationEndListener
    private var yVelocity: Float = 0f
    /**
     * Together with dragReleased, this latches each drag: springs are set up only on the first
     * active frame and the elevation is restored only on the first inactive one.
     * onStateChanged(DRAG) clears both flags.
     */
    private var dragStarted: Boolean = false
    private var dragReleased: Boolean = false
    /**
     * The view's elevation captured at drag start, used as the Z target on release.
     */
    private var savedElevation: Float = 0f
    private var targetOffset: Float= 0f
    //缩放属性
    private var scaleTarget = 1000f  // 目标缩放值
    /**
     * Spring values are scale multiplied by 1000, so 1000 means scale 1.0 and releaseScale 960
     * means 0.96.
     */
    private val scaleBase = 1000f  // 基础缩放值
    private val initialScale = 1f
    private val maxScale = 1000f
    private val releaseScale = 960f
    private val scaleStiffness = 900f      // 缩放弹簧刚度
    private val scaleDamping = 0.7f
    private val elevationOffset = 150F
    private val dragDamping = 0.6f
    private val scaleSpringStiffness = 1500f
    private val scaleReleaseDamping = 1f
    /**
     * Start velocity for the release spring, in the same ×1000 units per second, so the negative
     * sign pushes toward a smaller scale.
     */
    private val releaseVelocity = -4f
    private val elevationTarget = 30f
    private val rotationStiffness = 900f
    private val rotationDamping = 0.6f
    private val elevationStiffness = 500f
    private val elevationDamping = 0.75f
    /**
     * The largest tilt in degrees, reached at a full normalized velocity of ±1.
     */
    private val maxOffsetScale = 10f
    private val dragRotationStiffness = 800f
    private val dragRotationDamping = 0.85f
    private val releaseRotationStiffness = 500f
    private val releaseRotationDamping = 0.55f


    // 反射获取 `mVelocityTracker`
    private val velocityTrackerField: KProperty1<ItemTouchHelper, *>? =
        ItemTouchHelper::class.memberProperties.firstOrNull {
            it.name == "mVelocityTracker"
        }

    /**
     * Maps the spring value onto both scaleX and scaleY by dividing by 1000. It reads back only
     * scaleY, so it treats the two axes as equal.
     */
    private val scaleProperty = object : FloatPropertyCompat<View>("scale") {
        private val TAG = "ScaleCompat"
        override fun getValue(view: View): Float {
            val scale = view.scaleY
            return scale * scaleBase
        }

        override fun setValue(view: View, value: Float) {
            Log.d(TAG, "setValue: value=${value / scaleBase}")
            view.scaleY = value / scaleBase
            view.scaleX = value / scaleBase
        }
    }

    /**
     * Restores the elevation that ItemTouchHelper stored under its previous-elevation tag, then
     * clears the tag so it is not applied again.
     */
    fun resetView(view: View) {
        view.translationX = 0f
        view.translationY = 0f
        val tag = R.id.item_touch_helper_previous_elevation
        val elevation = view.getTag(tag)
        if (elevation is Float) {
            ViewCompat.setElevation(view, elevation)
        }
        view.setTag(tag, null)
    }

    fun updateDrag(
        recyclerView: RecyclerView,
        view: View,
        dX: Float,
        dY: Float,
        isCurrentlyActive: Boolean
    ) {
        // 处理缩放、阴影动画
        if (isCurrentlyActive && !dragStarted) {
            // On the first active frame the scale and Z springs start at once. The rotation spring
            // is only configured here and first moves when a velocity change calls
            // animateToFinalPosition below.
            dragStarted = true
            // 开始拖拽，放大
            scaleAnimation = SpringAnimation(view, scaleProperty).apply {
                spring = SpringForce().apply {
                    stiffness = scaleStiffness
                    dampingRatio = scaleDamping
                    finalPosition = scaleTarget
                }
                start()
            }

            // 添加阴影
            elevationAnimation = SpringAnimation(view, DynamicAnimation.Z).apply {
                spring = SpringForce().apply {
                    stiffness = rotationStiffness
                    dampingRatio = rotationDamping
                    finalPosition = elevationTarget
                }
                start()
            }
            // 按上下方向施加初始旋转
            rotationAnimation = SpringAnimation(view, DynamicAnimation.ROTATION_X).apply {
                spring = SpringForce().apply {
                    stiffness = dragRotationStiffness
                    dampingRatio = dragRotationDamping
                    // The initial tilt sign follows the drag direction: upward (negative dY) tilts
                    // negative.
                    finalPosition = if (dY < 0) -targetOffset else targetOffset
                }
            }

        } else if (!isCurrentlyActive && !dragReleased) {
            // On the first inactive frame the Z spring heads back to the saved elevation.
            dragReleased = true
            // 停止拖拽，恢复阴影高度
            elevationAnimation?.animateToFinalPosition(savedElevation)
        }

        if (isCurrentlyActive) {
            velocityTrackerField?.let { property ->
                when (property) {
                    is KMutableProperty1<*, *> -> {
                        // The backing field and accessors are made accessible on every active
                        // frame before the read. The cast assumes the tracker is non-null while a
                        // drag is active.
                        property.javaField?.isAccessible = true
                        property.getter.javaMethod?.isAccessible = true
                        property.setter.javaMethod?.isAccessible = true
                    }
                    else -> {
                        property.javaField?.isAccessible = true
                        property.getter.javaMethod?.isAccessible = true
                    }
                }
                val velocityTracker = property.get(mItemTouchHelper) as VelocityTracker // 速度信息,yVelocity自带方向属性
                // Velocity is measured per 100 ms and capped at 1500, so yVelocity stays within
                // -1500..1500 and the division below maps it to -1..1.
                velocityTracker.computeCurrentVelocity(100, 1500.0f)
                // The tilt is sign·10·(1-(1-|v|)^3). For example, yVelocity 750 gives v = 0.5,
                // then 1-0.125 = 0.875, so 8.75 degrees, and -1500 gives -10.
                yVelocity = velocityTracker.yVelocity
            }
            // 根据速度调整旋转角度
            val velocity = yVelocity / 1500.0f// 速度归一化
            // 非线性计算旋转角度
            // 指数计算公式y = 1-(1-x)^(2n)
            val newOffset = Math.signum(velocity) * maxOffsetScale * (1 - (1.0 - abs(velocity)).pow(2 * 1.5)).toFloat()
            // 只有当角度变化时才更新
            if (newOffset != targetOffset) {
                targetOffset = newOffset
                // Tilts under 8 degrees switch to the softer release spring (stiffness 500,
                // damping 0.55), and tilts over 8 switch to the drag spring (800, 0.85). The
                // damping check makes each switch happen once per crossing, and exactly 8 changes
                // neither.
                if (abs(targetOffset) < 8F &&
                    rotationAnimation?.spring?.dampingRatio == dragRotationDamping
                ) {
                    rotationAnimation?.spring?.dampingRatio = releaseRotationDamping
                    rotationAnimation?.spring?.stiffness = releaseRotationStiffness
                } else if (abs(targetOffset) > 8F &&
                    rotationAnimation?.spring?.dampingRatio == releaseRotationDamping
                ) {
                    rotationAnimation?.spring?.dampingRatio = dragRotationDamping
                    rotationAnimation?.spring?.stiffness = dragRotationStiffness
                }
                // 使用阻尼弹簧动画平滑过渡到新角度
                rotationAnimation?.animateToFinalPosition(targetOffset)
            }
        }
        // dX/dY are applied as translation on every call, whether the drag is active or released.
        view.translationX = dX
        view.translationY = dY
    }

    fun onStateChanged(view: View?, actionState: Int) {
        when (actionState) {
            // Swipes get no animation.
            ItemTouchHelper.ACTION_STATE_SWIPE -> {
            }
            ItemTouchHelper.ACTION_STATE_DRAG -> {
                // A null view records 0 as the elevation to return to.
                savedElevation = if (view != null) {
                    ViewCompat.getElevation(view)
                } else {
                    0f
                }
                dragStarted = false
                dragReleased = false
                yVelocity = 0f
                // On later drags the listener is detached from the previous drag's scale spring,
                // so it fires only from the current drag's spring once IDLE adds it.
                if (::endListener.isInitialized) {
                    scaleAnimation?.removeEndListener(endListener)
                } else {
                    endListener = DragEndListener(this@ListDragAnim)
                }
            }
            // On release the scale spring is retuned to damping 1, which gives no overshoot, and
            // stiffness 1500. It gets a small shrinking push and settles at 0.96, and
            // DragEndListener runs when it stops. The tilt springs back to 0 and Z goes to the
            // saved elevation plus 1.
            ItemTouchHelper.ACTION_STATE_IDLE -> {
                // 设置释放时的阻尼参数
                scaleAnimation?.spring?.dampingRatio = scaleReleaseDamping
                scaleAnimation?.spring?.stiffness = scaleSpringStiffness
                // 使用动画的EndListener方式实现
                scaleAnimation?.setStartVelocity(releaseVelocity)
                scaleAnimation?.addEndListener(endListener)
                scaleAnimation?.animateToFinalPosition(releaseScale)

                // 释放时归零，使用弹簧效果回弹
                rotationAnimation?.spring?.dampingRatio = releaseRotationDamping
                rotationAnimation?.spring?.stiffness = releaseRotationStiffness
                rotationAnimation?.animateToFinalPosition(0f)
                elevationAnimation?.spring?.dampingRatio = elevationDamping
                elevationAnimation?.spring?.stiffness = elevationStiffness
                elevationAnimation?.animateToFinalPosition(savedElevation + 1f)
            }
        }
    }

}
