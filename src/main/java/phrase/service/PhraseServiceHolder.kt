/*
 * Looks up the PhraseService implementation once, when this object is loaded; the !! throws if
 * none is registered.
 */
package phrase.service

import com.xiaojinzi.component.impl.service.ServiceManager

object PhraseServiceHolder {
    @JvmField
    val phraseService: PhraseService = ServiceManager.get(PhraseService::class.java)!!
}
