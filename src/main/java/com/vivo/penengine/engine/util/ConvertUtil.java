package com.vivo.penengine.engine.util;

import com.vivo.doodle.engine.entity.Point;

import java.util.List;

/** Hands the doodle engine's points to the pen renderer: x, y and pressure for each point. */
public final class ConvertUtil {
    private ConvertUtil() {
    }

    public static float[] convertToTouchPoint(List<Point> points) {
        return convertToTouchPoint(points, 0f, 0f);
    }

    /** The points moved by (dx, dy), as in the renderer's own coordinates. */
    public static float[] convertToTouchPoint(List<Point> points, float dx, float dy) {
        float[] out = new float[points.size() * 3];
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            out[i * 3] = point.getX() + dx;
            out[i * 3 + 1] = point.getY() + dy;
            out[i * 3 + 2] = point.getPressure();
        }
        return out;
    }
}
