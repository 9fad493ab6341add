package com.vivo.penengine.engine.util;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.vivo.doodle.engine.entity.Point;
import com.vivo.doodle.engine.entity.Stroke;

import java.util.ArrayList;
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

    /** The strokes whose ids are in ids, in the order of strokes. */
    public static List<Stroke> findStrokeListById(List<Stroke> strokes, List<Long> ids) {
        List<Stroke> found = new ArrayList<>();
        for (Stroke stroke : strokes) {
            if (ids.contains(stroke.getId())) {
                found.add(stroke);
            }
        }
        return found;
    }

    /** Moves every point of the stroke through matrix. */
    public static void transformStroke(Stroke stroke, Matrix matrix) {
        float[] xy = new float[2];
        for (Point point : stroke.getPoints()) {
            xy[0] = point.getX();
            xy[1] = point.getY();
            matrix.mapPoints(xy);
            point.setX(xy[0]);
            point.setY(xy[1]);
        }
    }
}
