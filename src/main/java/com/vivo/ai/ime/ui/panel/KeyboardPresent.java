package com.vivo.ai.ime.ui.panel;

import ime.background.XmlTagFilter;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputConnection;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.setting.ImeSettings;
import com.vivo.ai.ime.ui.panel.view.softkeyboard.SoftKeyboardView;

import app.handwrite2.HandwriteDetector;
import app.util2.AppLogger;
import app.utils.ExtractedTextCache;
import ime.config.ImeConfig;
import ime.config2.ImeViewManagerApi;
import ime.popup.SoftKeyCandidatePopup;
import ime.popup.SoftKeyPreviewPopup;
import ime.present.ActionEvent;
import ime.present.CommitParams;
import ime.present.FinishType;
import ime.present.ImeController;
import ime.present.PresentManager;
import ime.present.TopBar;
import keyboard.KeyboardXmlReader;
import keyboard.SoftKey;

/**
 * Base of the presents that show a soft keyboard (pinyin, English, stroke, wubi, Japanese,
 * symbols, numbers): picks the keyboard layout for the screen state from its {@link SizeConfig}
 * and hands the keys that the keyboard reports to the hooks that each keyboard overrides.
 */
public abstract class KeyboardPresent extends BasePanel {
    /** The popup that previews a pressed key, while one shows. */
    public Object previewPopup;
    /** The row of characters that a long-pressed letter key offers, once one showed. */
    private SoftKeyCandidatePopup candidatePopup;
    /** True while the candidate list waits for the engine's next result. */
    public static boolean awaitingUpdate;

    /** The keyboard view of this present, once it is shown. */
    public SoftKeyboardView softKeyboardView;
    /** True while input was pending when the last key went down. */
    public boolean wasInputting;
    /** Where the last commit came from. */
    public Source commitSource = Source.FROM_KEY;

    private SizeConfig sizes;
    /** The screen state that the keyboard was last laid out for; null before the first. */
    private ImeConfig config;


    /** Layout ids of one keyboard for each screen state; 0 where the keyboard has none. */
    public static class SizeConfig {
        private static SizeConfig instance;
        public int normal;
        public int floatLayout;
        public int landLayout;
        public int landSplit;
        public int landSplitLeft;
        public int landSplitRight;
        public int fold;
        public int foldSplit;
        public int foldSplitLeft;
        public int foldSplitRight;
        public int padNormal;
        public int padFloat;
        public int padLand;
        public int padSplit;
        public int padSplitLeft;
        public int padSplitRight;
        public int padPortSplit;
        public int padLandSplit;
        public int padLandSplitLeft;
        public int padLandSplitRight;
        public ImeConfig config;

        public SizeConfig() {
        }

        public SizeConfig(ImeConfig config) {
            this.config = config;
        }

        public static SizeConfig getInstance() {
            if (instance == null) {
                instance = new SizeConfig();
            }
            return instance;
        }

        public int getFloat() { return floatLayout; }
        public void setFloat(int id) { floatLayout = id; }
        public int getFloating() { return floatLayout; }
        public void setFloating(int id) { floatLayout = id; }
        public int getLand() { return landLayout; }
        public void setLand(int id) { landLayout = id; }

        /** The layout for config: floating, landscape (split or not) or portrait, else normal. */
        public int getLayout(ImeConfig config) {
            int id = 0;
            if (config.isFloating()) {
                id = floatLayout;
            } else if (config.isLandscape()) {
                id = config.isSplitLayout() ? first(landSplit, landSplitLeft) : landLayout;
            }
            return id != 0 ? id : normal;
        }

        private static int first(int a, int b) {
            return a != 0 ? a : b;
        }
    }

    /** Fills the phone layouts of this keyboard into sizes and returns it. */
    public SizeConfig buildDefaultSizes(ImeConfig config, SizeConfig sizes) {
        return sizes;
    }

