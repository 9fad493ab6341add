/*
 * Represents one drawable, touchable key: it adds drawables for each state, labels, layout
 * rectangles and flags to the engine's key info. The copy constructor shares the source's style,
 * drawables and primary label. For key code -27, the enabled flag follows whether
 * SplitStyleManager is adjusting, both on copy and on each label update. getExpandedRect grows
 * keyRect into a reused rect, and setBoldIfOldRom parses the ROM version once, caches it and uses
 * it to allow bold.
 */
package keyboard;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.vivo.ai.ime.engine.bean.KeyInfo;

import app.engine.vivo.CompositeHelper;
import ime.present.SplitStyleManager;
import app.util2.SystemPropertyUtils;
import app.util2.AppLogger;
import app.util2.DeviceUtils;

import vivo.util.VLog;

public final class SoftKey extends KeyInfo {
    public boolean bold;
    public KeyStyle keyStyle;
    public RectF mDrawArea;
    public float mLeftMargin;
    public RectF mTouchArea;
    public Drawable mBackgroundDrawable = null;
    /**
     * SoftKeyboardModel.addKeyToRow reads its top and bottom to widen the row's vertical span.
     */
    public final RectF bounds = new RectF();
    public Drawable mDisabledDrawable = null;
    public boolean mEnable;
    /**
     * getExpandedRect writes into this rect and returns it, so each call overwrites the result of
     * the previous call.
     */
    public final Rect mExpandRect = new Rect();
    public String mExtraText;
    public RectF mHitArea;
    /**
     * The area that SoftKeyboardModel.mapToKey tests a touch point against.
     */
    public final RectF mHitBounds = new RectF();
    /**
     * Integer layout rect from which getWidth, getHeight and getExpandedRect are derived.
     */
    public final Rect keyRect = new Rect();
    public int mKeyState = 0;
    public int mLongPressKeyCode;
    public Drawable mNormalDrawable = null;
    public Drawable mPopupDrawable = null;
    public Drawable mPressedDrawable = null;
    public String mPrimaryLabel = null;
    public boolean mRepeatable = false;
    public int mSecondaryKeyCode;
    public String mSecondaryLabel = null;
    public Drawable mSecondaryLabelDrawable = null;
    public String mStyleId = null;

    /** The key's state and style under the names that callers read them by. */
    public int getKeyState() { return mKeyState; }
    public void setKeyState(int state) { mKeyState = state; }
    public String getStyleId() { return mStyleId; }
    /**
     * Extra touch margin for each side; while it is null, getExpandedRect returns keyRect
     * unchanged.
     */
    public RectF mTouchPadding;
    public float mTopMargin;

    /**
     * Both keys refer to the same Drawable and KeyStyle objects, so changing the state of one
     * drawable shows on both keys.
     */
    public SoftKey(int code, SoftKey softKey) {
        super(code, softKey);
        this.keyStyle = softKey.keyStyle;
        this.mNormalDrawable = softKey.mNormalDrawable;
        this.mPressedDrawable = softKey.mPressedDrawable;
        this.mDisabledDrawable = softKey.mDisabledDrawable;
        this.mSecondaryLabelDrawable = softKey.mSecondaryLabelDrawable;
        this.mPopupDrawable = softKey.mPopupDrawable;
        this.mBackgroundDrawable = softKey.mBackgroundDrawable;
        this.mPrimaryLabel = softKey.mPrimaryLabel;
        this.mEnable = this.keycode == -27 ? !SplitStyleManager.instance.isAdjusting() : true;
    }

    public final String getPrimaryLabel() {
        return this.mPrimaryLabel;
    }

    public final String getSecondaryLabel() {
        return this.mSecondaryLabel;
    }

    public final int getHeight() {
        Rect rect = this.keyRect;
        return rect.bottom - rect.top;
    }

    public final int getWidth() {
        Rect rect = this.keyRect;
        return rect.right - rect.left;
    }

    /** Returns the key rect grown by the touch padding, limited by the given maximum expansion. */
    public final Rect getExpandedRect(PointF limit) {
        Rect rect = this.keyRect;
        Rect expandRect = this.mExpandRect;
        // Expansion needs a touch padding and a positive limit on both axes. Otherwise keyRect
        // itself comes back, and changing that result moves the key.
        if (expandRect != null) {
            RectF touchPadding = this.mTouchPadding;
            if (touchPadding != null) {
                float maxX = limit.x;
                if (maxX > 0.0f) {
                    float maxY = limit.y;
                    if (maxY > 0.0f) {
                        // Each side grows by the smaller of its padding and the axis limit, then
                        // truncates to int: left 100, padding.left 12 and limit.x 8 give left 92.
                        expandRect.left = (int) (rect.left - Math.min(maxX, touchPadding.left));
                        expandRect.top = (int) (rect.top - Math.min(limit.y, this.mTouchPadding.top));
                        expandRect.right = (int) (Math.min(limit.x, this.mTouchPadding.right) + rect.right);
                        expandRect.bottom = (int) (Math.min(limit.y, this.mTouchPadding.bottom) + rect.bottom);
                        return expandRect;
                    }
                }
            }
        }
        return rect;
    }

    /**
     * Clears only this key's references; keys copied from it keep theirs.
     */
    public final void clearDrawables() {
        this.mNormalDrawable = null;
        this.mPressedDrawable = null;
        this.mDisabledDrawable = null;
        this.mSecondaryLabelDrawable = null;
        this.mPopupDrawable = null;
        this.mBackgroundDrawable = null;
    }

