/*
 * Wraps one Android View that a hover effect acts on, and snapshots its alpha and translation when
 * constructed so that clearTarget can later cancel running animations and restore them. It also
 * holds layout data (inner, outer and hot-spot rectangles, width, height, radius) and tuning
 * coefficients that are only stored and handed back through getters. Two AnimatorSets, for up and
 * down, are kept so they can be cancelled when replaced or when the target is cleared. Instances
 * sort by their hot-spot rectangle through compareTo.
 */
package com.vivo.widget.hover.view;

import android.animation.AnimatorSet;
import android.graphics.Rect;
import android.view.View;

import com.vivo.widget.hover.base.Scene;

import logging.HoverLog;

/**
 * @Description: 悬浮目标view类
 *
 */
public class TargetView implements Comparable<TargetView>{
    /**
     * Only written by setDown and read by isDown; nothing in this class branches on it.
     */
    private boolean down;
    /**
     * The three rectangles are final and changed in place with Rect.set, so the getters hand out
     * the live instance and a caller's edits change this target's rectangle.
     */
    private final Rect innerRect = new Rect();
    private final Rect outerRect = new Rect();
    private final Rect hotSpot = new Rect();
    /**
     * Default used by every constructor except the one that takes a scaleCoefficient argument.
     */
    public static final float SCALE_COEFFICIENT = 1.08f;
    private final View target;
    private int height;
    private int width;
    private int radius;
    private float scaleCoefficient = SCALE_COEFFICIENT;
    /**
     * Not final because setOriginTranslationX/Y may re-base it; clearTarget restores to whatever
     * value is held when it runs, not necessarily the one captured at construction.
     */
    private float originTranslationX;
    private float originTranslationY;
    /**
     * 目标view的初始alpha，clearTarget时恢复为该值
     */
    private final float originAlpha;
    /**
     * The alpha, move and follow values below are defaults that this class only stores and
     * returns; it never applies them to the view itself.
     */
    private float alphaCoefficient = 0.3f;
    private float moveCoefficientX = 0.05f;
    private float moveCoefficientY = 0.05f;
    private float followParam1 = 1.5f;
    private float followParam2 = 1100.0f;
    private boolean forbidExitAnim;
    /**
     * 目标view的父view
     */
    private View parent;

    /**
     * Kept so clearTarget and the two setters can cancel a set that may still be running.
     */
    private AnimatorSet upAnimatorSet;
    private AnimatorSet downAnimatorSet;

    /**
     * 控件所属场景
     */
    private Scene scene;

    /**
     * -1 marks "not set": setHoverViewAlpha only overwrites a field with a value in (0, 1], so a
     * getter returning -1 means no valid value was ever given.
     */
    private float mNormalAlphaStart = -1.0f;
    private float mNormalAlphaEnd = -1.0f;
    private float mDarkAlphaStart = -1.0f;
    private float mDarkAlphaEnd = -1.0f;

    /**
     * Reads alpha and translation from target at once, so target must be non-null or this throws
     * NullPointerException; width, height and radius stay 0 and scene and parent stay null.
     */
    public TargetView(final View target) {
        this.target = target;
        this.originAlpha = target.getAlpha();
        this.originTranslationX = target.getTranslationX();
        this.originTranslationY = target.getTranslationY();
    }

    public TargetView(final View target, final int width, final int height, final int radius) {
        this.target = target;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.originAlpha = target.getAlpha();
        this.originTranslationX = target.getTranslationX();
        this.originTranslationY = target.getTranslationY();
    }

    public TargetView(final View target, final int width, final int height, final int radius, final Scene scene,
                      final View parent) {
        this.target = target;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.originAlpha = target.getAlpha();
        this.scene = scene;
        this.parent = parent;
        this.originTranslationX = target.getTranslationX();
        this.originTranslationY = target.getTranslationY();
    }

    public TargetView(final View target, final int width, final int height, final int radius, final Scene scene,
                      final View parent, final float scaleCoefficient) {
        this.target = target;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.originAlpha = target.getAlpha();
        this.scene = scene;
        this.parent = parent;
        this.originTranslationX = target.getTranslationX();
        this.originTranslationY = target.getTranslationY();
        this.scaleCoefficient = scaleCoefficient;
    }


    /**
     * originAlpha comes from the alpha argument, not from the view, so clearTarget restores to
     * this given value even if the view currently shows another alpha.
     */
    public TargetView(final View target, final int width, final int height, final int radius, final float alpha) {
        this.target = target;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.originAlpha = alpha;
        this.originTranslationX = target.getTranslationX();
        this.originTranslationY = target.getTranslationY();
    }

