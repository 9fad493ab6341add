package com.vivo.ai.ime.engine;

import com.vivo.ai.ime.engine.bean.WordInfo;

import java.util.ArrayList;

/** A model that offers candidates, page by page, and commits the chosen one. */
public interface ICandidateWord {
    ArrayList<WordInfo> getCandidateList();

    WordInfo selectCandidate(WordInfo word, int position);

    void removeCandidateListByPosition(int position);

    boolean haveNextPage();

    void queryMore();
}
