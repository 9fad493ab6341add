/*
 * Turns a query of three to five 哦 characters into an extra candidate of ten 哦 placed after the
 * engine's first result. Unmatched queries travel on down the ClientWord chain. onPrepare sets up
 * the pattern here and in every later link.
 */
package com.vivo.ai.ime.engine.implement.clientword.tone;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.implement.clientword.ClientWord;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class WoWord extends ClientWord {
    public Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        if (mPattern == null) {
            mPattern = Pattern.compile("哦{3,5}");
        }
        if (next != null) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String search, ArrayList<WordInfo> engineWords) {
        // For example, "哦哦哦哦" inserts the candidate and returns true. "哦" returns whatever the
        // next link returns, or false when there is none.
        if (mPattern != null && engineWords != null && engineWords.size() > 0 && mPattern.matcher(search).matches()) {
            final WordInfo wordInfo = new WordInfo();
            wordInfo.setWord("哦x10");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                sb.append("哦");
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
