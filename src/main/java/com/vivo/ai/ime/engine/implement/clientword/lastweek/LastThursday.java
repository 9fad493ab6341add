/*
 * Turns 上周四, 上星期四 or 上礼拜四 into the date DateUtils gives for last week's Thursday, added at index 1
 * as a source-2004 candidate. Other input goes to the next link. process depends on onPrepare
 * having compiled the pattern; until then, every call passes on.
 */
package com.vivo.ai.ime.engine.implement.clientword.lastweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.implement.clientword.ClientWord;
import com.vivo.ai.ime.engine.implement.clientword.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class LastThursday extends ClientWord {
    public Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        // 初始化
        if (null == mPattern) {
            // Compiled once and then kept across later prepares.
            mPattern = Pattern.compile("(上周四|上星期四|上礼拜四)");
        }
        if (null != next) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String param, ArrayList<WordInfo> info) {
        // matches() needs the entire input to be one alternative, so 上周四的 falls through. A null or
        // empty list defers as well. With the pattern set and a non-empty list, param must be
        // non-null.
        if (null == mPattern|| null == info || info.size() <= 0
                || !mPattern.matcher(param).matches()) {
            if (null != next) {
                return next.process(param, info);
            }
            return false;
        }

        WordInfo wordInfo = new WordInfo();
        wordInfo.setWord(DateUtils.getLastWeekThursday());
        wordInfo.source = 2004;
        // Added behind the first candidate so that candidate stays on top.
        info.add(1, wordInfo);
        return true;
    }
}
