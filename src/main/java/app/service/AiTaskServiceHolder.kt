/*
 * Resolves the AiTaskService implementation once, when the object loads; a missing registration
 * throws.
 */
package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

/**
 * Description：AI功能相关状态
 *
 */
object AiTaskServiceHolder {
    @JvmField
    val aiTaskService:AiTaskService = ServiceManager.get(AiTaskService::class.java)!!
}
