/*
 * Resolves the LexiconService once through ServiceManager; the !! throws if no implementation is
 * registered.
 */
package data.repository

import com.xiaojinzi.component.impl.service.ServiceManager

object LexiconServiceHolder {
    val service: LexiconService = ServiceManager.get(LexiconService::class.java)!!
}
