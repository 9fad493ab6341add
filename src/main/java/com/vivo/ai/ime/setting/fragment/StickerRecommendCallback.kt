/*
 * After the permission step, turns sticker recommendation on when network permission is held, then
 * mirrors the stored value into the checkbox and runs onEnabled only if it is true.
 */
package com.vivo.ai.ime.setting.fragment

import androidx.preference.CheckBoxPreference
import com.vivo.ai.ime.setting.SettingCache
import permission.PermissionApi

class StickerRecommendCallback(
    val pref: CheckBoxPreference?,
    val onEnabled: Runnable
) : PermissionApi.PermissionCallback {
    override fun onNext() {
        if (PermissionApi.Provider.Holder.instance.hasNetPermission()) {
            SettingCache.setBoolean("stickerRecommend", true)
        }
        // A missing stored value counts as false.
        val enabled = SettingCache.getBoolean("stickerRecommend") == true
        pref?.isChecked = enabled
        if (enabled) {
            onEnabled.run()
        }
    }
}
