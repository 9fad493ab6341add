/*
 * Strokes a growing part of a rectangle that tracks a light effect's shape. bind makes this node
 * the effect's shape listener, so each shape change rebuilds outline and is then passed on to the
 * listener given to bind. drawShape reads outline with the current progress and scale, so nothing
 * shows until the first shape change arrives.
 */
package listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.vivo.systemlighteffect.base.BaseLightEffect;

import render.EffectRenderer;

/**
 * Strokes the part of an effect's outline that its progress has reached, scaled by its scale.
 * bind() makes it follow the effect's shape, then hands the shape on to the given listener.
 */
public class ProgressNode extends EffectRenderer.BaseRenderer implements BaseLightEffect.OnShapeChangedListener {
    public final Context context;
    public float scale = 1f;
    public float progress;
    public final Path outline = new Path();
    private BaseLightEffect.OnShapeChangedListener next;

    public ProgressNode(Context context) {
        super(new Paint(Paint.ANTI_ALIAS_FLAG));
        this.context = context;
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void bind(BaseLightEffect effect, BaseLightEffect.OnShapeChangedListener listener) {
        next = listener;
        effect.setOnShapeChangedListener(this);
    }

    @Override
    public void onShapeChanged(float left, float top, float width, float height) {
        outline.reset();
        outline.addRect(left, top, left + width, top + height, Path.Direction.CW);
        if (next != null) next.onShapeChanged(left, top, width, height);
    }

    @Override
    protected void drawShape(Canvas canvas, RectF rect) {
        PathMeasure measure = new PathMeasure(outline, true);
        Path part = new Path();
        // Progress is clamped to 0..1 of the perimeter and drawn clockwise from the top-left
        // corner. For a 100 by 50 rect (length 300), 0.5 gives 150, which covers the top and right
        // edges.
        measure.getSegment(0, measure.getLength() * Math.max(0f, Math.min(1f, progress)), part, true);
        canvas.save();
        // save and restore keep this scale about the centre from reaching later drawing.
        canvas.scale(scale, scale, rect.centerX(), rect.centerY());
        canvas.drawPath(part, paint);
        canvas.restore();
    }
}
