// Stand-in for the maker's doodle engine SDK (not served anywhere): the engine that draws
// recognised shapes; here it keeps the shapes it was asked to draw, in order.
package com.vivo.penengine.engine;

import com.vivo.penalgoengine.entity.ShapeData;

import java.util.ArrayList;
import java.util.List;

public class DoodleEngine {
    private final List<ShapeData> shapes = new ArrayList<>();

    public static void drawShape(DoodleEngine engine, ShapeData shapeData) {
        engine.shapes.add(shapeData);
    }

    public List<ShapeData> getShapes() {
        return shapes;
    }
}
