/*
 * Chain link that recognises three phrasings of a last-week Friday key. onPrepare compiles the
 * pattern and forwards preparation down the chain. On a match with non-empty words, process
 * inserts the date from DateUtils.getLastWeekFriday as a candidate and returns true; otherwise it
 * returns what next returns, or false at the end.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.lastweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWord;
import com.vivo.ai.ime.engine.clientword.quickinput.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class LastFriday extends ClientWord {
    private Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        // The pattern is compiled only on the first call; later calls reuse it but still forward
        // to next.
        if (mPattern == null) {
            mPattern = Pattern.compile("(上周五|上星期五|上礼拜五)");
        }
        if (this.next != null) {
            this.next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String key, ArrayList<WordInfo> words) {
        // matches() needs the whole key to equal one alternative, so a key with extra characters
        // falls through to next.
        if (mPattern != null && words != null && words.size() > 0 && mPattern.matcher(key).matches()) {
            WordInfo calendarInfo = new WordInfo();
            String result = DateUtils.getLastWeekFriday();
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
