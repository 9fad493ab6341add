/*
 * Gives the upgrade library SystemUtils.getVaid(), replacing null with an empty string.
 */
package com.vivo.ai.ime.upgrade

import app.util2.SystemUtils
import com.vivo.upgradelibrary.common.bean.Identifier

class DeviceIdentifier : Identifier() {
    override fun getVaid(): String {
        return SystemUtils.getVaid() ?: ""
    }
}
