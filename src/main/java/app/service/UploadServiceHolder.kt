package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

object UploadServiceHolder {
    /**
     * Fetched once on first access. Throws if no UploadConfig service exists.
     */
    @JvmField
    val service: UploadConfig = ServiceManager.get(UploadConfig::class.java)!!
}
