// Stand-in for the maker's doodle engine SDK (not served anywhere): a drawn stroke, known to the
// pen engine by its id, drawn with a pen.
package com.vivo.doodle.engine.entity;

import java.util.ArrayList;
import java.util.List;

public class Stroke {
    private final long id;
    private final Pen pen = new Pen();
    private final List<Point> points = new ArrayList<>();
    /** How much the stroke is scaled from the size it was drawn at. */
    private float scaleFactor = 1.0f;

    public Stroke(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public Pen getPen() {
        return pen;
    }

    public List<Point> getPoints() {
        return points;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }
}
