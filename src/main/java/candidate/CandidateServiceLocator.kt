/*
 * Looks up the CandidateService implementation once, when the object is first used, and hands the
 * same instance out through both properties; if none is registered, the `!!` throws there.
 */
package candidate

import com.xiaojinzi.component.impl.service.ServiceManager

object CandidateServiceLocator {
    val service: CandidateService = ServiceManager.get(CandidateService::class.java)!!

    val instance: CandidateService
        get() = service
}
