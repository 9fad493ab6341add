/*
 * Holds one handwriting sample point, with its coordinates, an action code and a creation
 * timestamp, in public mutable fields, plus a readable toString.
 */
package app.handwriting;

public final class HwPoint {
    public int pointX = 0;
    public int pointY = 0;
    public int actionCode = 0;
    /**
     * Casting the millisecond clock to int keeps only its low 32 bits, so the stored time wraps
     * and may be negative.
     */
    public int pointTime = (int)System.currentTimeMillis();

    public HwPoint() {
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HwPoint{pointX=")
                .append(pointX)
                .append(", pointY=")
                .append(pointY)
                .append(", actionCode=")
                .append(actionCode)
                .append(", pointTime=");
        return builder.append(pointTime).append('}').toString();
    }
}
