/*
 * Turns 上周一, 上星期一 or 上礼拜一 into the date DateUtils gives for last week's Monday, added at index 1
 * as a source-2004 candidate. Other input goes to the next link. Until onPrepare compiles the
 * pattern, every call is passed on.
 */
package com.vivo.ai.ime.engine.implement.clientword.lastweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.implement.clientword.ClientWord;
import com.vivo.ai.ime.engine.implement.clientword.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class LastMonday extends ClientWord {
    public Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        // 初始化
        if (null == mPattern) {
            // Built only on the first prepare; later calls keep the same pattern.
            mPattern = Pattern.compile("(上周一|上星期一|上礼拜一)");
        }
        if (null != next) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String param, ArrayList<WordInfo> info) {
        // The whole input must equal one alternative, so 上周一早上 falls through. A null or empty list
        // also defers. With the pattern set and a non-empty list, param must be non-null.
        if (null == mPattern || null == info || info.size() <= 0 || !mPattern.matcher(param).matches()) {
            if (null != next) {
                return next.process(param, info);
            }
            return false;
        }

        WordInfo wordInfo = new WordInfo();
        wordInfo.setWord(DateUtils.getLastWeekMonday());
        wordInfo.source = 2004;
        // Index 1 leaves the first candidate in place.
        info.add(1,wordInfo);
        return true;
    }
}