    /**
     * Keeps the requested bold only when the ROM version is below 3.0 and forces it off from 3.0
     * up; the parsed version is cached in DeviceUtils.romVersion.
     */
    public final void setBoldIfOldRom(boolean bold) {
        Float cachedVersion = DeviceUtils.romVersion;
        float romVersion;
        if (cachedVersion != null) {
            romVersion = cachedVersion;
        } else {
            if (DeviceUtils.romVersionName == null) {
                DeviceUtils.romVersionName = SystemPropertyUtils.get("ro.vivo.rom.version", "unknown");
                StringBuilder builder = new StringBuilder("getSysRomVersion romVersion=");
                android.support.v4.media.StringLogHelper.logAppended(DeviceUtils.romVersionName, "DeviceUtils", builder);
            }
            String versionName = DeviceUtils.romVersionName;
            if (versionName != null && !versionName.equals("unknown")) {
                // With an underscore, the second part is parsed, so "rom_2.5" gives 2.5; without
                // one, the whole name is parsed. A parse failure is logged and leaves the version
                // null.
                String[] parts = versionName.split("_");
                try {
                    if (parts.length >= 2) {
                        DeviceUtils.romVersion = Float.valueOf(parts[1]);
                    } else {
                        DeviceUtils.romVersion = Float.valueOf(versionName);
                    }
                } catch (NumberFormatException e) {
                    AppLogger.logError("DeviceUtils", "getRomVersion:stacktrace:" + VLog.getStackTraceString(e));
                }
            }
            // A version that stays unparsed becomes 1.0, so bold is kept. Whenever the full
            // version contains 2.5.1, the second check sets 2.6 whatever was parsed, even over a
            // parsed 4.0.
            Float parsedVersion = DeviceUtils.romVersion;
            if (parsedVersion == null) {
                DeviceUtils.romVersion = 1.0F;
            } else if (parsedVersion.floatValue() == 2.5F && DeviceUtils.getRomFullVersion().contains("2.5.1")) {
                DeviceUtils.romVersion = 2.6F;
            }
            if (DeviceUtils.getRomFullVersion().contains("2.5.1")) {
                DeviceUtils.romVersion = 2.6F;
            }
            romVersion = DeviceUtils.romVersion;
        }
        if (romVersion < 3.0f) {
            this.bold = bold;
        } else {
            this.bold = false;
        }
    }

    /**
     * For key code -27, the split-style state overrides the enable argument. bold is set as given,
     * without the ROM check that setBoldIfOldRom applies.
     */
    public final void updateLabelAndState(String label, boolean firstFlag, boolean secondFlag, boolean enable,
            boolean bold) {
        this.mEnable = this.keycode == -27 ? !SplitStyleManager.instance.isAdjusting() : enable;
        setLabel(label);
        this.bold = bold;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("SoftKey{width=");
        builder.append(getWidth());
        builder.append(", height=");
        builder.append(getHeight());
        builder.append(", mCommitText=");
        builder.append(getCommitText());
        builder.append(", x=");
        builder.append(this.x);
        builder.append(", y=");
        builder.append(this.y);
        builder.append(", mLabel=");
        builder.append(this.mLabel);
        builder.append(", mPrimaryLabel=");
        builder.append(this.mPrimaryLabel);
        builder.append(", mSecondaryLabel=");
        builder.append(this.mSecondaryLabel);
        builder.append(", mKeyCode=");
        builder.append(this.keycode);
        builder.append(", mLongPressKeyCode=");
        builder.append(this.mLongPressKeyCode);
        builder.append(", mEnable=");
        builder.append(this.mEnable);
        builder.append(", mBold=");
        builder.append(this.bold);
        builder.append(", mKeyState=");
        builder.append(this.mKeyState);
        builder.append(", mSecondaryIcon=");
        builder.append(this.mSecondaryLabelDrawable);
        builder.append(", mStyleId='");
        return CompositeHelper.appendTwo(this.mStyleId, "'}", builder);
    }

    /** The key's icon in its normal, pressed and disabled states, its second icon and its popup. */
    public final Drawable getIcon() { return mNormalDrawable; }
    public final void setIcon(Drawable icon) { mNormalDrawable = icon; }
    public final Drawable getPressedIcon() { return mPressedDrawable; }
    public final void setPressedIcon(Drawable icon) { mPressedDrawable = icon; }
    public final Drawable getDisabledIcon() { return mDisabledDrawable; }
    public final void setDisabledIcon(Drawable icon) { mDisabledDrawable = icon; }
    public final Drawable getSecondaryIcon() { return mSecondaryLabelDrawable; }
    public final void setSecondaryIcon(Drawable icon) { mSecondaryLabelDrawable = icon; }
    public final Drawable getPopupDrawable() { return mPopupDrawable; }
    public final void setPopupDrawable(Drawable drawable) { mPopupDrawable = drawable; }
    /**
     * These setters skip the -27 rule, so a value set here holds only until the next
     * updateLabelAndState.
     */
    public final boolean getEnabled() { return mEnable; }
    public final void setEnabled(boolean enabled) { mEnable = enabled; }

    /**
     * Unlike the copy constructor, this leaves drawables, labels and style null and mEnable false.
     */
    public SoftKey(int code) {
        super(code);
    }
}
