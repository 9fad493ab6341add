/*
 * Chain link for last-week Sunday keys, with six accepted phrasings because both day-name forms
 * are covered. onPrepare compiles the pattern once and prepares the rest of the chain. When the
 * whole key matches, process adds the DateUtils.getLastWeekSunday date to words and stops the
 * chain; any other key is handed to next.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.lastweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWord;
import com.vivo.ai.ime.engine.clientword.quickinput.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class LastSunday extends ClientWord {
    private Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        if (mPattern == null) {
            // Six alternatives rather than three, because either day-name form may follow each of
            // the three prefixes.
            mPattern = Pattern
                    .compile("(上周日|上星期日|上礼拜日|上周天|上星期天|上礼拜天)");
        }
        if (this.next != null) {
            this.next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String key, ArrayList<WordInfo> words) {
        // Insertion at index 1 leaves the first candidate in place; null or empty words skips
        // straight to the next link.
        if (mPattern != null && words != null && words.size() > 0 && mPattern.matcher(key).matches()) {
            WordInfo calendarInfo = new WordInfo();
            // Computed only after the match succeeds, so non-matching keys cost no date lookup.
            String result = DateUtils.getLastWeekSunday();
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
