/*
 * Offers this week's Tuesday date as a candidate when the whole key names Tuesday. onPrepare and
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
 * 周二输入工具类
 */
public class Tuesday extends ClientWord {
    public Pattern mPattern ;
    @Override
    public void onPrepare(Context context) {
        if (mPattern == null) {
            mPattern = Pattern.compile("(周二|星期二|礼拜二|这周二|这星期二|这礼拜二|本周二|本星期二|本礼拜二)");
        }
        if (next != null) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String key, ArrayList<WordInfo> wordList) {
        // matches() needs the whole key, so 星期二 hits but 上星期二 does not. mPattern stays null until
        // onPrepare runs, and until then the key is only passed on.
        if (mPattern != null && wordList != null && wordList.size() > 0  && mPattern.matcher(key).matches()){
            WordInfo wordInfo = new WordInfo();
            wordInfo.setWord(DateUtils.getThisWeekTuesday());
            wordInfo.source = 2004;
            // Index 1 keeps the current first candidate on top, and the size check stops add(1)
            // from throwing.
            wordList.add(1,wordInfo);
            return true;
        }
        if (next != null) {
            return next.process(key, wordList);
        }
        return false;
    }
}
