/*
 * Turns the three phrasings of last Saturday into the date DateUtils gives for last week's
 * Saturday, added at index 1 as a source-2004 candidate. Other input goes to the next link.
 * process relies on onPrepare having compiled the pattern; before that, it always passes on.
 */
package com.vivo.ai.ime.engine.implement.clientword.lastweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.implement.clientword.ClientWord;
import com.vivo.ai.ime.engine.implement.clientword.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class LastSaturday extends ClientWord {
    public Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        // 初始化
        if (null == mPattern) {
            // Compiled once; a repeated onPrepare reuses it.
            mPattern = Pattern.compile("(上周六|上星期六|上礼拜六)");
        }
        if (null != next) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String param, ArrayList<WordInfo> info) {
        // Full-string matching means extra characters, as in 上周六晚上, send the input down the chain.
        // A null or empty list defers too. With the pattern set and a non-empty list, param must
        // be non-null.
        if (null == mPattern|| null == info || info.size() <= 0 || !mPattern.matcher(param).matches()) {
            if(null != next) {
                return next.process(param, info);
            }
            return false;
        }
        WordInfo wordInfo = new WordInfo();
        wordInfo.setWord(DateUtils.getLastWeekSaturday());
        wordInfo.source = 2004;
        // Inserted after the first candidate, not replacing it.
        info.add(1,wordInfo);
        return true;
    }
}
