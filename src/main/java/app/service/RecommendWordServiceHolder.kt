/*
 * Resolves the RecommendWordService implementation once when the object loads; a missing
 * registration throws.
 */
package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

/**
 * 获取云端词服务
 */
object RecommendWordServiceHolder {
    @JvmField
    val recommendWordService: RecommendWordService = ServiceManager.get(RecommendWordService::class.java)!!
}
