// Stand-in for the maker's pen algorithm engine SDK (not served anywhere): one sampled pen point
// with its motion action, position, kind and time.
package com.vivo.penalgoengine.entity;

public class TouchPoint {
    private int action;
    private float x;
    private float y;
    private int type;
    private long time;

    public int getAction() { return action; }
    public void setAction(int action) { this.action = action; }
    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
