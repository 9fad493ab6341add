package com.vivo.ai.ime.main;

import appcontext.AppContextHolder;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.vivo.ai.ime.main.widget.ImeMainLayout;
import com.vivo.ai.ime.main.widget.SpiltTipsBackgroundView;
import com.vivo.ai.ime.module.api.uiframwork.bean.ImeSize;
import com.vivo.ai.ime.module.api.uiframwork.bean.ImeSpiltPosition;
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceCategoryView;
import com.vivo.ai.ime.sticker.rtpicture.view.RTPictureView;
import com.vivo.ai.ime.ui.R;
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateBar;
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout;
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout;

import java.util.ArrayList;

import ime.config.ImeConfig;
import ime.config2.ConfigObserver;
import ime.config2.ImeViewManagerApi;
import ime.core.app.base.prefs.PrefsHolder;
import ime.present.ImeView;
import ime.present.PinyinSymbolChecker;

/**
 * The input method's view: the bars above the keyboard, the keyboard root that the input
 * presents fill, the panel root that the panels fill, the bars below, and overlays (side views,
 * previews, the split-keyboard handle and its tips). The application makes it at start (see
 * getInstance) and the service shows it.
 */
public class ImeViewImpl extends FrameLayout implements ImeView {
    /** The key under which the split keyboard's position is kept. */
    public static final String SPLIT_POSITION_KEY = "spiltkeyboardpositionrestore";

    public static ImeViewImpl instance;

    /** The input view, made on the application's context the first time that it is asked for. */
    public static ImeViewImpl getInstance() {
        if (instance == null) {
            new ImeViewImpl(AppContextHolder.getAppContext());
        }
        return instance;
    }

    /** Keeps the split keyboard's position for the next time the keyboard shows. */
    public static void saveSplitPosition(ImeSpiltPosition position) {
        PrefsHolder.getStorage().putObject(SPLIT_POSITION_KEY, position);
    }

    /** Follows a drag of the split handle: where it went down and how far it has moved. */
    public static class SplitTouchHelper {
        public float downX;
        public float downY;
        public float movedX;
        public float movedY;
        public boolean dragging;

