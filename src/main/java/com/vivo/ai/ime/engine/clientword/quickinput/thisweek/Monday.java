/*
 * Adds a candidate holding DateUtils.getThisWeekMonday() when the whole input is one of nine
 * spellings built from 周, 星期 or 礼拜, with an optional 这 or 本 in front. Other input passes to next.
 * The pattern is compiled once in onPrepare, which also prepares the rest of the chain; process
 * before onPrepare only delegates.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.thisweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWord;
import com.vivo.ai.ime.engine.clientword.quickinput.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Monday extends ClientWord {
    private Pattern mPattern;

    public Monday() {
    }

    @Override
    public void onPrepare(Context context) {
        if (null == mPattern) {
            mPattern = Pattern.compile("("
                    + "周一|星期一|礼拜一|"
                    + "这周一|这星期一|这礼拜一|"
                    + "本周一|本星期一|本礼拜一"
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
            // matches() is anchored to the whole input: "本礼拜一" hits, but "下周一" or "周一早上" goes on
            // to next.
            if (matcher.matches()) {
                WordInfo wordInfo = new WordInfo();
                wordInfo.setWord(DateUtils.getThisWeekMonday());
                wordInfo.source = 2004;
                // Inserting at 1 needs at least one candidate, which is why words.size() > 0 is
                // checked first; the current top candidate keeps its place.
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
