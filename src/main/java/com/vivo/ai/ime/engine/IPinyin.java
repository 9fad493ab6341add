package com.vivo.ai.ime.engine;

import com.vivo.ai.ime.engine.bean.ComposingInfo;
import com.vivo.ai.ime.engine.bean.WordInfo;

import java.util.ArrayList;

/** A pinyin model: the syllables that the typed codes can be, and the aligned composing text. */
public interface IPinyin {
    ComposingInfo engineQueryAlign(WordInfo wordInfo);

    ArrayList<String> getPinyinList();

    void selectPinyinIndex(int index);
}
