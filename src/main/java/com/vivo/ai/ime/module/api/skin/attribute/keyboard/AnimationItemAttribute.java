package com.vivo.ai.ime.module.api.skin.attribute.keyboard;

/** One animation of a skin component: its style, its file and where it is drawn. */
public class AnimationItemAttribute {
    public String mStyleId;
    public String path;
    private int x;
    private int y;
    /** How it is shown: beside the others (multi), scaled, its size, touch interrupts it, repeats, loops or stays. */
    public Boolean multi = false;
    public double scale = 1.0;
    public int scaleType;
    public int width;
    public int height;
    public Boolean interrupt = false;
    public int repeat;
    public Boolean loop = false;
    public Boolean stay = false;

    public int getX() { return x; }
    public void setX(int x) { this.x = x; }
    public int getY() { return y; }
    public void setY(int y) { this.y = y; }
}
