/*
 * Increments one persisted counter chosen by type, creating a fresh report item on each run.
 */
package analytics.report

import app.analytics.GatherItemManager

class ReportTaskRunnable(val one:String,val two:String,val three:String,val type:Int):Runnable {

    override fun run() {

        // Type 0 bumps the delete count and 1 the impression count. Any other value falls through
        // to AdSizeStat.
        when(type){
            0->{
                //删除事件库
                DeleteEventReport().apply {
                    // fetch comes before the increment and store after it, both with the same
                    // three keys, so the increment is applied to whatever fetch left in the item
                    // and the result then goes to store.
                    GatherItemManager.instance.fetch(this,one,two,three)
                    delNum++
                    GatherItemManager.instance.store(this,one,two,three)
                }


            }
            1->{
                //点击事件
                ClickImpressionReport().apply {
                    GatherItemManager.instance.fetch(this,one,two,three)
                    impressionCount++
                    GatherItemManager.instance.store(this,one,two,three)
                }



            }
            else->{
                AdSizeStat().apply {
                    GatherItemManager.instance.fetch(this,one,two,three)
                    count++
                    GatherItemManager.instance.store(this,one,two,three)
                }

            }
        }
    }
}
