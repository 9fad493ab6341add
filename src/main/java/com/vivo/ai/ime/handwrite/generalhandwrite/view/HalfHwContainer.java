/*
 * Runs the half-screen handwriting panel. It creates a HalfHwSurfaceView and a
 * HalfHwKeyButtonManager, binds the manager's key views once the layout is inflated, and decides
 * which touches may start writing. The surface view hands its touches back to this container's
 * onTouchEvent, because the container registers itself as the surface's touch listener. A down
 * inside the writing region around halfHwView is then passed to surfaceView.dispatchTouch, and so
 * are the moves, ups and cancels that follow. The shared isWriting flag is set by an accepted down
 * and cleared by a cancel, by a refused down, or by a down on the delete key. While it is set,
 * onInterceptTouchEvent takes touches away from child views.
 */
package com.vivo.ai.ime.handwrite.generalhandwrite.view;

import app.utils.CommonUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vivo.ai.ime.handwrite.R;
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout;
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout;
import com.vivo.ai.ime.ui.skin.view.SoftKeyView;
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController;

import ime.present.ImeController;
import ime.present.ImeView;
import ime.present.PresentManager;
import ime.present.TopBar;

import ime.config.ConfigFlags;
import ime.config.ImeConfig;
import ime.config2.ImeConfigHelper;
import ime.config2.ImeViewManagerApi;

import app.util2.LogUtil2;

import hwinput.HwInputListener;

import app.handwrite.halfkey.HalfHwKeyButtonManager;
import app.handwrite.halfkey.HwScrollListener;
import app.handwrite.halfkey.KeyboardPreviewHelper;

import app.callbacks.CallbackDispatcher;

import app.util3.ImeUtils;

import ui.task.UiActionTask;

import app.handwrite2.SoftKeyboardListener;

import touch.TouchEventListener;

import popup.ComposingPopup;
import popup.ComposingPopupHolder;

public class HalfHwContainer extends SkinLinearLayout implements HwInputListener, TouchEventListener {
    public Context context;
    public HwSoftKeyLongDeleteButton containerDelKeyView;
    public HalfHwKeyButtonManager hwKeyButtonManager;
    /**
     * True from the first accepted down until a cancel, a refused down or a down on the delete
     * key. An up does not clear it.
     */
    public boolean isWriting = false;
    /**
     * When true, each onLayout clears tempRect and posts a UiActionTask with the flag true.
     */
    public boolean mIsPresentShow = false;
    /**
     * Handed to the surface view as its HwCallback.
     */
    public final CallbackDispatcher presentCallback =
            new CallbackDispatcher(16, this);

    @SuppressLint("HandlerLeak")
    public final Handler handler = new RevertLayerHandler(Looper.getMainLooper());
    public HalfHwSurfaceView surfaceView;
    public Rect tempRect = null;
    public boolean shiftKeyState = false;
    /** Set once a show has counted itself for the scroll bar; onPause clears it. */
    public boolean isPendingLayout = false;
    /** The last handwriting result shown; dropped on show, pause and destroy. */
    public Object lastResult;
    public KeyboardPreviewHelper hwSettings;
    public static final int MSG_REVERT_LAYER = 0;

