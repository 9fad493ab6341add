// Stand-in for the maker's doodle engine SDK (not served anywhere): one sampled point of a pen
// stroke, with its action, tool type, place, pressure, pen angles, time and speed.
package com.vivo.doodle.engine.entity;

public class Point {
    private int action;
    private int type;
    private float x;
    private float y;
    private float pressure;
    private float orientation;
    private long time;
    private float velocity;
    private float degree;
    private float tilt;

    public int getAction() { return action; }
    public void setAction(int action) { this.action = action; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public float getPressure() { return pressure; }
    public void setPressure(float pressure) { this.pressure = pressure; }
    public float getOrientation() { return orientation; }
    public void setOrientation(float orientation) { this.orientation = orientation; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public float getVelocity() { return velocity; }
    public void setVelocity(float velocity) { this.velocity = velocity; }
    public float getDegree() { return degree; }
    public void setDegree(float degree) { this.degree = degree; }
    public float getTilt() { return tilt; }
    public void setTilt(float tilt) { this.tilt = tilt; }
}
