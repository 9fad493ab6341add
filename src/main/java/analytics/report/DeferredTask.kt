/*
 * Runnable that branches on kind: 0 adds the ExpandReport counters in payload onto the report
 * fetched for the type string in target and stores it back under that type; any other kind passes
 * target and payload to ShapeHelper.doDraw.
 */
package analytics.report

import app.analytics.GatherItemManager
import com.vivo.doodle.engine.entity.Stroke
import com.vivo.penengine.engine.draw.shape.ShapeHelper

class DeferredTask(
    val kind: Int,
    val target: Any,
    val payload: Any
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val type = target as String
                val added = payload as ExpandReport
                val report = ExpandReport()
                val manager = GatherItemManager.instance
                manager.fetch(report, arrayOf(type))
                // If fetch leaves input at 3 and payload carries 2, the stored input is 5; expand,
                // pyf and mf add up the same way.
                report.input += added.input
                report.expand = report.expand + added.expand
                report.pyf = report.pyf + added.pyf
                report.mf = report.mf + added.mf
                manager.store(report, arrayOf(type))
            }
            else -> ShapeHelper.doDraw(target as ShapeHelper, payload as Stroke)
        }
    }
}
