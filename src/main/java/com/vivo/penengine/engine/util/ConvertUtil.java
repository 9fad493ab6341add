package com.vivo.penengine.engine.util;

import com.vivo.doodle.engine.entity.Point;
import com.vivo.penalgoengine.entity.TouchPoint;

import java.util.ArrayList;
import java.util.List;

/** Hands the doodle engine's points to the pen renderer as its touch points. */
public final class ConvertUtil {
    private ConvertUtil() {
    }

    public static List<TouchPoint> convertToTouchPoint(List<Point> points) {
        return convertToTouchPoint(points, 0f, 0f);
    }

    /** The points moved by (dx, dy), as in the renderer's own coordinates. */
    public static List<TouchPoint> convertToTouchPoint(List<Point> points, float dx, float dy) {
        List<TouchPoint> out = new ArrayList<>(points.size());
        for (Point point : points) {
            TouchPoint touchPoint = new TouchPoint();
            touchPoint.setAction(point.getAction());
            touchPoint.setType(point.getType());
            touchPoint.setX(point.getX() + dx);
            touchPoint.setY(point.getY() + dy);
            touchPoint.setTime(point.getTime());
            out.add(touchPoint);
        }
        return out;
    }
}
