/*
 * Declares the calls that show, switch and query presents: pushing, replacing and clearing to a
 * present type, going back, the default, previous and coming types, one-hand and float mode
 * support, stylus start, and the editor's cursor anchor info.
 */
package ime.present;

import android.os.Bundle;
import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.EditorInfo;

import app.speech.SpeechComposeInfo;

/**
 * The calls of PresentManager, declared here so that callers may use both getX() and the property
 * form x. The stack of presents keeps the base keyboard at the bottom and the one on screen on top.
 */
public interface BasePresentManager {
    boolean back();

    boolean back(Bundle state);

    void callDestroyPresentWithoutView();

    boolean canBack();

    boolean canShowSmartInput(int source);

    void clearDelayPresent(int presentType);

    void dismissAllDialogs();

    void dismissFirstStartDialog();

    Present getBottomPresent();

    int getCNKeyboardType();

    int getComingPresentType();

    Present getCurrentPresent();

    int getCurrentPresentType();

    int getDefaultPresentType();

    int getDefaultPresentType(EditorInfo editorInfo);

    int getExtraPresentType(EditorInfo editorInfo);

    int getLastPresentType();

    /**
     * Returns a boxed Integer, unlike the other type getters; unboxing a null result into an int
     * throws.
     */
    Integer getMeasurePresentType();

    Present getPreviousPresent();

    int getPreviousPresentType();

    boolean getStartByStylus();

    /**
     * Read only once isCursorAnchorInfoInit returns true: CursorPosition checks that first,
     * reports (0, 0) otherwise, and maps the info's insertion marker through its matrix to get
     * screen coordinates.
     */
    CursorAnchorInfo getUpdateCursorAnchorInfo();

    boolean isCurSupportOneHandMode(int presentType);

    boolean isCurSupportFloatMode(int presentType);

    boolean isCursorAnchorInfoInit();

    boolean isEmpty();

    boolean isEnKeyboard();

    boolean isEnKeyboard(int presentType);

    boolean isExternalPresent();

    boolean isFullCandidatePresent();

    boolean isHandwriteKeyboard();

    boolean isInputting();

    boolean isKbInputting();

    boolean isPreCommit();

    boolean isRestartStylus();

    boolean isShowPresent(int presentType);

    boolean isShown();

    boolean isSpecialPresentType(int presentType);

    boolean isSupportOneHandMode();

    boolean isSupportFloatMode();

    boolean isSupportSmartInput(int source);

    boolean isZhKeyboard(int presentType);

    boolean needStoreInputPresentType(int presentType);

    void notifyPresentDetailChanged();

    void resetDefault();

    void saveCurrentKeyboard(int type);

    void setRestartStylus(boolean restart);

    void setStartByStylus(boolean stylus);

    boolean shouldBackPrimary();

    void showByClear(int presentType);

    void showByClear(int presentType, Bundle state);

    void showByClearAndView(int presentType);

    void showByClearTop();

    void showByClearTop(Bundle state);

    void showByPush(int presentType);

    void showByPush(int presentType, int maxNum);

    void showByPush(int presentType, Bundle state);

    void showByReplace(int presentType);

    void showByToolBar(int presentType);

    void showChKeyboard();

    void showDefault(int shouldType, int shouldExtraType);

    void showEngKeyboard();

    void showFirstStartDialog();

    void showSpeechCandidate(SpeechComposeInfo.CandidateWord candidateWord, String proId);

    void showSwitchLanguageDialog();

    void switchStylus(boolean open, boolean needReload);

    /** The input present of the given type, as the ImeController keeps it. */
    default Present getInputPresent(int presentType) {
        // Forwards to the ImeController singleton's getInputPresent, so a manager and the
        // controller answer from the same presents unless an implementation overrides this
        // default.
        return ImeController.Companion.getInstance().getInputPresent(presentType);
    }
}
