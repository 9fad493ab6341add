/*
 * A FrameLayout base for the easy-picker tool views: it keeps the tool type, size, angles, base
 * position and selected, enabled and night-mode flags that callers set, and turns hover enter and
 * exit into a scale animation. onHoverEvent decides whether to animate, and getHoverAnimator runs
 * from getHoverCurValue to getHoverEndValue or getHoverStartValue, passing each frame to
 * handleHoverUpdate. Subclasses can override these hooks and also inflateLayout and bindView,
 * which the constructor calls. mHoverAnimator holds the one running hover animation, so a new
 * hover event cancels it first. Touch events are never consumed.
 */
package com.vivo.penengine.easypicker.toolview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.penengine.easypicker.helper.AnimationHelper;
import com.vivo.penengine.easypicker.helper.EasyPickerUtils;
import com.vivo.penengine.easypicker.helper.LocationHelper;

/**
 * EasyPicker工具视图基类
 */
public class BaseToolView extends FrameLayout {

    /**
     * 高效选画工具类型
     */
    protected int mToolType;
    /**
     * 工具高度
     */
    protected float mToolHeight;
    /**
     * 工具宽度
     */
    protected float mToolWidth;
    /**
     * 悬停动画
     */
    protected ValueAnimator mHoverAnimator;
    /**
     * 工具真实角度
     */
    protected float mToolRealAngle;
    /**
     * 工具的目标角度
     */
    protected float mToolTargetAngle;
    /**
     * 是否处于夜间模式
     */
    protected boolean mIsNightMode;
    /**
     * 工具是否处于可用状态
     */
    protected boolean mIsToolEnable = true;
    /**
     * 当前工具是否处于选中状态
     */
    protected boolean mIsToolSelected;
    /**
     * 工具基准X位置
     */
    private float mToolBaseX;
    /**
     * 工具基准Y位置
     */
    private float mToolBaseY;
    /**
     * 是否允许Hover动画
     */
    private boolean mIsHoverEnable = true;

    public BaseToolView(Context context) {
        this(context, null);
    }

    /**
     * this(context) runs first, so inflateLayout and bindView are called while mToolType is still
     * 0; the type is only stored after they return.
     */
    public BaseToolView(Context context, int toolType) {
        this(context);
        mToolType = toolType;
    }

