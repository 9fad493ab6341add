// Stand-in for the maker's doodle engine SDK (not served anywhere): a drawn stroke, known to the
// pen engine by its id, drawn with a pen.
package com.vivo.doodle.engine.entity;

public class Stroke {
    private final long id;
    private final Pen pen = new Pen();

    public Stroke(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public Pen getPen() {
        return pen;
    }
}
