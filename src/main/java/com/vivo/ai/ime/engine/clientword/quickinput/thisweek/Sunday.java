/*
 * Recognizes eighteen spellings for this week's Sunday, ending in 日 or 天, with 周, 星期 or 礼拜 and an
 * optional 这 or 本 in front. When the whole input matches one, it adds a candidate from
 * DateUtils.getThisWeekSunday(); otherwise it passes the input to next. onPrepare must compile the
 * pattern before process can match.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.thisweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWord;
import com.vivo.ai.ime.engine.clientword.quickinput.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sunday extends ClientWord {
    private Pattern mPattern;

    public Sunday() {
    }


    @Override
    public void onPrepare(Context context) {
        if (null == mPattern) {
            // Unlike the other weekday handlers, both 日 and 天 endings are listed, so "礼拜天" and
            // "星期日" give the same result.
            mPattern = Pattern.compile("("
                    + "周日|星期日|礼拜日|"
                    + "这周日|这星期日|这礼拜日|"
                    + "本周日|本星期日|本礼拜日|"
                    + "周天|星期天|礼拜天|"
                    + "这周天|这星期天|这礼拜天|"
                    + "本周天|本星期天|本礼拜天"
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
            // Only an exact full-input match counts; "周日下午" falls through to next.
            if (matcher.matches()) {
                WordInfo wordInfo = new WordInfo();
                wordInfo.setWord(DateUtils.getThisWeekSunday());
                wordInfo.source = 2004;
                // Guarded by size > 0 so that index 1 exists; returning true ends the chain for
                // this input.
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
