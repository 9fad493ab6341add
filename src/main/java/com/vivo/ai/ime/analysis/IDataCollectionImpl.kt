/*
 * Registers a singleton DataCollection service whose only working method, report, forwards events
 * to AnalysisReporter.
 */
package com.vivo.ai.ime.analysis

import analytics.DataCollection
import com.xiaojinzi.component.anno.ServiceAnno
import java.util.HashMap

@ServiceAnno(singleTon = true, value = [DataCollection::class])
class IDataCollectionImpl : DataCollection {
    override fun test() {

    }

    override fun getTrackData(): String {
        return ""
    }

    override fun report(
        moduleId: String,
        eventId: String,
        mStartTime: Long,
        mDuration: Long,
        params: HashMap<String, String>
    ) {
        // mStartTime and mDuration are dropped, and moduleId is passed as modelId, so
        // isReportAllowed still decides.
        AnalysisReporter.getInstance().report(eventId, moduleId, params)
    }

}
