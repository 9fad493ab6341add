package com.iflytek.inputmethod.smart.api.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the input engine vendor's decode result (the engine is not rebuilt): the typed
 * spelling, its display forms, the cursor and the candidate words.
 */
public class SmartResultElement {
    /** A spelling as shown. */
    public static class DisplayInfo {
        public String pinyinDisplay = "";
    }

    /** One candidate word. */
    public static class CandWord {
        public String word = "";
    }

    public int copyTag;
    public int sid;
    public int candCount;
    public int combCount;
    public int combSelectPos;
    public int activeDisplayPos;
    public int composeStatus;
    public int resultType;
    public int cursorPos;
    public int realCursorPos;
    public boolean hasCloudResult;
    public String inputSpell = "";
    public String sceneSearchContextStr = "";
    public String expandResult = "";
    public String tipPinyin = "";
    public String reSpellString = "";
    public String spellCorrection = "";
    public DisplayInfo pinyinInfo = new DisplayInfo();
    public DisplayInfo showInfo = new DisplayInfo();
    public List<CandWord> candWords = new ArrayList<>();
}
