/*
 * Chain link that recognises three phrasings of a last-week Thursday key. onPrepare compiles the
 * pattern once and forwards to next. On a whole-key match with non-empty words, process inserts
 * the DateUtils.getLastWeekThursday date at index 1 and returns true; otherwise it delegates to
 * next or returns false.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.lastweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWord;
import com.vivo.ai.ime.engine.clientword.quickinput.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class LastThursday extends ClientWord {
    private Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        if (mPattern == null) {
            // The pattern is compiled on the first prepare only, and later calls keep it.
            mPattern = Pattern.compile("(上周四|上星期四|上礼拜四)");
        }
        if (this.next != null) {
            this.next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String key, ArrayList<WordInfo> words) {
        // matches() requires the full key, so a key with extra characters does not match and goes
        // on to next.
        if (mPattern != null && words != null && words.size() > 0 && mPattern.matcher(key).matches()) {
            WordInfo calendarInfo = new WordInfo();
            String result = DateUtils.getLastWeekThursday();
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
