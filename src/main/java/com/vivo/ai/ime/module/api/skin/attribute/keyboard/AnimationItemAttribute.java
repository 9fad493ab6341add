package com.vivo.ai.ime.module.api.skin.attribute.keyboard;

/** One animation of a skin component: its style, its file and where it is drawn. */
public class AnimationItemAttribute {
    public String mStyleId;
    public String path;
    private int x;
    private int y;
    /** How it is shown: beside the others (multi), scaled (a scale type below 0 is left as it
     * is), its size, touch interrupts it, repeats (-1 without end), loops or keeps its last frame. */
    public Boolean multi = false;
    public double scale = 1.0;
    public int scaleType;
    public int width;
    public int height;
    public Boolean interrupt = false;
    public int repeat;
    public Boolean loop = false;
    public Boolean stay = false;
    /** The player: "lottie", "webp", "gif", "svga" or "custom". */
    private String type;
    private float alpha = 1f;
    private float speed = 1f;

    public int getX() { return x; }
    public void setX(int x) { this.x = x; }
    public int getY() { return y; }
    public void setY(int y) { this.y = y; }
    public String getPath() { return path; }
    public String getType() { return type; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public float getScale() { return (float) scale; }
    public int getScaleType() { return scaleType; }
    public float getAlpha() { return alpha; }
    public float getSpeed() { return speed; }
    public int getRepeat() { return repeat; }
    public Boolean getMulti() { return multi; }
    public Boolean getInterrupt() { return interrupt; }
    public Boolean getLoop() { return loop; }
    public Boolean getStay() { return stay; }
}
