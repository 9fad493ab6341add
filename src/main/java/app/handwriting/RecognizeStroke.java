package app.handwriting;

import java.util.List;

public final class RecognizeStroke {
    public List<HwPoint> recognizePoints;

    public RecognizeStroke() {
    }

    @Override
    public String toString() {
        // Label reads "Stroke", not "RecognizeStroke"; a null list prints as "null".
        StringBuilder builder = new StringBuilder();
        builder.append("Stroke{recognizePoints=")
                .append(recognizePoints);
        return builder.append('}').toString();
    }
}
