/*
 * After the permission step, sets the about page's memory switch to match network permission and,
 * only when it is held, requests a memory model upload.
 */
package com.vivo.ai.ime.setting.fragment

import permission.PermissionApi
import app.service.UploadConfig
import app.service.UploadServiceHolder

class AboutPermissionCallback(val fragment: AboutSettingFragment)  :
        PermissionApi.PermissionCallback {
    override fun onNext() {
        if (PermissionApi.Provider.Holder.instance.hasNetPermission()) {
            fragment.updateMemorySwitch(true)
            UploadServiceHolder.service.requestUploadModel(UploadConfig.UploadType.MEMORY)
        } else {
            fragment.updateMemorySwitch(false)
        }
    }
}
