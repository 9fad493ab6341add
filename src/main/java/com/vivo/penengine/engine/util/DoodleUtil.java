package com.vivo.penengine.engine.util;

import android.graphics.RectF;

import com.vivo.doodle.engine.entity.Point;

import java.util.List;

/** Geometry of the doodle engine's strokes. */
public final class DoodleUtil {
    private DoodleUtil() {
    }

    /** The box around the points, grown by radius on every side (empty for no points). */
    public static RectF getBoundOfPointList(List<Point> points, float radius) {
        RectF bound = new RectF();
        if (points.isEmpty()) {
            return bound;
        }
        bound.set(points.get(0).getX(), points.get(0).getY(), points.get(0).getX(), points.get(0).getY());
        for (Point point : points) {
            bound.union(point.getX(), point.getY());
        }
        bound.inset(-radius, -radius);
        return bound;
    }
}
