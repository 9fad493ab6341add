// Stand-in for the maker's doodle engine SDK (not served anywhere): the pen a stroke is drawn with,
// by type, colour and size.
package com.vivo.doodle.engine.entity;

public class Pen {
    /** The sizes that the pen tool offers. */
    public enum SizeLevel { SMALL, MEDIUM, LARGE }

    private int penType;
    private int penColor;
    private float penSize;

    public int getPenType() {
        return penType;
    }

    public void setPenType(int penType) {
        this.penType = penType;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public float getPenSize() {
        return penSize;
    }

    public void setPenSize(float penSize) {
        this.penSize = penSize;
    }
}
