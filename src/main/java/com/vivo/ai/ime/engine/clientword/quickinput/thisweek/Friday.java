/*
 * Recognizes input that consists only of one of nine fixed spellings for this week's Friday, and
 * adds a candidate whose text comes from DateUtils.getThisWeekFriday(). Any other input is handed
 * to next in the chain. onPrepare must run before process, because process skips its own check
 * while mPattern is still null.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.thisweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWord;
import com.vivo.ai.ime.engine.clientword.quickinput.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Friday extends ClientWord {
    private Pattern mPattern;

    public Friday() {
    }

    @Override
    public void onPrepare(Context context) {
        if (null == mPattern) {
            mPattern = Pattern.compile("("
                    + "周五|星期五|礼拜五|"
                    + "这周五|这星期五|这礼拜五|"
                    + "本周五|本星期五|本礼拜五"
                    + ")");
        }
        if (null != next) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String fullInput, ArrayList<WordInfo> words) {
        if (null != mPattern && null != words && words.size() > 0) {
            Matcher matcher = mPattern.matcher(fullInput);
            // matches() needs the entire input to fit the pattern, so "这周五" hits while "下周五" or
            // "周五见" falls through to next.
            if (matcher.matches()) {
                WordInfo wordInfo = new WordInfo();
                wordInfo.setWord(DateUtils.getThisWeekFriday());
                wordInfo.source = 2004;
                // The size > 0 guard above keeps index 1 in range, so the existing first candidate
                // stays in front; returning true stops the chain here.
                words.add(1, wordInfo);
                return true;
            }
        }
        if (null != next) {
            return next.process(fullInput, words);
        }
        return false;
    }

}
