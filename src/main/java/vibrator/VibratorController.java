/*
 * Contract for saving, reading and playing vibration strength, and for attaching the AlexBean it
 * uses.
 */
package vibrator;

import ime.background.AlexBean;

public interface VibratorController {
    void saveVibrator(int level);

    void setAlexBean(AlexBean alexBean);

    void playVibrator(int duration, boolean force);

    int readVibrator();
}
