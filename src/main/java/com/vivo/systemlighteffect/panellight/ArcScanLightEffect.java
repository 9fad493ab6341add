/*
 * Draws an arc-shaped light on a rectangle renderer and drives it with a registered scan
 * animation. The constructor wires the paint, the shader loaded from a raw resource and the
 * renderer together, then leaves the renderer disabled. It also registers animation 3001 with
 * enter and exit listeners bound to this instance. startAnimation plays 3001 unless animRunning is
 * already set, and two static helpers let outside code toggle the shader's moving flag and push
 * HDR settings into the paint.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Paint;

import animation.Observers;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import render.EffectRenderer;
import scan.ScanEnterListener;
import scan.ScanExitListener;
import app.lighteffect2.AreaGradientEffect;
import app.callbacks.ShaderUniformSetter;
import app.lighteffect2.ShaderUniforms;

public class ArcScanLightEffect extends BaseSurfaceLightEffect {
    public final Paint paint;
    private static final String TAG = "ArcScanSurfaceLightEffect";
    public final float arcWidth = 1.2f;
    /**
     * Arc angle and offset are public so other code can drive them; setArcMove resets both to zero
     * when movement stops.
     */
    public float arcAngle = 0.0f;
    public final float arcMaxScale = 0.9f;
    public float arcOffset = 0.0f;
    public final float[] rgbScale = {1.0f, 1.0f, 1.0f};
    public final float scanSpeed = 1.4f;
    public final float scanDuration = 2.0f;
    public final EffectRenderer.RectRenderer effectDrawable;
    /**
     * Read by startAnimation to refuse a second start; this class only reads it and never sets it.
     */
    public boolean animRunning = false;
    public final AreaGradientEffect arcShader;

    public ArcScanLightEffect(Context context) {
        super(context);
        LogTools.logInfo(TAG, "[initArcScanLight]");
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint = paint;
        paint.setStyle(Paint.Style.FILL);
        this.arcShader = new AreaGradientEffect(this.context, R.raw.arc_trans_board_light);
        paint.setShader(this.arcShader);
        EffectRenderer.RectRenderer rectRenderer = new EffectRenderer.RectRenderer(paint);
        this.effectDrawable = rectRenderer;
        // The arc's shader follows the node's size.
        rectRenderer.setOnSizeChangedListener(
                (node, width, height, oldWidth, oldHeight) -> ShaderUniforms.setSize(arcShader, width, height));
        // The renderer starts disabled, even though it is added to the effect below.
        rectRenderer.enabled = false;
        ScanEnterListener scanEnterListener = new ScanEnterListener(this);
        ScanExitListener exitListener = new ScanExitListener(this);
        // Animation 3001 spans 0 to 2000 with both listeners bound to this effect; startAnimation
        // plays the same id.
        registerAnimation(3001, new Observers(0, 2000, scanEnterListener, exitListener));
        addRenderer(rectRenderer);
    }

    public static void setArcMove(ArcScanLightEffect arcSurfaceLightEffect, boolean move) {
        // getClass on a null argument throws NullPointerException, so a null effect fails here
        // before anything is logged.
        arcSurfaceLightEffect.getClass();
        LogTools.logInfo(TAG, "[setArcMove] move:" + move);
        AreaGradientEffect areaGradientEffect = arcSurfaceLightEffect.arcShader;
        if (areaGradientEffect != null) {
            // The shader takes an int flag: move true gives 1, false gives 0.
            ShaderUniformSetter.setArcMoving(areaGradientEffect, move ? 1 : 0);
        } else {
            LogTools.logError(TAG, "[setArcMove] mArcShader is null");
        }
        // Stopping clears the arc state, so a later start begins from angle 0 and offset 0.
        if (!move) {
            arcSurfaceLightEffect.arcAngle = 0.0f;
            arcSurfaceLightEffect.arcOffset = 0.0f;
        }
    }

    public static void switchHdrInfo(ArcScanLightEffect arcSurfaceLightEffect, boolean hdrEnable, float hdrRatio) {
        arcSurfaceLightEffect.getClass();
        LogTools.logInfo(TAG, "[switchHdrInfo] hdrEnable:" + hdrEnable + ", hdrRatio:" + hdrRatio);
        Paint paint = arcSurfaceLightEffect.paint;
        if (paint != null) {
            // This is the paint handed to the renderer, so the HDR switch and ratio apply to the
            // arc drawing.
            LogTools.setPaintHdrInfo(paint, hdrEnable, hdrRatio);
        }
    }

    @Override
    public final void startAnimation(int id) {
        // 3001 is the scan-enter animation registered in the constructor
        if (id != 3001) {
            return;
        }
        // A second start while running only logs a warning, so the animation is never restarted
        // mid-run.
        if (this.animRunning) {
            LogTools.logEffectWarning(TAG, "[startAnimation] isAnimScanRunning");
            return;
        }
        LogTools.logEffectInfo(TAG, "[startAnimation] SCAN_ENTER");
        playAnimation(3001);
    }
}