    /**
     * Only this two-argument path creates the surface view. With a non-null context it also
     * creates the key manager and wires the callbacks; the three-argument constructor does
     * neither.
     */
    public HalfHwContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        setHardwareAcceleratedDrawingEnabled(true);
        if (context != null) {
            if (this.surfaceView != null) {
                this.surfaceView.reset();
                this.surfaceView.release();
            }
            this.surfaceView = null;
            // The surface view gets the application context rather than the view context.
            this.surfaceView = new HalfHwSurfaceView(context.getApplicationContext(), 0,  this.presentCallback);
            // This CallbackDispatcher is a separate instance from presentCallback and serves as
            // the surface's mode-status listener.
            this.surfaceView.setModeStatusListener(
                    new CallbackDispatcher(16, this));
            this.hwKeyButtonManager = new HalfHwKeyButtonManager(context, this);
            // Registering this container routes the surface view's onTouchEvent back into this
            // class's onTouchEvent.
            this.surfaceView.setTouchEventListener(this);
        }
    }

    public HalfHwContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Left-to-right direction is forced whatever the locale, so child views are placed in the
        // same order in every language.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
    }

    //初始化手写
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        LogUtil2.logInfo("HalfHwContainer", "onFinishInflate");
        // The manager is created here as well, because the three-argument constructor path never
        // creates it.
        if (this.hwKeyButtonManager == null) {
            this.hwKeyButtonManager = new HalfHwKeyButtonManager(context, this);
        }
        HalfHwKeyButtonManager manager = this.hwKeyButtonManager;
        // Every lookup casts its result without a null check, so the inflated layout must contain
        // each of these ids.
        View root = manager.parentView;
        manager.bottomLayout = (SkinLinearLayout) root.findViewById(R.id.half_hw_container_skin_layout);
        manager.middleContainer = (ViewGroup) root.findViewById(R.id.hw_right_bar);
        manager.halfHwView = (HalfHwView) root.findViewById(R.id.hw_view);
        manager.bottomBarView = (HwBottomBarView) root.findViewById(R.id.hhwBottomBarLayoutId);
        manager.handwriteLayout = (SkinRelativeLayout) root.findViewById(R.id.half_hw_symbol_list_layout);
        if (manager.layoutManager == null) {
            manager.layoutManager = new LinearLayoutManager(root.getContext());
        }
        // 1 is the vertical orientation, so the symbol list scrolls up and down.
        manager.layoutManager.setOrientation(1);
        manager.symbolListButton = (SoftKeyView) root.findViewById(R.id.half_hw_symbol_img);
        manager.symbolRecycler = (OverScrollVerticalRecyclerView) root.findViewById(R.id.half_hw_symbol_list);
        manager.symbolRecycler.setLayoutManager(manager.layoutManager);
        manager.symbolRecycler.addOnScrollListener(new HwScrollListener(manager));
        manager.deleteButton = (HwSoftKeyLongDeleteButton) root.findViewById(R.id.hw_delete);
        manager.deleteButton.setLongClickable(true);
        // 67 is the platform's delete key code; the space button below uses 62, the space key
        // code.
        manager.deleteButton.setKeyCode(67);
        Resources resources = manager.resources;
        manager.symbolText = resources.getString(R.string.symbol);
        manager.symbolKeyButton = (SoftKeyView) root.findViewById(R.id.hw_bt_kb_ch);
        ((SoftKeyImageButton) manager.symbolKeyButton).setKeyCode(-14);
        manager.numText = resources.getString(R.string.num_kb);
        manager.numTextButton = (SoftKeyButton) root.findViewById(R.id.hw_bt_kb_num);
        manager.numTextButton.setKeyCode(-13);
        manager.modeTextButton = (SoftKeyImageButton) root.findViewById(R.id.hw_bt_kb_switch);
        manager.modeTextButton.setKeyCode(-29);
        // The mode switch key is shown only on pad devices and is removed from layout otherwise.
        manager.modeTextButton.setVisibility(ImeUtils.INSTANCE.isPadIme() ? View.VISIBLE : View.GONE);
        manager.spaceButton = (SoftKeyImageButton) root.findViewById(R.id.hw_bt_space);
        manager.spaceButton.setKeyCode(62);
        manager.spaceButton.setLongClickable(true);
        manager.enTextButton = (SoftKeyImageButton) root.findViewById(R.id.hw_bt_kb_en);
        manager.enTextButton.setKeyCode(-12);
        manager.enterButton = (HwSoftKeyEnterText) root.findViewById(R.id.hw_bt_enter);
        manager.initRenders();
        // The container keeps its own reference to the delete button, which the touch hit-tests
        // below use.
        this.containerDelKeyView = this.hwKeyButtonManager.deleteButton;
    }

    private final class RevertLayerHandler
            extends Handler {
        public RevertLayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == HalfHwContainer.MSG_REVERT_LAYER) {
                LogUtil2.logInfo("HalfHwContainer", "handleMessage MSG_REVERT_LAYER");
                HalfHwContainer container = HalfHwContainer.this;
                UiActionTask uiActionTask = new UiActionTask(container, false, 4);
                // The task is posted back to the same main-thread handler instead of running
                // inline, so it runs after the current message finishes.
                container.handler.post(uiActionTask);
            }
        }
    }

    /**
     * Passing false does nothing and does not remove a layer that is already set.
     */
    public void setHardwareAcceleratedDrawingEnabled(boolean enable) {
        if (!enable) {
            return;
        }
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // The SRC_OVER paint is used when the layer is composited.
        setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used because isInViewArea compares against
        // getLocationOnScreen.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        //点击软键盘之外的区域收起topbar
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            TopBar topbar = ImeController.Provider.Holder.INSTANCE.getTopbar();
            if (topbar != null) {
                // Despite its name, this flag is true only when the keyboard is floating and the
                // down lands outside its skin layout. A docked keyboard never hides the top bar
                // here.
                boolean inside =
                        ImeView.current() != null
                                && ImeView.current().isFloating()
                                && !isInViewArea(ImeView.current().getSkinLinearLayout(), x, y);
                if (inside) {
                    topbar.hide();
                }
            }
        }
        // A down on the delete key abandons writing: the key is told to intercept, the surface is
        // reset and isWriting is cleared.
        boolean containerInside = isInViewArea(this.containerDelKeyView, x, y);
        if (containerInside) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                this.containerDelKeyView.setIntercept(true);
                if (this.hwKeyButtonManager != null) {
                    this.hwKeyButtonManager.needsInvalidate = true;
                }
                LogUtil2.logInfo("HalfHwContainer", "resetData");
                this.isWriting = false;
                if (this.surfaceView != null) {
                    this.surfaceView.reset();
                }
            }
        }
        // Touches are intercepted only while writing and away from the delete key. For example, if
        // isWriting is true and the finger is over delete, this returns false and the key keeps
        // its touches.
        return this.isWriting && !containerInside;
    }

    /**
     * The bounds are strict, so edge pixels count as outside. For a view at (100,200) sized 50x40,
     * only x from 101 to 149 and y from 201 to 239 are inside, and x=100 is outside. A null view
     * always returns false.
     */
    public static boolean isInViewArea(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect validRect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        boolean isInside = x < validRect.right && x > validRect.left && y > validRect.top && y < validRect.bottom;
        LogUtil2.logInfo("HalfHwContainer", "inViewArea:" + isInside + ",x=" + x + ",y=" + y + ",area=" + validRect);
        return isInside;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The masked action lets a second finger's down and up share the cases of the first
        // finger.
        int action = event.getActionMasked();
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // When CommonUtils.mEnabled is false, every down is refused and writing stops.
                if (!CommonUtils.mEnabled) {
                    LogUtil2.logInfo("HalfHwContainer", "no isCanHandleEvent");
                    this.isWriting = false;
                    return false;
                }
                // The region checks run only when a surface view exists and its state is not 1.
                // Otherwise the down goes straight on to start writing.
                if (this.surfaceView != null && this.surfaceView.state != 1) {
                    View halfHwView = this.hwKeyButtonManager.halfHwView;
                    if (halfHwView == null) {
                        LogUtil2.logInfo("HalfHwContainer", "no support start write");
                        this.isWriting = false;
                        return false;
                    }
                    int[] xy = new int[2];
                    halfHwView.getLocationOnScreen(xy);
                    ImeViewManagerApi viewManager = ImeViewManagerApi.Companion.getInstance();
                    ImeConfig config = viewManager.getConfig();
                    RectF margins =
                            PresentManager.Provider.Holder.INSTANCE.getCurrentPresent().getMargins();
                    // 是否位于左手写区或右手写区
                    int leftRange = xy[0];
                    // The left square spans halfHwView's width and runs from its bottom up past
                    // its top by showExtra, the toolbar total and margins.top. For example, with
                    // xy=(0,800), size 600x400, showExtra 0, toolbar 100 and margin 20, topRange
                    // is 680 and the square is x 0..600, y 680..1200.
                    int rightRange = leftRange + halfHwView.getMeasuredWidth();
                    int bottomRange = xy[1] + halfHwView.getMeasuredHeight();
                    int topRange = xy[1];
                    ConfigFlags layoutFlags = config.layoutFlags;
                    // The compose bar height is added only when showExtra is set and the layout is
                    // neither compact nor split.
                    int showExtra = layoutFlags.showExtra ? (layoutFlags.isCompact ? 0 : (layoutFlags.isSplit ? 0 : ImeConfigHelper.composeBarHeight)) : 0;
                    if (layoutFlags.showTopBar)
                        topRange = topRange - (showExtra + ImeConfigHelper.getTopToolbarTotal()) - (int) margins.top;
                    else
                        topRange = topRange - showExtra - (int) margins.top;
                    boolean inLeftSquare = x >= leftRange && x <= rightRange && y <= bottomRange && y >= topRange;

                    // The right square's x range reaches from halfHwView's right edge to the
                    // available height. That height is doubled at split position 1 and has xy[0]
                    // added in edit or voice mode. For example, height 1000 at split position 1
                    // gives x 600..2000, with y from topRange down to the view's top.
                    int rightUpperLeftRange = config.getAvailableHeight();
                    if (config.getSplitPosition().getPosition() == 1) {
                        rightUpperLeftRange = rightUpperLeftRange * 2;
                    }
                    if (config.isEditMode() || config.isVoiceMode()) {
                        rightUpperLeftRange = rightUpperLeftRange + xy[0];
                    }
                    leftRange = rightRange;
                    rightRange = rightUpperLeftRange;
                    bottomRange = xy[1];
                    // topRange 不变
                    boolean inRightSquare = x >= leftRange && x <= rightRange && y <= bottomRange && y >= topRange;

                    // Landscape also accepts a band to the left of halfHwView, from x 0 to its
                    // left edge, over the same rows as the right square.
                    if (config.isLandscape()) {
                        leftRange = 0;
                        rightRange = xy[0];
                        bottomRange = xy[1];
                        // topRange 不变
                        boolean inRightLandSquare = x >= leftRange && x <= rightRange && y <= bottomRange && y >= topRange;
                        if (!(inLeftSquare || inRightSquare || inRightLandSquare)) {
                            LogUtil2.logInfo("HalfHwContainer", "no support start write");
                            this.isWriting = false;
                            return false;
                        }
                    } else if (!(inLeftSquare || inRightSquare)) {
                        LogUtil2.logInfo("HalfHwContainer", "no support start write");
                        this.isWriting = false;
                        return false;
                    }

                    // Even inside a square, a down over the ImeView's root frame is refused.
                    ImeController imeController = ImeController.Provider.Holder.INSTANCE;
                    if (imeController.getImeView() != null) {
                        FrameLayout frameLayout = imeController.getImeView().getRootFrame();
                        if (frameLayout != null && isInViewArea(frameLayout, x, y)) {
                            LogUtil2.logInfo("HalfHwContainer", "no support start write");
                            this.isWriting = false;
                            return false;
                        }
                    }
                }
                ComposingPopup composingPopup = ComposingPopupHolder.instance;
                // Any composing popup that is showing is closed and its composing state cleared
                // before writing begins.
                if (composingPopup.isShow()) {
                    ComposingController.clear();
                    composingPopup.dismiss();
                }
                // Only the first accepted down switches the surface into handwriting touch mode.
                // Later downs while writing skip this step.
                if (!this.isWriting && this.surfaceView != null) {
                    LogUtil2.logInfo("HalfHwContainer", "start write mode");
                    this.isWriting = true;
                    this.surfaceView.setHwTouchEvent(true);
                }
                if (this.surfaceView != null) {
                    this.surfaceView.dispatchTouch(event);
                }
                if (this.hwKeyButtonManager != null) {
                    // needsInvalidate is false after downs, ups and cancels and true only during
                    // moves.
                    this.hwKeyButtonManager.needsInvalidate = false;
                }
                return true;
            // Moves are forwarded whatever isWriting is. The delete key gets the press position in
            // this view's local coordinates, not raw screen coordinates.
            case MotionEvent.ACTION_MOVE:
                if (this.surfaceView != null) {
                    this.surfaceView.dispatchTouch(event);
                }
                if (this.hwKeyButtonManager != null) {
                    this.hwKeyButtonManager.needsInvalidate = true;
                }
                HwSoftKeyLongDeleteButton deleteButton = this.containerDelKeyView;
                if (deleteButton != null) {
                    deleteButton.sendPressPosition(deleteButton, event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            // An up forwards the stroke end and the release position but keeps isWriting set, so
            // the next stroke skips the start-writing step.
            case MotionEvent.ACTION_POINTER_UP:
                if (this.surfaceView != null) {
                    this.surfaceView.dispatchTouch(event);
                }
                if (this.hwKeyButtonManager != null) {
                    this.hwKeyButtonManager.needsInvalidate = false;
                }
                HwSoftKeyLongDeleteButton deleteButton1 = this.containerDelKeyView;
                if (deleteButton1 != null) {
                    deleteButton1.sendReleasePosition(deleteButton1, event.getX(), event.getY());
                }
                return true;
            // The cancel is dispatched before the reset, so the surface sees the event first and
            // is then cleared.
            case MotionEvent.ACTION_CANCEL:
                if (this.surfaceView != null) {
                    this.surfaceView.dispatchTouch(event);
                }
                LogUtil2.logInfo("HalfHwContainer", "resetData");
                this.isWriting = false;
                if (this.surfaceView != null) {
                    this.surfaceView.reset();
                }
                if (this.hwKeyButtonManager != null) {
                    this.hwKeyButtonManager.needsInvalidate = false;
                }
                return true;
            default:
                // Any other action is consumed without effect.
                return true;
        }
    }

    public HwSoftKeyLongDeleteButton getContainerDelKeyView() {
        return this.containerDelKeyView;
    }

    public HalfHwKeyButtonManager getHwKeyButtonManager() {
        return this.hwKeyButtonManager;
    }

    /**
     * A null listener is ignored. A non-null one needs enterButton and deleteButton to have been
     * bound in onFinishInflate, because both are called without a null check.
     */
    public void setSoftKeyboardListener(SoftKeyboardListener softInputConnection) {
        if (this.hwKeyButtonManager == null) {
            this.hwKeyButtonManager = new HalfHwKeyButtonManager(this.context, this);
        }
        HalfHwKeyButtonManager manager = this.hwKeyButtonManager;
        if (softInputConnection != null) {
            manager.softKeyboardListener = softInputConnection;
            manager.enterButton.setSoftKeyboardListener(softInputConnection);
            manager.deleteButton.setSoftKeyboardDeleteListener(manager.softKeyboardListener);
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtil2.logInfo("HalfHwContainer", "onLayout" + " l=" + l + " t=" + t + " r=" + r + " b=" + b + " mIsPresentShow:" + mIsPresentShow);
        if (this.mIsPresentShow) {
            this.tempRect = null;
            UiActionTask uiActionTask = new UiActionTask(this, true, 4);
            // The clearing and posting happen after every layout pass while the presentation is
            // shown, not only when bounds change.
            this.handler.post(uiActionTask);
        }
    }

    /**
     * The rectangle uses window coordinates, unlike the screen coordinates used for touch checks.
     * The manager's shared tempRect is returned and overwritten on each call. For example, a
     * 200x80 space key at (300,1500) gives Rect(300,1500,500,1580). Returns null when the manager
     * or the space key is missing.
     */
    @Nullable
    public Rect getVoiceLocation() {
        HalfHwKeyButtonManager halfHwKeyButtonManager = this.hwKeyButtonManager;
        if (halfHwKeyButtonManager != null && halfHwKeyButtonManager.spaceButton != null) {
            int[] xy = halfHwKeyButtonManager.locationBuffer;
            halfHwKeyButtonManager.spaceButton.getLocationInWindow(xy);
            halfHwKeyButtonManager.tempRect.left = xy[0];
            halfHwKeyButtonManager.tempRect.top = xy[1];
            halfHwKeyButtonManager.tempRect.right = halfHwKeyButtonManager.spaceButton.getWidth() + xy[0];
            halfHwKeyButtonManager.tempRect.bottom = halfHwKeyButtonManager.spaceButton.getHeight() + halfHwKeyButtonManager.tempRect.top;
            return halfHwKeyButtonManager.tempRect;
        }
        return null;
    }

    @Override
    public final void setShowRadiusEnabled(boolean floatingMode) {
        HalfHwKeyButtonManager halfHwKeyButtonManager = this.hwKeyButtonManager;
        // Nothing happens unless the floating mode actually changes. The enter key's radius
        // follows ImeView.current().isTouchEnabled(), not floatingMode itself.
        if (halfHwKeyButtonManager != null && floatingMode != halfHwKeyButtonManager.isFloatingMode) {
            halfHwKeyButtonManager.isFloatingMode = floatingMode;
            halfHwKeyButtonManager.enterButton.setShowRadius(ImeView.current().isTouchEnabled());
            ImeUtils.setCommitStatusAndRefresh(halfHwKeyButtonManager.enterButton, halfHwKeyButtonManager.isFloatingMode);
        }
    }
}
