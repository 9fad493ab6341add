/*
 * Turns 上周二, 上星期二 or 上礼拜二 into the date DateUtils gives for last week's Tuesday, added at index 1
 * as a source-2004 candidate. Other input goes to the next link. Until onPrepare compiles the
 * pattern, process always defers.
 */
package com.vivo.ai.ime.engine.implement.clientword.lastweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.implement.clientword.ClientWord;
import com.vivo.ai.ime.engine.implement.clientword.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class LastTuesday extends ClientWord{
    public Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        // 初始化
        if (null == mPattern) {
            // Compiled only on the first prepare.
            mPattern = Pattern.compile("(上周二|上星期二|上礼拜二)");
        }
        if (null != next) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String param, ArrayList<WordInfo> info) {
        // The match is written as the positive case, but the tests are the same as the sibling
        // handlers: pattern set, non-empty list, and the whole input equal to one alternative.
        // With the first two true, param must be non-null.
        if (null != mPattern && null != info && info.size() > 0
                && mPattern.matcher(param).matches()) {
            WordInfo wordInfo = new WordInfo();
            wordInfo.setWord(DateUtils.getLastWeekTuesday());
            wordInfo.source = 2004;
            // Index 1 keeps the first candidate ahead of the date.
            info.add(1,wordInfo);
            return true;
        } else if (null != next) {
            return next.process(param, info);
        }
        return false;
    }
}
