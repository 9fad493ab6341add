/*
 * After a permission step, starts a language download only when network permission is held and a
 * connection exists. With no connection it shows a toast, a non-Wi-Fi connection goes to
 * MultiModuleImpl's mobile-network warning dialog, and Wi-Fi starts the download directly. Without
 * net permission nothing happens.
 */
package com.vivo.ai.ime.operation.business_network.multi

import android.content.Context
import com.vivo.ai.ime.operation.R
import permission.PermissionApi
import ime.config2.ImeToastUtils
import network.NetworkStateUtils

class NetworkCheckCallback(
    private val context: Context,
    private val impl: MultiModuleImpl,
    private val fileName: String
) : PermissionApi.PermissionCallback {
    override fun onNext() {
        if (PermissionApi.PermissionApiHolder.NetPermissionManager.INSTANCE.hasNetPermission()) {
            if (!NetworkStateUtils.isNetworkConnected(context)) {
                ImeToastUtils.showToastResource(R.string.multi_download_net_error,
                    context
                )
                return
            }
            val isWifi: Boolean = NetworkStateUtils.isWifi(context)
            if (!isWifi) {
                impl.showWarnDialog(context, fileName, MultiModuleImpl.NetworkType.MobileNet)
                return
            }
            impl.startDownload(fileName)
        }
    }
}