    /** Fills the tablet layouts of this keyboard into sizes and returns it. */
    public SizeConfig buildPrimarySizes(ImeConfig config, SizeConfig sizes) {
        return sizes;
    }

    /** Fills the layouts of a second form of this keyboard (such as traditional) and returns it. */
    public SizeConfig buildSecondarySizes(ImeConfig config, SizeConfig sizes) {
        return sizes;
    }

    /** The layout shown when no layout of the screen state applies. */
    public abstract int getDefaultPresentKeyboard();

    /** The sizes of this keyboard for config, built once. */
    public SizeConfig getSizes(ImeConfig config) {
        if (sizes == null) {
            SizeConfig built = new SizeConfig(config);
            built = buildDefaultSizes(config, built);
            built = buildPrimarySizes(config, built);
            sizes = built;
        }
        return sizes;
    }

    /** The keyboard layout to show for config. */
    public int getKeyboardLayout(ImeConfig config) {
        int id = getSizes(config).getLayout(config);
        return id != 0 ? id : getDefaultPresentKeyboard();
    }

    @Override
    public void onConfigChanged(ImeConfig config) {
        super.onConfigChanged(config);
        this.config = config;
        sizes = null;
        loadKeyboard();
    }

    /** Creates the keyboard view, with the layout for the screen state, in the panel. */
    @Override
    public void onCreateView() {
        super.onCreateView();
        softKeyboardView = new SoftKeyboardView(getContext());
        softKeyboardView.keyboardPresent = this;
        loadKeyboard();
        setContentView(softKeyboardView);
        refreshSoftView();
    }

    /**
     * Handwriting over the keys follows its setting (the toolbar's keyboard-write item) on the
     * keyboards that it serves (pinyin, stroke, wubi, shuangpin): the keyboard has a detector while
     * it is on; the config's kbHandwriteEnabled, which the detector checks, is the setting.
     */
    @Override
    public void refreshSoftView() {
        super.refreshSoftView();
        if (softKeyboardView == null) {
            return;
        }
        int type = getPresentType();
        boolean enabled = ImeSettings.getInstance().getBooleanValue("handwritingKeyboardSwitch");
        ImeViewManagerApi.Companion.getInstance().getConfig().layoutFlags.kbHandwriteEnabled = enabled;
        boolean on = enabled && (type == 1 || type == 2 || type == 4 || type == 7 || type == 42);
        HandwriteDetector detector = softKeyboardView.HWDector;
        if (on && detector == null) {
            detector = new HandwriteDetector(this);
            detector.setMEnbale(true);
            softKeyboardView.HWDector = detector;
        } else if (!on && detector != null) {
            detector.destroy();
            softKeyboardView.HWDector = null;
        }
    }

    private HandwriteDetector detector() {
        return softKeyboardView == null ? null : softKeyboardView.HWDector;
    }

    /** While a stroke over the keys is drawn or waits for its decode, the main layout hands the touches here. */
    @Override
    public boolean isInterceptTouchEvent() {
        HandwriteDetector detector = detector();
        return detector != null && (detector.isDoing() || !detector.getStopped());
    }

