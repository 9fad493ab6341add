/*
 * Chain handler for 哇 repeated three to five times. A full match adds a candidate holding ten 哇 at
 * position 1 and returns true. Anything else is delegated to the next handler if one is set. The
 * pattern is built lazily in onPrepare, which must run first.
 */
package com.vivo.ai.ime.engine.implement.clientword.tone;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.implement.clientword.ClientWord;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class WaWord extends ClientWord {
    public Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        if (mPattern == null) {
            mPattern = Pattern.compile("哇{3,5}");
        }
        if (next != null) {
            next.onPrepare(context);
        }
    }

    /**
     * A null or empty engineWords skips insertion even on a match, so the query is delegated
     * instead.
     */
    @Override
    public boolean process(String search, ArrayList<WordInfo> engineWords) {
        if (mPattern != null && engineWords != null && engineWords.size() > 0 && mPattern.matcher(search).matches()) {
            final WordInfo wordInfo = new WordInfo();
            wordInfo.setWord("哇x10");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                sb.append("哇");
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
