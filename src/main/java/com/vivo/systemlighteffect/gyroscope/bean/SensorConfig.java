package com.vivo.systemlighteffect.gyroscope.bean;

/**
 * How the attitude sensor is read: the delay and sensor type codes, the mode (1 reports only
 * moves beyond the angle), the angle in degrees, the axis (1 ignores yaw), the UI frame rate and
 * the highest rotate rate.
 */
public class SensorConfig {
    private int sensorDelay;
    private int sensorType;
    private int sensorMode;
    private int sensorAngle;
    private int sensorAxis;
    private int sensorUiFps;
    private int maxRotateRate;

    public int getSensorDelay() { return sensorDelay; }
    public void setSensorDelay(int sensorDelay) { this.sensorDelay = sensorDelay; }
    public int getSensorType() { return sensorType; }
    public void setSensorType(int sensorType) { this.sensorType = sensorType; }
    public int getSensorMode() { return sensorMode; }
    public void setSensorMode(int sensorMode) { this.sensorMode = sensorMode; }
    public int getSensorAngle() { return sensorAngle; }
    public void setSensorAngle(int sensorAngle) { this.sensorAngle = sensorAngle; }
    public int getSensorAxis() { return sensorAxis; }
    public void setSensorAxis(int sensorAxis) { this.sensorAxis = sensorAxis; }
    public int getSensorUiFps() { return sensorUiFps; }
    public void setSensorUiFps(int sensorUiFps) { this.sensorUiFps = sensorUiFps; }
    public int getMaxRotateRate() { return maxRotateRate; }
    public void setMaxRotateRate(int maxRotateRate) { this.maxRotateRate = maxRotateRate; }

    @Override
    public String toString() {
        return "SensorConfig{delay=" + sensorDelay + ", type=" + sensorType + ", mode=" + sensorMode
                + ", angle=" + sensorAngle + ", axis=" + sensorAxis + ", fps=" + sensorUiFps
                + ", maxRotateRate=" + maxRotateRate + "}";
    }
}