    public TargetView(final View target, final int width, final int height, final int radius, final float alpha,
               final Scene scene, final View parent) {
        this.target = target;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.originAlpha = alpha;
        this.scene = scene;
        this.parent = parent;
        this.originTranslationX = target.getTranslationX();
        this.originTranslationY = target.getTranslationY();
    }

    public View getTargetView() {
        return target;
    }

    /**
     * Restores alpha, translationX and translationY together.
     */
    public void clearTarget() {
        clearTarget(true, true, true);
    }

    /**
     * Cancels the view animation and both animator sets before restoring values, so a cancelled
     * animation does not keep driving the properties after they are reset.
     */
    public void clearTarget(final boolean resetAlpha, final boolean resetTranslationX, final boolean resetTranslationY) {
        if (target != null) {
            target.clearAnimation();
            if (upAnimatorSet != null) {
                upAnimatorSet.cancel();
            }
            if (downAnimatorSet != null) {
                downAnimatorSet.cancel();
            }
            // Exact float comparison: any difference, however small, triggers the log line and the
            // reset; an equal value skips both.
            if (resetAlpha && target.getAlpha() != originAlpha) {
                HoverLog.log("clearTarget originAlpha : " + originAlpha + "，"
                        + " getAlpha : " + target.getAlpha() + "，"
                        + " target : " + target);
                target.setAlpha(originAlpha);
            }
            if (resetTranslationX && target.getTranslationX() != originTranslationX) {
                HoverLog.log("clearTarget originTranslationX : " + originTranslationX + "，"
                        + " getTranslationX : " + target.getTranslationX() + "，"
                        + " target : " + target);
                target.setTranslationX(originTranslationX);
            }
            if (resetTranslationY && target.getTranslationY() != originTranslationY) {
                HoverLog.log("clearTarget originTranslationY : " + originTranslationY + "，"
                        + " getTranslationY : " + target.getTranslationY() + "，"
                        + " target : " + target);
                target.setTranslationY(originTranslationY);
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRadius() {
        return radius;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public void setRadius(final int radius) {
        this.radius = radius;
    }

    /**
     * <p>be nonnull
     */
    public Rect getOuterRect() {
        return outerRect;
    }

    public Rect getInnerRect() {
        return innerRect;
    }

    public void setOuterRect(final int left, final int top, final int right, final int bottom) {
        this.outerRect.set(left, top, right, bottom);
    }

    public void setInnerRect(final int left, final int top, final int right, final int bottom) {
        this.innerRect.set(left, top, right, bottom);
    }

    /**
     * Applies one factor to both axes, so the view keeps its aspect ratio.
     */
    public void setScale(final float scale) {
        if (target != null) {
            target.setScaleX(scale);
            target.setScaleY(scale);
        }
    }

    public void setAlpha(final float alpha) {
        if (target != null) {
            target.setAlpha(alpha);
        }
    }

    public void setTranslationX(final float translationX) {
        if (target != null) {
            target.setTranslationX(translationX);
        }
    }

    public void setTranslationY(final float translationY) {
        if (target != null) {
            target.setTranslationY(translationY);
        }
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(final boolean down) {
        this.down = down;
    }

    /**
     * 设置upAnimatorSet，传入的动画会先被取消
     */
    public void setUpAnimatorSet(final AnimatorSet upAnimatorSet) {
        // Both the old and the incoming set are cancelled before storing, so the stored set is
        // never left running from an earlier start; the caller must start it after this call, and
        // passing null just cancels and drops the old set.
        if (this.upAnimatorSet != null) {
            this.upAnimatorSet.cancel();
        }
        if (upAnimatorSet != null) {
            upAnimatorSet.cancel();
        }
        this.upAnimatorSet = upAnimatorSet;
    }

    /**
     * 设置downAnimatorSet，传入的动画会先被取消
     */
    public void setDownAnimatorSet(final AnimatorSet downAnimatorSet) {
        // Same rule as setUpAnimatorSet: old and incoming sets are cancelled before the incoming
        // one is stored.
        if (this.downAnimatorSet != null) {
            this.downAnimatorSet.cancel();
        }
        if (downAnimatorSet != null) {
            downAnimatorSet.cancel();
        }
        this.downAnimatorSet = downAnimatorSet;
    }

    public float getOriginTranslationX() {
        return originTranslationX;
    }

    public float getOriginTranslationY() {
        return originTranslationY;
    }

    /**
     * Changes the value clearTarget will restore translationX to.
     */
    public void setOriginTranslationX(final float originTranslationX) {
        this.originTranslationX = originTranslationX;
    }

    public void setOriginTranslationY(final float originTranslationY) {
        this.originTranslationY = originTranslationY;
    }

    public float getOriginAlpha() {
        return originAlpha;
    }

    public void setAlphaCoefficient(final float coefficient) {
        this.alphaCoefficient = coefficient;
    }

    public float getAlphaCoefficient() {
        return alphaCoefficient;
    }

    public float getScaleCoefficient() {
        return scaleCoefficient;
    }

    public void setScaleCoefficient(final float scaleCoefficient) {
        this.scaleCoefficient = scaleCoefficient;
    }

    public float getMoveCoefficientX() {
        return moveCoefficientX;
    }

    public void setMoveCoefficientX(final float coefficient) {
        this.moveCoefficientX = coefficient;
    }

    public float getMoveCoefficientY() {
        return moveCoefficientY;
    }

    public void setMoveCoefficientY(final float coefficient) {
        this.moveCoefficientY = coefficient;
    }

    public float getFollowParam1() {
        return followParam1;
    }

    public float getFollowParam2() {
        return followParam2;
    }

    public void setFollowParam1(final float followParam1) {
        this.followParam1 = followParam1;
    }

    public void setFollowParam2(final float followParam2) {
        this.followParam2 = followParam2;
    }

    public View getParent() {
        return this.parent;
    }

    /**
     * Orders by hot-spot edges in turn (left, then right, then top, then bottom), returning the
     * first non-zero difference; for example (0,0,10,10) against (0,5,20,10) has equal left, then
     * right 10 - 20 = -10, so this one sorts first, and equal hot spots compare as 0 whatever else
     * differs.
     */
    @Override
    public int compareTo(final TargetView o) {
        int left = this.hotSpot.left - o.getHotSpot().left;
        if (left != 0) {
            return left;
        }
        int right = this.hotSpot.right - o.getHotSpot().right;
        if (right != 0) {
            return right;
        }
        int top = this.hotSpot.top - o.getHotSpot().top;
        if (top != 0) {
            return top;
        }
        return this.hotSpot.bottom - o.getHotSpot().bottom;
    }

    /**
     * Stored in forbidExitAnim; only read back through isForbidAnim.
     */
    public void setForbidAnim(final boolean forbidAnim) {
        forbidExitAnim = forbidAnim;
    }

    public boolean isForbidAnim() {
        return forbidExitAnim;
    }

    /**
     * 控件所属场景
     */
    public Scene getScene() {
        return scene;
    }

    /**
     * Each argument is checked on its own and kept only if it lies in (0, 1]; for example (0.5, 0,
     * 1.2, 1) sets normal start to 0.5 and dark end to 1, while normal end and dark start keep
     * their previous values.
     */
    public void setHoverViewAlpha(final float normalAlphaStart, final float normalAlphaEnd,
                                  final float darkAlphaStart, final float darkAlphaEnd) {
        if (normalAlphaStart > 0f && normalAlphaStart <= 1.0f) {
            mNormalAlphaStart = normalAlphaStart;
        }
        if (normalAlphaEnd > 0f && normalAlphaEnd <= 1.0f) {
            mNormalAlphaEnd = normalAlphaEnd;
        }
        if (darkAlphaStart > 0f && darkAlphaStart <= 1.0f) {
            mDarkAlphaStart = darkAlphaStart;
        }
        if (darkAlphaEnd > 0f && darkAlphaEnd <= 1.0f) {
            mDarkAlphaEnd = darkAlphaEnd;
        }
    }

    public float getNormalAlphaStart() {
        return mNormalAlphaStart;
    }

    public float getNormalAlphaEnd() {
        return mNormalAlphaEnd;
    }

    public float getDarkAlphaStart() {
        return mDarkAlphaStart;
    }

    public float getDarkAlphaEnd() {
        return mDarkAlphaEnd;
    }

    /**
     * compareTo reads this rectangle, so changing it changes where this target sorts.
     */
    public void setHotSpot(final int left, final int top, final int right, final int bottom) {
        this.hotSpot.set(left, top, right, bottom);
    }

    public Rect getHotSpot() {
        return hotSpot;
    }
}
