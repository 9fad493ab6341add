/*
 * When the query is 哈 typed three to five times and nothing else, inserts one candidate whose
 * content is 哈 ten times. Any other query goes to the next handler. Call onPrepare on the chain
 * head before process, since that forwards preparation down the chain.
 */
package com.vivo.ai.ime.engine.implement.clientword.tone;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.implement.clientword.ClientWord;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class HaWord extends ClientWord {
    public Pattern mPattern;

    @Override
    public void onPrepare(Context context) {
        if (mPattern == null) {
            mPattern = Pattern.compile("哈{3,5}");
        }
        if (next != null) {
            next.onPrepare(context);
        }
    }
    @Override
    public boolean process(String search, ArrayList<WordInfo> engineWords) {
        // "哈哈哈" (3) and "哈哈哈哈哈" (5) pass. "哈哈哈哈哈哈" (6) fails the whole-string match and is handed
        // on.
        if (mPattern != null && engineWords != null && engineWords.size() > 0 && mPattern.matcher(search).matches()) {
            final WordInfo wordInfo = new WordInfo();
            wordInfo.setWord("哈x10");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                sb.append("哈");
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
