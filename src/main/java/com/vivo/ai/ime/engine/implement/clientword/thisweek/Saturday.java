/*
 * Offers this week's Saturday date as a candidate when the whole key names Saturday. onPrepare and
 * process each do their part and then pass to the next handler, except that a match ends process
 * with true.
 */
package com.vivo.ai.ime.engine.implement.clientword.thisweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.implement.clientword.ClientWord;
import com.vivo.ai.ime.engine.implement.clientword.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 周六输入工具类
 */
public class Saturday extends ClientWord {
    public Pattern mPattern ;
    @Override
    public void onPrepare(Context context) {
        if (mPattern == null) {
            mPattern = Pattern.compile("(周六|星期六|礼拜六|这周六|这星期六|这礼拜六|本周六|本星期六|本礼拜六)");
        }
        if (next != null) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String key, ArrayList<WordInfo> wordList) {
        // matches() needs the whole key, so 礼拜六 hits but 下礼拜六 does not. mPattern stays null until
        // onPrepare runs, and until then the key is only passed on.
        if (mPattern != null &&wordList != null && wordList.size() > 0  && mPattern.matcher(key).matches()){
            WordInfo wordInfo = new WordInfo();
            wordInfo.setWord(DateUtils.getThisWeekSaturday());
            wordInfo.source = 2004;
            // Index 1 keeps the current first candidate on top, and the size check stops add(1)
            // from throwing.
            wordList.add(1, wordInfo);
            return true;
        }
        if (next != null) {
            return next.process(key, wordList);
        }
        return false;
    }
}
