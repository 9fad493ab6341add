/*
 * Nests five separate interfaces under one name, so a pinyin model implements only the abilities
 * it has; none extends another and none declares shared state or a required call order.
 */
package com.vivo.ai.ime.engine;

import java.util.ArrayList;
import java.util.Map;

/** The further abilities of a pinyin model, each asked for on its own. */
public interface IPinyinInterfaces {

    interface Basic {
        String getRemainingInput();

        void updatePinyinList();
    }

    /**
     * The touch area maps an integer to a list of integers, and the getter returns the same map
     * type that the adder takes.
     */
    interface TouchArea {
        boolean addSoftKeyTouchArea(Map<Integer, ArrayList<Integer>> touchArea);

        Map<Integer, ArrayList<Integer>> getSoftKeyTouchArea();
    }

    interface Memory {
        void extractSelfMadeWords();

        void addExtractSelfMadeWords(String word, String pinyin);
    }

    /**
     * Name search pairs a mode flag and its setter with a query that takes two booleans.
     */
    interface NameSearch {
        boolean isFindNameModel();

        boolean isShowFindName();

        boolean queryPersonName(boolean first, boolean second);

        void setFindNameModel(boolean enable);
    }

    interface Shuangpin {
        boolean shuangpinSemicolonLegalState();
    }
}
