/*
 * Turns touches on this panel into a floating fake cursor that follows the finger over the edit
 * field, then places the real cursor or ends a selection. A press resets the shared
 * TouchBarProcess and may scroll the field back to its last position. After a delay it runs
 * createFakeCursor, which builds the FakeCursorPopup and arms a 600 ms long-press timer. Each move
 * adds the finger's delta to the popup's offset, and a move past touchSlop cancels the long press.
 * Release, pointer-up or cancel runs handleUp, which acts on the cursor and tears the popup down.
 */
package com.vivo.ai.ime.setting.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;

import com.vivo.ai.ime.ui.R;
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout;
import com.vivo.ai.ime.vcodeless.PluginAgent;

import lib.ime.app.core.input.text.holder.InputTextHolder;
import com.vivo.ai.ime.util.ContextUtils;
import com.vivo.ai.ime.util.Logger;
import app.util2.ViewUtils;
import com.vivo.ai.ime.storage.SettingsStore;
import appcontext.AppContextHolder;
import ime.core.app.base.module.api.window.ImeViewHolder;
import lib.ime.app.core.module.api.feedback.KeyFeedbackSettings;
import lib.ime.app.core.panel.touchbar.TouchBarManager;
import lib.ime.app.core.panel.touchbar.TouchBarProcess;
import lib.ime.app.core.panel.touchbar.listener.TouchListener;
import lib.ime.app.core.panel.touchbar.service.InputServiceHolder;
import lib.ime.app.core.panel.popup.cursor.FakeCursorPopup;

/**
 * 虚拟触控板，手势识别核心类
 *
 * onTouchEvent ActionMasked 0-ACTION_DOWN, 1-ACTION_UP, 2-ACTION_MOVE, 3-ACTION_CANCEL
 * 5-ACTION_POINTER_DOWN 6-ACTION_POINTER_UP
 */
public class CyviToPanelView extends SkinLinearLayout {
    private static final String TAG = "CyviToPanelView";

    /**
     * Movement threshold of 1.5 dp in pixels, computed once when the class loads, so
     * AppContextHolder.instance must already be set by then; on a density of 2 it is about 3 px.
     */
    public static final int touchSlop = ContextUtils.dp2px(AppContextHolder.instance, 1.5f);

    /**
     * Id of the pointer that started the gesture; events whose acting pointer has another id are
     * consumed and ignored.
     */
    public int activePointerId = -1;

    /**
     * Untruncated coordinates of the last press; the popup starts its lastX and lastY from here.
     */
    public final PointF downPoint = new PointF();
    public boolean longPressFired = false;
    /**
     * True once the finger has travelled more than touchSlop from downPoint, and forced true on
     * release; createFakeCursor arms the long press only while it is false.
     */
    public boolean moved = false;
    /**
     * True between a press and its release; createCursorRunnable builds the popup only while it
     * holds.
     */
    public boolean cursorPending = false;
    public TouchBarManager controller;
    public TouchBarProcess touchProcess;
    /**
     * Popup for the current gesture; null before createFakeCursor runs and after handleUp
     * dismisses it.
     */
    public FakeCursorPopup fakeCursorPopup;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 是否会忽略touch事件
     */
    public boolean ignoreTouch = false;

    /**
     * Fires 600 ms after the popup appears if the finger has not moved. It sets the popup's
     * triggerSelectEvent so handleUp cancels the selection instead of placing the cursor, then
     * reports through PluginAgent and plays a medium vibration; any exception is only logged.
     */
    public final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // 长按 启动select event，触发longPressFired标识
                longPressFired = true;

