/*
 * Implements CyviToProcess on top of a WebViewEditTextInputConnection, created in the constructor
 * with an empty ConnectionListener. Anchor and offset updates go to the connection as invalidate
 * and hitTest, without changing selection fields here. onCursorChanged stores whether the end lies
 * before the start, which applySelection reads. As set here, getOffset returns 0 and getBounds
 * returns the base class's empty Rect.
 */
package cyvito;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import app.storage.MmkvStore;
import app.util2.AppLogger;

import com.vivo.ai.ime.cyviTo.connection.WebViewEditTextInputConnection;

import touchlistener.ConnectionListener;

public final class WebViewCyviToProcess extends CyviToProcess {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final String tag = "WebViewTypeCyviToProcess";
    public int offset = 0;

    public WebViewCyviToProcess() {
        ConnectionListener listener = new ConnectionListener() {};
        // Always null in a new instance, so every construction creates and wires a connection.
        if (this.inputConnection == null) {
            AppLogger.e("WebViewTypeCyviToProcess", "init WebViewEditTextInputConnection");
            WebViewEditTextInputConnection connection = new WebViewEditTextInputConnection();
            this.inputConnection = connection;
            connection.setListener(listener);
        }
    }

    @Override
    public final void updateAnchor() {
        if (this.inputConnection != null) {
            this.inputConnection.invalidate();
        }
    }

    @Override
    public final void updateOffset(float x, float y) {
        if (this.inputConnection != null) {
            // The hit offset is discarded, so selectionEnd stays as it was, unlike in the cursor
            // variant.
            this.inputConnection.hitTest(x, y);
        }
    }

    @Override
    public final void onCursorChanged() {
        String message = "mAnchorEndOffSet = " + this.selectionEnd + ", mAnchorOriginOffSet = " + this.selectionStart;
        AppLogger.e(this.tag, message);
        // For example, start 12 and end 5 stores true, and applySelection then puts the caret at
        // 12. Equal offsets store false.
        if (this.selectionEnd < this.selectionStart) {
            MmkvStore.instance.putBoolean("change_cursor_position", true);
        } else {
            MmkvStore.instance.putBoolean("change_cursor_position", false);
        }
    }

    @Override
    public final void release() {
        if (this.inputConnection != null) {
            // Must run before super.release, which shows the handler and then clears the field.
            this.inputConnection.destroy();
        }
        super.release();
    }

    @Override
    public final int getOffset() {
        return this.offset;
    }

    @Override
    public final Rect getBounds() {
        return this.cursorBounds;
    }
}
