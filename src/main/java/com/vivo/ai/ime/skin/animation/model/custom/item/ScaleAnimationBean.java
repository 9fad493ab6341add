package com.vivo.ai.ime.skin.animation.model.custom.item;

/** A scale of the view about its pivot (a percentage of its size); a missing end is null. */
public class ScaleAnimationBean extends AbstractAnimationBean {
    private Float fromX;
    private Float toX;
    private Float fromY;
    private Float toY;
    private float pivotX;
    private float pivotY;

    public Float getFromX() { return fromX; }
    public Float getToX() { return toX; }
    public Float getFromY() { return fromY; }
    public Float getToY() { return toY; }
    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
}
