// Stand-in for the maker's pen renderer (not served anywhere): an off-screen bitmap that strokes
// are drawn into, as plain round dabs on a Canvas, and whose areas are read back as bitmaps.
package com.vivo.penrender.pen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.vivo.penalgoengine.entity.TouchPoint;

import java.util.List;

public class OffscreenDraw {
    private final Bitmap bitmap;
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OffscreenDraw(int width, int height) {
        bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        paint.setColor(Color.BLACK);
    }

    private float penSize = 20f;

    public void setPenSize(float penSize) {
        this.penSize = penSize;
    }

    /**
     * Draws the touch points as dabs of the pen's size; the flag and values of the real renderer
     * (replay, colour and tilt adjustments, end of stroke) do not change a plain dab.
     */
    public void drawLines(List<TouchPoint> points, boolean replay, float dx, float dy, float angle, boolean end) {
        for (TouchPoint point : points) {
            canvas.drawCircle(point.getX(), point.getY(), penSize / 2f, paint);
        }
    }

    /** The drawn area within rect (clipped to the bitmap), or null when they do not meet. */
    public Bitmap getCacheBitmap(Rect rect) {
        Rect area = new Rect(rect);
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
    }
}
