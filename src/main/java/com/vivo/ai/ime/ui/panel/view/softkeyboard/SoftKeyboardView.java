package com.vivo.ai.ime.ui.panel.view.softkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;

import java.util.ArrayList;
import java.util.List;

import app.handwrite2.HandwriteDetector;
import com.vivo.ai.ime.module.api.skin.SkinManager;
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute;
import app.handwrite2.SoftKeyboardListener;
import com.vivo.ai.ime.ui.panel.KeyboardPresent;
import ime.config2.ImeViewManagerApi;
import ime.popup.PreviewPopup;
import ime.present.FinishType;
import keyboard.KeyRow;
import keyboard.SoftKey;
import keyboard.SoftKeyboardModel;
import keyboard.render.SoftKeyboardRender;

/**
 * The soft keyboard: draws its keys (background and label in each key's rectangle), finds the key
 * under a touch, keeps the key that is pressed and the shift state, and posts the runnables that
 * announce keys to accessibility.
 */
public class SoftKeyboardView extends View {
    /** Upper case modes: 1 lower case, 2 locked upper case, 3 upper case for the next letter. */
    private int upperCaseMode = 1;
    private boolean hasKeyBounds = true;
    private boolean composing;
    private final List<SoftKey> keys = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The present whose keyboard this is: it handles the keys pressed and released. */
    public KeyboardPresent keyboardPresent;

    public SoftKey pressedKey;
    public SoftKey lastPressedKey;
    /** Key and touch that wait for a pending click, and the key of a space long press. */
    public SoftKey pendingKey;
    public MotionEvent pendingEvent;
    public SoftKey softKey;
    public String skinKey;
    public SoftKeyboardListener softKeyboardListener;
    public HandwriteDetector HWDector;
    /** The keys that the symbol, shift and emoji switches sit on. */
    public SoftKey symbolKey;
    public SoftKey shiftKey;
    public SoftKey emojiKey;
    public AccessibilityDelegateCompat accessibilityHelper;
    public GestureDetector gestureDetector;
    public Runnable deleteRepeatRunnable;
    public SpaceLongPressRunnable spaceLongPressRunnable;
    public Runnable enterLongPressRunnable;
    /** Drawing and accessibility state of this view; the callers reach it under three names. */
    public final SoftKeyboardRender renderer;
    public final SoftKeyboardRender renderView;
    public final SoftKeyboardRender accessibility;

    /** Announces the pressed key. */
    public class PressRunnable implements Runnable {
        public final SoftKeyboardView outer = SoftKeyboardView.this;

        @Override
        public void run() {
            announce(pressedKey, "down");
        }
    }

    /** Announces the released key. */
    public class ReleaseRunnable implements Runnable {
        public final SoftKeyboardView outer = SoftKeyboardView.this;

        @Override
        public void run() {
            announce(lastPressedKey, "up");
        }
    }

    /** Announces the key that a slide reached. */
    public class SlideRunnable implements Runnable {
        public final SoftKeyboardView outer = SoftKeyboardView.this;

        @Override
        public void run() {
            announce(lastPressedKey, "down");
        }
    }

    public class PendingClickRunnable implements Runnable {
        public final SoftKeyboardView keyboardView = SoftKeyboardView.this;

        @Override
        public void run() {
            if (pendingKey != null) {
                performKeyDown(true, pendingKey);
            }
        }
    }

    public class SpaceLongPressRunnable implements Runnable {
        public final SoftKeyboardView keyboardView = SoftKeyboardView.this;

        @Override
        public void run() {
        }
    }

    public SoftKeyboardView(Context context) {
        this(context, null);
    }

