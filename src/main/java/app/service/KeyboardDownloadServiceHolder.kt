/*
 * Resolves the KeyboardDownloadService implementation once; a missing registration throws
 * NullPointerException.
 */
package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

object KeyboardDownloadServiceHolder {
    @JvmField
    val keyboardDownloadService: KeyboardDownloadService = ServiceManager.get(KeyboardDownloadService::class.java)!!
}
