/*
 * Holds a keyboard's rows of soft keys, its background and its extra bounds, and finds keys by
 * code or by touch point. Rows are built in sequence: addRow opens an empty row at a vertical
 * position, then addKeyToRow adds a key to the row that CompositeHelper.getFromEnd returns and
 * widens that row's span to cover the key's bounds. apply rebuilds the background from the skin's
 * style attribute, as either an image or a solid colour. Lookups scan rows and keys in insertion
 * order and return the first match.
 */
package keyboard;

import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute;

import ime.background.SkinComponentProvider;
import ime.background.TextResource;
import app.engine.vivo.CompositeHelper;
import assets.AssetLoader;
import app.util2.AppLogger;

import java.util.ArrayList;

public final class SoftKeyboardModel extends TextResource.TextResourceBase {
    private static final String TAG = "softKeyboard";
    public static int sLastTouchIndex = -1;
    public Drawable mBackground;
    /**
     * Created on the first addExtraBounds call, so it stays null until then.
     */
    public ArrayList mExtraBounds;
    public boolean mIsCompact = false;
    /**
     * Null until the first addRow; getRow, getRowCount, findKeyByCode and mapToKey all treat null
     * as having no rows.
     */
    public ArrayList<KeyRow> mKeyRows;
    public final RectF mBoundsRect = new RectF();
    public final PointF mTouchPoint = new PointF();
    /** The view that draws this model (its drawables' callback); dropped when the view is torn down. */
    public Drawable.Callback callback;

    /**
     * Each coordinate is divided by scale when it is built: left 300 with scale 1.5 is stored as
     * 200. A zero scale gives infinite or NaN values.
     */
    public static final class KeyBounds {
        public final float mLeft;
        public final float mRight;
        public final float mX1;
        public final float mX2;
        public final float mY;

        public KeyBounds(float left, float right, float x1, float x2, float y, float scale) {
            this.mLeft = left / scale;
            this.mRight = right / scale;
            this.mX1 = x1 / scale;
            this.mX2 = x2 / scale;
            this.mY = y / scale;
        }
    }

    /**
     * A null style attribute clears the background. With a background-image value, the image is
     * loaded from its path. Otherwise the colour goes into one GradientDrawable, which the
     * StateListDrawable shows for every listed state and for the empty default set, so the look
     * never changes with state.
     */
    @Override
    public final void apply(String id, SkinComponentProvider skinComponentProvider) {
        Drawable drawable;
        StyleAttribute attribute = skinComponentProvider.getStyleAttribute();
        if (attribute != null) {
            if (attribute.valuesMap.containsKey("background-image")) {
                this.mBackground = AssetLoader.Holder.instance.loadDrawable(attribute.getBackgroundImagePath());
            } else {
                int backgroundColor = attribute.getBackgroundColor();
                AssetLoader.Holder.instance.getClass();
                int[] enabledFocused = {android.R.attr.state_enabled, android.R.attr.state_focused};
                int[] pressedEnabled = {android.R.attr.state_pressed, android.R.attr.state_enabled};
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(backgroundColor);
                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(enabledFocused, gradientDrawable);
                stateListDrawable.addState(pressedEnabled, gradientDrawable);
                stateListDrawable.addState(new int[]{android.R.attr.state_focused}, gradientDrawable);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
                stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, gradientDrawable);
                stateListDrawable.addState(new int[0], gradientDrawable);
                this.mBackground = stateListDrawable;
            }
            // Alpha is applied only if the attribute has one and a background exists, and for a
            // BitmapDrawable only if its bitmap is not recycled.
            if (attribute.valuesMap.containsKey("alpha") && (drawable = this.mBackground) != null && (!(drawable instanceof BitmapDrawable) || !((BitmapDrawable) drawable).getBitmap().isRecycled())) {
                this.mBackground.setAlpha(attribute.getAlpha());
            }
        } else {
            this.mBackground = null;
        }
    }

    public final void addExtraBounds(KeyBounds keyBounds) {
        if (this.mExtraBounds == null) {
            this.mExtraBounds = new ArrayList();
        }
        this.mExtraBounds.add(keyBounds);
    }

    /**
     * Keys added before any addRow are dropped, and so are keys when the chosen row is null. The
     * row's span only grows: a row opened at 100 gets top 90 and bottom 150 from a key whose
     * bounds run from 90 to 150.
     */
    public final void addKeyToRow(SoftKey softKey) {
        ArrayList<KeyRow> arrayList = this.mKeyRows;
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }
        KeyRow keyRow = (KeyRow) CompositeHelper.getFromEnd(1, this.mKeyRows);
        if (keyRow == null) {
            return;
        }
        keyRow.mSoftKeys.add(softKey);
        RectF rectF = softKey.bounds;
        float top = rectF.top;
        if (top < keyRow.mTopF) {
            keyRow.mTopF = top;
        }
        float bottom = rectF.bottom;
        if (bottom > keyRow.mBottomF) {
            keyRow.mBottomF = bottom;
        }
    }

    /**
     * A new row starts with zero height at the given position, so its span always includes that
     * position as well as its keys.
     */
    public final void addRow(float position) {
        if (this.mKeyRows == null) {
            this.mKeyRows = new ArrayList<>();
        }
        KeyRow keyRow = new KeyRow();
        keyRow.mTopF = position;
        keyRow.mBottomF = position;
        this.mKeyRows.add(keyRow);
    }

    public final void setCompact(boolean compact) {
        this.mIsCompact = compact;
    }

    /**
     * Returns the first key with the code in row-then-key order, so a later key with the same code
     * is never returned; null if no key matches.
     */
    public final SoftKey findKeyByCode(int keyCode) {
        ArrayList<KeyRow> arrayList = this.mKeyRows;
        int size = arrayList != null ? arrayList.size() : 0;
        for (int row = 0; row < size; row++) {
            ArrayList softKeys = this.mKeyRows.get(row).mSoftKeys;
            for (int index = 0; index < softKeys.size(); index++) {
                SoftKey softKey = (SoftKey) softKeys.get(index);
                if (softKey.keycode == keyCode) {
                    return softKey;
                }
            }
        }
        return null;
    }

    /**
     * row must be non-negative: a negative index passes the size check and get throws. An index at
     * or beyond the row count returns null.
     */
    public final KeyRow getRow(int row) {
        ArrayList<KeyRow> arrayList = this.mKeyRows;
        if (arrayList != null && arrayList.size() > row) {
            return this.mKeyRows.get(row);
        }
        return null;
    }

    public final int getRowCount() {
        ArrayList<KeyRow> arrayList = this.mKeyRows;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    /**
     * RectF.contains counts left and top as inside and right and bottom as outside, so where hit
     * bounds overlap, the key added first wins. A miss logs the point as a warning and returns
     * null.
     */
    public final SoftKey mapToKey(int x, int y) {
        ArrayList<KeyRow> arrayList = this.mKeyRows;
        int size = arrayList != null ? arrayList.size() : 0;
        for (int row = 0; row < size; row++) {
            ArrayList softKeys = this.mKeyRows.get(row).mSoftKeys;
            for (int index = 0; index < softKeys.size(); index++) {
                SoftKey softKey = (SoftKey) softKeys.get(index);
                if (softKey.mHitBounds.contains(x, y)) {
                    return softKey;
                }
            }
        }
        AppLogger.logWarning(TAG, "mapToKey null, x = " + x + " ,y = " + y);
        return null;
    }

    /**
     * Replaces the background directly; a later apply overwrites it.
     */
    public final void setBackgroundDrawable(Drawable drawable) {
        this.mBackground = drawable;
    }
}
