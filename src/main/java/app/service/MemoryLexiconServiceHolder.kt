/*
 * Resolves MemoryLexiconService once when the object loads; a missing registration throws
 * NullPointerException.
 */
package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

object MemoryLexiconServiceHolder {
    @JvmField
    val memoryLexiconService: MemoryLexiconService = ServiceManager.get(MemoryLexiconService::class.java)!!
}
