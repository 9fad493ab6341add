package app.handwriting;

import java.util.List;

public final class Stroke2 {
    public List<HwPoint> recognizePoints;

    public Stroke2() {
    }

    @Override
    public String toString() {
        // Label reads "Stroke", not "Stroke2"; a null list prints as "null".
        StringBuilder builder = new StringBuilder();
        builder.append("Stroke{recognizePoints=")
                .append(recognizePoints);
        return builder.append('}').toString();
    }
}
