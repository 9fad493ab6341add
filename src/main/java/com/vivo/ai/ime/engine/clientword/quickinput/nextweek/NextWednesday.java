/*
 * Inserts the date from DateUtils.getNextWeekWednesday at index 1 for keys that fully match one of
 * three spellings and returns true; otherwise it defers to the next link, or returns false at the
 * end of the chain.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.nextweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWord;
import com.vivo.ai.ime.engine.clientword.quickinput.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Chain link for the forms of next Wednesday; unmatched keys go down the chain.
 */
public class NextWednesday extends ClientWord {
    private Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        if (mPattern == null) {
            mPattern = Pattern.compile("(下周三|下星期三|下礼拜三)");
        }
        if (this.next != null) {
            this.next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String key, ArrayList<WordInfo> words) {
        // For example, key 下礼拜三 with words [A] yields [A, date]; a null list, or a link whose
        // onPrepare never ran, goes straight to the delegation below.
        if (mPattern != null && words != null && words.size() > 0 && mPattern.matcher(key).matches()) {
            WordInfo calendarInfo = new WordInfo();
            String result = DateUtils.getNextWeekWednesday();
            calendarInfo.setWord(result);
            calendarInfo.source = 2004;
            words.add(1, calendarInfo);
            return true;
        }
        if (this.next != null) {
            return this.next.process(key, words);
        }
        return false;
    }
}
