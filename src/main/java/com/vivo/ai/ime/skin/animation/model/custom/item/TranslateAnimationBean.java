package com.vivo.ai.ime.skin.animation.model.custom.item;

/** A move of the view from (fromX, fromY) to (toX, toY), in pixels. */
public class TranslateAnimationBean extends AbstractAnimationBean {
    private float fromX;
    private float toX;
    private float fromY;
    private float toY;

    public float getFromX() { return fromX; }
    public float getToX() { return toX; }
    public float getFromY() { return fromY; }
    public float getToY() { return toY; }
}
