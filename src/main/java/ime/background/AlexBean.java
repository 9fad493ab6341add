package ime.background;

/**
 * The key feedback of the current skin: its mechanical sound type (alexType, 0 for none), the
 * sound volume, the vibration strength and the user's vibrator scale. Fields are read and written
 * under LOCK.
 */
public class AlexBean {
    public static final Object LOCK = new Object();
    public static final Object lock = LOCK;

    public int alexType;
    public int volume;
    public boolean isAlex;
    public int strength;
    public int vibratorScale;

    public int getAlexType() {
        return alexType;
    }

    public void setAlexType(int alexType) {
        this.alexType = alexType;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public void setVibratorScale(int vibratorScale) {
        this.vibratorScale = vibratorScale;
    }

    @Override
    public String toString() {
        return "AlexBean{alexType=" + alexType + ", volume=" + volume + ", isAlex=" + isAlex
                + ", strength=" + strength + ", vibratorScale=" + vibratorScale + "}";
    }
}
