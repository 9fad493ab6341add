/*
 * Aggregates a list of candidate entries into word counters for event 10095. Aggregator.aggregate
 * fills a fresh WordStatsReport from the WordEntry items and posts it, with type and wdLen, in an
 * AdapterTaskRunnable to the HandlerHub handler. collect sends the nine counters with params[0]
 * and params[1] as type and wd_len, and save and restore keep the nine counters in a Bundle under
 * the map's keys.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import app.threading.HandlerHub
import com.vivo.ai.gptagent.taskmanager.client.adapter.AdapterTaskRunnable
import com.vivo.ai.ime.analysis.AnalysisReporter
import com.vivo.ai.ime.engine.bean.WordInfo
import ime.stats.CandidateStats

class WordStatsReport : GatherItem("10095") {
    var firstWd = 0
    var firstLine = 0
    var firstPage = 0
    var allWd = 0
    var normal = 0
    var mix = 0
    var input = 0
    var realFirstWd = 0
    var realFirstLine = 0

    override fun collect() {
        val map = HashMap<String, String>()
        val params = params
        // With fewer than two params nothing is sent.
        if (params == null || params.size < 2) {
            return
        }
        map["type"] = params[0]
        map["wd_len"] = params[1]
        map["first_wd"] = firstWd.toString()
        map["first_line"] = firstLine.toString()
        map["first_page"] = firstPage.toString()
        map["all_wd"] = allWd.toString()
        map["normal"] = normal.toString()
        map["mix"] = mix.toString()
        map["input"] = input.toString()
        map["real_first_wd"] = realFirstWd.toString()
        map["real_first_line"] = realFirstLine.toString()
        AnalysisReporter.report(AnalysisReporter.Companion.getInstance(), eventId, map, 4)
    }

    override fun restore(bundle: Bundle) {
        firstWd = bundle.getInt("first_wd", 0)
        firstLine = bundle.getInt("first_line", 0)
        firstPage = bundle.getInt("first_page", 0)
        allWd = bundle.getInt("all_wd", 0)
        normal = bundle.getInt("normal", 0)
        mix = bundle.getInt("mix", 0)
        input = bundle.getInt("input", 0)
        realFirstWd = bundle.getInt("real_first_wd", 0)
        realFirstLine = bundle.getInt("real_first_line", 0)
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("first_wd", firstWd)
        bundle.putInt("first_line", firstLine)
        bundle.putInt("first_page", firstPage)
        bundle.putInt("all_wd", allWd)
        bundle.putInt("normal", normal)
        bundle.putInt("mix", mix)
        bundle.putInt("input", input)
        bundle.putInt("real_first_wd", realFirstWd)
        bundle.putInt("real_first_line", realFirstLine)
    }

    object Aggregator {
        @JvmStatic
        fun aggregate(itemList: ArrayList<*>, type: String, wdLen: String) {
            @Suppress("UNCHECKED_CAST")
            val items = ArrayList(itemList as ArrayList<CandidateStats.Entry>)
            val wordStatsReport = WordStatsReport()
            for (entry in items) {
                if (entry !is CandidateStats.WordEntry) continue
                // An index of 0 counts as a first word, and the firstLine, firstPage and allWord
                // flags each add to their own counter independently.
                if (entry.index == 0) {
                    wordStatsReport.firstWd++
                }
                if (entry.firstLine) {
                    wordStatsReport.firstLine++
                }
                if (entry.firstPage) {
                    wordStatsReport.firstPage++
                }
                if (entry.allWord) {
                    wordStatsReport.allWd++
                }
                val wordList = entry.words
                // An index outside the words list skips the normal and mix checks, although the
                // flag counters above have already been added.
                if (wordList.size <= entry.index) continue
                val candidates = ArrayList(wordList)
                if (entry.index >= candidates.size) continue
                val wordInfo = candidates[entry.index] as WordInfo
                // The first CJK character or CJK/full-width punctuation decides whether the word counts as normal
                for (ch in wordInfo.word!!.toCharArray()) {
                    val block = Character.UnicodeBlock.of(ch)
                    if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || block == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
                        if (!wordInfo.isModifyWord) {
                            wordStatsReport.normal++
                        }
                        break
                    }
                }
                // mix is tallied separately from the character check, so a word can add to both
                // counters, to one, or to neither.
                if (wordInfo.isMixWord) {
                    wordStatsReport.mix++
                }
            }
            // Only the first word entry counts for the "real" first-word statistics
            for (entry in items) {
                if (entry !is CandidateStats.WordEntry) continue
                if (entry.index == 0) {
                    wordStatsReport.realFirstWd++
                }
                if (entry.firstLine) {
                    wordStatsReport.realFirstLine++
                }
                break
            }
            // The report is handed off here rather than sent; the AdapterTaskRunnable receives it
            // together with type and wdLen.
            HandlerHub.Holder.instance.handler.post(AdapterTaskRunnable(type, wdLen, wordStatsReport, 10))
        }
    }
}
