package com.vivo.systemlighteffect.gyroscope;

/**
 * Told each new attitude of the device: its euler angles (pitch, roll, yaw in degrees), its
 * quaternion, the time of the reading, and how hard the device is shaking (0 not at all).
 */
public interface AttitudeListener {
    void onAttitudeUpdate(float[] eulerAngles, float[] quaternion, long timestamp, int shakeState);
}
