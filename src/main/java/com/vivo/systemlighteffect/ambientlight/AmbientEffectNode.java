package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.graphics.Shader;

import animation.Observers;
import effects.nodes.CircleNode;
import effects.nodes.EffectNode;
import effects.nodes.RingNode;
import render.EffectRenderer;

/**
 * One light of an ambient light effect: a shape (1 circle, 2 oval, 4 rounded rectangle) drawn
 * with its paint, blurred, coloured from its colours, that appears and hides through its own
 * animations.
 */
public class AmbientEffectNode {
    /** Told when the node's appear or hide animation has ended. */
    public interface Listener { void onAnimationEnd(); }

    public final int shapeType;
    public final Context context;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final EffectRenderer.Shape shape;
    public final EffectRenderer.Capture capture = new EffectRenderer.Capture();
    public int effectId;
    public int id;
    public Shader shader;
    public float radius;
    public float startRadius;
    public float targetRadius;
    public float roundX;
    public float roundY;
    public float left;
    public float top;
    public float width;
    public float height;
    /** The offset of an offset-drawn shape at full appearance. */
    public float offsetX;
    public float offsetY;
    public int level;
    public float maxAlpha = 1f;
    public float alpha = 1f;
    public float alphaRatio = 1f;
    public int[] gradientColors;
    public float[] gradientPositions;
    public float[][] colorComponents;
    public int startColor;
    public int endColor;
    public float strength = 1f;
    public float hdrRatio = 1f;
    public float blurRadius;
    public int animationDuration = 200;
    public int appearMode = 1;
    public int appearDirection;
    public boolean animateBounds;
    public float appearProgress;
    public Listener listener;
    public Observers.EndListener appearListener;
    public Observers.EndListener hideEndListener;
    public Observers appearAnimation;
    private Observers hideAnimation;
    /** The node the shape renders through: a CircleNode for shape 1, a RingNode for shape 4. */
    public final EffectNode renderNode;

    public AmbientEffectNode(int shapeType, Context context) {
        this.shapeType = shapeType;
        this.context = context;
        this.shape = shapeType == 4 ? new EffectRenderer.RoundRectShape(paint) : new EffectRenderer.Shape(paint);
        this.appearAnimation = createAppearAnimation();
        this.renderNode = shapeType == 1 ? new CircleNode() : shapeType == 4 ? new RingNode() : new EffectNode(paint);
    }

    /** Builds the shape's paint: filled, blurred by the blur radius. */
    public void prepare() {
        paint.setStyle(Paint.Style.FILL);
        if (blurRadius > 0) paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
    }

    /** Shows the shape. */
    public void start() {
        shape.visible = true;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        this.targetRadius = radius;
        shape.width = radius * 2;
        shape.height = radius * 2;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        shape.width = width;
        shape.height = height;
    }

    public void setBlurRadius(float radius) {
        blurRadius = radius;
        paint.setMaskFilter(radius > 0 ? new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL) : null);
    }

    public void setAnimationDuration(int duration) {
        animationDuration = duration;
        appearAnimation.duration = duration;
        if (hideAnimation != null) hideAnimation.duration = duration;
    }

    public void setHdrRatio(float ratio) {
        hdrRatio = ratio;
    }

    /** Places the shape's rectangle around the centre, half a width and half a height from it. */
    public void updateRectPosition(float centerX, float centerY, float halfWidth, float halfHeight) {
        left = centerX - halfWidth;
        top = centerY - halfHeight;
        shape.setPosition(left, top);
        shape.right = centerX + halfWidth;
        shape.bottom = centerY + halfHeight;
    }

    /** Passes the node's colours, size and level to its runtime shader. */
    public void updateRuntimeShader(RuntimeShader runtimeShader) {
        if (colorComponents != null) {
            float[] colors = new float[colorComponents.length * 4];
            for (int i = 0; i < colorComponents.length; i++) System.arraycopy(colorComponents[i], 0, colors, i * 4, 4);
            runtimeShader.setFloatUniform("colors", colors);
        }
        runtimeShader.setFloatUniform("uSize", width, height);
        runtimeShader.setFloatUniform("uLevel", level);
    }

    /** Fades the colours in over the duration: the paint's alpha follows maxAlpha. */
    public void applyColors(int duration) {
        paint.setAlpha((int) (maxAlpha * alpha * 255));
    }

    private Observers createAppearAnimation() {
        Observers.ProgressListener progress = new Observers.ProgressListener() {
            @Override
            public void onAnimationProgress(float fraction) {
                appearProgress = fraction;
                paint.setAlpha((int) (alphaRatio * maxAlpha * 255 * fraction));
                if (shapeType != 2) {
                    shape.width = shape.height = 2 * (startRadius + (targetRadius - startRadius) * fraction);
                }
            }
        };
        Observers.EndListener end = () -> {
            if (appearListener != null) appearListener.onEnd();
            if (listener != null) listener.onAnimationEnd();
        };
        return new Observers(0, animationDuration, progress, end);
    }

    /** A new hide animation: the light fades from where its appear animation reached to nothing. */
    public Observers createHideAnimation() {
        float from = appearProgress > 0 ? appearProgress : 1f;
        Observers.ProgressListener progress = new Observers.ProgressListener() {
            @Override
            public void onAnimationProgress(float fraction) {
                paint.setAlpha((int) (alphaRatio * maxAlpha * 255 * from * (1 - fraction)));
            }
        };
        Observers.EndListener end = () -> {
            shape.visible = false;
            if (hideEndListener != null) hideEndListener.onEnd();
            if (listener != null) listener.onAnimationEnd();
        };
        hideAnimation = new Observers(0, animationDuration, progress, end);
        return hideAnimation;
    }

    public Observers getHideAnimation() {
        if (hideAnimation == null) createHideAnimation();
        return hideAnimation;
    }
}
