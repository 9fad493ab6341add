/*
 * When the permission flow calls onNext, this posts a TaskRunnable(20, preference) to the main
 * handler to run after 400 ms.
 */
package com.vivo.ai.ime.setting.preference

import permission.PermissionApi
import app.tasks.TaskRunnable
import util.HandlerUtils

class InputModeDelayedCallback(
    private val preference: InputMethodModePreference
) : PermissionApi.PermissionCallback {
    override fun onNext() {
        HandlerUtils.mainHandler.postDelayed(TaskRunnable(20, preference), 400L)
    }
}
