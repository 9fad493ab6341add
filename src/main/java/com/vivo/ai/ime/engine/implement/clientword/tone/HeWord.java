/*
 * Handles queries made only of 呵, three to five times, by adding a ten-character expansion as the
 * second engine candidate. onPrepare compiles the pattern and prepares the next handler. process
 * stops the chain with true once it has inserted the candidate.
 */
package com.vivo.ai.ime.engine.implement.clientword.tone;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.implement.clientword.ClientWord;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class HeWord extends ClientWord {
    public Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        if (mPattern == null) {
            mPattern = Pattern.compile("呵{3,5}");
        }
        if (next != null) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String search, ArrayList<WordInfo> engineWords) {
        if (mPattern != null && engineWords != null && engineWords.size() > 0 && mPattern.matcher(search).matches()) {
            final WordInfo wordInfo = new WordInfo();
            wordInfo.setWord("呵x10");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                sb.append("呵");
            }
            wordInfo.setPracticalContent(sb.toString());
            wordInfo.source = 2005;
            // Needs at least one engine candidate. With a one-element list the entry is appended,
            // and the list becomes size 2.
            engineWords.add(1, wordInfo);
            return true;
        }
        if (next != null) {
            return next.process(search, engineWords);
        }
        return false;
    }

}
