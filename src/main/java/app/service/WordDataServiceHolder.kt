/*
 * Resolves WordDataService once; the static getter and the instance and service properties all
 * return that one object.
 */
package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

object WordDataServiceHolder {
    @JvmField
    val wordDataService:WordDataService = ServiceManager.get(WordDataService::class.java)!!

    @JvmStatic
    fun getWordDataService(): WordDataService = wordDataService

    val instance: WordDataService
        get() = wordDataService

    val service: WordDataService
        get() = wordDataService
}
