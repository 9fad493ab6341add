/*
 * Offers this week's Monday date as a candidate when the whole key names Monday. onPrepare and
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
 * 周一输入工具类
 */
public class Monday extends ClientWord {
    public Pattern mPattern ;
    @Override
    public void onPrepare(Context context) {
        if (mPattern == null) {
            mPattern = Pattern.compile("(周一|星期一|礼拜一|这周一|这星期一|这礼拜一|本周一|本星期一|本礼拜一)");
        }
        if (next != null) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String key, ArrayList<WordInfo> wordList) {
        // matches() needs the whole key, so 本周一 hits but 周一见 does not. mPattern stays null until
        // onPrepare runs, and until then the key is only passed on.
        if (mPattern != null && wordList != null && wordList.size() > 0  && mPattern.matcher(key).matches()){
            WordInfo wordInfo = new WordInfo();
            wordInfo.setWord(DateUtils.getThisWeekMonday());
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
