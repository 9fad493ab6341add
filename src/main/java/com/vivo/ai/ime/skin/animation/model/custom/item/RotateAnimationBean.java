package com.vivo.ai.ime.skin.animation.model.custom.item;

/** A turn of the view from one angle to another (degrees) about its pivot (a percentage of its size). */
public class RotateAnimationBean extends AbstractAnimationBean {
    private float fromDegree;
    private float toDegree;
    private float pivotX;
    private float pivotY;

    public float getFromDegree() { return fromDegree; }
    public float getToDegree() { return toDegree; }
    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
}
