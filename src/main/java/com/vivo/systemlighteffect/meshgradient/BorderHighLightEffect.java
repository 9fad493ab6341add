package com.vivo.systemlighteffect.meshgradient;

import android.content.Context;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseLightEffect;

import render.EffectRenderer;

/**
 * A highlight along the view's border: its strength and time (both 0 to 1, strength moving
 * strengthRate times as fast as time); applyStrengthAndTime applies them. setHighlight turns it
 * on for a light.
 */
public class BorderHighLightEffect extends BaseLightEffect {
    public float strength;
    public float time;
    public float strengthRate = 1.0f;
    public boolean highlightEnabled;
    public int highlightId;
    public float highlightDuration;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final EffectRenderer.RectRenderer borderNode;

    public BorderHighLightEffect(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4f);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setAlpha(0);
        borderNode = new EffectRenderer.RectRenderer(borderPaint);
        addRenderer(borderNode);
    }

    /** Applies the strength and time: the border's alpha follows the strength. */
    public void applyStrengthAndTime(float strength, float time) {
        this.strength = strength;
        this.time = time;
        borderPaint.setAlpha(highlightEnabled ? (int) (Math.max(0f, Math.min(1f, strength)) * 255) : 0);
        invalidate();
    }

    /** Turns the highlight on for the light of that id, for the duration (ms). */
    public void setHighlight(int id, float duration, float strength, float time) {
        highlightId = id;
        highlightDuration = duration;
        highlightEnabled = true;
        applyStrengthAndTime(strength, time);
    }
}
