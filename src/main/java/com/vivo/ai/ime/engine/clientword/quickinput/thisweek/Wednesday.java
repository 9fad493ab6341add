/*
 * Inserts a candidate from DateUtils.getThisWeekWednesday() when the input is exactly one of nine
 * spellings for this week's Wednesday. Other input is delegated to next. onPrepare compiles
 * mPattern only once, even if called repeatedly, and passes the call on to next; process needs
 * that compiled pattern before it can match.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.thisweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWord;
import com.vivo.ai.ime.engine.clientword.quickinput.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Wednesday extends ClientWord {
    private Pattern mPattern;

    public Wednesday() {
    }


    @Override
    public void onPrepare(Context context) {
        if (null == mPattern) {
            mPattern = Pattern.compile("("
                    + "周三|星期三|礼拜三|"
                    + "这周三|这星期三|这礼拜三|"
                    + "本周三|本星期三|本礼拜三"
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
            // The whole input must match, so "礼拜三" hits while "周三见" or "上周三" moves on to next.
            if (matcher.matches()) {
                WordInfo wordInfo = new WordInfo();
                wordInfo.setWord(DateUtils.getThisWeekWednesday());
                wordInfo.source = 2004;
                // words.size() > 0 keeps index 1 in range, so the top candidate stays first and
                // returning true ends the chain.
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
