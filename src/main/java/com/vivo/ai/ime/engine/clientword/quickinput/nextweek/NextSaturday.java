/*
 * Puts the date from DateUtils.getNextWeekSaturday in second place when the key exactly matches
 * one of three spellings; process relies on onPrepare having built the pattern and skips matching
 * until it has.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.nextweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWord;
import com.vivo.ai.ime.engine.clientword.quickinput.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Chain link for the forms of next Saturday; unmatched keys go down the chain.
 */
public class NextSaturday extends ClientWord {
    private Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        if (mPattern == null) {
            mPattern = Pattern.compile("(下周六|下星期六|下礼拜六)");
        }
        if (this.next != null) {
            this.next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String key, ArrayList<WordInfo> words) {
        // Order of the checks matters: words must hold at least one entry so that index 1 is
        // valid, and matches() rejects keys with extra text such as 下周六晚上.
        if (mPattern != null && words != null && words.size() > 0 && mPattern.matcher(key).matches()) {
            WordInfo calendarInfo = new WordInfo();
            String result = DateUtils.getNextWeekSaturday();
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
