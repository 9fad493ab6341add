/*
 * Matches input that is exactly one of nine spellings for this week's Saturday and inserts a
 * candidate built from DateUtils.getThisWeekSaturday(). Input that does not match moves on to
 * next. Until onPrepare has compiled mPattern, process never matches here and only delegates, so
 * onPrepare must be called on the chain first.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.thisweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWord;
import com.vivo.ai.ime.engine.clientword.quickinput.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Saturday extends ClientWord {
    private Pattern mPattern;

    public Saturday() {
    }

    @Override
    public void onPrepare(Context context) {
        if (null == mPattern) {
            mPattern = Pattern.compile("("
                    + "周六|星期六|礼拜六|"
                    + "这周六|这星期六|这礼拜六|"
                    + "本周六|本星期六|本礼拜六"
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
            // matches() must cover the full input, so "星期六" matches but "周六见" or "上周六" does not
            // and is passed down the chain.
            if (matcher.matches()) {
                WordInfo wordInfo = new WordInfo();
                wordInfo.setWord(DateUtils.getThisWeekSaturday());
                wordInfo.source = 2004;
                // Index 1 is only valid for a non-empty list, which the size check guarantees; the
                // first candidate stays ahead of the date.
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
