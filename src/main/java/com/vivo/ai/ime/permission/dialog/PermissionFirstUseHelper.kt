/*
 * Decides whether this call counts as first use, choosing a branch from the ImeUtils checks, and
 * records the first-use time whenever it does. For the isNexIme and isPadIme cases, a CTS test run
 * counts as first use and clears the first-use flag without requesting permissions. Otherwise the
 * stored first-use flag triggers the first permission request. The returned flag also decides
 * which toast marker gets stored.
 */
package com.vivo.ai.ime.permission.dialog

import android.content.Context
import app.util3.ImeUtils
import permission.PermissionManagerHolder
import keyboard.BlueImeSettings
import app.storage.MmkvStore
import app.util2.DeviceUtils

object PermissionFirstUseHelper {

    fun checkFirstUse(context: Context): Boolean {
        var firstUse = false
        // The first true check wins, so a device matching several is handled by the earliest one
        // listed. If none matches, nothing is recorded and false is returned.
        when {
            ImeUtils.isNexIme() -> {
                if (DeviceUtils.isCtsTest()) {
                    MmkvStore.instance.putLong("firstUseTime", System.currentTimeMillis())
                    BlueImeSettings.instance.setFirstUseBlueIme(false)
                    firstUse = true
                } else if (BlueImeSettings.instance.isFirstUseBlueIme()) {
                    MmkvStore.instance.putLong("firstUseTime", System.currentTimeMillis())
                    MmkvStore.instance.putBoolean("kb_style_move_skin_has_check", true)
                    // Only this branch also marks kb_style_move_skin_has_check as done.
                    PermissionManagerHolder.permissionService.requestPermissionFirst(context)
                    firstUse = true
                }
            }
            ImeUtils.isImeApp() -> {
                if (BlueImeSettings.instance.isFirstUseBlueIme()) {
                    MmkvStore.instance.putLong("firstUseTime", System.currentTimeMillis())
                    PermissionManagerHolder.permissionService.requestPermissionFirst(context)
                    firstUse = true
                }
            }
            ImeUtils.isPadIme() -> {
                if (DeviceUtils.isCtsTest()) {
                    MmkvStore.instance.putLong("firstUseTime", System.currentTimeMillis())
                    BlueImeSettings.instance.setFirstUseBlueIme(false)
                    firstUse = true
                } else if (BlueImeSettings.instance.isFirstUseBlueIme()) {
                    MmkvStore.instance.putLong("firstUseTime", System.currentTimeMillis())
                    PermissionManagerHolder.permissionService.requestPermissionFirst(context)
                    firstUse = true
                }
            }
        }
        // This is reset on every call, whether or not it is first use.
        MmkvStore.instance.putBoolean("showPermissionRectifyDialog", false)
        if (firstUse) {
            // Only the isNexIme and isImeApp cases set a toast marker; isPadIme sets none.
            when {
                ImeUtils.isNexIme() -> {
                    MmkvStore.instance.putBoolean("nexToast", true)
                }
                ImeUtils.isImeApp() -> {
                    MmkvStore.instance.putBoolean("imeToast", true)
                }
                else -> {}
            }
        }
        return firstUse

    }
}
