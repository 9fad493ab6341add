package render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Stand-in for the library's shutter renderer: strokes the arc of a ring inscribed in its bounds,
 * from startPlayAngle to endPlayAngle, in the inner colour, scaled within its scale range.
 */
public class ShutterRenderer extends EffectRenderer.BaseRenderer {
    public boolean autoPlay = true;
    public boolean isActive = true;
    public boolean clipEnabled;
    public boolean clockwise = true;
    public float enterDissolve;
    public float exitDissolve;
    public int enterDuration;
    public int exitDuration;
    public float maxSize;
    public float startFraction;
    public float endFraction = 1f;
    public int repeatCount;
    public float startPlayAngle;
    public float endPlayAngle = 360f;
    public int direction = 1;
    public float minScale = 1f;
    public float maxScale = 1f;
    public float speed = 1f;
    private long playTime;
    private final float[] innerColor = {1, 1, 1, 1};
    private final float[] outerColor = {1, 1, 1, 1};

    public ShutterRenderer(Paint paint) {
        super(paint);
    }

    public void setScaleRange(float min, float max) {
        minScale = min;
        maxScale = max;
    }

    /** Plays the ring by elapsed time: at speed 1 the arc turns once a second. */
    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setInnerColor(float r, float g, float b, float a, float dr, float dg, float db) {
        innerColor[0] = r; innerColor[1] = g; innerColor[2] = b; innerColor[3] = a;
    }

    public void setOuterColor(float r, float g, float b, float a, float dr, float dg, float db) {
        outerColor[0] = r; outerColor[1] = g; outerColor[2] = b; outerColor[3] = a;
    }

    @Override
    protected void drawShape(Canvas canvas, RectF rect) {
        if (!isActive) return;
        int color = paint.getColor();
        paint.setARGB((int) (innerColor[3] * 255), (int) (innerColor[0] * 255), (int) (innerColor[1] * 255), (int) (innerColor[2] * 255));
        float sweep = (endPlayAngle - startPlayAngle) * (clockwise ? 1 : -1);
        float turn = (playTime * speed * 0.36f) % 360f;
        canvas.drawArc(rect, startPlayAngle + turn, sweep, false, paint);
        paint.setColor(color);
    }
}