    public BaseToolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These hooks run inside the base constructor, before any subclass field initializers, so
        // overrides must not depend on subclass fields set in their declarations; inflateLayout
        // runs before bindView so the views exist when they are bound.
        inflateLayout();
        bindView();
    }

    /**
     * inflate布局
     */
    public void inflateLayout() {
    }

    /**
     * 绑定视图
     */
    public void bindView() {
    }

    /**
     * 获取高效选画工具类型
     *
     * @return int
     */
    public int getToolType() {
        return mToolType;
    }

    /**
     * 设置高效选画工具类型
     *
     * @param toolType 工具类型
     */
    public void setToolType(int toolType) {
        mToolType = toolType;
    }

    /**
     * 设置工具悬停动画是否生效
     *
     * @param hoverEnable 工具悬停动画是否生效
     */
    public void setHoverEnable(boolean hoverEnable) {
        mIsHoverEnable = hoverEnable;
    }

    /**
     * 设置工具选中状态值
     *
     * @param toolSelected 工具选中状态值
     */
    public void setToolSelected(boolean toolSelected) {
        mIsToolSelected = toolSelected;
    }

    /**
     * 根据变换后的工具类型设置是否选中。
     * 类型为0或1时，橡皮工具处于选中状态；
     * 否则仅选中类型相同的工具
     *
     * @param afterTransformToolType 变换后的工具类型
     */
    public void setToolSelectedIfTarget(int afterTransformToolType) {
        // Types 0 and 1 both select the eraser, whichever view that is: with type 1, a view whose
        // mToolType isEraser is selected and every other view is deselected. Any other type needs
        // an exact match, so type 9 selects only the view of type 9.
        switch (afterTransformToolType) {
            case 0:
            case 1:
                setToolSelected(EasyPickerUtils.isEraser(mToolType));
                break;

            default:
                setToolSelected(mToolType == afterTransformToolType);
                break;
        }
    }

    /**
     * 设置工具可用状态
     *
     * @param toolEnable 工具可用状态
     */
    public void setToolEnable(boolean toolEnable) {
        mIsToolEnable = toolEnable;
    }

    /**
     * 设置工具真实角度
     *
     * @param toolRealAngle 工具真实角度
     */
    public void setToolRealAngle(float toolRealAngle) {
        mToolRealAngle = toolRealAngle;
    }

    /**
     * 设置当前工具的目标角度
     *
     * @param toolTargetAngle 当前工具的目标角度
     */
    public void setToolTargetAngle(float toolTargetAngle) {
        mToolTargetAngle = toolTargetAngle;
    }

    /**
     * 设置是否处于夜间模式
     *
     * @param nightMode 是否处于夜间模式
     */
    public void setNightMode(boolean nightMode) {
        mIsNightMode = nightMode;
    }

    /**
     * 获取工具高度
     *
     * @return float
     */
    public float getToolHeight() {
        return mToolHeight;
    }

    /**
     * 获取工具宽度
     *
     * @return float
     */
    public float getToolWidth() {
        return mToolWidth;
    }

    /**
     * 获取工具X基准位置
     *
     * @return float
     */
    public float getToolBaseX() {
        return mToolBaseX;
    }

    /**
     * 获取工具Y基准位置
     *
     * @return float
     */
    public float getToolBaseY() {
        return mToolBaseY;
    }

    /**
     * 获取当前真实角度值
     *
     * @return float
     */
    public float getToolRealAngle() {
        return mToolRealAngle;
    }

    /**
     * 获取当前目标角度值
     *
     * @return float
     */
    public float getToolTargetAngle() {
        return mToolTargetAngle;
    }

    /**
     * 工具是否处于选中状态
     *
     * @return boolean
     */
    public boolean isToolSelected() {
        return mIsToolSelected;
    }

    /**
     * 工具是否处于可用状态
     *
     * @return boolean
     */
    public boolean isToolEnable() {
        return mIsToolEnable;
    }

    /**
     * 设置工具X基准位置
     *
     * @param baseX 工具X基准位置
     */
    public void setToolBaseX(float baseX) {
        mToolBaseX = baseX;
    }

    /**
     * 设置工具Y基准位置
     *
     * @param baseY 工具Y基准位置
     */
    public void setToolBaseY(float baseY) {
        mToolBaseY = baseY;
    }

    /**
     * 更新工具排布参数值
     */
    public void updateToolParams() {
        // Hands this view to the LocationHelper singleton, which does the layout update.
        LocationHelper.getInstance().updateToolParams(this);
    }

    /**
     * 获取悬停动画的初始值
     *
     * @return float
     */
    public float getHoverStartValue() {
        // Start and rest scale of the hover animation; with the end value below, hovering grows
        // the tool by 25%.
        return 1.0f;
    }

    /**
     * 获取悬停动画的结束值
     *
     * @return float
     */
    public float getHoverEndValue() {
        return 1.25f;
    }

    /**
     * 获取悬停当前值
     *
     * @return float
     */
    public float getHoverCurValue() {
        // Starting from the live scaleX lets an interrupted animation resume where it stopped: an
        // exit at scale 1.1 runs 1.1 to 1.0, not 1.25 to 1.0.
        return getScaleX();
    }

    /**
     * 处理工具悬停动画变化回调
     *
     * @param animValue 悬停动画变化值
     */
    public void handleHoverUpdate(float animValue) {
        // Both axes take the same value so scaling stays uniform.
        setScaleX(animValue);
        setScaleY(animValue);
    }

    /**
     * 设置固定视图的样式
     */
    public void setFixedViewStyle() {
    }

    /**
     * 设置非固定视图的样式
     */
    public void setUnFixedViewStyle() {
    }

    /**
     * 获取悬停动画
     *
     * @param hoverIn true:悬停进入动画;false:悬停退出动画
     * @return ValueAnimator
     */
    public ValueAnimator getHoverAnimator(boolean hoverIn) {
        float currentValue = getHoverCurValue();
        // 确定动画的结束值
        float endValue = hoverIn ? getHoverEndValue() : getHoverStartValue();
        // 创建 ValueAnimator 并设置属性
        ValueAnimator animator = ValueAnimator.ofFloat(currentValue, endValue);
        animator.setDuration(300L);
        animator.setInterpolator(AnimationHelper.getToolViewHoverInterpolator());
        // Each frame's value is cast to float and passed to handleHoverUpdate, so a subclass that
        // overrides it changes what hover animates.
        animator.addUpdateListener(animatedValue ->
                handleHoverUpdate((float) animatedValue.getAnimatedValue()));
        return animator;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch to the parent; no click handling happens here, hence
        // the accessibility lint suppression.
        return false;
    }

    /**
     * 处理悬停事件，执行悬停动画
     */
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // With hover turned off, neither enter nor exit animates, and any scale left from an
        // earlier hover stays as it is.
        if (!mIsHoverEnable) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER
                || event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            // 如果当前正在执行动画，取消当前动画
            if (mHoverAnimator != null && mHoverAnimator.isRunning()) {
                // Cancelling happens before the checks below, so the old animation stops even when
                // no new one starts, leaving the view at its partial scale.
                mHoverAnimator.cancel();
            }

            // 如果当前正在执行其他动画，不执行悬停动画
            if (AnimationHelper.isAnyAnimationRunning()) {
                // While AnimationHelper reports any other animation running, hover is skipped.
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                // 类型小于8的工具已经是选中状态时（收藏笔刷除外），不执行悬停动画
                if (mToolType < 8 && mIsToolSelected
                        && !(this instanceof FavoriteBrushToolView)) {
                    return false;
                }
                if (!mIsToolEnable) {
                    return false;
                }
                // 悬停进入动画
                mHoverAnimator = getHoverAnimator(true);

            } else {
                // 悬停退出动画
                mHoverAnimator = getHoverAnimator(false);
            }
            // 开始悬停动画
            mHoverAnimator.start();
        }
        // The event is reported as unhandled on every path, even after an animation starts.
        return false;
    }
}