    /** A touch of the handwriting over the keys: a next stroke goes down, a stroke goes on or ends. */
    @Override
    public void processInterceptTouchEvent(MotionEvent event) {
        HandwriteDetector detector = detector();
        if (detector == null) {
            return;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            detector.setDoing(true);
            detector.dispatchTouch(detector.convertEvent(event));
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            detector.sendTouch(event, action == MotionEvent.ACTION_UP);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        softKeyboardView = null;
    }

    /** The filter that picks this keyboard's variant tags in its layout; null reads every tag. */
    public XmlTagFilter createKeyboardExtras() {
        return null;
    }

    /** Reads the keyboard layout for the screen state into the view. */
    public void loadKeyboard() {
        if (softKeyboardView == null) {
            return;
        }
        int layout = config != null ? getKeyboardLayout(config) : getDefaultPresentKeyboard();
        try {
            softKeyboardView.setKeyboardModel(KeyboardXmlReader.read(getContext().getResources(), layout, createKeyboardExtras()));
        } catch (Exception e) {
            AppLogger.logError("KeyboardPresent", "loadKeyboard " + layout + " failed: " + e);
        }
    }

    /** A key went down. */
    public void onKeyPress(SoftKey key) {
    }

    /** A key moved while pressed. */
    public void onSoftKeyMove(SoftKey softKey, float x1, float y1, float x2, float y2) {
    }

    /** A key was released (or its popup chose). */
    public void onSoftKeyFinish(SoftKey softKey, FinishType finishType) {
    }

    /** Delete is held down and repeats. */
    public void onFastDelete(SoftKey softKey) {
    }

    /** The space key is held down (posted by the keyboard view's long-press runnable). */
    public void onSpaceLongPress(SoftKey softKey) {
    }

    /** Keeps the state of a delete before it is sent. */
    public void cacheDeleteState(SoftKey softKey) {
    }

    public void cacheComposingText() {
    }

    public void announceDeleteKey() {
    }

    /**
     * Handles the keys that all keyboards share; true when handled: -14 opens the symbols (the 26-key
     * pinyin and English keyboards' own symbol keyboards, 33 and 34, else the symbol page), -13 the
     * number keyboard (the decimal one when the editor asked for it). Each keyboard handles its
     * own switch keys (-12 language, -11 back).
     */
    public boolean handleFunctionKey(SoftKey softKey, FinishType finishType) {
        PresentManager presentManager = PresentManager.Companion.getInstance();
        switch (softKey.keycode) {
            case -14:
                presentManager.showByPush(getPresentType() == 1 ? 33 : getPresentType() == 11 ? 34 : 10, new Bundle());
                return true;
            case -13:
                Integer measurePresentType = presentManager.getMeasurePresentType();
                presentManager.showByPush(measurePresentType != null && measurePresentType == 35 ? 35 : 8);
                return true;
            default:
                return false;
        }
    }

    public boolean isLetterOrDigitKey(SoftKey softKey) {
        return false;
    }

    /** True while input waits in the engine (composing text or candidates). */
    public boolean hasInputPending() {
        return false;
    }

    public boolean canShowPopup() {
        return true;
    }

    public boolean isCursorLocked() {
        return false;
    }

    public boolean needsLayoutRefresh() {
        return false;
    }

    public boolean isSupportATRecommend() {
        return false;
    }

    public void onViewChangedInit() {
    }

    public void onInputReset() {
    }

    public void refreshInputComplete() {
    }

    public void updateCandidateHint(int pos) {
    }

    public void onCandidateHighlight(int index) {
    }

    public void onHandwriteCandidate(int index, String word) {
    }

    /** Sends keyCode to the editor as a key click; shift sends it shifted. */
    public void sendKeyEvent(int keyCode, boolean shift) {
        ImeController.Companion.getInstance().sendKeyEvent(keyCode, FinishType.BY_CLICK, shift);
    }

    public void sendDelKeyEvent(int keyCode, boolean shift) {
        sendKeyEvent(keyCode == 0 ? KeyEvent.KEYCODE_DEL : keyCode, shift);
    }

    /** Sends delete; repeat marks a delete that a held key repeats (a long-press delete). */
    public void sendDelKeyEvent(int keyCode, boolean shift, boolean repeat) {
        ImeController.Companion.getInstance().sendKeyEvent(keyCode == 0 ? KeyEvent.KEYCODE_DEL : keyCode,
                repeat ? FinishType.BY_LONG_PRESS_DELETE : FinishType.BY_CLICK, shift);
    }

    public void commitText(CharSequence text) {
        ImeController.Companion.getInstance().commitText(text, true);
    }

    public void commitText(CommitParams params) {
        ImeController.Companion.getInstance().commitTextWithParam(params);
    }

    public void commitDoubleSymbol(CharSequence symbol) {
        ImeController.Companion.getInstance().commitDoubleSymbol(symbol);
    }

    public void finishComposingText() {
        ImeController.Companion.getInstance().finishComposingText();
    }

    public void setComposingText(CharSequence text) {
        ImeController.Companion.getInstance().setComposingText(text);
    }

    public void recordCommitSource(Source source) {
        commitSource = source;
    }

    public InputConnection getInputConnection() {
        InputMethodService service = ImeController.Companion.getInstance().getInputMethodService();
        return service == null ? null : service.getCurrentInputConnection();
    }

    public TopBar getTopBar() {
        return ImeController.Companion.getInstance().getTopbar();
    }

    public SoftKeyboardView getSoftKeyboardView() {
        return softKeyboardView;
    }

    /** Sets the shift state of the keyboard: 1 lower case, 2 locked, 3 for one letter. */
    public void setShiftState(int state) {
        if (softKeyboardView != null) {
            softKeyboardView.setUpperCaseMode(state);
        }
    }

    /**
     * Previews the pressed key: label over it, secondLabel (the long press's character) as a hint;
     * shown only when show is set (the keyboard settings' key popup switch), hidden on the release.
     */
    public void showLongPressPopup(SoftKey key, String label, String secondLabel, boolean show) {
        SoftKeyPreviewPopup popup = previewPopup instanceof SoftKeyPreviewPopup
                ? (SoftKeyPreviewPopup) previewPopup : new SoftKeyPreviewPopup(getContext());
        previewPopup = popup;
        popup.showOver(softKeyboardView, key, label, secondLabel, show);
    }

    /** Shows the characters that a long-pressed letter key offers over it; the popup shown. */
    public SoftKeyCandidatePopup showCandidatePopup(SoftKey key, java.util.List<?> candidates) {
        if (candidatePopup == null) {
            candidatePopup = new SoftKeyCandidatePopup(getContext());
        }
        candidatePopup.showOver(key, candidates);
        return candidatePopup;
    }

    public void showEnterPopup(SoftKey key) {
    }

    public void triggerLongDeletePopup(SoftKey key) {
    }

    /** Reports that the whole input was deleted. */
    public void reportDeleteAll(FinishType finishType) {
        onInputReset();
    }

    /** The cursor moved without typing: recommendations follow the text before it. */
    public void moveCursorRecommend(ExtractedTextCache cache) {
    }

    public boolean[] isCandidateFunctionEnabled() {
        return new boolean[] {true, true, true, true};
    }

    public void onActionEvent(ActionEvent event) {
    }

    public boolean onCandidateSelected(int index, WordInfo info) {
        return false;
    }

    public boolean onCandidateCommit(int index, WordInfo info) {
        return false;
    }

    /** A candidate that the handwriting over the keys gave (its detector is enabled) is committed by the detector. */
    public boolean onCandidateClick(int index, WordInfo info) {
        HandwriteDetector detector = detector();
        if (detector != null && detector.isEnabled()) {
            detector.commitCandidate(index);
            return true;
        }
        return false;
    }

    /** The keyboard shown now, when it is a KeyboardPresent. */
    private static KeyboardPresent current() {
        Object present = PresentManager.Companion.getInstance().getCurrentPresent();
        return present instanceof KeyboardPresent ? (KeyboardPresent) present : null;
    }

    /** Asks the current keyboard to refresh its candidates. */
    public static void updateCandidateList() {
        KeyboardPresent present = current();
        awaitingUpdate = present != null;
        if (present != null) {
            present.onInputReset();
        }
    }

    /** Clears the current keyboard's input; commit says whether composing text is committed. */
    public static void clearInput(boolean commit) {
        KeyboardPresent present = current();
        if (present != null) {
            if (commit) {
                present.cacheComposingText();
            }
            present.onInputReset();
        }
    }

    @Override
    public void onShow(boolean onKeyboardSwitch, Bundle state) {
        super.onShow(onKeyboardSwitch, state);
    }
}
