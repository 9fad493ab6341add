package com.vivo.systemlighteffect.gyroscope.bean;

/**
 * One attitude reading of the device (roll, pitch and yaw in degrees, the quaternion, the time)
 * and how far each angle moved since the reading before.
 */
public class SensorData {
    /** Degrees that an angle must move for the attitude to count as changed. */
    public static final float CHANGE_DEGREES = 3.0f;

    private float roll;
    private float pitch;
    private float yaw;
    private float[] quaternion;
    private long timestamp;
    private float deltaRoll;
    private float deltaPitch;
    private float deltaYaw;

    public SensorData(float roll, float pitch, float yaw, float[] quaternion, long timestamp) {
        this.roll = roll;
        this.pitch = pitch;
        this.yaw = yaw;
        this.quaternion = quaternion;
        this.timestamp = timestamp;
    }

    public float getRoll() { return roll; }
    public void setRoll(float roll) { this.roll = roll; }
    public float getPitch() { return pitch; }
    public void setPitch(float pitch) { this.pitch = pitch; }
    public float getYaw() { return yaw; }
    public void setYaw(float yaw) { this.yaw = yaw; }
    public float[] getQuaternion() { return quaternion; }
    public void setQuaternion(float[] quaternion) { this.quaternion = quaternion; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setDeltaRoll(float deltaRoll) { this.deltaRoll = deltaRoll; }
    public void setDeltaPitch(float deltaPitch) { this.deltaPitch = deltaPitch; }
    public void setDeltaYaw(float deltaYaw) { this.deltaYaw = deltaYaw; }

    /** How far the attitude turned in the last move: the length of the three angle deltas. */
    public float getRotateAngle() {
        return (float) Math.sqrt(deltaRoll * deltaRoll + deltaPitch * deltaPitch + deltaYaw * deltaYaw);
    }

    /** Whether roll, pitch or yaw moved more than CHANGE_DEGREES in the last move. */
    public boolean isChangedAngle() {
        return Math.abs(deltaRoll) > CHANGE_DEGREES || Math.abs(deltaPitch) > CHANGE_DEGREES
                || Math.abs(deltaYaw) > CHANGE_DEGREES;
    }
}
