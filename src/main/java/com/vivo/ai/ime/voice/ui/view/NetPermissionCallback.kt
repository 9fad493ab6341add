/*
 * Runs after a network permission request and launches the voice language setting with a
 * NetPermissionAction only when the permission is granted.
 */
package com.vivo.ai.ime.voice.ui.view

import com.vivo.ai.ime.ui.dialog.VoiceLanguageSetting

import permission.PermissionApi

/**
 * 获取网络权限回调
 */
class NetPermissionCallback : PermissionApi.PermissionCallback {
    override fun onNext() {
        if (PermissionApi.getInstance().hasNetPermission()) {
            VoiceLanguageSetting.Launcher.launch(NetPermissionAction())
        }
    }
}
