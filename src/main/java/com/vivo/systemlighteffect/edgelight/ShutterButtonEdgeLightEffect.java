/*
 * Shutter-button edge light effect that draws one ShutterRenderer node, shaded by a
 * shadow-gradient shader with feather 2 and painted with HDR 1.6. The node does not auto-play and
 * starts inactive. It has enter and exit durations of 100, a 0 to 360 degree clockwise sweep, a
 * scale range of 1 to 3, and speed 1.5. Size changes and animation 4005 both go through dispatch
 * objects keyed 24 on this effect.
 */
package com.vivo.systemlighteffect.edgelight;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Paint;

import animation.Observers;
import app.callbacks.CallbackDispatcher;
import app.callbacks.DispatchListener;
import app.callbacks.ShaderSurfaceSetter;
import com.vivo.systemlighteffect.base.BaseEdgeLightEffect;
import render.ShutterRenderer;
import app.lighteffect2.ShadowGradientShader;

public class ShutterButtonEdgeLightEffect extends BaseEdgeLightEffect {
    public final ShutterRenderer shutterNode;
    // Centre of the shutter's glow, kept at the middle of the view as its size changes.
    public final PointF glowNode = new PointF();
    public long startTime = 0;

    public ShutterButtonEdgeLightEffect(Context context) {
        super(context);
        ShadowGradientShader shutterShader = new ShadowGradientShader(mContext, 0);
        ShaderSurfaceSetter.setFeather(shutterShader, 2.0f);
        Paint strokePaint = new Paint();
        kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.setPaintHdrInfo(strokePaint, true, 1.6f);
        strokePaint.setShader(shutterShader);
        shutterNode = new ShutterRenderer(strokePaint);
        // With autoPlay and isActive both false, the node does not start on its own.
        shutterNode.autoPlay = false;
        shutterNode.enterDissolve = 0.3f;
        shutterNode.isActive = false;
        shutterNode.enterDuration = 100;
        shutterNode.exitDuration = 100;
        shutterNode.maxSize = 100f;
        shutterNode.clipEnabled = true;
        shutterNode.startFraction = 0.2f;
        shutterNode.endFraction = 0.6f;
        shutterNode.repeatCount = 3;
        shutterNode.startPlayAngle = 0.0f;
        shutterNode.endPlayAngle = 360.0f;
        shutterNode.exitDissolve = 0.3f;
        shutterNode.direction = 1;
        shutterNode.setScaleRange(1.0f, 3.0f);
        shutterNode.clockwise = true;
        shutterNode.setSpeed(1.5f);
        // Inner and outer colors get the same seven values, so they match.
        shutterNode.setInnerColor(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
        shutterNode.setOuterColor(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
        shutterNode.setOnSizeChangedListener(new DispatchListener(24, this));
        addNode(shutterNode);
        // Observers is given 0 and 800 and a dispatcher keyed 24, the same key as the size
        // listener above.
        registerAnimation(4005,
                new Observers(0, 800, new CallbackDispatcher(24, this)));
    }
}
