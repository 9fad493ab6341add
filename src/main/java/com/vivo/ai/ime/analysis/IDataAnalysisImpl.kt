/*
 * Registers a singleton DataAnalysis service that turns the VCode tracker on or off on request.
 */
package com.vivo.ai.ime.analysis

import analytics.DataAnalysis
import com.vivo.vcode.TrackerConfig
import com.xiaojinzi.component.anno.ServiceAnno

/**
 @ServiceAnno 用于找imple
 */
@ServiceAnno(singleTon = true, value = [DataAnalysis::class])
class IDataAnalysisImpl : DataAnalysis {
    override fun enableVcode(open: Boolean) {
        TrackerConfig.setTrackerEnable(open)
    }
}
