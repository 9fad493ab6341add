/*
 * When the whole input is three to five 嗯 characters, adds one candidate labelled "嗯x10" whose
 * practical content is ten 嗯. Any other input passes to next. mPattern is null until onPrepare
 * runs, so calling process first only delegates.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.tone;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWord;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnWord extends ClientWord {
    private Pattern mPattern;

    public EnWord() {
    }

    @Override
    public void onPrepare(Context context) {
        if (null == mPattern) {
            mPattern = Pattern.compile("嗯{3,5}");
        }
        if (null != next) {
            next.onPrepare(context);
        }
    }

    @Override
    public boolean process(String fullInput, ArrayList<WordInfo> words) {
        if (null != mPattern && null != words && words.size() > 0) {
            Matcher matcher = mPattern.matcher(fullInput);
            // Because matches() spans the whole input, "嗯嗯嗯嗯" hits but "嗯嗯" or "嗯嗯嗯好" goes on to
            // next.
            if (matcher.matches()) {
                WordInfo wordInfo = new WordInfo();
                wordInfo.setWord("嗯x10");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 10; i++) {
                    sb.append("嗯");
                }
                // The short label is set as the word and the ten repeats built above become the
                // practical content.
                wordInfo.setPracticalContent(sb.toString());
                wordInfo.source = 2005;
                // Index 1 needs a non-empty list, which the guard ensures; returning true ends the
                // chain for this input.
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
