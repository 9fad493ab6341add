/*
 * Edge light effect that turns the color plate off and blurs with radius 14. It sets HDR 1.4 on
 * its paint and on the blur node, and draws its content into a SRC_IN layer so the content only
 * shows where the canvas already has pixels. It registers itself as a scale listener. Each
 * setScaleRatio call rescales and offsets the color-plate shader against the first positive scale
 * width it received.
 */
package com.vivo.systemlighteffect.edgelight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.appcompat.app.ShaderUniformSetters;

import com.vivo.systemlighteffect.base.ColorPlateBasedEdgeLightEffect;
import listener.ScaleRatioListener;

public class BlendEdgeLightEffect extends ColorPlateBasedEdgeLightEffect implements ScaleRatioListener {
    public final Paint blendPaint = new Paint();
    // 0表示未设置
    public float mScaleWidth;

    public BlendEdgeLightEffect(Context context) {
        // Defaults to id 101 and scale 1.0.
        this(context, 101, 1.0f);
    }

    public BlendEdgeLightEffect(Context context, int enumId, float scale) {
        super(context, enumId, scale);
        mColorPlateEnabled = false;
        initBlurNode();
        // The field and the node's radius are both set to 14 so they agree.
        mBlurRadius = 14;
        if (mBlurNode != null) {
            mBlurNode.setBlurRadius(14);
        }
        blendPaint.setBlendMode(BlendMode.SRC_IN);
        kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.setPaintHdrInfo(blendPaint, true, 1.4f);
        if (mBlurNode != null) {
            mBlurNode.setHdr(1.4f);
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logInfo("BlendEdgeLightEffect", "setHdr:1.4");
        } else {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logEffectWarning("BlendEdgeLightEffect",
                    "setHdr but mBlurNode is null");
        }
        // Once registered, setScaleRatio runs whenever the base reports scale changes.
        mScaleListeners.add(this);
    }

    @Override
    public final void onModeChanged(int enumId) {
        // no-op
    }

    @Override
    public final void setScaleRatio(float width, float height, float scaleWidth, float scaleHeight) {
        // Until a positive value is stored, each call overwrites mScaleWidth with scaleWidth;
        // after that it stays fixed while scaleWidth may vary.
        if (mScaleWidth <= 0) {
            mScaleWidth = scaleWidth;
        }
        float systemScaleWidth = mScaleWidth;
        kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logInfo("BlendEdgeLightEffect",
                "[setScaleRatio] width:" + systemScaleWidth + ",innerWidth:" + scaleWidth);
        if (mColorPlateShader != null) {
            // E.g. mBaseWidth 1000 and systemScaleWidth 500 give factor 2. A later scaleWidth of
            // 400 gives collect (500-400)/2 = 50, added to both offsets. With mScale 1 the first x
            // term is 0.
            float factor = mBaseWidth / systemScaleWidth;
            mColorPlateShader.engine.scale = factor;
            float collect = (systemScaleWidth - scaleWidth) / factor;
            ShaderUniformSetters.setOffset(mColorPlateShader, (mScale - 1.0f) * systemScaleWidth / 2.0f + -mEdgeOffset + collect, -mEdgeOffset
                    + collect);
        }
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        // no-op
    }

    @Override
    public final void draw(Canvas canvas) {
        // The layer is sized to the effect rather than the canvas; restore() merges it through
        // blendPaint's SRC_IN.
        canvas.saveLayer(0, 0, getEffectWidth(), getEffectHeight(), blendPaint);
        super.draw(canvas);
        canvas.restore();
    }
}
