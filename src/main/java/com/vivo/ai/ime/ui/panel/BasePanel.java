package com.vivo.ai.ime.ui.panel;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.InputConnection;
import engine.result.EngineType;
import engine.result.RecommendAction;
import ime.present.ImeController;
import ime.present.Present;
import request.RecommendParam;

/**
 * Base of the input panels: records where committed text came from (a key, space, a candidate,
 * a cursor move) and hands association (recommendation) requests to the engine's handler.
 */
public abstract class BasePanel extends Present {
    /** Where a commit or a text change came from. */
    public enum Source {
        FROM_KEY,
        FROM_SPACE,
        FROM_CANDIDTAE,
        FROM_CURSOR_MOVE
    }

    /** The sources of a commit, under the name that commitText's callers use. */
    public static final class CommitSource {
        public static final Source FROM_KEY = Source.FROM_KEY;
        public static final Source FROM_SPACE = Source.FROM_SPACE;
        public static final Source FROM_CANDIDTAE = Source.FROM_CANDIDTAE;
        public static final Source FROM_CURSOR_MOVE = Source.FROM_CURSOR_MOVE;

        private CommitSource() {
        }
    }

    /** The sources that end an input, under the name that finishInput's callers use. */
    public static final class ShowFrom {
        public static final Source FROM_KEY = Source.FROM_KEY;
        public static final Source FROM_SPACE = Source.FROM_SPACE;
        public static final Source FROM_CANDIDTAE = Source.FROM_CANDIDTAE;
        public static final Source FROM_CURSOR_MOVE = Source.FROM_CURSOR_MOVE;

        private ShowFrom() {
        }
    }

    /** The source and text of the last recorded change, and what came with it. */
    private static Source lastSource = Source.FROM_KEY;
    private static String lastText;
    private static Object lastExtra;

    /** True while handwriting on the keyboard composes text. */
    private boolean kbHwComposing;
    private boolean isKbHwCandidate;

    public static Source getLastSource() {
        return lastSource;
    }

    public static String getLastText() {
        return lastText;
    }

    public static Object getLastExtra() {
        return lastExtra;
    }

    /** Records that text changed through source; extra is what came with it (such as the engine). */
    public static void recordSource(Source source, String text, Object extra) {
        lastSource = source;
        lastText = text;
        lastExtra = extra;
    }

    public static void notifyCursorMove(Source source, String text, Object extra) {
        recordSource(source, text, extra);
    }

    public static void notifyTextCommitted(Source source, String text, Object extra) {
        recordSource(source, text, extra);
    }

    /** Records a word committed from source (with the text before it); the words that follow it are asked for. */
    public static void showPresentAmoji(Source source, String word, Object engineType) {
        recordSource(source, word, engineType);
        recommend(word, engineType);
    }

    /** Asks the engine (the keyboard's when engineType is none) for the words that follow text, a committed word. */
    private static void recommend(String text, Object engineType) {
        RecommendParam param = new RecommendParam(engineType instanceof EngineType ? (EngineType) engineType
                : ImeController.Companion.getInstance().getKeyBoardType());
        param.action = RecommendAction.SELECT_CANDIDATE;
        param.text = text == null ? "" : text;
        send(param);
    }

    /** Hands an association request to the engine, on the main thread. */
    public static void send(Object recommendParam) {
        InputKeyHandler.INSTANCE.getMainHandler()
                .obtainMessage(InputKeyHandler.CORE_ASSOCIATION, recommendParam).sendToTarget();
    }

    public boolean isKbHwComposing() {
        return kbHwComposing;
    }

    public void setKbHwComposing(boolean composing) {
        kbHwComposing = composing;
    }

    public boolean isKbHwCandidate() {
        return isKbHwCandidate;
    }

    public void setIsKbHwCandidate(boolean candidate) {
        isKbHwCandidate = candidate;
    }

    /** Records text that a commit from source left before the cursor, typed with the given engine; the words that follow it are asked for. */
    public void commitText(Source source, String text, Object engineType) {
        recordSource(source, text, engineType);
        recommend(text, engineType);
    }

    public void updatePanelSource(Source source) {
        lastSource = source;
    }

    public void onTextCommitted(Source source) {
        lastSource = source;
    }

    /** Ends the input because of source (a space or a chosen candidate that committed): the words that follow show. */
    public void finishInput(Source source) {
        lastSource = source;
        InputMethodService service = ImeController.Companion.getInstance().getInputMethodService();
        InputConnection connection = service == null ? null : service.getCurrentInputConnection();
        CharSequence before = connection == null ? null : connection.getTextBeforeCursor(10, 0);
        recommend(before == null ? "" : before.toString(), null);
    }

    public void dismissPanel(Source source) {
        finishInput(source);
    }
}
