/*
 * Adds a candidate from DateUtils.getThisWeekThursday() when the entire input is one of nine
 * spellings for this week's Thursday. Otherwise it defers to next. onPrepare compiles mPattern
 * once and then forwards to next, so a single call prepares the whole chain; process called before
 * that only delegates.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.thisweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWord;
import com.vivo.ai.ime.engine.clientword.quickinput.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Thursday extends ClientWord {
    private Pattern mPattern;

    public Thursday() {
    }

    @Override
    public void onPrepare(Context context) {
        if (null == mPattern) {
            mPattern = Pattern.compile("("
                    + "周四|星期四|礼拜四|"
                    + "这周四|这星期四|这礼拜四|"
                    + "本周四|本星期四|本礼拜四"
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
            // A match needs the whole string, so "这星期四" hits while "周四前" or "下周四" continues down
            // the chain.
            if (matcher.matches()) {
                WordInfo wordInfo = new WordInfo();
                wordInfo.setWord(DateUtils.getThisWeekThursday());
                wordInfo.source = 2004;
                // The earlier size > 0 check keeps this insert in range and leaves the first
                // candidate first.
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