    public SoftKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new SoftKeyboardRender(this);
        renderView = renderer;
        accessibility = renderer;
    }

    private void announce(SoftKey key, String action) {
        if (key != null) {
            announceForAccessibility(renderer.touchHelper.describeKey(key, action));
        }
    }

    public void setKeys(List<SoftKey> newKeys) {
        keys.clear();
        keys.addAll(newKeys);
        invalidate();
    }

    public List<SoftKey> getKeys() {
        return keys;
    }

    /** Shows the keys of model, whose bounds are fractions of the keyboard. */
    public void setKeyboardModel(SoftKeyboardModel model) {
        renderer.updateKeyboard(model);
        List<SoftKey> modelKeys = new ArrayList<>();
        for (int row = 0; row < model.getRowCount(); row++) {
            KeyRow keyRow = model.getRow(row);
            for (Object key : keyRow.mSoftKeys) {
                modelKeys.add((SoftKey) key);
            }
        }
        setKeys(modelKeys);
        layoutKeys(getWidth(), getHeight());
    }

    public SoftKeyboardModel getKeyboardModel() {
        return renderer.keyboardModel;
    }

    /** Scales each key's bounds to the view's size, for drawing and for hits. */
    private void layoutKeys(int width, int height) {
        for (SoftKey key : keys) {
            key.keyRect.set((int) (key.bounds.left * width), (int) (key.bounds.top * height),
                    (int) (key.bounds.right * width), (int) (key.bounds.bottom * height));
            key.mHitBounds.set(key.keyRect);
        }
    }

    /** As wide as its place, as high as the input area of the input view's config. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = ImeViewManagerApi.Companion.getInstance().getConfig().getInputHeight();
        if (height <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutKeys(w, h);
    }

    /** The key whose rectangle holds (x, y), or null. */
    public SoftKey findKey(int x, int y) {
        for (SoftKey key : keys) {
            if (key.keyRect.contains(x, y)) {
                return key;
            }
        }
        return null;
    }

    public HandwriteDetector getHwDector() {
        return HWDector;
    }

    public int getUpperCaseMode() {
        return upperCaseMode;
    }

    public void setUpperCaseMode(int mode) {
        upperCaseMode = mode;
        refreshKeyboardState();
    }

    public boolean isUpperCase() {
        return upperCaseMode != 1;
    }

    public boolean isHasKeyBounds() {
        return hasKeyBounds;
    }

    public void setHasKeyBounds(boolean hasKeyBounds) {
        this.hasKeyBounds = hasKeyBounds;
        invalidate();
    }

    public void refreshKeyboardState() {
        renderer.needRedraw = true;
        invalidate();
    }

    /** Whether composing text is shown above the keyboard. */
    public void updateComposingState(boolean composing) {
        this.composing = composing;
        invalidate();
    }

    public boolean isComposing() {
        return composing;
    }

    /** Drops the key that is pressed and the click that waits. */
    public void resetTouchState() {
        pressedKey = null;
        pendingKey = null;
        pendingEvent = null;
    }

    /**
     * A key went down: it becomes the pressed key, its present takes the press, and it is announced.
     * A touch gives the key's sound and vibration at the levels that the key feedback settings keep
     * (none at level 0), as the delete keys give theirs.
     */
    public void performKeyDown(boolean byTouch, SoftKey key) {
        pressedKey = key;
        key.mKeyState = 1;
        invalidate();
        if (keyboardPresent != null) {
            keyboardPresent.cacheDeleteState(key);
            keyboardPresent.onKeyPress(key);
        }
        if (byTouch) {
            SkinManager skin = SkinManager.getInstance();
            skin.playDefaultSound();
            skin.playVibrator(skin.readVibrator(), true);
            post(new PressRunnable());
        }
    }

    /** The keyboard's present has handled key: it is released, and its preview hides. */
    public void onKeyProcessed(SoftKey key) {
        key.mKeyState = 0;
        if (keyboardPresent != null && keyboardPresent.previewPopup instanceof PreviewPopup) {
            ((PreviewPopup) keyboardPresent.previewPopup).hideView();
        }
        lastPressedKey = key;
        if (pressedKey == key) {
            pressedKey = null;
        }
        invalidate();
    }

    /** A letter was appended by key: a one-letter upper case falls back to lower case. */
    public void reportKeyAppend(SoftKey key) {
        if (upperCaseMode == 3) {
            setUpperCaseMode(1);
        }
    }

    /** With handwriting over the keys on, the detector sees each touch first: a stroke types no key. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (HWDector != null && HWDector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                SoftKey key = findKey((int) event.getX(), (int) event.getY());
                if (key == null) {
                    return false;
                }
                performKeyDown(true, key);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedKey != null) {
                    SoftKey released = pressedKey;
                    if (keyboardPresent != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        // A key typed ends the handwriting whose candidates show.
                        if (HWDector != null && HWDector.isRunning()) {
                            HWDector.finishDrawing();
                        }
                        keyboardPresent.onSoftKeyFinish(released, FinishType.BY_CLICK);
                    } else if (keyboardPresent != null) {
                        // A cancelled press (a stroke over the keys took the touch) types nothing.
                        keyboardPresent.onSoftKeyFinish(released, FinishType.BY_CENCEL);
                    }
                    onKeyProcessed(released);
                    post(new ReleaseRunnable());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextAlign(Paint.Align.CENTER);
        // The skin's keyboard background, then each key's own drawable or its skin style's image.
        StyleAttribute board = SkinManager.getInstance().loadStyle("KEY_Main_Keyboard");
        if (board != null && board.backgroundImage != null) {
            board.backgroundImage.setBounds(0, 0, getWidth(), getHeight());
            board.backgroundImage.draw(canvas);
        }
        for (SoftKey key : keys) {
            StyleAttribute style = key.mStyleId == null ? null : SkinManager.getInstance().loadStyle(key.mStyleId);
            Drawable background = key.mKeyState == 1 && key.mPressedDrawable != null
                    ? key.mPressedDrawable : key.mNormalDrawable;
            if (background == null && style != null) {
                background = key.mKeyState == 1 && style.backgroundImagePress != null
                        ? style.backgroundImagePress : style.backgroundImage;
            }
            if (background != null && hasKeyBounds) {
                background.setBounds(key.keyRect);
                background.draw(canvas);
            }
            String label = key.mPrimaryLabel != null ? key.mPrimaryLabel : key.mLabel;
            if (label != null) {
                if (isUpperCase() && label.length() == 1) {
                    label = label.toUpperCase();
                }
                paint.setColor(key.mKeyState == 1 ? Color.DKGRAY : Color.BLACK);
                if (style != null && style.hasTextColor()) {
                    paint.setColor(key.mKeyState == 1 && style.hasTextPressColor()
                            ? style.getmTextColorPress() : style.getmTextColor());
                }
                paint.setTextSize(key.keyRect.height() * 0.4f);
                canvas.drawText(label, key.keyRect.exactCenterX(),
                        key.keyRect.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
        renderer.needRedraw = false;
    }
}
