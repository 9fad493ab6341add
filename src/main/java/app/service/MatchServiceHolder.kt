/*
 * Resolves MatchService once when the object loads; a missing registration throws.
 */
package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

object MatchServiceHolder {
    @JvmField
    val service: MatchService = ServiceManager.get(MatchService::class.java)!!
}
