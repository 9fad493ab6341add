package com.vivo.aospblur.model;

/** The corner radius of a blurred background, in pixels. */
public final class CornerRadius {
    public final float radius;

    public CornerRadius(float radius) {
        this.radius = radius;
    }
}
