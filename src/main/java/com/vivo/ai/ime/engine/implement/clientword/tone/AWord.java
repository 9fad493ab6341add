/*
 * Offers a ten-character candidate when the whole query is one character repeated three to five
 * times. It is one link in a chain of ClientWord handlers. onPrepare compiles the pattern once and
 * then prepares the next link. process either inserts the candidate or passes the query on.
 */
package com.vivo.ai.ime.engine.implement.clientword.tone;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.implement.clientword.ClientWord;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AWord extends ClientWord {
    public Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        if (mPattern == null) {
            mPattern = Pattern.compile("啊{3,5}");
        }
        if (next != null) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String search, ArrayList<WordInfo> engineWords) {
        // matches() needs the full query to fit, so "啊啊啊啊" qualifies but "啊啊" or "啊啊啊x" does not.
        // A non-empty list keeps add(1, ...) in bounds.
        if (mPattern != null && engineWords != null && engineWords.size() > 0 && mPattern.matcher(search).matches()) {
            final WordInfo wordInfo = new WordInfo();
            wordInfo.setWord("啊x10");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                sb.append("啊");
            }
            wordInfo.setPracticalContent(sb.toString());
            wordInfo.source = 2005;
            engineWords.add(1, wordInfo);
            return true;
        }
        if (next != null) {
            return next.process(search, engineWords);
        }
        return false;
    }
}
