/*
 * Forwards the whole InputConnection interface to a target that a subclass gives through
 * getInputConnection, fetched anew on each call, so the target may change or vanish between calls.
 * Each method reads it once into a local, so one call uses one target throughout. With no target,
 * queries answer null, getCursorCapsMode answers 0, boolean actions answer false and void methods
 * do nothing; no state is kept here.
 */
package connection;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.HandwritingGesture;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;
import android.view.inputmethod.TextBoundsInfoResult;

import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

/**
 * An InputConnection that forwards every call to the connection that getInputConnection() gives
 * at the time of the call; with none, calls do nothing and answer false or null.
 */
public abstract class InputConnectionWrapper implements InputConnection {

    /**
     * May return null, which every method below checks; it is called once for each forwarded call.
     */
    public abstract InputConnection getInputConnection();

    /**
     * Gives the same target as getInputConnection under a name that callers outside subclasses can
     * use.
     */
    public InputConnection getConnection() {
        return getInputConnection();
    }

    @Override
    public CharSequence getTextBeforeCursor(int n, int flags) {
        // One read into a local, so the null check and the call always use the same connection.
        InputConnection ic = getInputConnection();
        return ic == null ? null : ic.getTextBeforeCursor(n, flags);
    }

    @Override
    public CharSequence getTextAfterCursor(int n, int flags) {
        InputConnection ic = getInputConnection();
        return ic == null ? null : ic.getTextAfterCursor(n, flags);
    }

    @Override
    public CharSequence getSelectedText(int flags) {
        InputConnection ic = getInputConnection();
        return ic == null ? null : ic.getSelectedText(flags);
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        InputConnection ic = getInputConnection();
        // 0 sets no caps mode flag, so without a target no capitalisation is asked for.
        return ic == null ? 0 : ic.getCursorCapsMode(reqModes);
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        InputConnection ic = getInputConnection();
        return ic == null ? null : ic.getExtractedText(request, flags);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        InputConnection ic = getInputConnection();
        // && short-circuits: without a target the call is skipped and false reports that nothing
        // was deleted.
        return ic != null && ic.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        InputConnection ic = getInputConnection();
        // Lengths count code points rather than UTF-16 units, so a surrogate pair counts as one.
        return ic != null && ic.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        InputConnection ic = getInputConnection();
        return ic != null && ic.setComposingText(text, newCursorPosition);
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        InputConnection ic = getInputConnection();
        return ic != null && ic.setComposingRegion(start, end);
    }

    @Override
    public boolean finishComposingText() {
        InputConnection ic = getInputConnection();
        return ic != null && ic.finishComposingText();
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        InputConnection ic = getInputConnection();
        // false here means the text was not committed; a caller can't tell a missing target from a
        // refused commit.
        return ic != null && ic.commitText(text, newCursorPosition);
    }

    @Override
    public boolean commitCompletion(CompletionInfo text) {
        InputConnection ic = getInputConnection();
        return ic != null && ic.commitCompletion(text);
    }

    @Override
    public boolean commitCorrection(CorrectionInfo correctionInfo) {
        InputConnection ic = getInputConnection();
        return ic != null && ic.commitCorrection(correctionInfo);
    }

    @Override
    public boolean setSelection(int start, int end) {
        InputConnection ic = getInputConnection();
        return ic != null && ic.setSelection(start, end);
    }

    @Override
    public boolean performEditorAction(int editorAction) {
        InputConnection ic = getInputConnection();
        return ic != null && ic.performEditorAction(editorAction);
    }

    @Override
    public boolean performContextMenuAction(int id) {
        InputConnection ic = getInputConnection();
        return ic != null && ic.performContextMenuAction(id);
    }

    @Override
    public boolean beginBatchEdit() {
        InputConnection ic = getInputConnection();
        // begin and end each fetch the target anew, so if it changes between them the end goes to
        // the new target.
        return ic != null && ic.beginBatchEdit();
    }

    @Override
    public boolean endBatchEdit() {
        InputConnection ic = getInputConnection();
        return ic != null && ic.endBatchEdit();
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        InputConnection ic = getInputConnection();
        // Without a target the key event is dropped and false is returned.
        return ic != null && ic.sendKeyEvent(event);
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        InputConnection ic = getInputConnection();
        return ic != null && ic.clearMetaKeyStates(states);
    }

    @Override
    public boolean reportFullscreenMode(boolean enabled) {
        InputConnection ic = getInputConnection();
        return ic != null && ic.reportFullscreenMode(enabled);
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data) {
        InputConnection ic = getInputConnection();
        return ic != null && ic.performPrivateCommand(action, data);
    }

    @Override
    public boolean requestCursorUpdates(int cursorUpdateMode) {
        InputConnection ic = getInputConnection();
        return ic != null && ic.requestCursorUpdates(cursorUpdateMode);
    }

    /**
     * The overload with a filter is forwarded with both arguments unchanged.
     */
    @Override
    public boolean requestCursorUpdates(int cursorUpdateMode, int cursorUpdateFilter) {
        InputConnection ic = getInputConnection();
        return ic != null && ic.requestCursorUpdates(cursorUpdateMode, cursorUpdateFilter);
    }

    /**
     * Without a target the consumer is never called, so a caller waiting on the result gets no
     * answer.
     */
    @Override
    public void performHandwritingGesture(HandwritingGesture gesture, Executor executor, IntConsumer consumer) {
        InputConnection ic = getInputConnection();
        if (ic != null) {
            ic.performHandwritingGesture(gesture, executor, consumer);
        }
    }

    /**
     * As with gestures, no target means the consumer never receives a result.
     */
    @Override
    public void requestTextBoundsInfo(android.graphics.RectF bounds, Executor executor, Consumer<TextBoundsInfoResult> consumer) {
        InputConnection ic = getInputConnection();
        if (ic != null) {
            ic.requestTextBoundsInfo(bounds, executor, consumer);
        }
    }

    @Override
    public Handler getHandler() {
        InputConnection ic = getInputConnection();
        // A null Handler leaves callers with no thread of the connection to post to.
        return ic == null ? null : ic.getHandler();
    }

    @Override
    public void closeConnection() {
        // Closes only the current target; getInputConnection may give another one later.
        InputConnection ic = getInputConnection();
        if (ic != null) {
            ic.closeConnection();
        }
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        InputConnection ic = getInputConnection();
        // false without a target, the same answer as content the editor refuses.
        return ic != null && ic.commitContent(inputContentInfo, flags, opts);
    }
}
