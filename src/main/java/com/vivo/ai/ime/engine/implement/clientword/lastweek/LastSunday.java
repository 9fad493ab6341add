/*
 * Turns six phrasings of last Sunday, with either 日 or 天 after 上周, 上星期 or 上礼拜, into the date
 * DateUtils gives for last week's Sunday, added at index 1 as a source-2004 candidate. Other input
 * goes to the next link. Before onPrepare compiles the pattern, every call passes through.
 */
package com.vivo.ai.ime.engine.implement.clientword.lastweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.implement.clientword.ClientWord;
import com.vivo.ai.ime.engine.implement.clientword.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class LastSunday extends ClientWord {
    public Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        // 初始化
        if (null == mPattern) {
            // Compiled only on the first prepare.
            mPattern = Pattern.compile("(上周日|上星期日|上礼拜日|上周天|上星期天|上礼拜天)");
        }
        if (null != next) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String param, ArrayList<WordInfo> info) {
        // The whole input must be one alternative, so 上周天下午 falls through. A null or empty list
        // also defers. With the pattern set and a non-empty list, param must be non-null.
        if (null == mPattern || null == info || info.size() <= 0 || !mPattern.matcher(param).matches()) {
            if(null != next) {
                return next.process(param, info);
            }
            return false;
        }
        WordInfo wordInfo = new WordInfo();
        wordInfo.setWord(DateUtils.getLastWeekSunday());
        wordInfo.source = 2004;
        // Index 1 keeps the top candidate first.
        info.add(1,wordInfo);
        return true;
    }
}
