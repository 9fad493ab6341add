/*
 * Tears down a keyboard view when the LRU cache removes it, whether by eviction, remove(),
 * evictAll() or a put that replaces the key. The teardown resets touch state and drops the
 * accessibility delegate. It then clears the renderer's keys and key container and frees each
 * key's drawables row by row, before nulling the model. Last, it clears the view's directly held
 * keys and nulls its runnables and gesture detector.
 */
package app.keyboard.cache;

import android.util.LruCache;

import androidx.core.view.ViewCompat;

import com.vivo.ai.ime.ui.panel.view.softkeyboard.SoftKeyboardView;
import com.vivo.ai.ime.ui.panel.view.symbolbar.SymbolBarHost;

import ime.config.ConfigKey;

import app.util2.AppLogger;

import keyboard.render.SoftKeyboardRender;

import keyboard.KeyRow;
import keyboard.SoftKey;
import keyboard.SoftKeyboardModel;

import java.util.ArrayList;

public final class SoftKeyboardViewLruCache extends LruCache<ConfigKey, SoftKeyboardView> {

    public SoftKeyboardViewLruCache(int i) {
        super(i);
    }

    /**
     * Under LruCache's contract oldValue is the removed view and is not null; newValue is non-null
     * only when put replaced the key, and it is not touched here.
     */
    @Override
    public final void entryRemoved(boolean evicted, ConfigKey key,
                                            SoftKeyboardView oldValue,
                                            SoftKeyboardView newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        AppLogger.logInfo("SoftKeyboardViewCache", "entryRemoved key =" + key);
        AppLogger.logInfo("SoftKeyboardView", "softKeyboardView destroy called, view = " + oldValue.hashCode());
        oldValue.resetTouchState();
        ViewCompat.setAccessibilityDelegate(oldValue, null);
        oldValue.accessibilityHelper = null;
        SoftKeyboardRender render = oldValue.renderer;
        if (render != null) {
            render.clearKeys(true);
            SoftKeyboardRender renderer = oldValue.renderer;
            // This clears the process-wide SymbolBarHost holder instance, not something owned by
            // this view, on every removal whose view has a renderer.
            SymbolBarHost.Holder.getInstance().clear();
            renderer.keyContainer.removeAllViews();
            // 释放键盘模型中每一行的按键
            SoftKeyboardModel model = renderer.keyboardModel;
            if (model != null) {
                model.callback = null;
                ArrayList<KeyRow> rows = model.mKeyRows;
                if (rows != null) {
                    // Each key's drawables are cleared before its row list is emptied and nulled,
                    // since after that the keys can no longer be reached through the model.
                    for (KeyRow row : rows) {
                        ArrayList<SoftKey> keys = row.mSoftKeys;
                        if (keys != null) {
                            for (SoftKey softKey : keys) {
                                softKey.clearDrawables();
                            }
                            row.mSoftKeys.clear();
                        }
                        row.mSoftKeys = null;
                    }
                }
                model.mKeyRows = null;
            }
            renderer.keyboardModel = null;
        }

        // These four key fields are freed one by one because the view holds them itself. Each is
        // null-checked, as any may be unset.
        SoftKey lastPressedKey = oldValue.lastPressedKey;
        if (lastPressedKey != null) {
            lastPressedKey.clearDrawables();
        }
        SoftKey symbolKey = oldValue.symbolKey;
        if (symbolKey != null) {
            symbolKey.clearDrawables();
        }
        SoftKey shiftKey = oldValue.shiftKey;
        if (shiftKey != null) {
            shiftKey.clearDrawables();
        }
        SoftKey emojiKey = oldValue.emojiKey;
        if (emojiKey != null) {
            emojiKey.clearDrawables();
        }
        // Nulling these references and runnables leaves the removed view holding none of its keys
        // or callbacks.
        oldValue.lastPressedKey = null;
        oldValue.symbolKey = null;
        oldValue.shiftKey = null;
        oldValue.emojiKey = null;
        oldValue.deleteRepeatRunnable = null;
        oldValue.gestureDetector = null;
        oldValue.spaceLongPressRunnable = null;
        oldValue.enterLongPressRunnable = null;
    }
}
