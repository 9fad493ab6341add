/*
 * Tracks whether the input view is in the foreground and schedules one shared runnable on the main
 * looper as input ends or memory runs low. Finishing the input view posts it after a long delay,
 * finishing input posts it at once, and starting the input view cancels any pending run and marks
 * the service foreground. A device state listener is added at init, removed when input finishes
 * and added again on each input view start. It forwards boot-up changes to the main thread as a
 * UiActionTask.
 */
package app.ime.subservice

import android.content.Context
import android.inputmethodservice.InputMethodService
import android.os.Handler
import android.os.Looper
import app.engine.vivo.CompositeHelper
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.penengine.engine.view.DispatchRunnable
import ime.present.ImeHookBase
import ui.task.UiActionTask

class DeepuseSubService : ImeHookBase() {

    /**
     * Set only by onStartInputView and cleared by both finish callbacks; onTrimMemory schedules
     * work only while it is false.
     */
    var mCurrentServiceFg: Boolean = false
    val mHandler = Handler(Looper.getMainLooper())
    val mRunnable: DispatchRunnable = DispatchRunnable(18, this)

    var mContext: Context? = null
    val mStateListener: JoviDeviceStateManager.EmptyDeviceStateListener =
        object : JoviDeviceStateManager.EmptyDeviceStateListener() {
            override fun onBootUpChanged(event: Boolean) {
                // Posting moves the event onto the main looper, whatever thread delivers the
                // callback.
                mHandler.post(UiActionTask(this@DeepuseSubService, event, 5));
            }
        }

    /** Set by the screen on and off events (UiActionTask). */
    var isScreenOff = false
    /** True while a pending run was taken off the handler at screen off, to be reposted at screen on. */
    var pendingDelayedCheck = false

    var mUseServiceFgTagFromIme = true
    var mHasEditorPkgChanged = false
    var mHasWindowEventChanged = false

    override fun onInit(imeService: InputMethodService?) {
        mContext = imeService?.applicationContext;
        val stateManager = JoviDeviceStateManager.DeviceStateHolder.instance;
        stateManager.addListener(mStateListener);
    }

    override fun onTrimMemory(imeService: InputMethodService, level: Int) {
        // Levels of 5 and above pass except exactly 20; for example 10 traces and may schedule,
        // while 20 or 3 do nothing.
        if (level != 20 && level >= 5) {
            CompositeHelper.reportTrace(
                "onTrimMemory: level=", " mCurrentServiceFg=", "DeepuseSubService",
                mCurrentServiceFg, level
            );
            if (!mCurrentServiceFg) {
                // Posting is skipped when a run is already queued, so repeated trim calls keep the
                // first 5-second deadline instead of stacking runs.
                if (!mHandler.hasCallbacks(mRunnable)) {
                    mHandler.postDelayed(mRunnable, 5000);
                }
            }
        }
    }

    override fun onFinishInput(imeService: InputMethodService?) {
        val stateManager = JoviDeviceStateManager.DeviceStateHolder.instance;
        // Removes the listener added in onInit; onStartInputView adds it again.
        stateManager.removeListener(mStateListener);
        mCurrentServiceFg = false;
        // Cancelling before posting leaves exactly one pending run, which executes on the next
        // main-looper turn instead of at a delayed deadline.
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    override fun onFinishInputView(imeService: InputMethodService, finish: Boolean) {
        mCurrentServiceFg = false;
        mHandler.removeCallbacks(mRunnable);
        if (mUseServiceFgTagFromIme) {
            // 240000 ms is four minutes after the view closes; onStartInputView cancels the run if
            // the view comes back sooner.
            mHandler.postDelayed(mRunnable, 240000);
        } else {
            mHasEditorPkgChanged = true;
        }
    }

    override fun onStartInputView(imeService: InputMethodService?, restarting: Boolean) {
        mHandler.removeCallbacks(mRunnable);
        val stateManager = JoviDeviceStateManager.DeviceStateHolder.instance;
        // Removing before adding keeps the listener from being added twice when onFinishInput has
        // not run since the last add.
        stateManager.removeListener(mStateListener);
        stateManager.addListener(mStateListener);
        mCurrentServiceFg = true;
        mHasWindowEventChanged = true;
    }

}
