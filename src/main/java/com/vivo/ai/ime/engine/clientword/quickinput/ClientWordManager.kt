/*
 * Builds a chain of week-day, holiday and tone-word handlers once, then lets it act on the
 * candidate list based on its first word. initClientWord must run before insert has any effect. It
 * creates the FewDaysWord, links the handlers in a fixed order, calls onPrepare and then sets the
 * prepared flag that insert checks. insert passes the top candidate's word together with the whole
 * list to process. When process reports that it handled the word, a tracking event is sent through
 * PluginAgent.
 */
package com.vivo.ai.ime.engine.clientword.quickinput

import android.content.Context

import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.engine.clientword.quickinput.fewdays.FewDaysWord
import com.vivo.ai.ime.engine.clientword.quickinput.holiday.Holiday
import com.vivo.ai.ime.engine.clientword.quickinput.lastweek.LastFriday
import com.vivo.ai.ime.engine.clientword.quickinput.lastweek.LastMonday
import com.vivo.ai.ime.engine.clientword.quickinput.lastweek.LastSaturday
import com.vivo.ai.ime.engine.clientword.quickinput.lastweek.LastSunday
import com.vivo.ai.ime.engine.clientword.quickinput.lastweek.LastThursday
import com.vivo.ai.ime.engine.clientword.quickinput.lastweek.LastTuesday
import com.vivo.ai.ime.engine.clientword.quickinput.lastweek.LastWednesday
import com.vivo.ai.ime.engine.clientword.quickinput.nextnextweek.NextNextFriday
import com.vivo.ai.ime.engine.clientword.quickinput.nextnextweek.NextNextMonday
import com.vivo.ai.ime.engine.clientword.quickinput.nextnextweek.NextNextSaturday
import com.vivo.ai.ime.engine.clientword.quickinput.nextnextweek.NextNextSunday
import com.vivo.ai.ime.engine.clientword.quickinput.nextnextweek.NextNextThursday
import com.vivo.ai.ime.engine.clientword.quickinput.nextnextweek.NextNextTuesday
import com.vivo.ai.ime.engine.clientword.quickinput.nextnextweek.NextNextWednesday
import com.vivo.ai.ime.engine.clientword.quickinput.nextweek.NextFriday
import com.vivo.ai.ime.engine.clientword.quickinput.nextweek.NextMonday
import com.vivo.ai.ime.engine.clientword.quickinput.nextweek.NextSaturday
import com.vivo.ai.ime.engine.clientword.quickinput.nextweek.NextSunday
import com.vivo.ai.ime.engine.clientword.quickinput.nextweek.NextThursday
import com.vivo.ai.ime.engine.clientword.quickinput.nextweek.NextTuesday
import com.vivo.ai.ime.engine.clientword.quickinput.nextweek.NextWednesday
import com.vivo.ai.ime.engine.clientword.quickinput.thisweek.Friday
import com.vivo.ai.ime.engine.clientword.quickinput.thisweek.Monday
import com.vivo.ai.ime.engine.clientword.quickinput.thisweek.Saturday
import com.vivo.ai.ime.engine.clientword.quickinput.thisweek.Sunday
import com.vivo.ai.ime.engine.clientword.quickinput.thisweek.Thursday
import com.vivo.ai.ime.engine.clientword.quickinput.thisweek.Tuesday
import com.vivo.ai.ime.engine.clientword.quickinput.thisweek.Wednesday
import com.vivo.ai.ime.engine.clientword.quickinput.tone.AWord
import com.vivo.ai.ime.engine.clientword.quickinput.tone.EnWord
import com.vivo.ai.ime.engine.clientword.quickinput.tone.HaWord
import com.vivo.ai.ime.engine.clientword.quickinput.tone.HeWord
import com.vivo.ai.ime.engine.clientword.quickinput.tone.WaWord
import com.vivo.ai.ime.engine.clientword.quickinput.tone.WoWord
import com.vivo.ai.ime.vcodeless.PluginAgent

import java.util.ArrayList

object ClientWordManager {

    /**
     * Stays null until initClientWord runs and is created only once afterwards.
     */
    private var mFewDaysWord: FewDaysWord? = null

    @Volatile
    private var mFewDaysWordPrepared: Boolean = false

    /**
     * Reports the event id through PluginAgent.aop with this object and no arguments; it is called
     * only after a successful process.
     */
    private fun handleDateSynonym() {
        //联想词埋点
        PluginAgent.aop(null, "10141", null, this, arrayOf<Any>())
    }

    fun initClientWord(context: Context) {
        //如果客户端联想词（日期时间节日）没有初始化，先进行初始化操作，通过link的形式保存顺序
        if (mFewDaysWord == null) {
            //初始化时添加相关处理类
            mFewDaysWord = FewDaysWord().apply {
                // Each linkWith result is linked to the next handler, so the handler order follows
                // the order of these calls, starting with this week's days.
                linkWith(Monday())
                    .linkWith(Tuesday())
                    .linkWith(Wednesday())
                    .linkWith(Thursday())
                    .linkWith(Friday())
                    .linkWith(Saturday())
                    .linkWith(Sunday()) //这周
                    .linkWith(LastMonday())
                    .linkWith(LastTuesday())
                    .linkWith(LastWednesday())
                    .linkWith(LastThursday())
                    .linkWith(LastFriday())
                    .linkWith(LastSaturday())
                    .linkWith(LastSunday()) //上周
                    .linkWith(NextMonday())
                    .linkWith(NextTuesday())
                    .linkWith(NextWednesday())
                    .linkWith(NextThursday())
                    .linkWith(NextFriday())
                    .linkWith(NextSaturday())
                    .linkWith(NextSunday()) //下周
                    .linkWith(NextNextMonday())
                    .linkWith(NextNextTuesday())
                    .linkWith(NextNextWednesday())
                    .linkWith(NextNextThursday())
                    .linkWith(NextNextFriday())
                    .linkWith(NextNextSaturday())
                    .linkWith(NextNextSunday()) //大下周
                    .linkWith(Holiday())
                    .linkWith(AWord())
                    .linkWith(EnWord())
                    .linkWith(HaWord())
                    .linkWith(HeWord())
                    .linkWith(WaWord())
                    .linkWith(WoWord()) //语气词
                // Runs inside apply, so onPrepare is called on the new FewDaysWord after all
                // handlers are linked.
                onPrepare(context)
            }
        }
        // Set on every call, whether or not this call built the chain.
        mFewDaysWordPrepared = true
    }

    fun insert(csList: ArrayList<WordInfo>?, satisfy: Boolean) {
        // An empty or missing list, a false satisfy, or a call before initialization leaves the
        // list untouched.
        if (!satisfy || csList == null || csList.isEmpty() || !mFewDaysWordPrepared) return
        // Only the first candidate's word decides the match; the whole list is still passed so
        // process can change it.
        val word = csList[0].word
        if (word.isNullOrEmpty()) return
        // A null chain counts as not processed, so no event is reported.
        val processed =
            mFewDaysWord?.process(word, csList) ?: false

        if (processed) {
            // Reported once per insert whose word was handled, whatever the handler did to the
            // list.
            handleDateSynonym()
        }
    }


}
