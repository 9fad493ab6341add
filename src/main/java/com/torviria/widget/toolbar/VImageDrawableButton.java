/*
 * A TextView that shows either text or one image drawable, where setText and setImageDrawable each
 * clear the other, and that crossfades between the two through a shared CrossfadeAnimator. The
 * image is not a compound drawable: this view becomes its callback, passes it state, hotspot,
 * layout direction and visibility changes, and draws it itself in onDraw. Its size comes from the
 * drawable or from width and height overrides, and setFrame followed by updateDrawableBounds turns
 * the scale type into bounds plus an optional matrix. The animated switches reach text and image
 * alpha through static helpers and private super calls, so the fades do not trigger the overrides
 * that clear the other content.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VViewUtils;

import ui.widget.anim.crossfade.CrossfadeAnimator;

/** Button that shows either its text or an image drawable, with animated switching between them. */
public class VImageDrawableButton extends TextView {

    /**
     * Cubic Bezier ease curve shared by every phase of the crossfade built in ensureAnimator.
     */
    public static final Interpolator DEFAULT_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);

    /**
     * nativeInt numbers the constants 0 to 9 in declaration order, each one more than the one
     * before; updateDrawableBounds compares the enum constants themselves, not these numbers.
     */
    public enum ScaleType {
        MATRIX(0),
        FIT_XY(MATRIX.nativeInt + 1),
        FIT_START(FIT_XY.nativeInt + 1),
        FIT_START_CENTER_NOSCALE(FIT_START.nativeInt + 1),
        FIT_CENTER(FIT_START_CENTER_NOSCALE.nativeInt + 1),
        FIT_END(FIT_CENTER.nativeInt + 1),
        FIT_END_CENTER_NOSCALE(FIT_END.nativeInt + 1),
        CENTER_NOSCALE(FIT_END_CENTER_NOSCALE.nativeInt + 1),
        CENTER_CROP(CENTER_NOSCALE.nativeInt + 1),
        CENTER_INSIDE(CENTER_CROP.nativeInt + 1);
        public final int nativeInt;
        ScaleType(int nativeInt) { this.nativeInt = nativeInt; }
    }

    /**
     * The image drawn in place of text; this view registers itself as the drawable's callback for
     * as long as the drawable is held here.
     */
    public Drawable imageDrawable;
    /**
     * imageWidth and imageHeight hold the size from getDrawableSize and are set to -1 when the
     * image is cleared; a positive override replaces the intrinsic size for its dimension.
     */
    public int imageWidth, imageWidthOverride;
    public int imageHeight, imageHeightOverride;
    public boolean legacySdkVisibility;
    /**
     * Holds the value from the latest of setVisibility, onWindowVisibilityChanged and
     * onVisibilityChanged; starting at GONE makes updateDrawableVisibility report hidden until one
     * of them passes VISIBLE.
     */
    public int visibilityState = GONE;
    /**
     * Inputs and result of updateDrawableVisibility; drawableVisible is written only there, so
     * repeated calls with unchanged inputs do nothing.
     */
    public boolean attachedToWindow, windowFocused, drawableVisible;
    /**
     * Set when setDrawableAlpha starts an Animatable image and cleared by stopDrawableAnimation;
     * visibility changes start or stop the animation only while it is set.
     */
    public boolean drawableAnimating;

    public VImageDrawableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // Apps targeting below API 24 keep the legacy drawable visibility behaviour
        legacySdkVisibility = getContext().getApplicationInfo().targetSdkVersion < 24;
    }

    @RemotableViewMethod
    @Override public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        visibilityState = visibility;
        updateDrawableVisibility();
    }
    @Override public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visibilityState = visibility;
        updateDrawableVisibility();
    }
    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        updateDrawableVisibility();
    }
    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        updateDrawableVisibility();
    }
    @Override public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        windowFocused = hasWindowFocus;
        updateDrawableVisibility();
    }
    /**
     * Visible requires attached, visibilityState VISIBLE and window focus together, so losing
     * window focus alone hides the image and pauses an animating one. Work happens only when the
     * computed value differs from the stored one, under the view's lock. On the legacy path
     * setVisible is skipped here, and setImageDrawableOnly derives visibility from getVisibility
     * instead.
     */
    public void updateDrawableVisibility() {
        boolean shouldBeVisible = attachedToWindow && visibilityState == VISIBLE && windowFocused;
        synchronized (this) {
            if (drawableVisible != shouldBeVisible) {
                drawableVisible = shouldBeVisible;
                if (drawableAnimating && imageDrawable instanceof Animatable) {
                    if (drawableVisible) ((Animatable) imageDrawable).start();
                    else ((Animatable) imageDrawable).stop();
                }
                if (imageDrawable != null && !legacySdkVisibility) imageDrawable.setVisible(drawableVisible, false);
            }
        }
    }
    /**
     * Aggregated visibility is not stored; the check simply re-runs with the current flags.
     */
    @Override public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        updateDrawableVisibility();
    }
    @Override public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visibilityState = visibility;
        updateDrawableVisibility();
    }
    @Override public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (imageDrawable != null) imageDrawable.setHotspot(x, y);
    }
    /**
     * Pushes the view's drawable state into the image; a redraw is requested only when setState
     * reports that the drawable changed.
     */
    @Override public void drawableStateChanged() {
        super.drawableStateChanged();
        if (imageDrawable != null && imageDrawable.isStateful()
                && imageDrawable.setState(getDrawableState())) {
            invalidateDrawable(imageDrawable);
        }
    }
    @Override public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }
    @Override public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (imageDrawable != null) imageDrawable.jumpToCurrentState();
    }
    @Override public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (imageDrawable != null) {
            // Called by reflection so the image receives the new layout direction, as
            // setImageDrawableOnly also does when attaching it.
            VReflectionUtils.invokeMethod(imageDrawable, "setLayoutDirection", new Class[]{int.class},
                    new Object[]{layoutDirection});
        }
    }

    @Override public boolean verifyDrawable(Drawable who) {
        // Accepting imageDrawable here is what lets it schedule and invalidate through this view
        // as its callback.
        return imageDrawable == who || super.verifyDrawable(who);
    }
    /**
     * When the image invalidates itself, its size is read again through getDrawableSize and bounds
     * are recomputed only if width or height changed; other drawables go to TextView. A null
     * argument still matches a null imageDrawable, so the size setters only trigger a redraw when
     * there is no image.
     */
    @Override public void invalidateDrawable(Drawable drawable) {
        if (drawable == imageDrawable) {
            if (drawable != null) {
                int[] drawableSize = getDrawableSize(drawable);
                int oldWidth = imageWidth, oldHeight = imageHeight;
                imageWidth = drawableSize[0];
                imageHeight = drawableSize[1];
                if (oldWidth != imageWidth || oldHeight != imageHeight) {
                    updateDrawableBounds();
                }
            }
            invalidate();
        }
        else super.invalidateDrawable(drawable);
    }

    /**
     * False until the first setFrame, so no bounds are computed while the view has no size yet.
     */
    public boolean boundsReady;
    /**
     * Transform applied in onDraw after the padding offset; null means the bounds are drawn as
     * they are. When set, it is the same object as drawMatrix.
     */
    public Matrix imageMatrix = null;
    /**
     * Scratch rects for setRectToRect: contentRect receives the drawable's own size and
     * drawableRect the target area.
     */
    public final RectF contentRect = new RectF();
    public final RectF drawableRect = new RectF();
    /**
     * Each layout pass arrives here with the final frame, so bounds and matrix are recomputed for
     * the new content area.
     */
    @Override public boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        boundsReady = true;
        updateDrawableBounds();
        return changed;
    }
    /**
     * The content area is the view size minus padding. A drawable with positive width and height
     * keeps its own size as bounds, and the scale type picks a matrix. fixedSize means each
     * dimension is either unknown or already equal to the content size, so no matrix is needed.
     */
    public final void updateDrawableBounds() {
        int drawableWidth, drawableHeight;
        if (imageDrawable != null && boundsReady) {
            drawableWidth = imageWidth;
            drawableHeight = imageHeight;
            int widthMeasured = getWidth() - getPaddingLeft() - getPaddingRight();
            int heightMeasured = getHeight() - getPaddingTop() - getPaddingBottom();
            boolean fixedSize = (drawableWidth < 0 || widthMeasured == drawableWidth)
                    && (drawableHeight < 0 || heightMeasured == drawableHeight);
            if (drawableWidth > 0 && drawableHeight > 0 && ScaleType.FIT_XY != scaleType) {
                imageDrawable.setBounds(0, 0, drawableWidth, drawableHeight);
                if (ScaleType.MATRIX == scaleType) { // Use matrix as transformation
                    imageMatrix = drawMatrix;
                    // An identity matrix is dropped so onDraw can take its cheaper path.
                    if (imageMatrix.isIdentity()) {
                        imageMatrix = null;
                    }
                }
                else if (fixedSize) { // Drawable already fits the content area
                    imageMatrix = null;
                }
                else if (ScaleType.CENTER_NOSCALE == scaleType) {
                    imageMatrix = drawMatrix;
                    // Centers without scaling: a 40x20 drawable in 60x60 content is translated by
                    // (10, 20).
                    imageMatrix.setTranslate(Math.round((widthMeasured - drawableWidth) * 0.5f),
                            Math.round((heightMeasured - drawableHeight) * 0.5f));
                }
                else if (ScaleType.CENTER_CROP == scaleType) {
                    float paddingX = 0f, paddingY = 0f, scale;
                    imageMatrix = drawMatrix;
                    // Cross-multiplied aspect comparison: a relatively wider drawable scales to
                    // the content height and overflows sideways. For 100x50 in 60x60, 6000 > 3000,
                    // so the scale is 1.2, the scaled width is 120 and paddingX is -30, cutting 30
                    // pixels from each side.
                    if (drawableWidth * heightMeasured > widthMeasured * drawableHeight) {
                        scale = (float) heightMeasured / drawableHeight;
                        paddingX = (widthMeasured - drawableWidth*scale) * 0.5f;
                    }
                    else {
                        scale = (float) widthMeasured / drawableWidth;
                        paddingY = (heightMeasured - drawableHeight*scale) * 0.5f;
                    }
                    imageMatrix.setScale(scale,scale);
                    imageMatrix.postTranslate(Math.round(paddingX), Math.round(paddingY));
                }
                else if (ScaleType.CENTER_INSIDE == scaleType) {
                    float dx, dy;
                    imageMatrix = drawMatrix;
                    float scale;
                    // Only shrinks, never enlarges. For 120x40 in 60x60 the scale is min(0.5, 1.5)
                    // = 0.5, giving 60x20 with dx 0 and dy 20; a 40x20 drawable keeps scale 1 and
                    // is centered.
                    if (drawableWidth <= widthMeasured && drawableHeight <= heightMeasured) {
                        scale = 1;
                    }
                    else {
                        scale = Math.min((float) widthMeasured / drawableWidth,
                                (float) heightMeasured / drawableHeight);
                    }
                    dx = Math.round((widthMeasured - drawableWidth * scale) * 0.5f);
                    dy = Math.round((heightMeasured - drawableHeight * scale) * 0.5f);
                    imageMatrix.setScale(scale, scale);
                    imageMatrix.postTranslate(dx, dy);
                }
                else { // FIT_START, FIT_CENTER, FIT_END, FIT_START_CENTER_NOSCALE,
                    // FIT_END_CENTER_NOSCALE
                    imageMatrix = drawMatrix;
                    // Maps the drawable's rect onto the target using the ScaleToFit mode that
                    // matches the alignment, with FILL as the default.
                    Matrix.ScaleToFit sf = Matrix.ScaleToFit.FILL;
                    if (scaleType == ScaleType.FIT_XY) {
                        sf = Matrix.ScaleToFit.FILL;
                    }
                    else if (scaleType == ScaleType.FIT_START
                            || scaleType == ScaleType.FIT_START_CENTER_NOSCALE) {
                        sf = Matrix.ScaleToFit.START;
                    }
                    else if (scaleType == ScaleType.FIT_CENTER) {
                        sf = Matrix.ScaleToFit.CENTER;
                    }
                    else if (scaleType == ScaleType.FIT_END
                            || scaleType == ScaleType.FIT_END_CENTER_NOSCALE) {
                        sf = Matrix.ScaleToFit.END;
                    }
                    contentRect.set(0, 0, drawableWidth, drawableHeight);
                    drawableRect.set(0, 0, widthMeasured, heightMeasured);
                    // The NOSCALE variants shrink the target to the drawable's own size,
                    // vertically centered at the start or the end, so START or END maps it at
                    // scale 1. For 40x20 in 60x60 the start target is (0,20)-(40,40) and the end
                    // target is (20,20)-(60,40).
                    if (scaleType == ScaleType.FIT_START_CENTER_NOSCALE) {
                        drawableRect.set(0, (int)((heightMeasured - drawableHeight) * 0.5f),
                                drawableWidth, (int)((heightMeasured + drawableHeight) * 0.5f));
                    }
                    else if (scaleType == ScaleType.FIT_END_CENTER_NOSCALE) {
                        drawableRect.set(widthMeasured - drawableWidth,
                                (int)((heightMeasured - drawableHeight) * 0.5f),
                                widthMeasured,
                                (int)((heightMeasured + drawableHeight) * 0.5f));
                    }
                    imageMatrix.setRectToRect(contentRect, drawableRect, sf);
                }
            }
            else {              // No usable size or FIT_XY: fill the content area
                // For example, a drawable reporting an intrinsic size of -1 stretches over the
                // whole content area.
                imageDrawable.setBounds(0, 0, widthMeasured, heightMeasured);
                imageMatrix = null;
            }
        }
    }
    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageDrawable == null) return;
        // A zero dimension means there is nothing to draw; -1 still draws, because the bounds then
        // cover the content area.
        if (imageWidth == 0 || imageHeight == 0) return;
        // Fast path: with no matrix and no left or top padding, the bounds already sit at the view
        // origin.
        if (imageMatrix == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
            imageDrawable.draw(canvas);
        }
        else {
            // Restoring to the saved count undoes both the padding translate and the matrix,
            // leaving the canvas as TextView left it.
            int saveCount = canvas.getSaveCount();
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            if (imageMatrix != null) {
                canvas.concat(imageMatrix);
            }
            imageDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override public CharSequence getAccessibilityClassName() {
        // Accessibility services see this view as a Button.
        return Button.class.getName();
    }

    /**
     * A single reused matrix: updateDrawableBounds rewrites it in place and points imageMatrix at
     * it, and the MATRIX scale type uses whatever it currently holds.
     */
    public Matrix drawMatrix = new Matrix();
    public ScaleType scaleType = ScaleType.FIT_CENTER;
    /**
     * Null is rejected. A real change requests layout, so the next setFrame recomputes bounds with
     * the new type, and then redraws.
     */
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            throw new NullPointerException();
        }

        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;

            requestLayout();
            invalidate();
        }
    }

    /**
     * Static helpers called by the crossfade listeners; this one sets text through TextView
     * directly, so the override does not remove the image during an animation.
     */
    public static void setTextInternal(VImageDrawableButton thiz, CharSequence text, BufferType type) {
        thiz.superSetText(text, type);
    }
    /**
     * A negative alpha ends a fade-out: the text is cleared (setText(null) leaves the image alone,
     * because empty text does not clear it) and the full colors come back. Alpha 1 or more
     * restores the saved colors, and values in between blend the default color with alpha through
     * colorPlusAlpha. Colors go through superSetTextColor, so textColors keeps the unfaded colors.
     */
    public static void applyTextAlpha(VImageDrawableButton thiz, float alpha) {
        int color = thiz.textColors.getDefaultColor();
        if (alpha<0) {
            thiz.setText(null);
            thiz.superSetTextColor(thiz.textColors);
        }
        else if (alpha >= 1) thiz.superSetTextColor(thiz.textColors);
        else thiz.superSetTextColor(com.torviria.core.utils.VViewUtils.colorPlusAlpha(color, alpha));
    }
    /**
     * Gives the listeners access to the private setDrawableAlpha.
     */
    public static void applyDrawableAlpha(VImageDrawableButton thiz, float alpha) {
        thiz.setDrawableAlpha(alpha);
    }

    public int imageAlpha = 255;
    /**
     * Once true, every later image is mutated and tinted in setImageDrawableOnly.
     */
    public boolean tintEnabled = false;
    /**
     * Shows an image by fading: the drawable's alpha is saved and set to zero, and the drawable is
     * attached without clearing the text, so both exist during the switch. The forward-out
     * listener drives the text alpha and clears the text at the end; the forward-in listener
     * drives the image alpha from 0 at start to 1 at end. A null drawable is applied at once with
     * no animation.
     */
    public void setImageDrawableByAnim(@Nullable Drawable drawable) {
        if (drawable == null) setImageDrawable(null);
        else {
            savedAlpha = drawable.getAlpha();
            drawable.setAlpha(0);
            setImageDrawableOnly(drawable);
            // These listeners are created once and reused; they reach this view only through the
            // static helpers.
            if (imageShowListener == null) imageShowListener = new CrossfadeAnimator.Listener() {
                @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float showValue = (float) valueAnimator.getAnimatedValue("alpha");
                    applyTextAlpha(VImageDrawableButton.this, showValue);
                }
                @Override public void onAnimationStart(Animator animator) {
                    applyTextAlpha(VImageDrawableButton.this, 1);
                }
                @Override public void onAnimationEnd(Animator animator) {
                    applyTextAlpha(VImageDrawableButton.this, -1);
                }
            };

            if (imageHideListener == null) imageHideListener = new CrossfadeAnimator.Listener() {
                @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float hideProgress = (float) valueAnimator.getAnimatedValue("alpha");
                    applyDrawableAlpha(VImageDrawableButton.this, hideProgress);
                }
                @Override public void onAnimationStart(Animator animator) {
                    applyDrawableAlpha(VImageDrawableButton.this, 0);
                }
                @Override public void onAnimationEnd(Animator animator) {
                    applyDrawableAlpha(VImageDrawableButton.this, 1);
                }
            };

            // The listeners are put on the shared config before each switch, replacing whatever an
            // earlier call installed there.
            ensureAnimator();
            CrossfadeAnimator.Config config = animator.config;
            config.forwardOutListener = imageShowListener;
            config.forwardInListener = imageHideListener;
            animator.switchForward(true, true, true);
        }
    }
    public CrossfadeAnimator.Listener imageHideListener,imageShowListener;
    public CrossfadeAnimator.Listener textHideListener,textShowListener;
    /**
     * Lazily builds the single animator; both directions use no delay, 250 ms per phase and the
     * same ease curve.
     */
    public final void ensureAnimator() {
        if (animator != null) return;
        CrossfadeAnimator.Config params = new CrossfadeAnimator.Config();
        params.forwardOutDelay = params.forwardInDelay = 0L;
        params.forwardOutDuration = params.forwardInDuration = 250L;
        params.forwardOutInterpolator = DEFAULT_INTERPOLATOR;
        params.forwardInInterpolator = DEFAULT_INTERPOLATOR;
        params.backwardOutDelay = params.backwardInDelay = 0L;
        params.backwardOutDuration = params.backwardInDuration = 250L;
        params.backwardOutInterpolator = DEFAULT_INTERPOLATOR;
        params.backwardInInterpolator = DEFAULT_INTERPOLATOR;
        animator = new CrossfadeAnimator(params);
    }
    public CrossfadeAnimator animator;
    /**
     * The alpha the incoming drawable had before it was zeroed; fades scale it, and it is restored
     * when the image is removed.
     */
    public int savedAlpha = 255;
    /**
     * A negative alpha removes the image after a fade-out and gives it back savedAlpha, so the
     * drawable is left at its earlier alpha. Alpha 0 starts an Animatable image that is not
     * already running and marks it as animating. Each non-negative value scales savedAlpha; for
     * example, savedAlpha 200 at 0.5 gives 100.
     */
    private void setDrawableAlpha(float alpha) {
        if (imageDrawable == null) {
        }
        else if (alpha < 0) {
            stopDrawableAnimation();
            Drawable drawable = imageDrawable;
            setImageDrawable(null);
            drawable.setAlpha(savedAlpha);
        }
        else {
            if (alpha == 0) {
                if (!(imageDrawable instanceof Animatable)
                        || !((Animatable) imageDrawable).isRunning()) {
                    if (imageDrawable instanceof Animatable) {
                        drawableAnimating = true;
                        ((Animatable) imageDrawable).start();
                    }
                }
            }
            imageDrawable.setAlpha((int) (savedAlpha * alpha));
        }
    }
    /**
     * Fades back to text. A new show listener is made on each call because it captures the text,
     * which is set at alpha 0 when the backward-in phase starts. The hide listener is created
     * once; it sets the image to alpha 1 at start, follows the animated value, and removes the
     * image at the end through alpha -1.
     */
    public void setTextByAnim(CharSequence text) {
        textShowListener = new CrossfadeAnimator.Listener() {
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float showProgress = (float) valueAnimator.getAnimatedValue("alpha");
                applyTextAlpha(VImageDrawableButton.this, showProgress);
            }
            @Override public void onAnimationStart(Animator animator) {
                applyTextAlpha(VImageDrawableButton.this, 0);
                setTextInternal(VImageDrawableButton.this, text, BufferType.NORMAL);
            }
            @Override public void onAnimationEnd(Animator animator) {
                applyTextAlpha(VImageDrawableButton.this, 1);
            }
        };

        if (textHideListener == null) textHideListener = new CrossfadeAnimator.Listener() {
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float hideValue = (float) valueAnimator.getAnimatedValue("alpha");
                applyDrawableAlpha(VImageDrawableButton.this,hideValue);
            }
            @Override public void onAnimationStart(Animator animator) {
                applyDrawableAlpha(VImageDrawableButton.this, 1);
            }
            @Override public void onAnimationEnd(Animator animator) {
                applyDrawableAlpha(VImageDrawableButton.this, -1);
            }
        };
        ensureAnimator();
        CrossfadeAnimator.Config config = animator.config;
        config.backwardInListener = textShowListener;
        config.backwardOutListener = textHideListener;
        animator.switchBackward();
    }
    public boolean tintApplied;
    /**
     * Swaps the image without touching the text. The old drawable is stopped, detached,
     * unscheduled and hidden if this view is attached; the new one gets this view as callback, the
     * layout direction, the state and visibility, then its size and bounds. Null sets both sizes
     * to -1. A size change requests layout, and every call redraws.
     */
    private void setImageDrawableOnly(@Nullable Drawable dr) {
        if (imageDrawable == dr) return;
        stopDrawableAnimation();

        int oldWidth = imageWidth, oldHeight = imageHeight;

        boolean keepCurrent = false;
        if (imageDrawable != null) {
            keepCurrent = imageDrawable == dr;
            imageDrawable.setCallback(null);
            unscheduleDrawable(imageDrawable);
            if (!legacySdkVisibility && !keepCurrent && isAttachedToWindow()) {
                imageDrawable.setVisible(false, false);
            }
        }
        imageDrawable = dr;
        if (imageDrawable != null) {
            imageDrawable.setCallback(this);
            VReflectionUtils.invokeMethod(imageDrawable, "setLayoutDirection", new Class[]{int.class},
                    new Object[]{getLayoutDirection()});
            if (imageDrawable.isStateful()) {
                imageDrawable.setState(getDrawableState());
            }
            if (!keepCurrent || legacySdkVisibility) {
                // Legacy apps take visibility from getVisibility alone, while newer ones need
                // attached, window visible and shown; the true argument asks the drawable to
                // restart.
                imageDrawable.setVisible(legacySdkVisibility ? getVisibility() == VISIBLE :
                        (isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown()), true);
            }
            int[] size = getDrawableSize(imageDrawable);
            imageWidth = size[0]; imageHeight = size[1];
            if (imageDrawable != null && (tintEnabled || tintApplied)) {
                // mutate gives the image its own state, so tinting does not change other drawables
                // loaded from the same resource; the drawable state is then applied again to the
                // mutated copy.
                imageDrawable = imageDrawable.mutate();
                tintEnabled = tintApplied = true;
                VViewUtils.tintDrawableColor(imageDrawable, null, null);
                if (imageDrawable.isStateful()) {
                    imageDrawable.setState(getDrawableState());
                }
            }
            updateDrawableBounds();
        }
        else {
            imageWidth = imageHeight = -1;
        }

        if (oldWidth != imageWidth || oldHeight != imageHeight) {
            requestLayout();
        }

        invalidate();
    }
    /**
     * The override takes effect through invalidateDrawable, which re-reads the size and recomputes
     * bounds; layout is requested as well.
     */
    public void setImageDrawableWidth(int width) {
        if (imageWidthOverride == width) return;
        imageWidthOverride = width;
        invalidateDrawable(imageDrawable);
        requestLayout();
        invalidate();
    }
    public void setImageDrawableHeight(int height) {
        if (imageHeightOverride == height) return;
        imageHeightOverride = height;
        invalidateDrawable(imageDrawable);
        requestLayout();
        invalidate();
    }
    /**
     * A positive override wins for its dimension, otherwise the intrinsic size is used; a width
     * override of 48 with height 0 on a 24x24 icon gives 48x24. dr must not be null.
     */
    public final int[] getDrawableSize(Drawable dr) {
        int[] drawableSize = new int[2];
        if (imageWidthOverride > 0) drawableSize[0] = imageWidthOverride;
        else drawableSize[0] = dr.getIntrinsicWidth();
        if (imageHeightOverride > 0) drawableSize[1] = imageHeightOverride;
        else drawableSize[1] = dr.getIntrinsicHeight();
        return drawableSize;
    }
    public Drawable getImageDrawable() { return imageDrawable; }
    /**
     * Text and image exclude each other: a non-null image clears the text first, and that
     * setText(null) does not loop back, because the setText override ignores empty text.
     */
    public void setImageDrawable(@Nullable Drawable dr) {
        if (dr != null) setText(null);
        setImageDrawableOnly(dr);
    }
    @Override public void setText(CharSequence text, BufferType type) {
        // Non-empty text removes the image; empty or null text keeps it.
        if (!TextUtils.isEmpty(text)) setImageDrawable(null);
        super.setText(text, type);
    }
    @Override public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        // textColors is cached for applyTextAlpha, which restores it after a fade.
        textColors = getTextColors();
    }

    @Override public void setTextColor(ColorStateList color) {
        super.setTextColor(color);
        textColors = getTextColors();
    }
    /**
     * Returns unless the image is a running Animatable; clearing drawableAnimating stops
     * updateDrawableVisibility from restarting it.
     */
    public void stopDrawableAnimation() {
        if (!((imageDrawable instanceof Animatable) && ((Animatable) imageDrawable).isRunning())) {
            return;
        }
        if (imageDrawable instanceof Animatable) {
            drawableAnimating = false;
            ((Animatable) imageDrawable).stop();
        }
    }

    @Override public boolean hasOverlappingRendering() {
        // Reports overlapping rendering only when a background has a current drawable, so view
        // alpha can skip an offscreen layer otherwise.
        Drawable bg = getBackground();
        return (bg != null && bg.getCurrent() != null);
    }
    public ColorStateList textColors;

    // Direct TextView calls that skip this class's overrides
    private void superSetTextColor(ColorStateList color) {
        super.setTextColor(color);
    }

    private void superSetTextColor(int color) {
        super.setTextColor(color);
    }

    private void superSetText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
