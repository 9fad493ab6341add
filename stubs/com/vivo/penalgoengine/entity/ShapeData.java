// Stand-in for the maker's pen algorithm engine SDK (not served anywhere): the shape that the
// engine recognised (type, -1 for none) and the points it was drawn with.
package com.vivo.penalgoengine.entity;

import java.util.List;

public class ShapeData {
    private final int type;
    private final List<TouchPoint> touchPoints;

    public ShapeData(int type, List<TouchPoint> touchPoints) {
        this.type = type;
        this.touchPoints = touchPoints;
    }

    public int getType() { return type; }
    public List<TouchPoint> getTouchPoints() { return touchPoints; }
}
