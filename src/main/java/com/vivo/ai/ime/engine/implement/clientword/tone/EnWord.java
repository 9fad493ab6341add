/*
 * Same chain link as the other tone handlers, but for three to five repeats of 嗯. process returns
 * false until onPrepare has built the pattern. Unmatched queries go to the next link, and false
 * comes back only at the chain's end.
 */
package com.vivo.ai.ime.engine.implement.clientword.tone;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.implement.clientword.ClientWord;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class EnWord extends ClientWord {
    public Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        if (mPattern == null) {
            mPattern = Pattern.compile("嗯{3,5}");
        }
        if (next != null) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String search, ArrayList<WordInfo> engineWords) {
        if (mPattern != null && engineWords != null && engineWords.size() > 0 && mPattern.matcher(search).matches()) {
            final WordInfo wordInfo = new WordInfo();
            wordInfo.setWord("嗯x10");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                sb.append("嗯");
            }
            wordInfo.setPracticalContent(sb.toString());
            wordInfo.source = 2005;
            // Index 1 leaves the engine's first candidate on top. The new entry goes second, and
            // every later entry moves down one place.
            engineWords.add(1, wordInfo);
            return true;
        }
        if (next != null) {
            return next.process(search, engineWords);
        }
        return false;
    }

}
