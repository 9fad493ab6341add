// Stand-in for the device maker's framework gesture that stock Android lacks: the stylus stroke
// that swaps the text before and after a middle point, given by its start, middle and end points.
// The stock framework knows no such gesture, so an editor answers it as unsupported.
package android.view.inputmethod;

import android.graphics.PointF;

public final class ReverseGesture extends HandwritingGesture {
    private final PointF startPoint;
    private final PointF midPoint;
    private final PointF endPoint;

    private ReverseGesture(PointF startPoint, PointF midPoint, PointF endPoint, String fallbackText) {
        this.startPoint = startPoint;
        this.midPoint = midPoint;
        this.endPoint = endPoint;
        mType = GESTURE_TYPE_NONE;
        mFallbackText = fallbackText;
    }

    public PointF getStartPoint() {
        return startPoint;
    }

    public PointF getMidPoint() {
        return midPoint;
    }

    public PointF getEndPoint() {
        return endPoint;
    }

    @Override
    public String toString() {
        return "ReverseGesture{start=" + startPoint + ", mid=" + midPoint + ", end=" + endPoint + "}";
    }

    public static final class Builder {
        private PointF startPoint = new PointF();
        private PointF midPoint = new PointF();
        private PointF endPoint = new PointF();
        private String fallbackText;

        public Builder setPoints(PointF start, PointF mid, PointF end) {
            startPoint = new PointF(start.x, start.y);
            midPoint = new PointF(mid.x, mid.y);
            endPoint = new PointF(end.x, end.y);
            return this;
        }

        public Builder setFallbackText(String text) {
            fallbackText = text;
            return this;
        }

        public ReverseGesture build() {
            return new ReverseGesture(startPoint, midPoint, endPoint, fallbackText);
        }
    }
}
