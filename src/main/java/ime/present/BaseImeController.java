/*
 * Declares the calls through which the keyboard reaches the running input method: plain and
 * CommitParams-based commits, composing text, key events, showing and hiding the window, touch
 * routing, and access to the input connection, top bar, views and service.
 */
package ime.present;

import android.inputmethodservice.ExtractEditText;
import android.inputmethodservice.InputMethodService;
import android.view.MotionEvent;
import android.view.inputmethod.ExtractedText;

import com.vivo.ai.ime.main.ImeViewImpl;
import com.vivo.ai.ime.ui.view.MExtractButton;

import connection.InputConnectionWrapper;
import engine.result.EngineType;

/**
 * The calls of ImeController, declared here so that callers may use both getX() and the property
 * form x: committing and composing text, showing and hiding the input method, and its views.
 */
public interface BaseImeController {
    void commitDoubleSymbol(CharSequence text);

    void commitText(CharSequence text, boolean resetTopBar);

    /**
     * The params carry text and source together; CommitParams.setWord also sets text, so params
     * filled that way commit their word.
     */
    void commitTextWithParam(CommitParams commitParams);

    void commitWeChatEmoji(CharSequence text);

    void finishComposingText();

    CharSequence getComposingText();

    ExtractedText getExtractedText();

    /**
     * HalfSymbolClickListener calls this with a null-safe call and commits nothing when it returns
     * null.
     */
    InputConnectionWrapper getInputConnectionProxy();

    Present getInputPresent(int presentType);

    EngineType getKeyBoardType();

    int getPresentMode();

    TopBar getTopbar();

    void hideIME(int flag);

    boolean isIMEWindowShown();

    boolean isInTouchPoint(int x, int y);

    void isKeyboardHandWriteScreen(boolean status);

    boolean isRunning();

    boolean onInterceptTouchEvent(MotionEvent event);

    void onTouchEvent(MotionEvent event);

    void reloadInputPresent();

    void resetComposingText();

    void resetSmartInput();

    void resetTopBar();

    void sendKeyEvent(int keyCode, FinishType finishType, boolean trigerShift);

    void setComposingText(CharSequence text);

    void setComposingText(CommitParams composingParams);

    /**
     * ImeViewHolder.showInput sets both this and the enter key's press status to false before
     * showing, when asked to reset them.
     */
    void setDeleteKeyPressStatus(boolean isLongPressDeleteKey);

    void setEnterKeyPressStatus(boolean isLongPressEnterKey);

    void setExtractText(ExtractEditText editText, MExtractButton button);

    /**
     * showInput calls this with flag 0 whenever it does not ask the system to show soft input for
     * a focused editor.
     */
    void showIME(int flag);

    void unregisterInputPresentAll();

    void updateExtractView();

    void updateExtractedTextAndCache(ExtractedText extractedText, int newSelStart, int newSelEnd);

    ImeViewImpl getImeView();

    InputMethodService getInputMethodService();

    void doRecommendInImeEditBar(String content);
}