        public void trackEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                movedX = 0f;
                movedY = 0f;
            }
            dragging = event.getActionMasked() == MotionEvent.ACTION_MOVE;
        }

        public void moveTo(float dx, float dy) {
            movedX = dx;
            movedY = dy;
        }

        public void onDragMoved() {
            dragging = true;
        }

        public void onModeChanged() {
            dragging = false;
            movedX = 0f;
            movedY = 0f;
        }
    }

    /** Lays the main layout out again after the split keyboard changed. */
    public class MotionHelper {
        public void refresh() {
            imeMainLayout.requestLayout();
        }
    }

    /** The tips shown over the split handle. */
    public class SplitTipsPopup {
        public void hideTips() {
            if (tipsPopup != null) {
                tipsPopup.dismiss();
                tipsPopup = null;
            }
            if (spiltTipsBackgroundView != null) {
                spiltTipsBackgroundView.setVisibility(GONE);
            }
        }
    }

    public final ImeMainLayout imeMainLayout;
    /** The split keyboard's tips, made the first time that they show (they snapshot the input window). */
    public SpiltTipsBackgroundView spiltTipsBackgroundView;
    public final View spiltMoveBar;
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public final AnimatorSet scaleAnimatorSet = new AnimatorSet();
    public final ArrayList<Long> timeList = new ArrayList<>();
    public final SplitTouchHelper splitTouchHelper = new SplitTouchHelper();
    public final MotionHelper motionHelper = new MotionHelper();
    public final SplitTipsPopup splitTipsPopup = new SplitTipsPopup();
    public listpopup.ItemListPopupWindow splitChoicePopup;
    public PopupWindow tipsPopup;
    public View inputView;
    public View panelInputView;
    public View subView;

    public int lastSplitPosition;
    public int lastPosition = -1;
    public boolean lockAreaEntered;
    public boolean lockTipsPending;
    public boolean lockTipShowing;
    public boolean heightChangePending;
    public boolean spiltDragging;
    public boolean spiltToastPending;
    public boolean inputBound;
    public boolean imeBodyShown;
    public float savedGapX;
    public float savedGapY;
    public int savedInputWidth;
    public int savedInputHeight;
    public int spiltMoveStartX;
    public int spiltPositionIndex;
    public long inflateStartTime;

    private final SkinLinearLayout skinLinearLayout;
    private final FrameLayout topView;
    private final FrameLayout candidateContainer;
    private final SkinFrameLayout contentRoot;
    private final SkinFrameLayout keyboardRoot;
    private final SkinFrameLayout panelRoot;
    private final FrameLayout bottomView;
    private final FrameLayout sideView;
    private final FrameLayout overlayView;
    private View candidateView;
    private int mode;
    private boolean split;
    private boolean animating;
    private boolean floating;
    private boolean blurred;
    private boolean darkMode;
    private boolean touchEnabled = true;
    private boolean showing;
    private int configId;

    public ImeViewImpl(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ime_main_view, this, true);
        imeMainLayout = findViewById(R.id.ime_main_layout);
        skinLinearLayout = findViewById(R.id.ime_skin_linear_layout);
        topView = findViewById(R.id.ime_top_view);
        candidateContainer = findViewById(R.id.ime_candidate_container);
        contentRoot = findViewById(R.id.ime_content_root);
        keyboardRoot = findViewById(R.id.ime_keyboard_root);
        panelRoot = findViewById(R.id.ime_panel_root);
        bottomView = findViewById(R.id.ime_bottom_view);
        sideView = findViewById(R.id.ime_side_view);
        overlayView = findViewById(R.id.ime_overlay_view);
        spiltMoveBar = findViewById(R.id.ime_spilt_move_bar);
        spiltMoveBar.setOnTouchListener(new TouchDispatchListener(1, this));
        instance = this;
        // The input view lays itself out for a new config before any other view hears of it.
        ImeViewManagerApi.get().setFirstLister(new ConfigObserver() {
            @Override
            public String getKey() {
                return "ImeView";
            }

            @Override
            public void onConfigChanged(ImeConfig config) {
                applyConfig(config);
            }
        });
    }

    /**
     * Shows the tips of the split position that a drag has reached (0 left, 1 right, 2 bottom);
     * -1 or show false takes the position popup down and leaves the tips background as it is.
     */
    public void showSpiltPositionTips(int position, boolean show) {
        if (tipsPopup != null) {
            tipsPopup.dismiss();
            tipsPopup = null;
        }
        if (show && position != -1) {
            if (spiltTipsBackgroundView == null) {
                spiltTipsBackgroundView = (SpiltTipsBackgroundView) LayoutInflater.from(getContext())
                        .inflate(R.layout.ime_spilt_tips_background, overlayView, false);
                overlayView.addView(spiltTipsBackgroundView);
            }
            spiltTipsBackgroundView.setVisibility(VISIBLE);
        }
    }

    private static void detach(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    private static void put(ViewGroup into, View view) {
        if (view != null && view.getParent() != into) {
            detach(view);
            into.addView(view);
        }
    }

    /** Puts a view of the given height (a search bar) above the keyboard, in place of the last; null takes it away. */
    public void addSubView(View view, int height) {
        if (subView != view) {
            detach(subView);
        }
        subView = view;
        if (view != null) {
            put(topView, view);
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    /**
     * Puts an input present's view (a keyboard) into the keyboard root, in place of the last. A
     * panel that hid its view when a page was pushed over it keeps the view there: the panel's view
     * (ClipboardAndCommonPhraseTabView) lets go of its parts when it is detached.
     */
    public void addInputView(View view) {
        if (inputView != view && inputView != null && inputView.getVisibility() == VISIBLE) {
            detach(inputView);
        }
        inputView = view;
        put(keyboardRoot, view);
        keyboardRoot.setVisibility(VISIBLE);
        panelRoot.setVisibility(panelInputView == null ? GONE : VISIBLE);
    }

    /** Puts a panel present's view into the panel root, over the keyboard. */
    public void addPanelInputView(View view) {
        if (panelInputView != view) {
            detach(panelInputView);
        }
        panelInputView = view;
        put(panelRoot, view);
        panelRoot.setVisibility(VISIBLE);
    }

    public boolean isBgReady() {
        return isAttachedToWindow() && getWidth() > 0;
    }

    public boolean isPinYinCnSymbol(String text) {
        return PinyinSymbolChecker.isPinYinCnSymbol(text);
    }

    @Override
    public void setSplitLayout(boolean isSplit) {
        split = isSplit;
        spiltMoveBar.setVisibility(isSplit ? VISIBLE : GONE);
        requestLayout();
    }

    @Override
    public void addHeaderView(View view) {
        put(topView, view);
    }

    @Override
    public void addFooterView(View view) {
        put(bottomView, view);
    }

    @Override
    public void removeView2(View view) {
        detach(view);
    }

    @Override
    public void addSideView(View view) {
        put(sideView, view);
    }

    @Override
    public View getKeyboardView() {
        return keyboardRoot;
    }

    /** The input view that the service shows: this view. */
    @Override
    public View getInputView() {
        return this;
    }

    @Override
    public SkinFrameLayout getPanelRoot() {
        return panelRoot;
    }

    /**
     * The keyboard's distance from the top (1), left (2), bottom (3) or right (4) of the input area (the content
     * root, the config's input size; the bars above it are not in it).
     */
    @Override
    public int getOffset(int offset) {
        switch (offset) {
            case 1:
                return keyboardRoot.getTop();
            case 2:
                return keyboardRoot.getLeft();
            case 3:
                return contentRoot.getHeight() - keyboardRoot.getBottom();
            case 4:
                return contentRoot.getWidth() - keyboardRoot.getRight();
            default:
                return 0;
        }
    }

    /** The keyboard's width (1) or height (2) scale, as the config's size gives it. */
    @Override
    public float getScale(int scale) {
        ImeSize size = ImeViewManagerApi.get().getConfig().size;
        return scale == 2 ? size.getHeightScale() : size.getWidthScale();
    }

    @Override
    public void addOverlay(View view) {
        put(overlayView, view);
    }

    @Override
    public void addTopView(View view) {
        put(topView, view);
    }

    @Override
    public void addBottomView(View view) {
        put(bottomView, view);
    }

    @Override
    public int getPanelHeight() {
        return contentRoot.getHeight();
    }

    @Override
    public void onConfigChanged() {
        configId++;
        requestLayout();
    }

    /** Counts the configuration changes: views that loaded for one id reload when it differs. */
    public int getConfigId() {
        return configId;
    }

    public boolean isInputViewShown() {
        return isShowing();
    }

    @Override
    public void setPadding(int left) {
        setPadding(left, getPaddingTop(), left, getPaddingBottom());
    }

    @Override
    public void setInputEnabled(boolean enable) {
        touchEnabled = enable;
    }

    @Override
    public void addPreview(View view) {
        put(overlayView, view);
    }

    @Override
    public void setDarkMode(boolean dark) {
        darkMode = dark;
    }

    /** The keyboard's bounds on the screen, or null before it is laid out. */
    @Override
    public Rect computeBounds(ImeConfig config, InputMethodService service) {
        if (!isLaidOut()) {
            return null;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }

    @Override
    public void addChildAt(ViewGroup parent, int removeIndex) {
        if (parent != null && removeIndex >= 0 && removeIndex < parent.getChildCount()) {
            parent.removeViewAt(removeIndex);
        }
    }

    @Override
    public void hideView(View view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    @Override
    public SkinFrameLayout getKeyboardRoot() {
        return keyboardRoot;
    }

    @Override
    public void setAnimating(boolean isAnimating) {
        animating = isAnimating;
    }

    /** Whether the keyboard's size is being adjusted (set by the drag bar's adjust button). */
    public boolean keyboardAdjusting;

    public void setKeyboardAdjusting(boolean adjusting) {
        keyboardAdjusting = adjusting;
    }

    @Override
    public void attachView(View view) {
        put(overlayView, view);
    }

    @Override
    public void showSplitChoice(SplitAndChoiceCategoryView v, int anim) {
        addPanelInputView(v);
    }

    @Override
    public void insertView(int index, View view) {
        insertAt(index, view);
    }

    @Override
    public void setCandidateBar(CandidateBar candidateBar) {
        candidateView = candidateBar != null ? candidateBar.getBarView() : null;
        candidateContainer.removeAllViews();
        put(candidateContainer, candidateView);
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void refresh() {
        invalidate();
        requestLayout();
    }

    @Override
    public void resetLayout() {
        setTranslationX(0f);
        setTranslationY(0f);
        requestLayout();
    }

    @Override
    public SkinFrameLayout getContentRoot() {
        return contentRoot;
    }

    /** Puts the view into the column of bars and roots at the index. */
    @Override
    public void insertAt(int index, View view) {
        if (view != null) {
            detach(view);
            skinLinearLayout.addView(view, Math.max(0, Math.min(index, skinLinearLayout.getChildCount())));
        }
    }

    @Override
    public View getCandidateView() {
        return candidateView;
    }

    @Override
    public void dismissAll() {
        splitTipsPopup.hideTips();
        if (splitChoicePopup != null) {
            splitChoicePopup.dismiss();
        }
    }

    @Override
    public void detachView(ViewGroup view) {
        detach(view);
    }

    @Override
    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void addBackground(View view) {
        if (view != null) {
            detach(view);
            addView(view, 0);
        }
    }

    @Override
    public void setTransparent(boolean transparent) {
        skinLinearLayout.setAlpha(transparent ? 0f : 1f);
    }

    @Override
    public int getMode() {
        return mode;
    }

    /**
     * Takes the config's mode, floating state and side paddings: a floating keyboard stands at the
     * config's width in the middle, a docked one over the whole width.
     */
    @Override
    public void applyConfig(ImeConfig config) {
        if (config == null) {
            return;
        }
        mode = config.getMode();
        floating = config.isFloating();
        setPadding(config.getPaddingLeft(), getPaddingTop(), config.getPaddingRight(), getPaddingBottom());
        LayoutParams params = (LayoutParams) imeMainLayout.getLayoutParams();
        params.width = floating ? config.getImeWidth() : LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        imeMainLayout.setLayoutParams(params);
        requestLayout();
    }

    @Override
    public void setCandidateVisible(boolean visible) {
        candidateContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void showPicture(RTPictureView rtPic, int anim) {
        addSubView(rtPic, anim);
    }

    @Override
    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    @Override
    public void recycle() {
        dismissAll();
        keyboardRoot.removeAllViews();
        panelRoot.removeAllViews();
        inputView = null;
        panelInputView = null;
    }

    @Override
    public void setFullScreen(boolean full) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = full ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
    }

    @Override
    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void onShow() {
        showing = true;
    }

    @Override
    public void onDestroy() {
        showing = false;
        recycle();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void updateLayout() {
        requestLayout();
    }

    @Override
    public void setHoverEnabled(boolean enable) {
        if (!enable) {
            setHovered(false);
        }
    }

    @Override
    public boolean isSplit() {
        return split;
    }

    @Override
    public boolean isShowing() {
        return showing && isShown();
    }

    @Override
    public boolean isNavigationVisible() {
        return getRootWindowInsets() != null && getRootWindowInsets().getSystemWindowInsetBottom() > 0;
    }

    @Override
    public boolean isFloating() {
        return floating;
    }

    @Override
    public void clearLayout() {
        topView.removeAllViews();
        bottomView.removeAllViews();
        sideView.removeAllViews();
        overlayView.removeAllViews();
    }

    @Override
    public void addTouchView(View view) {
        put(overlayView, view);
    }

    @Override
    public void addExtraView(View view) {
        put(topView, view);
    }

    @Override
    public boolean isBlurred() {
        return blurred;
    }

    /**
     * The frame above the bars that holds a sub or extra view (a search bar): a touch there is that
     * view's, not a stroke of the half-screen handwriting, which may start over the bars below it.
     */
    @Override
    public FrameLayout getRootFrame() {
        return topView;
    }

    @Override
    public ImeMainLayout getMainLayout() {
        return imeMainLayout;
    }

    /** Whether the keyboard shows now (see isShowing). */
    public boolean isImeVisible() {
        return isShowing();
    }

    /** Hides the input method's window, and with it this view. */
    public void hideImeView() {
        InputMethodService service = ime.present.ImeController.getInstance().getInputMethodService();
        if (service != null) {
            service.requestHideSelf(0);
        }
    }

    @Override
    public Window getHostWindow() {
        InputMethodService service = ime.present.ImeController.getInstance().getInputMethodService();
        return service == null || service.getWindow() == null ? null : service.getWindow().getWindow();
    }

    @Override
    public void setBlur(boolean blur) {
        blurred = blur;
    }

    @Override
    public void fillLocation(int[] outLocation) {
        getLocationOnScreen(outLocation);
    }

    /** Null before the view is attached; then whether it shows. */
    @Override
    public Boolean getVisibleFlag() {
        return isAttachedToWindow() ? isShown() : null;
    }

    @Override
    public View getCyviToView() {
        return overlayView;
    }

    @Override
    public SkinLinearLayout getSkinLinearLayout() {
        return skinLinearLayout;
    }

    @Override
    public View getBottomView() {
        return bottomView;
    }

    @Override
    public View getSideView() {
        return sideView;
    }

    @Override
    public View getTopView() {
        return topView;
    }

    @Override
    public View getPreviewView() {
        return overlayView;
    }
}
