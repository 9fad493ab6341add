/*
 * Maps four relative-day words (three days ago, two days ago, the day after tomorrow, three days
 * from now) to a date string from DateUtils and adds it as a source-2004 candidate. Other input,
 * and onPrepare, are handed to the next link in the chain. When no link matches, the chain returns
 * false.
 */
package com.vivo.ai.ime.engine.implement.clientword.fewdays;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.implement.clientword.ClientWord;
import com.vivo.ai.ime.engine.implement.clientword.date.DateUtils;

import java.util.ArrayList;

public class FewDaysWord extends ClientWord {
    @Override
    public void onPrepare(Context context) {
        if (next != null) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String param, ArrayList<WordInfo> info) {
        String value = "";
        if("大前天".equals(param)){
            value = DateUtils.getThreeDaysAgo();
        }else if("前天".equals(param)){
            value = DateUtils.getTwoDaysAgo();
        }else if("后天".equals(param)){
            value = DateUtils.getDayAfterTomorrow();
        }else if("大后天".equals(param)){
            value = DateUtils.getThreeDaysFromNow();
        }else {
            // Unmatched words go down the chain, and this link leaves the list untouched.
            if (next != null) {
                return next.process(param, info);
            }
            return false;
        }
        // The word is already matched here, so a missing or empty list returns false without
        // trying the next link.
        WordInfo wordInfo = new WordInfo();
        wordInfo.setWord(value);
        wordInfo.source = 2004;
        // Inserting at index 1 keeps the top candidate first. A missing or empty list yields false.
        if (info == null || info.isEmpty()) {
            return false;
        }
        info.add(1, wordInfo);
        return true;
    }
}
