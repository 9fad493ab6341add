package com.vivo.ai.ime.engine.clientword.quickinput.nextweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWord;
import com.vivo.ai.ime.engine.clientword.quickinput.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Chain link for the forms of next Monday; unmatched keys go down the chain.
 */
public class NextMonday extends ClientWord {
    private Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        if (mPattern == null) {
            mPattern = Pattern.compile("(下周一|下星期一|下礼拜一)");
        }
        if (this.next != null) {
            this.next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String key, ArrayList<WordInfo> words) {
        // Non-empty words is required because the date is inserted at index 1, behind the current
        // top candidate.
        if (mPattern != null && words != null && words.size() > 0 && mPattern.matcher(key).matches()) {
            WordInfo calendarInfo = new WordInfo();
            String result = DateUtils.getNextWeekMonday();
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
