/*
 * Resolves LexiconService once and exposes the same instance in three ways.
 */
package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

/**
 * 词库服务管理类
 */
object LexiconServiceHolder {
    @JvmField
    val lexiconService: LexiconService = ServiceManager.get(LexiconService::class.java)!!

    /**
     * The JVM name service keeps this getter from clashing with the static getService function
     * below.
     */
    @get:JvmName("service")
    val service: LexiconService
        get() = lexiconService

    @JvmStatic
    fun getService(): LexiconService = lexiconService
}
