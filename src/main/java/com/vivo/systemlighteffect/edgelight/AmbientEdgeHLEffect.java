/*
 * Color-plate edge light effect with an extra highlight pass: a wave-scan shader from a raw
 * resource, drawn on a rectangle node with DST_IN so only the parts of the lower content it covers
 * remain. The stroke width is 1.6 dp converted to pixels. The node's size listener gets the same
 * width, and the blur node gets HDR 1.2.
 */
package com.vivo.systemlighteffect.edgelight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import app.callbacks.EffectArraySetters;
import app.callbacks.ShaderSurfaceSetter;
import app.callbacks.ShaderUniformSetter;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.ColorPlateBasedEdgeLightEffect;
import render.EffectRenderer;
import app.lighteffect2.WaveScanEffect;
import ui.SizeChangedListener;
import device.util.ScreenUtils;

public class AmbientEdgeHLEffect extends ColorPlateBasedEdgeLightEffect {
    public final WaveScanEffect highLightShader;
    public final EffectRenderer.RectRenderer highLightNode;


    public AmbientEdgeHLEffect(Context context) {
        super(context);
        initBlurNode();
        // Computed once and shared by the shader's stroke width and the size listener, so the two
        // stay in step.
        final float widthPx = ScreenUtils.dpToPx(context, 1.6f);
        highLightShader = new WaveScanEffect(context, R.raw.ambient_edge_high_light);
        EffectArraySetters.setStrokeWidth(highLightShader, widthPx);
        ShaderUniformSetter.setDefaultOpacity(highLightShader);
        Paint highLightPaint = new Paint();
        highLightPaint.setShader(highLightShader);
        // DST_IN keeps what is already drawn, scaled by the highlight's alpha, instead of painting
        // colour over it.
        highLightPaint.setBlendMode(BlendMode.DST_IN);
        highLightNode = new EffectRenderer.RectRenderer(highLightPaint);
        addNode(highLightNode);
        highLightNode.setOnSizeChangedListener(new ui.SizeChangedListener(this, widthPx));
        // mBlurNode is used without a check, so initBlurNode above has to run first.
        mBlurNode.setHdr(1.2f);
        androidx.appcompat.app.ShaderUniformSetters.setRotation(highLightShader, 45);
        ShaderSurfaceSetter.setSweepAngle(highLightShader);
    }
}
