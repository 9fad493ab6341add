/*
 * Turns the three ways of saying last Friday into the date DateUtils gives for last week's Friday,
 * added at index 1 as a source-2004 candidate. Anything else goes to the next link. onPrepare must
 * run first, because until the pattern exists every call passes through.
 */
package com.vivo.ai.ime.engine.implement.clientword.lastweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.implement.clientword.ClientWord;
import com.vivo.ai.ime.engine.implement.clientword.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class LastFriday extends ClientWord {
    public Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        // 初始化
        if (null == mPattern) {
            // Compiled only once, even if onPrepare runs again.
            mPattern = Pattern.compile("(上周五|上星期五|上礼拜五)");
        }
        if (null != next) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String param, ArrayList<WordInfo> info) {
        // matches() needs the whole input to be one alternative, so 上周五下午 falls through. Once the
        // pattern is set and the list is non-empty, param must be non-null for Pattern.matcher.
        if (null == mPattern || null == info || info.size() <= 0 || !mPattern.matcher(param).matches()) {
            if(null != next) {
                return next.process(param, info);
            }
            return false;
        }
        WordInfo wordInfo = new WordInfo();
        wordInfo.setWord(DateUtils.getLastWeekFriday());
        wordInfo.source = 2004;
        // Index 1 keeps the existing top candidate first.
        info.add(1,wordInfo);
        return true;
    }
}
