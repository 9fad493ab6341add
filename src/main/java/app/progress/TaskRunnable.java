/*
 * Runs one of several unrelated actions picked by the type code given at construction, casting
 * target to the class that case needs. A target of the wrong class fails with ClassCastException
 * when run. Codes 0 to 6 refresh a progress bar's indeterminate drawable, enable or dim a
 * split-resize drag handle, turn off clipping, notify listeners, cancel an ImeCancelable, reset
 * handwriting input, or drain a task queue. Any other code reports a response error.
 */
package app.progress;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bbk.account.base.i_2;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.ai.ime.handwrite.keyboardhandwrite.HandWriteBaseView;
import com.vivo.ai.ime.main.widget.SplitResizeView;
import com.vivo.ai.ime.module.api.uiframwork.bean.ImeSize;

import java.util.Iterator;

import app.dispatch2.ClipLayout;

import ime.config.ImeConfig;
import ime.config2.ImeViewManagerApi;
import ime.present.PresentManager;
import ime.present.SplitStyle;
import ime.present.SplitStyleManager;

import account.ListenerRegistry;
import popup.ImeCancelable;
import handwrite.HandWriteCoreState;
import kotlin.Lazy;
import queue.BlockingTaskQueue;
import response.ErrorCallback;
import http.OperationHttpClient;
import app.threading.LongPressHandler;
import app.util2.LogUtil2;

public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object target;

    public TaskRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Stores the bar's new indeterminate drawable in its state object r; a null result
                // leaves the previous drawable in place.
                VProgressBar vProgressBar = (VProgressBar) this.target;
                IndeterminateState indeterminateState = vProgressBar.r;
                Drawable newIndeterminateDrawable = vProgressBar.getNewIndeterminateDrawable();
                if (newIndeterminateDrawable == null) {
                    indeterminateState.getClass();
                    return;
                } else {
                    indeterminateState.indeterminateDrawable = newIndeterminateDrawable;
                    return;
                }
            case 1:
                Lazy lazyHolder = ImeViewManagerApi.Holder.instance;
                ImeSize imeSize = ((ImeViewManagerApi) lazyHolder.getValue()).getConfig().size;
                SplitResizeView splitResizeView = (SplitResizeView) this.target;
                // The reset button is dimmed while the keyboard is already at its default size
                if (imeSize.getWidthScale() == 1.0f && imeSize.getPaddingLeft() == 0) {
                    ImeConfig config = ((ImeViewManagerApi) lazyHolder.getValue()).getConfig();
                    int presentType = PresentManager.PresentManagerHolder.InstanceHolder.PresentManager.getBottomPresent().getPresentType();
                    // Once the default-size check above passes, a split layout whose split
                    // position value is anything but 2 gets the dimmed, disabled handle.
                    if (config.isSplitLayout() && config.getSplitPosition().getValue() != 2) {
                        splitResizeView.getDragView().setAlpha(0.3f);
                        splitResizeView.getDragView().setEnabled(false);
                        return;
                    }
                    SplitStyle splitStyle = SplitStyleManager.instance;
                    // The whole && expression is the ternary's condition. If the bottom present
                    // type has a split style and mode 3 is on, the style's own width scale and
                    // left padding must both be at defaults; otherwise only the config's split
                    // width scale is checked. Example: a style with scale 1.0 and padding 0 dims
                    // the handle.
                    if (splitStyle.hasSplitStyle(presentType) && config.isMode3() ? splitStyle.getSplitWidthScale() == 1.0f && splitStyle.getSplitPaddingLeft() == 0 : config.size.getSplitWidthScale() == 1.0f) {
                        splitResizeView.getDragView().setAlpha(0.3f);
                        splitResizeView.getDragView().setEnabled(false);
                        return;
                    }
                }
                // Reached when the size is not at its default or no split check matched, so the
                // handle is made fully opaque and usable.
                splitResizeView.getDragView().setAlpha(1.0f);
                splitResizeView.getDragView().setEnabled(true);
                return;
            case 2:
                ClipLayout clipLayout = (ClipLayout) this.target;
                // Clipping is turned off on the layout and on its direct parent so that children
                // can draw outside their bounds; a parent that is not a ViewGroup is skipped.
                clipLayout.setClipToPadding(false);
                clipLayout.setClipChildren(false);
                ViewParent parent = clipLayout.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) parent;
                    viewGroup.setClipToPadding(false);
                    viewGroup.setClipChildren(false);
                    return;
                }
                return;
            case 3:
                ListenerRegistry listenerRegistry = (ListenerRegistry) this.target;
                // Calls a() on each registered listener in iteration order.
                Iterator it = listenerRegistry.listeners.iterator();
                while (it.hasNext()) {
                    ((i_2) it.next()).a();
                }
                return;
            case 4:
                ((ImeCancelable) this.target).cancel();
                return;
            case 5:
                HandWriteBaseView handWriteBaseView = (HandWriteBaseView) this.target;
                LogUtil2.logInfo(handWriteBaseView.logTag, "resetData");
                // Cancels any pending decode timer and, when a core state exists, zeroes its point
                // count and dirty flag. It then resets and invalidates the view so it redraws.
                LongPressHandler longPressHandler = handWriteBaseView.decodeDelayTimer;
                if (longPressHandler != null) {
                    longPressHandler.cancel();
                    LogUtil2.logInfo(handWriteBaseView.logTag, "mDecodeDelayTimer.remove");
                }
                HandWriteCoreState handWriteCoreState = handWriteBaseView.coreState;
                if (handWriteCoreState != null) {
                    LogUtil2.logInfo("HandWriteCoreProcess", "resetData");
                    handWriteCoreState.pointCount = 0;
                    handWriteCoreState.isDirty = false;
                }
                handWriteBaseView.reset();
                handWriteBaseView.invalidate();
                return;
            case 6:
                BlockingTaskQueue blockingTaskQueue = (BlockingTaskQueue) this.target;
                blockingTaskQueue.getClass();
                // The loop has no break: the thread running this case stays here and takes queued
                // tasks one by one. An InterruptedException only restores the thread's interrupt
                // flag before the next pass.
                while (true) {
                    try {
                        blockingTaskQueue.execute((BlockingTaskQueue.Task) blockingTaskQueue.queue.remove());
                    } catch (InterruptedException unused) {
                        Thread.currentThread().interrupt();
                    }
                }
            default:
                ErrorCallback errorCallback = (ErrorCallback) this.target;
                // Reports the RESPONSE error code to the callback with a fixed message.
                errorCallback.onError(OperationHttpClient.ErrorCode.RESPONSE.getCode(), "body code error");
                return;
        }
    }

    /**
     * Builds a type-3 runnable that notifies the registry's listeners when run.
     */
    public TaskRunnable(ListenerRegistry listenerRegistry, String str) {
        this.type = 3;
        this.target = listenerRegistry;
    }
}
