/*
 * Offers this week's Sunday date as a candidate when the whole key names Sunday. onPrepare and
 * process each do their part and then pass to the next handler, except that a match ends process
 * with true.
 */
package com.vivo.ai.ime.engine.implement.clientword.thisweek;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.implement.clientword.ClientWord;
import com.vivo.ai.ime.engine.implement.clientword.date.DateUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 周日输入工具类
 */
public class Sunday extends ClientWord {
    public Pattern mPattern ;
    @Override
    public void onPrepare(Context context) {
        if (mPattern == null) {
            // Both the 日 and 天 endings are accepted, so 星期天 and 本周日 both match.
            mPattern = Pattern.compile("(周日|星期日|礼拜日|这周日|这星期日|这礼拜日|本周日|本星期日|本礼拜日|周天|星期天|礼拜天|这周天|这星期天|这礼拜天|本周天|本星期天|本礼拜天)");
        }
        if (next != null) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String key, ArrayList<WordInfo> wordList) {
        // matches() needs the whole key, so 周日了 does not match. mPattern stays null until
        // onPrepare runs, and until then the key is only passed on.
        if (mPattern != null &&wordList != null && wordList.size() > 0  && mPattern.matcher(key).matches()){
            WordInfo wordInfo = new WordInfo();
            wordInfo.setWord(DateUtils.getThisWeekSunday());
            wordInfo.source = 2004;
            // Index 1 keeps the current first candidate on top, and the size check stops add(1)
            // from throwing.
            wordList.add(1, wordInfo);
            return true;
        }
        if (next != null) {
            return next.process(key, wordList);
        }
        return false;
    }
}
