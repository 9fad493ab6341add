/*
 * Holds the key styles of one keyboard and two lists keyed by position: SoftKeys in keyActions and
 * drawable pairs in iconPairs. Each insert keeps both lists in ascending position order, which
 * lets findKeyAction stop at the first entry at or past its target. createKeyInfo builds a
 * KeyStyle with fixed text sizes, zeroed offsets and colours, and full opacity.
 */
package keyboard;

import android.graphics.drawable.Drawable;

import java.util.Vector;

public final class KeyboardLayout {
    public Vector<KeyIconPair> iconPairs = new Vector<KeyIconPair>();
    public int keyboardId;
    public Vector<KeyStyle> keys;
    public Vector<KeyAction> keyActions = new Vector<KeyAction>();

    public static final class KeyAction {
        public int position;
        public SoftKey key;
    }

    public static final class KeyIconPair {
        public Drawable firstDrawable;
        public int position;
        public Drawable secondDrawable;
    }

    public static KeyStyle createKeyInfo(int typeId, Drawable normalDrawable, Drawable pressedDrawable) {
        KeyStyle keyStyle = new KeyStyle();
        keyStyle.offsetX = 0;
        keyStyle.offsetY = 0;
        // Alpha 255 is full opacity; the text sizes are 10 for normal text and 20 for large text.
        keyStyle.textSize = 10;
        keyStyle.largeTextSize = 20;
        keyStyle.textColor = 0;
        keyStyle.pressedTextColor = 0;
        keyStyle.disabledTextColor = 0;
        keyStyle.alpha = 255;
        keyStyle.bold = false;
        keyStyle.typeId = typeId;
        keyStyle.normalDrawable = normalDrawable;
        keyStyle.pressedDrawable = pressedDrawable;
        return keyStyle;
    }

    /**
     * Null keys are dropped. The new entry goes in before the first entry whose position is equal
     * or larger, so a duplicate position sits ahead of older ones and wins in findKeyAction; for
     * example, adding 3 to [1,3,5] gives [1,3(new),3,5].
     */
    public final void addKeyAction(int position, SoftKey softKey) {
        if (softKey == null) {
            return;
        }
        KeyAction keyAction = new KeyAction();
        keyAction.position = position;
        keyAction.key = softKey;
        Vector<KeyAction> vector = this.keyActions;
        int size = vector.size();
        int index = 0;
        while (index < size && vector.get(index).position < position) {
            index++;
        }
        vector.add(index, keyAction);
    }

    /**
     * Does nothing unless both drawables are non-null; otherwise it inserts in sorted order in the
     * same way as addKeyAction.
     */
    public final void addIconPair(int position, Drawable firstDrawable, Drawable secondDrawable) {
        if (firstDrawable == null || secondDrawable == null) {
            return;
        }
        KeyIconPair iconPair = new KeyIconPair();
        iconPair.firstDrawable = firstDrawable;
        iconPair.secondDrawable = secondDrawable;
        iconPair.position = position;
        Vector<KeyIconPair> vector = this.iconPairs;
        int size = vector.size();
        int index = 0;
        while (index < size && vector.get(index).position < position) {
            index++;
        }
        vector.add(index, iconPair);
    }

    /**
     * Scans on the strength of the sorted order. It returns the key on an exact match and null at
     * the first larger position, or null if every position is smaller; looking up 4 in [1,3,5]
     * stops at 5 and returns null.
     */
    public final SoftKey findKeyAction(int position) {
        Vector<KeyAction> vector = this.keyActions;
        int size = vector.size();
        for (int index = 0; index < size; index++) {
            KeyAction keyAction = vector.get(index);
            int current = keyAction.position;
            if (current >= position) {
                if (current == position) {
                    return keyAction.key;
                }
                return null;
            }
        }
        return null;
    }
}
