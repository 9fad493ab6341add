/*
 * An activity without a dimmed background that moves the keyboard between password presents as it
 * starts and stops. onStart posts a switch to PASSWORD_INPUT_ENCRYPT and onStop posts a switch to
 * PASSWORD_PAGE_INPUT. Each clears everything pending on the handler first, so only the newest
 * step stays queued. On create it registers itself in BlueSysActivityHelper.sysActivityRef,
 * finishing any activity registered before. On destroy it clears that slot only if the slot is
 * empty or still points at itself. onActivityResult acts on the result code and then finishes
 * after 400 ms.
 */
package com.vivo.ai.ime.commonphrase

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowInsets
import android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND
import com.vivo.ai.ime.module.api.ffpm.FfpmRecorder
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateTracker
import formfill.FormFillServiceHolder
import ime.present.ImeController
import present.PresentType
import sys.BlueSysActivityHelper
import app.util2.DeviceUtils
import app.util2.LogUtil2
import java.lang.ref.WeakReference

class AppEncryptActivity : Activity() {

    /**
     * Reset to null in onCreate; onActivityResult passes its own requestCode parameter, not this
     * field.
     */
    var requestCode: Int? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FfpmRecorder.instance
            .recordPageName("AppEncryptActivity")

        requestCode = null
        window.clearFlags(FLAG_DIM_BEHIND)
        if (DeviceUtils.isAtLeastAndroid11()) {
            // On Android 11 and later the window also fits status and navigation bar insets.
            window.attributes.fitInsetsTypes =
                (window.attributes.fitInsetsTypes or WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        }

        // Finish the previously registered system activity before registering this one
        val sysActivityRef = BlueSysActivityHelper.sysActivityRef
        if (sysActivityRef != null) {
            val activity = sysActivityRef.get() as Activity?
            LogUtil2.logInfo("BlueSysActivityHelper", "dismissSysDialog called")
            activity?.finish()
        }
        BlueSysActivityHelper.sysActivityRef = WeakReference(this)
        LogUtil2.logInfo("AppEncryptActivity", "onCreate")
    }

    override fun onStart() {
        super.onStart()

        // Clearing with null also drops a pending delayed finish from onActivityResult.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.post {
            ImeController.getInstance().switchPresent(
                PresentType.PASSWORD_INPUT_ENCRYPT
            )
        }
    }

    override fun onStop() {
        super.onStop()

        LogUtil2.logInfo("AppEncryptActivity", "onStop")
        // Drops a switch posted by onStart that has not yet run, so the page-input switch wins.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.post {
            ImeController.getInstance().switchPresent(
                PresentType.PASSWORD_PAGE_INPUT
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val sysActivityRef = BlueSysActivityHelper.sysActivityRef
        val registered = sysActivityRef?.get()
        // A newer registered activity is left alone. When the slot points at this activity, finish
        // is called on it and the slot is replaced by an empty reference.
        if (registered == null || registered === this) {
            if (sysActivityRef != null) {
                val activity = sysActivityRef.get() as Activity?
                LogUtil2.logInfo("BlueSysActivityHelper", "dismissSysDialog called")
                activity?.finish()
            }
            BlueSysActivityHelper.sysActivityRef = WeakReference<Activity>(null)
        }

        LogUtil2.logInfo("AppEncryptActivity", "onDestroy")
    }

    override fun finish() {
        super.finish()
        // Passing 0, 0 turns off the exit transition animation.
        this.overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil2.logInfo("AppEncryptActivity", "onActivityResult resultCode:$resultCode")
        when (resultCode) {
            Activity.RESULT_CANCELED -> {
                CandidateTracker.trackIndexEvent(2)
                ImeController.getInstance().showIME(0)
                // Only pending posts are dropped here; the delayed finish below is queued
                // afterwards and still runs.
                mainHandler.removeCallbacksAndMessages(null)
            }
            RESULT_OK -> {
                FormFillServiceHolder.instance.onRequestDecryptResult(this, requestCode)
            }
        }
        // Runs for every result code, including ones matched by neither branch.
        mainHandler.postDelayed({
            this@AppEncryptActivity.finish()
        }, 400)
    }

    companion object {
        const val DEFAULT_RESULT_CODE = Activity.RESULT_CANCELED
    }
}
