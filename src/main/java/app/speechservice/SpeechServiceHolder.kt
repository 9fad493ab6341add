/*
 * Finds the registered SpeechPresentService on first access and keeps it; throws if none is
 * registered.
 */
package app.speechservice

import com.xiaojinzi.component.impl.service.ServiceManager

object SpeechServiceHolder {
    val service: SpeechPresentService by lazy {
        ServiceManager.get(SpeechPresentService::class.java)!!
    }
}
