/*
 * Counts occurrences per word name in wordCounts, storing each name as its own Bundle key. It
 * reports all names and counts as two parallel "|"-joined strings. IndustryCityReporter separately
 * posts an FfpmTask to the engine handler for each default industry or city word in a candidate
 * range.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import app.threading.HandlerHub
import com.vivo.ai.ime.analysis.AnalysisReporter
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.module.api.ffpm.FfpmTask

class StockWordReport:GatherItem("10199") {

    /**
     * Insertion order keeps collect's two joined strings aligned entry by entry.
     */
    val wordCounts = LinkedHashMap<String, Int>()

    /** Length of the last word that a handwriting commit wrote into the open report. */
    var wordLength = 0

    companion object {
        /** The open report that handwriting commits write their word length into, if any. */
        @JvmField
        var current: StockWordReport? = null
    }

    override fun restore(bundle: Bundle) {
        // Every key in the bundle is read as a word count, so any other int key would become a
        // word. Keys whose value is 0, negative or not an int are skipped.
        for(key in bundle.keySet()){
            val value = bundle.getInt(key, 0)
            if(value > 0) wordCounts[key] = value
        }
    }

    override fun collect() {
        val wordString = StringBuilder()
        val countString = StringBuilder()

        // For {"a"=3, "b"=1} this yields stock_name "a|b" and impre "3|1". An empty map still
        // reports two empty strings.
        for(index in wordCounts.keys){
            if(wordString.isNotEmpty()){
                wordString.append("|")
                countString.append("|")
            }
            wordString.append(index)
            countString.append(wordCounts[index] ?: 0)
        }

        val map = HashMap<String, String>()
        map["stock_name"] = wordString.toString()
        map["impre"] = countString.toString()

        AnalysisReporter.get().report(eventId,map)

    }

    override fun save(bundle: Bundle) {
        for(index in wordCounts.keys){
            bundle.putInt(index, wordCounts[index] ?: 0)
        }
    }

    object IndustryCityReporter{

        @JvmStatic
        fun reportIndustryCityRange(toShow: List<WordInfo>?, start: Int, end: Int){
            toShow?.let {

                // The range is inclusive and end must be below size. With size 5, start 1 and end
                // 4 visit indices 1 through 4, while end 5, or start equal to end, posts nothing.
                if(toShow.isNotEmpty() && start < end && start < toShow.size && end < toShow.size && start <= end){

                    for(i in start..end){
                        // Industry is checked first, so a word flagged as both industry and city
                        // posts only one task.
                        if(toShow[i].isDefaultIndustry){
                            val dinIn = toShow[i].source.toString()
                            HandlerHub.Holder.instance.engineHandler.post(FfpmTask(dinIn,2))
                        }else if (toShow[i].isDefaultCity){
                            val diInCi = toShow[i].source.toString()
                            HandlerHub.Holder.instance.engineHandler.post(FfpmTask(diInCi,2))
                        }
                    }

                }


            }
        }
    }
}
