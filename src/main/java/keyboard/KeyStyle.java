package keyboard;

import android.graphics.drawable.Drawable;

/**
 * The style of a key: its type, text offset, sizes and colours, alpha, boldness and background
 * drawables. Popups read the type as the style index or colour type.
 */
public final class KeyStyle {
    public int typeId;
    public int offsetX;
    public int offsetY;
    public int textSize;
    public int largeTextSize;
    public int textColor;
    public int pressedTextColor;
    public int disabledTextColor;
    public int alpha;
    public boolean bold;
    public Drawable normalDrawable;
    public Drawable pressedDrawable;

    public int getStyleIndex() {
        return typeId;
    }

    public int getColorType() {
        return typeId;
    }
}
