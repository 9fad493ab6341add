/*
 * Resolves the MemeService implementation once when the object loads; a missing registration
 * throws.
 */
package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

/**
 *
 * @description: 表情包服务
 */
object MemeServiceHolder {
    @JvmField
    val memeService:MemeService = ServiceManager.get(MemeService::class.java)!!
}
