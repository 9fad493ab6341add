/*
 * Resolves the TranslateService implementation once when the object loads; a missing registration
 * throws.
 */
package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

/**
 * 翻译请求
 */
object TranslateServiceHolder {
    @JvmField
    val translateService: TranslateService = ServiceManager.get(TranslateService::class.java)!!
}
