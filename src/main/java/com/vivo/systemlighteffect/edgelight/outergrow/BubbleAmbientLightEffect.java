/*
 * Deprecated outer-grow effect that fills one rectangle node with a bubble ambient shader. The
 * base outer blur node blurs it with radius 40 and a colour filter that scales RGB by 1.4.
 * ambientScale drives the shader's fade alpha. Animation 1001 and shape changes go through
 * dispatch objects keyed 26, and 1002 lowers the alpha to 0 and requests a render. Size and
 * corner-radius changes reach the node, resolution changes reach the shader, and content is drawn
 * in a layer bounded by the effect.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import animation.Observers;
import app.callbacks.CallbackDispatcher;
import app.callbacks.DispatchListener;
import app.callbacks.EffectArraySetters;
import app.callbacks.ShaderSurfaceSetter;
import app.callbacks.ShaderUniformSetter;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;
import render.EffectRenderer;
import app.lighteffect2.BubbleAmbientLightShader;

/** 气泡效果。 */
@Deprecated
public class BubbleAmbientLightEffect extends ColorPlateBasedOuterGrowLightEffect {
    public BubbleAmbientLightShader ambientShader = null;
    public EffectRenderer.RectRenderer ambientNode = null;
    /**
     * Starts at 0, so the shader begins fully faded.
     */
    public float ambientScale = 0;

    public BubbleAmbientLightEffect(Context context) {
        super(context, 101, 1.0f, 100);
        ambientShader = new BubbleAmbientLightShader(mContext);
        ShaderUniformSetter.setFadeAlpha(ambientShader, ambientScale);
        ShaderSurfaceSetter.setStartPos(ambientShader);
        androidx.appcompat.app.ShaderUniformSetters.setEndPosition(ambientShader);
        EffectArraySetters.setStartRadius(ambientShader);
        ShaderUniformSetter.setStartAlpha(ambientShader);
        ShaderSurfaceSetter.setMidAlpha(ambientShader);
        androidx.appcompat.app.ShaderUniformSetters.setEndAlpha(ambientShader);
        Paint strokePaint = new Paint();
        strokePaint.setShader(ambientShader);
        ambientNode = new EffectRenderer.RectRenderer(strokePaint);
        addNode(ambientNode);
        setupBlurNode();
        // mOuterBlurNode is used directly, so setupBlurNode must run first; only its paint is
        // null-checked.
        Paint paint = mOuterBlurNode.blurPaint;
        if (paint != null) {
            // The matrix multiplies red, green and blue by 1.4 with no offset and leaves alpha as
            // is; e.g. a channel value of 100 becomes 140, and results above 255 are clamped.
            paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{1.4f,
                    0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.4f, 0.0f, 0.0F, 0.0f, 0.0f, 0.0f, 1.4f, 0.0f,
                    0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f})));
        }
        mOuterBlurNode.setBlurRadius(40);
        setOnShapeChangedListener(new DispatchListener(26, this));

        registerAnimation(1001,
                new Observers(Integer.MAX_VALUE, new CallbackDispatcher(26, this)));
        registerAnimation(1002,
                new Observers(500,
                        // Disappearing: the fade alpha falls by 1/500 per ms to 0, as 1001 raised it.
                        (Observers.Observer) delta -> {
                            // E.g. from 1, a 200 ms step leaves 0.6; max keeps the value from
                            // dropping below 0.
                            ambientScale = Math.max(0f, ambientScale - delta / 500f);
                            ShaderUniformSetter.setFadeAlpha(ambientShader, ambientScale);
                            requestRender();
                        }));
    }

    @Override
    public final void setCornerRadius(float scale) {
        super.setCornerRadius(scale);
        // ambientNode is null until the constructor builds it, so calls made before then only
        // reach the base.
        if (ambientNode != null) {
            ambientNode.cornerRadiusX = scale;
            ambientNode.cornerRadiusY = scale;
        }
    }

    @Override
    public final void drawContent(Canvas canvas) {
        // Limits the content to the effect's own bounds before it is merged back.
        canvas.saveLayer(getLeftBound(), getTopBound(), getRightBound(), getBottomBound(), null,
                Canvas.ALL_SAVE_FLAG);
        super.drawContent(canvas);
        canvas.restore();
    }

    @Override
    public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        if (ambientNode != null) {
            ambientNode.width = newWidth;
            ambientNode.height = newHeight;
        }
        // Same guard as for the node: the shader exists only after the constructor's first steps.
        if (ambientShader != null) {
            ShaderSurfaceSetter.setResolution(ambientShader, newWidth, newHeight);
        }
    }
}
