/*
 * Chain link that turns four fixed relative-day keys into a date candidate from DateUtils.
 * onPrepare keeps no state and only forwards preparation to next. process compares the key with
 * each of the four literals in turn and passes any other key, including null, on to next, or
 * returns false at the end of the chain.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.fewdays;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWord;
import com.vivo.ai.ime.engine.clientword.quickinput.date.DateUtils;

import java.util.ArrayList;

public class FewDaysWord extends ClientWord {

    @Override
    public void onPrepare(Context context) {
        if (this.next != null) {
            this.next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String key, ArrayList<WordInfo> words) {
        String result = null;
        WordInfo calendarInfo = null;
        if ("大前天".equals(key)) {
            result =  DateUtils.getThreeDaysAgo();
        } else if ("前天".equals(key)) {
            result =  DateUtils.getTwoDaysAgo();
        } else if ("后天".equals(key)) {
            result =  DateUtils.getDayAfterTomorrow();
        } else if ("大后天".equals(key)) {
            result = DateUtils.getThreeDaysFromNow();
        } else {
            if (this.next != null) {
                return this.next.process(key, words);
            }
            return false;
        }
        // A key that matched but arrives with null or empty words returns false here and is never
        // offered to next.
        if (words == null || words.isEmpty()) {
            return false;
        }
        calendarInfo = new WordInfo();
        calendarInfo.setWord(result);
        // The same source value that every other link shown here assigns to its date candidate.
        calendarInfo.source = 2004;
        // Index 1 keeps the current first candidate in front; words must already hold at least one
        // entry or add throws.
        words.add(1, calendarInfo);
        return true;
    }

}
