package com.vivo.penengine.engine.draw.eraser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.vivo.doodle.engine.entity.Pen;

/** The eraser's outline, shown where a stylus hovers with an eraser pen. */
public final class EraserHelper {
    private EraserHelper() {
    }

    /** The paint of the hover preview: a thin grey outline. */
    public static Paint generateEraserPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(Color.GRAY);
        return paint;
    }

    /** The eraser's circle (the pen's size across) at (x, y), at alpha 0 to 255. */
    public static void drawPointEraser(Context context, Canvas canvas, Pen pen, float x, float y, Paint paint, int alpha) {
        paint.setAlpha(alpha);
        canvas.drawCircle(x, y, pen.getPenSize() / 2f, paint);
    }
}
