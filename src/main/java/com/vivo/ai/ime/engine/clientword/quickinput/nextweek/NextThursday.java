/*
 * Answers the three spellings of next Thursday with the date from DateUtils.getNextWeekThursday,
 * inserted after the first candidate; on no match, the key and list pass unchanged to the next
 * link.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.nextweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWord;
import com.vivo.ai.ime.engine.clientword.quickinput.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Chain link for the forms of next Thursday; unmatched keys go down the chain.
 */
public class NextThursday extends ClientWord {
    private Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        // Only the first call compiles the pattern; repeat calls keep it and still forward.
        if (mPattern == null) {
            mPattern = Pattern.compile("(下周四|下星期四|下礼拜四)");
        }
        if (this.next != null) {
            this.next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String key, ArrayList<WordInfo> words) {
        if (mPattern != null && words != null && words.size() > 0 && mPattern.matcher(key).matches()) {
            WordInfo calendarInfo = new WordInfo();
            String result = DateUtils.getNextWeekThursday();
            calendarInfo.setWord(result);
            calendarInfo.source = 2004;
            words.add(1, calendarInfo);
            // Returning true stops the chain here, so later links never see this key.
            return true;
        }
        if (this.next != null) {
            return this.next.process(key, words);
        }
        return false;
    }
}
