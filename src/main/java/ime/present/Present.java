package ime.present;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.ExtractedText;

import app.utils.ExtractedTextCache;
import ime.config.ImeConfig;
import ime.config.PresentContext;

/**
 * One screen of the input method (a keyboard, a panel or a card). PresentManager keeps them on a
 * stack and drives their life cycle: callOnCreate, prepareShow, callShown, callOnPause,
 * callOnDestroy. Subclasses give their type and build their content view.
 */
public abstract class Present {

    private ImePanelController mPanel;
    private Context mContext;
    private boolean mDestroy = true;
    private boolean mShown;
    private boolean mStartInput;
    private boolean mViewCreated;

    /** The fixed type id of this present. */
    public abstract int getPresentType();

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onStartInput() {
    }

    public void onFinishInput() {
    }

    public void onCreateView() {
        mViewCreated = true;
    }

    public void onDestroyView() {
        mViewCreated = false;
    }

    public void onShow(boolean onKeyboardSwitch, Bundle state) {
        mShown = true;
    }

    public void onPause() {
        mShown = false;
    }

    public void onConfigChanged(ImeConfig config) {
    }

    /** Where the present sits and what shows around it; subclasses change the fields they need. */
    public PresentContext getPContext(ImeConfig config) {
        return new PresentContext(config);
    }

    public boolean needShowLeftToolbar(ImeConfig config) {
        return config != null && !config.isFloating() && !config.isLandscape();
    }

    public boolean needShowRightToolbar(ImeConfig config) {
        return config != null && !config.isFloating() && !config.isLandscape();
    }

    public boolean needShowDoubleScreenRightToolbar(ImeConfig config) {
        return config != null && config.isMultiWindowLR() && !config.isFloating();
    }

    public RectF getMargins() {
        return new RectF();
    }

    public PointF getGapPoint() {
        return new PointF();
    }

    /** Returns true when the present consumed the back key. */
    public boolean onHandleBack() {
        return false;
    }

    public String getPresentTypeContentDesc() {
        return "";
    }

    public boolean isPresentTypeDescEnable(Bundle state) {
        return state == null || state.getBoolean("present_type_accessibility_announce_flag_key", true);
    }

    public boolean onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                     ExtractedText extractedText, boolean textChanged,
                                     ExtractedTextCache extractedTextCache) {
        return false;
    }

    public void onUpdateCursorAnchorInfo(CursorAnchorInfo cursorAnchorInfo) {
    }

    public void onStylusHandwritingMotionEvent(MotionEvent event) {
    }

    public void onViewClicked(boolean focusChanged) {
    }

    public void onImeMoveChanged(boolean startMove) {
    }

    public void repaintKeyboard(int model) {
    }

    public void refreshSoftView() {
    }

    public void updateEnterKey() {
    }

    public void onLoaderReady() {
    }

    public boolean needBackground() {
        return true;
    }

    public boolean isSupportBlackList() {
        return false;
    }

    public boolean isJpFullCandidate() {
        return false;
    }

    public boolean isInputting() {
        return false;
    }

    public boolean isKbInputting() {
        return isInputting();
    }

    public boolean isPreCommit() {
        return false;
    }

    public boolean isInterceptTouchEvent() {
        return false;
    }

    /** Takes a gesture that isInterceptTouchEvent claimed for this present (handwriting). */
    public void processInterceptTouchEvent(MotionEvent event) {
    }

    /** A touch reached the keyboard while no handwriting ran: the handwriting state starts over. */
    public void resetKbHwStatus() {
    }

    public String getTraceName() {
        return getClass().getSimpleName();
    }

    public Context getContext() {
        if (mContext == null) {
            mContext = ImeController.Companion.getInstance().getInputMethodService();
        }
        return mContext;
    }

    public ImePanelController getPanel() {
        return mPanel;
    }

    /** Puts the view into this present's place in the input view. */
    public void setContentView(View view) {
        if (mPanel != null && view != null) {
            mPanel.addView(view);
        }
    }

    public boolean isDestroy() {
        return mDestroy;
    }

    public boolean isShown() {
        return mShown && !mDestroy;
    }

    public boolean isStartInput() {
        return mStartInput;
    }

    public final void callOnCreate(ImePanelController panel) {
        mPanel = panel;
        mDestroy = false;
        onCreate();
        onCreateView();
    }

    public final void callStartInput() {
        if (mDestroy) {
            return;
        }
        if (mStartInput) {
            onFinishInput();
        }
        mStartInput = true;
        onStartInput();
    }

    /** Binds the panel to the input view and starts input before the present is shown. */
    public final void prepareShow(Bundle state) {
        if (mPanel != null) {
            mPanel.bind(ImeController.Companion.getInstance().getImeView());
            mPanel.reset();
        }
        if (!mStartInput) {
            mStartInput = true;
            onStartInput();
        }
        onShow(state != null && state.getBoolean("keyboard_switch", false), state == null ? new Bundle() : state);
    }

    public final void callShown() {
        mShown = true;
    }

    public final void callOnPause() {
        if (mShown) {
            onPause();
        }
        mShown = false;
    }

    public final void callOnDestroyWithoutView() {
        callOnPause();
        if (mStartInput) {
            mStartInput = false;
            onFinishInput();
        }
        mDestroy = true;
        onDestroy();
    }

    public final void callOnDestroy() {
        callOnDestroyWithoutView();
        callOnDestroyView();
    }

    /** Drops the view of a present that was destroyed without it (see callOnDestroyWithoutView). */
    public final void callOnDestroyView() {
        if (mViewCreated) {
            onDestroyView();
        }
        if (mPanel != null) {
            mPanel.show();
        }
        mPanel = null;
    }

    /**
     * The candidate functions that this present turns on, by index (common phrases, association,
     * places, personal words); a present without candidates has none.
     */
    public boolean[] isCandidateFunctionEnabled() {
        return new boolean[0];
    }

    /** Ends the editor's composing text, keeping it as typed. */
    public void finishComposingText() {
        ImeController.Companion.getInstance().finishComposingText();
    }

    /** Sends delete; repeat marks a delete that a held key repeats (a long-press delete). */
    public void sendDelKeyEvent(int keyCode, boolean shift, boolean repeat) {
        ImeController.Companion.getInstance().sendKeyEvent(keyCode == 0 ? android.view.KeyEvent.KEYCODE_DEL : keyCode,
                repeat ? FinishType.BY_LONG_PRESS_DELETE : FinishType.BY_CLICK, shift);
    }
}
