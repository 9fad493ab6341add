/*
 * Builds and queries one shared chain of client-word handlers: the weekday classes from Monday
 * through NextNextSunday, then Holiday, then AWord to WoWord. initClientWord links them once
 * behind a FewDaysWord head, calls onPrepare on that head and then raises a ready flag.
 * queryClientWord passes the committed text and the candidate list to the head's process and
 * returns its result. All state lives in the companion object, so every caller shares the same
 * chain. Queries made before initialization return false without touching the chain.
 */
package com.vivo.ai.ime.engine.implement.clientword

import android.content.Context
import android.text.TextUtils
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.engine.implement.clientword.fewdays.FewDaysWord
import com.vivo.ai.ime.engine.implement.clientword.holiday.Holiday
import com.vivo.ai.ime.engine.implement.clientword.lastweek.LastFriday
import com.vivo.ai.ime.engine.implement.clientword.lastweek.LastMonday
import com.vivo.ai.ime.engine.implement.clientword.lastweek.LastSaturday
import com.vivo.ai.ime.engine.implement.clientword.lastweek.LastSunday
import com.vivo.ai.ime.engine.implement.clientword.lastweek.LastThursday
import com.vivo.ai.ime.engine.implement.clientword.lastweek.LastTuesday
import com.vivo.ai.ime.engine.implement.clientword.lastweek.LastWednesday
import com.vivo.ai.ime.engine.implement.clientword.nextnextweek.NextNextFriday
import com.vivo.ai.ime.engine.implement.clientword.nextnextweek.NextNextMonday
import com.vivo.ai.ime.engine.implement.clientword.nextnextweek.NextNextSaturday
import com.vivo.ai.ime.engine.implement.clientword.nextnextweek.NextNextSunday
import com.vivo.ai.ime.engine.implement.clientword.nextnextweek.NextNextThursday
import com.vivo.ai.ime.engine.implement.clientword.nextnextweek.NextNextTuesday
import com.vivo.ai.ime.engine.implement.clientword.nextnextweek.NextNextWednesday
import com.vivo.ai.ime.engine.implement.clientword.nextweek.NextFriday
import com.vivo.ai.ime.engine.implement.clientword.nextweek.NextMonday
import com.vivo.ai.ime.engine.implement.clientword.nextweek.NextSaturday
import com.vivo.ai.ime.engine.implement.clientword.nextweek.NextSunday
import com.vivo.ai.ime.engine.implement.clientword.nextweek.NextThursday
import com.vivo.ai.ime.engine.implement.clientword.nextweek.NextTuesday
import com.vivo.ai.ime.engine.implement.clientword.nextweek.NextWednesday
import com.vivo.ai.ime.engine.implement.clientword.thisweek.Friday
import com.vivo.ai.ime.engine.implement.clientword.thisweek.Monday
import com.vivo.ai.ime.engine.implement.clientword.thisweek.Saturday
import com.vivo.ai.ime.engine.implement.clientword.thisweek.Sunday
import com.vivo.ai.ime.engine.implement.clientword.thisweek.Thursday
import com.vivo.ai.ime.engine.implement.clientword.thisweek.Tuesday
import com.vivo.ai.ime.engine.implement.clientword.thisweek.Wednesday
import com.vivo.ai.ime.engine.implement.clientword.tone.AWord
import com.vivo.ai.ime.engine.implement.clientword.tone.EnWord
import com.vivo.ai.ime.engine.implement.clientword.tone.HaWord
import com.vivo.ai.ime.engine.implement.clientword.tone.HeWord
import com.vivo.ai.ime.engine.implement.clientword.tone.WaWord
import com.vivo.ai.ime.engine.implement.clientword.tone.WoWord
import java.util.ArrayList

class ClientWordManager {
    companion object {
        /**
         * Head of the handler chain. It is null until the first initClientWord call, and nothing
         * in this class clears it afterwards.
         */
        private var mFewDaysWord: FewDaysWord? = null
        /**
         * Volatile, so a query on another thread sees the flag once initClientWord sets it. That
         * write also makes the chain assigned before it visible to any thread that reads the flag
         * as true.
         */
        @Volatile
        private var mFewDaysWordPrepared: Boolean = false
        /**
         * Repeated calls skip building and preparing the chain and only set the flag again.
         */
        fun initClientWord(context: Context) {
            if (null == mFewDaysWord) {
                mFewDaysWord = FewDaysWord().apply {
                    // Each linkWith is called on what the previous call returned, so the handlers
                    // are linked in the order written, starting from the head.
                    linkWith(Monday())
                        .linkWith(Tuesday())
                        .linkWith(Wednesday())
                        .linkWith(Thursday())
                        .linkWith(Friday())
                        .linkWith(Saturday())
                        .linkWith(Sunday())
                        .linkWith(LastMonday())
                        .linkWith(LastTuesday())
                        .linkWith(LastWednesday())
                        .linkWith(LastThursday())
                        .linkWith(LastFriday())
                        .linkWith(LastSaturday())
                        .linkWith(LastSunday())
                        .linkWith(NextMonday())
                        .linkWith(NextTuesday())
                        .linkWith(NextWednesday())
                        .linkWith(NextThursday())
                        .linkWith(NextFriday())
                        .linkWith(NextSaturday())
                        .linkWith(NextSunday())
                        .linkWith(NextNextMonday())
                        .linkWith(NextNextTuesday())
                        .linkWith(NextNextWednesday())
                        .linkWith(NextNextThursday())
                        .linkWith(NextNextFriday())
                        .linkWith(NextNextSaturday())
                        .linkWith(NextNextSunday())
                        .linkWith(Holiday())
                        .linkWith(AWord())
                        .linkWith(EnWord())
                        .linkWith(HaWord())
                        .linkWith(HeWord())
                        .linkWith(WaWord())
                        .linkWith(WoWord())
                }
                // onPrepare is called only on the head, with the given context, and only when the
                // chain has just been built.
                mFewDaysWord?.onPrepare(context)
            }

            // Set last, after building and onPrepare have returned, so a query that sees true
            // reaches a chain that has already been prepared.
            mFewDaysWordPrepared = true
        }

        /**
         * Returns false without calling the chain if it is not yet initialized, the candidate list
         * is null or empty, or commitText is empty. Otherwise it returns the chain's own result;
         * for example, an empty list gives false whatever the text is.
         */
        fun queryClientWord(commitText: String, cslist: ArrayList<WordInfo>?): Boolean {
            if (!mFewDaysWordPrepared) {
                return false
            }
            if (null != cslist && cslist.size != 0) {
                if (!TextUtils.isEmpty(commitText) && null != mFewDaysWord) {
                    // The !! is covered by the null check just above. cslist is passed on as is,
                    // so the chain works on the caller's own list.
                    return mFewDaysWord!!.process(commitText, cslist)
                }
            }
            return false
        }
    }
}
