package com.vivo.ai.ime.module.api.skin.attribute.keyboard;

/** One animation of a skin component: its style, its file and where it is drawn. */
public class AnimationItemAttribute {
    public String mStyleId;
    public String path;
    private int x;
    private int y;
    /** The player: "lottie", "webp", "gif", "svga" or "custom". */
    private String type;
    private int width;
    private int height;
    /** View scale; below 0 the scale type is left as it is. */
    private float scale = 1f;
    private int scaleType;
    private float alpha = 1f;
    private float speed = 1f;
    /** Times to play; -1 plays without end. */
    private int repeat;
    /** Whether it plays beside animations already shown instead of replacing them. */
    private Boolean multi = Boolean.FALSE;
    /** Whether a touch stops it. */
    private Boolean interrupt = Boolean.FALSE;
    private Boolean loop = Boolean.FALSE;
    /** Whether the last frame stays shown when it ends. */
    private Boolean stay = Boolean.FALSE;

    public int getX() { return x; }
    public void setX(int x) { this.x = x; }
    public int getY() { return y; }
    public void setY(int y) { this.y = y; }
    public String getPath() { return path; }
    public String getType() { return type; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public float getScale() { return scale; }
    public int getScaleType() { return scaleType; }
    public float getAlpha() { return alpha; }
    public float getSpeed() { return speed; }
    public int getRepeat() { return repeat; }
    public Boolean getMulti() { return multi; }
    public Boolean getInterrupt() { return interrupt; }
    public Boolean getLoop() { return loop; }
    public Boolean getStay() { return stay; }
}
