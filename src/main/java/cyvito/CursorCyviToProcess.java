/*
 * Implements the cursor-based CyviToProcess, which drives the selection through the PointerHandler
 * in inputConnection. updateAnchor reads the insertion marker from the latest CursorAnchorInfo and
 * maps its top and bottom points into screen coordinates in anchorPoints. updateOffset hit-tests a
 * touch point, moves selectionEnd there and pushes the new range to the handler. onCursorChanged
 * always stores the cursor-change flag as false, so applySelection in the base class places the
 * caret at selectionEnd.
 */
package cyvito;

import android.graphics.Rect;
import android.view.inputmethod.CursorAnchorInfo;

import app.storage.MmkvStore;
import app.util2.AppLogger;
import app.util2.DeviceUtils;
import app.util2.SystemBarUtils;

import appcontext.AppContextHolder;

import ime.config2.ImeViewManagerApi;
import ime.present.PresentManager;

import kotlin.Lazy;

import java.util.ArrayList;

public final class CursorCyviToProcess extends CyviToProcess {
    @Override
    public final void updateAnchor() {
        PresentManager presentManager = PresentManager.Holder.INSTANCE;
        // Does nothing until PresentManager has received anchor info.
        if (presentManager.isCursorAnchorInfoInit()) {
            CursorAnchorInfo cursorAnchorInfo = presentManager.getUpdateCursorAnchorInfo();
            float selectionStartBoundsX = cursorAnchorInfo.getInsertionMarkerHorizontal();
            float selectionStartBoundsY = cursorAnchorInfo.getInsertionMarkerBottom();
            float selectionEndBoundsY = cursorAnchorInfo.getInsertionMarkerTop();
            // Layout is two (x, y) pairs: [x, top, x, bottom]. mapPoints transforms pairs in
            // place, so the order must stay as pairs.
            float[] points = this.anchorPoints;
            points[0] = selectionStartBoundsX;
            points[1] = selectionEndBoundsY;
            points[2] = selectionStartBoundsX;
            points[3] = selectionStartBoundsY;
            // The CursorAnchorInfo matrix converts the editor's local coordinates into screen
            // coordinates.
            cursorAnchorInfo.getMatrix().mapPoints(points);
            Lazy<ImeViewManagerApi> managerHolder = ImeViewManagerApi.Holder.instance;
            // When there is a navigation bar, the rotation value is 3 and the device is not a
            // tablet, x is shifted left by the bar height. For example, x 500 with a bar of 120
            // becomes 380.
            if (ImeViewManagerApi.Holder.instance.getValue().getConfig().getHasNavigation()
                    && DeviceUtils.getRotation2(AppContextHolder.appContext) == 3 && !DeviceUtils.isTablet()) {
                points[0] = points[0] - SystemBarUtils.getNavigationBarHeight(AppContextHolder.appContext);
                // Copies the shifted x so both points keep the same horizontal position.
                points[2] = points[0];
            }
            float x = points[0];
            float top = points[1];
            float bottom = points[3];
            ArrayList logCache = AppLogger.LOG_CACHE;
        }
    }

    @Override
    public final void updateOffset(float x, float y) {
        // Turns the touch coordinates into a text offset.
        int anchorEndOffset = inputConnection.hitTest(x, y);
        // Work happens only when the hit offset actually moves selectionEnd.
        if (this.selectionEnd != anchorEndOffset) {
            this.selectionEnd = anchorEndOffset;
            int anchorStartOffset = this.selectionStart;
            // Skips resending a range equal to the last one sent. After updateSelectionFromAnchor
            // resets both to -999, the first range is always sent. For example, start 4 and end 9
            // against last 4 and 9 sends nothing.
            if (anchorStartOffset != lastAnchorStart || anchorEndOffset != this.lastAnchorEnd) {
                inputConnection.setOffset(anchorStartOffset, anchorEndOffset);
                lastAnchorStart = anchorStartOffset;
                this.lastAnchorEnd = anchorEndOffset;
            }
            ArrayList logCache = AppLogger.LOG_CACHE;
        }
    }

    @Override
    public final void onCursorChanged() {
        MmkvStore.instance.putBoolean("change_cursor_position", false);
    }

    @Override
    public final Rect getBounds() {
        return inputConnection.getBounds();
    }

    @Override
    public final int getOffset() {
        // Returns 0 when no handler is attached, for example after release.
        if (inputConnection != null) {
            return inputConnection.getState();
        }
        return 0;
    }
}
