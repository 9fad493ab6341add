package render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Stand-in for the library's border renderer: strokes the node's rounded bounds in its start
 * colour, scaled by scaleX and scaleY; restart() shows it again from its phase.
 */
public class BorderRenderer extends EffectRenderer.BaseRenderer {
    public int phase;
    public int duration;
    public int repeat;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float radius;
    public int mode;
    public boolean force;
    public boolean hdr;
    public float intensity = 1f;
    public float spreadInner;
    public float spreadOuter;
    private final float[] startColor = {1, 1, 1, 1};
    private final float[] endColor = {1, 1, 1, 1};

    public BorderRenderer(Paint paint) {
        super(paint);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    public void setSpread(float inner, float outer) {
        spreadInner = inner;
        spreadOuter = outer;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setStartColor(float r, float g, float b, float a, float dr, float dg, float db) {
        startColor[0] = r; startColor[1] = g; startColor[2] = b; startColor[3] = a;
    }

    public void setEndColor(float r, float g, float b, float a, float dr, float dg, float db) {
        endColor[0] = r; endColor[1] = g; endColor[2] = b; endColor[3] = a;
    }

    public void init() {
        paint.setStrokeWidth(Math.max(1f, spreadInner + spreadOuter));
    }

    public void restart() {
        visible = true;
    }

    @Override
    protected void drawShape(Canvas canvas, RectF rect) {
        float a = Math.min(1f, startColor[3] * intensity);
        paint.setARGB((int) (a * 255 * alpha), (int) (startColor[0] * 255), (int) (startColor[1] * 255), (int) (startColor[2] * 255));
        canvas.save();
        canvas.scale(scaleX, scaleY, rect.centerX(), rect.centerY());
        canvas.drawRoundRect(rect, radius, radius, paint);
        canvas.restore();
    }
}
