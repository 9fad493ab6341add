package analytics.report

import app.analytics.GatherItemManager

/**
 * Bumps one persisted counter: type 0 increments ShowCandidateReport.showNum and any other type
 * increments RecSourceCountStats.count. Each run builds a fresh item and calls fetch before the
 * increment and store after it, with the same three keys.
 */
class FeReportTaskRunnable(val one:String,val two:String,val three:String,val type:Int):
        Runnable {

    override fun run() {

        when(type){
            0->{
                ShowCandidateReport().apply {
                    GatherItemManager.instance.fetch(this,one,two,three)
                    showNum++
                    GatherItemManager.instance.store(this,one,two,three)
                }

            }

            else->{
                RecSourceCountStats().apply {
                    GatherItemManager.instance.fetch(this,one,two,three)
                    count++
                    GatherItemManager.instance.store(this,one,two,three)
                }
            }
        }
    }
}
