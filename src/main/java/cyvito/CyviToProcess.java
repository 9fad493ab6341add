/*
 * Holds the state and lifecycle shared by the process variants: a PointerHandler, the selection
 * start and end, and the last range sent to the handler. updateSelectionFromAnchor loads the
 * editor's selection from the latest CursorAnchorInfo and clears the sent-range cache. Subclasses
 * then move the end point. applySelection writes a collapsed selection back to the editor's
 * InputConnection, choosing start or end from the stored "change_cursor_position" flag. release
 * shows the handler and detaches it.
 */
package cyvito;

import android.graphics.Rect;
import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.InputConnection;

import app.storage.MmkvStore;
import app.util2.AppLogger;

import bottombar.BottomBarSettings;

import ime.present.PresentManager;

import view.touch.PointerHandler;

import java.util.ArrayList;

public abstract class CyviToProcess {
    /**
     * Null after release. syncSelection uses it without a check whenever it sends.
     */
    public PointerHandler inputConnection;
    public Runnable pendingTask = null;
    public Rect cursorBounds = new Rect(0, 0, 0, 0);

    public int selectionStart = 0;
    public int selectionEnd = 0;
    /**
     * -999 is never a real offset, so the first comparison after a reset always differs and the
     * range is sent.
     */
    public int lastAnchorStart = -999;
    public int lastAnchorEnd = -999;
    /**
     * Two (x, y) points filled by subclasses' updateAnchor.
     */
    public final float[] anchorPoints = new float[4];

    public abstract Rect getBounds();

    public abstract int getOffset();

    public abstract void onCursorChanged();

    public abstract void updateAnchor();

    public abstract void updateOffset(float x, float y);

    public final void destroyProcess() {
        if (inputConnection != null) {
            // reset leaves the handler attached, unlike release.
            inputConnection.reset();
        }
    }

    public void release() {
        if (inputConnection != null) {
            // The handler is shown before the reference is dropped. WebViewCyviToProcess calls
            // destroy first and then this.
            inputConnection.show();
            inputConnection = null;
        }
    }

    public final void syncSelection() {
        int end = this.selectionEnd;
        // Acts only when selectionEnd is 0, and then sends (0, selectionStart). For example, end 0
        // and start 7 gives setOffset(0, 7) unless that pair was the last sent.
        if (end == 0) {
            int start = this.selectionStart;
            if (end != this.lastAnchorStart || start != this.lastAnchorEnd) {
                this.inputConnection.setOffset(end, start);
                this.lastAnchorStart = end;
                this.lastAnchorEnd = start;
            }
        }
    }

    public final void updateSelectionFromAnchor() {
        PresentManager pm = PresentManager.Holder.INSTANCE;
        if (!pm.isCursorAnchorInfoInit()) {
            return;
        }
        CursorAnchorInfo info = pm.getUpdateCursorAnchorInfo();
        this.selectionStart = info.getSelectionStart();
        this.selectionEnd = info.getSelectionEnd();
        // Clears the cache so the next offset update is pushed even if it matches the previous
        // range.
        this.lastAnchorStart = -999;
        this.lastAnchorEnd = -999;
        ArrayList logCache = AppLogger.LOG_CACHE;
    }

    public final void applySelection() {
        // When the flag is true, the caret lands at selectionStart; otherwise it lands at
        // selectionEnd. For example, start 10, end 3 and flag true gives setSelection(10, 10).
        boolean changed = MmkvStore.instance.mmkv.getBoolean("change_cursor_position", false);
        ArrayList logCache = AppLogger.LOG_CACHE;
        InputConnection ic = BottomBarSettings.getInputConnection();
        // Without an editor connection the selection is left untouched.
        if (ic == null) return;
        if (changed) {
            ic.setSelection(this.selectionStart, this.selectionStart);
        } else {
            ic.setSelection(this.selectionEnd, this.selectionEnd);
        }
    }
}
