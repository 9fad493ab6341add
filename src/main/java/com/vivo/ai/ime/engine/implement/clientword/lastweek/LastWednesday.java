/*
 * Turns the three phrasings of last Wednesday into the date DateUtils gives for last week's
 * Wednesday, added at index 1 as a source-2004 candidate. Other input goes to the next link.
 * process needs onPrepare to have compiled the pattern first; until then, every call passes
 * through.
 */
package com.vivo.ai.ime.engine.implement.clientword.lastweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.implement.clientword.ClientWord;
import com.vivo.ai.ime.engine.implement.clientword.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class LastWednesday extends ClientWord {
    public Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        // 初始化
        if (null == mPattern) {
            // Compiled once; repeated prepares keep it.
            mPattern = Pattern.compile("(上周三|上星期三|上礼拜三)");
        }
        if (null != next) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String param, ArrayList<WordInfo> info) {
        // Only an exact whole-input match is handled, so 上周三晚 falls through. A null or empty list
        // defers too. With the pattern set and a non-empty list, param must be non-null.
        if (null == mPattern || null == info || info.size() <= 0 || !mPattern.matcher(param).matches()) {
            if (null != next) {
                return next.process(param, info);
            }
            return false;
        }
        WordInfo wordInfo = new WordInfo();
        wordInfo.setWord(DateUtils.getLastWeekWednesday());
        wordInfo.source = 2004;
        // Inserted at index 1 so the top candidate keeps its place.
        info.add(1,wordInfo);
        return true;
    }
}
