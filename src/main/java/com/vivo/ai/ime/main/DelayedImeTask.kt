/*
 * Runs one of two deferred actions against an ImeViewImpl, chosen by taskType. Type 0 hides the
 * visible keyboard below SDK 36, when the config still says picture-in-picture mode but
 * PipWindowUtils reports the window is no longer in it. Any other type shows tipsPopup under
 * spiltMoveBar, offset by -90 dp and -80 dp, if the popup exists.
 */
package com.vivo.ai.ime.main

import android.os.Build
import appcontext.AppContextHolder
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.PipWindowUtils
import ime.config2.ImeViewManagerApi

class DelayedImeTask(
    val owner: ImeViewImpl,
    val taskType: Int
) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                if (owner.isImeVisible()) {
                    if (Build.VERSION.SDK_INT < 36 && ImeViewManagerApi.Factory.Holder.lazyInstance.value.getConfig().isPipMode && !PipWindowUtils.isPipMode()) {
                        owner.hideImeView()
                        LogUtil2.logInfo("ImeViewImpl", "handlePadPipModeHide")
                    }
                }
            }
            else -> {
                val tipsPopup = owner.tipsPopup
                if (tipsPopup != null) {
                    tipsPopup.showAsDropDown(owner.spiltMoveBar, DeviceUtils.dpToPx(AppContextHolder.instance!!, -90.0f), DeviceUtils.dpToPx(AppContextHolder.instance!!, -80.0f))
                }
            }
        }
    }
}
