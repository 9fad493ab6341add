package com.vivo.ai.ime.engine.bean;

/**
 * One input code handed to the native engine: the typed code, where its key was touched, and
 * whether it is mixed input (committed as is), a roll-back or a syllable separator.
 */
public class Point {
    public String code = "";
    public float x;
    public float y;
    public boolean isMixture;
    public boolean isRollBack;
    public boolean isParticiple;

    public Point() {
    }

    public Point(String code) {
        this.code = code;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Point{code=" + code + ", x=" + x + ", y=" + y + ", mixture=" + isMixture + "}";
    }
}