                FakeCursorPopup popup = fakeCursorPopup;
                if (popup != null) {
                    Logger.debug(popup.tag, "setTriggerSelectEvent=" + Boolean.TRUE);
                    popup.triggerSelectEvent = true;
                    PluginAgent.aop(null, "10183", null, CyviToPanelView.this, new Object[0]);
                    KeyFeedbackSettings.SettingsCompanion.SettingsInstance.feedback.playMediumVibrator();
                }
            } catch (Exception e) {
                Logger.debug(TAG, "mLongPressRunnable ex:" + e.getMessage());
            }
        }
    };

    /**
     * Posted on each press with a delay of 0, 100 or 300 ms; it does nothing if the gesture was
     * released before it ran.
     */
    public final Runnable createCursorRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (cursorPending) {
                    createFakeCursor(CyviToPanelView.this);
                }
            } catch (Exception e) {
                Logger.debug(TAG, "mCreateFakeCursorRunnable ex:" + e.getMessage());
            }
        }
    };

    public CyviToPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = TouchBarManager.getInstance();
        touchProcess = controller.getProcess();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handling runs first but its result is ignored: this method returns true for
        // every event, so the whole gesture keeps arriving here.
        super.onTouchEvent(event);

        // getAction equals ACTION_DOWN only for the first finger of a gesture, so only a fresh
        // gesture chooses the active pointer.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activePointerId = event.getPointerId(event.getActionIndex());
        }

        // For moves the action index is 0, so this compares the first pointer's id; a second
        // finger's down or up events are consumed here without effect.
        if (event.getPointerId(event.getActionIndex()) != activePointerId) {
            return true;
        }

        // Checked after the active pointer is recorded, so ignored gestures are still consumed and
        // pointer tracking stays current.
        if (ignoreTouch) {
            return true;
        }

        Logger.debug(TAG, "onTouchEvent action=" + event.getAction());
        // touch 事件行列坐标
        final float x = (int) event.getX();
        // Both coordinates are truncated to whole pixels although stored as float; downPoint keeps
        // the untruncated values.
        final float y = (int) event.getY();

        int actionMasked = event.getActionMasked();

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Press feedback: a light vibration, cursor mode started in the listener, and a
                // request for continuous cursor updates from the editor.
                KeyFeedbackSettings.SettingsCompanion.SettingsInstance.feedback.playVibrator(1);
                if (touchProcess.listener != null) {
                    touchProcess.listener.startCursor();
                }
                InputMethodService service = ImeViewHolder.imeService.getInputMethodService();
                if (service != null) {
                    service.getCurrentInputConnection().requestCursorUpdates(
                            InputConnection.CURSOR_UPDATE_MONITOR);
                }

                moved = false;
                cursorPending = true;
                downPoint.set(event.getX(), event.getY());


                // Reset the shared process, read the current cursor box into cursorLocalPos, and
                // mark it as not touching until release.
                touchProcess.reset();
                touchProcess.updateCursor();
                touchProcess.setTouching(false);

                // 光标不在输入框可见范围内时，先滚动到上次的位置
                TouchBarProcess process = controller.getProcess();
                Rect rect = process.getEditRect();
                // The cursor counts as visible only when its whole box (left, top, right, bottom
                // in cursorLocalPos) lies within the edit rect; otherwise the field is scrolled
                // back to lastValue.
                boolean inside = process.cursorLocalPos[0] >= rect.left &&
                        process.cursorLocalPos[1] >= rect.top &&
                        process.cursorLocalPos[2] <= rect.right &&
                        process.cursorLocalPos[3] <= rect.bottom;
                if (!inside) {
                    if (process.listener != null) {
                        process.listener.scrollTo(process.lastValue);
                    }
                }
                process = controller.getProcess();
                // If currentValue differs from lastValue the local position is refreshed, and the
                // comparison is read again afterwards to choose the delay.
                boolean move = process.currentValue != process.lastValue;
                if (move) {
                    process.updateLocalPos();
                }
                boolean moveLastText = process.currentValue != process.lastValue;
                // Inside and unchanged gives 0 ms; inside with currentValue still differing from
                // lastValue gives 100 ms; a cursor outside the field gives 300 ms after the scroll
                // request above.
                long delay = inside ? 0 : 300;
                if (inside && moveLastText) {
                    delay = 100;
                }

                handler.postDelayed(createCursorRunnable, delay);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Every way a gesture ends goes through the same teardown.
                handleUp();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the first crossing of touchSlop matters. With touchSlop 3 px, a move from
                // (10,10) to (11,12) is about 2.24 px and changes nothing, while (13,12) is about
                // 3.61 px and sets moved.
                if (!moved) {
                    final double distance = Math.sqrt((y - downPoint.y) * (y - downPoint.y)
                            + (x - downPoint.x) * (x - downPoint.x));
                    if (distance > touchSlop) {
                        // 移动大于touchslop，我们认为有意图移动，取消longress事件
                        moved = true;
                        handler.removeCallbacks(longPressRunnable);
                        PluginAgent.aop(null, "10184", null, this, new Object[0]);
                    }
                }

                // During the creation delay there is no popup yet, so moves only feed the slop
                // check.
                FakeCursorPopup popup = fakeCursorPopup;
                if (popup != null) {
                    synchronized (popup) {
                        // The offset is the total travel since the press: from lastX 100, moves to
                        // 104 then 110 give deltas 4 and 6, an offset of 10.
                        float moveX = popup.moveOrientationX = x - popup.lastX;
                        float moveY = popup.moveOrientationY = y - popup.lastY;
                        popup.accumulationX += moveX;
                        popup.accumulationY += moveY;
                        popup.lastX = x;
                        popup.lastY = y;
                        // Scroll or free movement handling runs after the offset is updated and
                        // before it is applied to the cursor view.
                        int scrollOrientation = popup.process.getScrollOrientation();
                        if (scrollOrientation == 1) {
                            popup.handleScrollMove();
                        } else {
                            popup.handleFreeMove();
                        }
                        popup.cursorView.setTranslationX(popup.accumulationX);
                        popup.cursorView.setTranslationY(popup.accumulationY);
                        Logger.debug(popup.tag,
                                "handleMove mMoveOrientationX=" + popup.moveOrientationX + ", mMoveOrientationY="
                                + popup.moveOrientationY + ", scrollOrientation=" + scrollOrientation
                                + ", mAccumulationX=" + popup.accumulationX + ", mAccumulationY="
                                + popup.accumulationY);
                    }
                }

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Replaces any previous popup, sizes and positions the new one at the real cursor and shows
     * it. It arms the long press only if the finger has not moved yet.
     */
    public static void createFakeCursor(CyviToPanelView view) {
        if (view.fakeCursorPopup != null) {
            Logger.debug(TAG, "FakeCursorPopup destroy");
            view.fakeCursorPopup.dismiss();
            view.fakeCursorPopup = null;
        }
        Logger.debug(TAG, "FakeCursorPopup create");
        FakeCursorPopup popup = new FakeCursorPopup(view.getContext());
        view.fakeCursorPopup = popup;
        popup.lastX = view.downPoint.x;
        popup.lastY = view.downPoint.y;

        InputTextHolder textHolder = InputTextHolder.Companion.getInstance();
        CharSequence text;
        // textLength falls back to 0 when there is no text holder or no text.
        if (textHolder != null && (text = textHolder.text) != null) {
            popup.textLength = text.length();
        } else {
            popup.textLength = 0;
        }

        // 按光标高度更新虚拟光标尺寸
        popup.process.reset();
        popup.process.updateCursor();
        // This is the process's own array, so the default position written below also changes it
        // in the process.
        popup.cursorLocalPos = popup.process.cursorLocalPos;
        int cursorWidth = popup.context.getResources().getDimensionPixelSize(R.dimen.touch_bar_cursor_width);
        // Height is the cursor box's bottom minus its top; a zero or negative result uses the
        // dimension resource instead.
        int cursorHeight = (int) (popup.cursorLocalPos[3] - popup.cursorLocalPos[1]);
        if (cursorHeight <= 0) {
            cursorHeight = popup.context.getResources().getDimensionPixelSize(R.dimen.touch_bar_cursor_height);
        }
        ImageView cursorIcon = (ImageView) popup.cursorView.findViewById(R.id.cursor_icon);
        ViewUtils.setWidth(cursorIcon, cursorWidth);
        ViewUtils.setHeight(cursorIcon, cursorHeight);
        // Integer halves: a width of 5 px gives 2.
        popup.halfCursorWidth = cursorWidth / 2;
        popup.halfCursorHeight = cursorHeight / 2;
        Logger.debug(popup.tag, "updateCursorSize  width=" + cursorWidth + " height=" + cursorHeight);

        // 计算光标到输入框各边的距离，光标位置未知时放在输入框左下角
        Rect rect = popup.process.getEditRect();
        float[] localPos = popup.cursorLocalPos;
        // -1 in the left slot marks an unknown cursor. For example, edit rect left 40 and bottom
        // 200, with halves 2 and 20, give left and right 36, top 160 and bottom 200.
        if (localPos[0] == -1.0F) {
            float left = localPos[0] = rect.left - popup.halfCursorWidth * 2;
            int bottom = rect.bottom;
            localPos[1] = bottom - popup.halfCursorHeight * 2;
            localPos[2] = left;
            localPos[3] = bottom;
            Logger.debug(popup.tag,
                    " calculateCursorToEditDistance mCursorLocalPos left=" + popup.cursorLocalPos[0]
                    + ", top=" + popup.cursorLocalPos[1] + ", bottom=" + popup.cursorLocalPos[3]);
        }
        // absLeft and absRight both measure from the cursor's left coordinate; absTop uses its top
        // and absBottom its bottom.
        popup.absLeft = Math.abs(popup.cursorLocalPos[0] - rect.left);
        popup.absRight = Math.abs(popup.cursorLocalPos[0] - rect.right);
        popup.absTop = Math.abs(popup.cursorLocalPos[1] - rect.top);
        popup.absBottom = Math.abs(popup.cursorLocalPos[3] - rect.bottom);
        Logger.debug(popup.tag,
                " calculateCursorToEditDistance mAbsCursor left=" + popup.absLeft + ", right=" + popup.absRight
                + ", top=" + popup.absTop + ", bottom=" + popup.absBottom);

        // When the service needs a top offset, it is subtracted from the popup's y position.
        int topOffset = ContextUtils.needsTopOffset(ImeViewHolder.imeService.getInputMethodService())
                ? ContextUtils.getTopOffset(popup.context) : 0;
        float[] position = popup.cursorLocalPos;
        popup.showAt((int) position[0], (int) position[1] - topOffset, true, true);

        // The finger may have moved past touchSlop during the creation delay, in which case no
        // long press is armed.
        if (!view.moved) {
            // 启动长按检测
            view.handler.postDelayed(view.longPressRunnable, 600);
        }
    }

    /**
     * Ends a gesture: places the real cursor at the fake one or cancels the selection, counts
     * usage, releases left shift, cancels pending callbacks and dismisses the popup. It also runs
     * when no popup exists yet.
     */
    public final void handleUp() {
        FakeCursorPopup popup = fakeCursorPopup;
        if (popup != null) {
            if (!popup.triggerSelectEvent) {
                // 在虚拟光标当前的屏幕位置放置光标
                int[] location = new int[2];
                if (popup.cursorView.getVisibility() == View.VISIBLE) {
                    popup.cursorView.getLocationOnScreen(location);
                    Logger.debug(popup.tag,
                            "handleUp location[0]=" + location[0] + ", location[1]=" + (float) location[1]);
                    // A location with a zero x or y is skipped; y is moved down by half the cursor
                    // height to the cursor's vertical middle.
                    if (location[0] != 0 && location[1] != 0) {
                        TouchBarProcess process = popup.process;
                        float cursorX = location[0];
                        float cursorY = (float) location[1] + popup.halfCursorHeight;
                        TouchListener listener = process.listener;
                        if (listener != null) {
                            listener.placeCursorAt(cursorX, cursorY);
                        }
                    }
                }
            } else {
                popup.process.cancelSelect();
            }
            Logger.debug(fakeCursorPopup.tag, "setTriggerSelectEvent=" + Boolean.FALSE);
            fakeCursorPopup.triggerSelectEvent = false;
            // 记录触控板使用次数
            int use_time = SettingsStore.instance.prefs.getInt("key_use_time_count", 0);
            // The counter stops at 3: a stored 2 becomes 3, and 3 or more is left alone.
            if (use_time <= 2) {
                SettingsStore.instance.prefs.putInt("key_use_time_count", ++use_time);
            }
        }

        if (longPressFired) {
            longPressFired = false;
        }
        touchProcess.setTouching(true);
        InputServiceHolder holder = InputServiceHolder.getInstance();
        if (holder.getInputMethodService() != null) {
            // Sends a left shift key-up to the current input connection when the service is
            // available.
            holder.getInputMethodService().getCurrentInputConnection().sendKeyEvent(
                    new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
        }

        if (handler != null) {
            // Removing both callbacks and clearing cursorPending ensures this gesture's popup
            // creation and long press never run after release.
            moved = true;
            handler.removeCallbacks(longPressRunnable);
            handler.removeCallbacks(createCursorRunnable);
            cursorPending = false;
        }

        if (fakeCursorPopup != null) {
            Logger.debug(TAG, "FakeCursorPopup destroy");
            fakeCursorPopup.dismiss();
            fakeCursorPopup = null;
        }
        // Resets the shared process again so the next press starts fresh.
        touchProcess.reset();
    }
}
