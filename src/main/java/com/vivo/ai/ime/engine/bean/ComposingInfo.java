package com.vivo.ai.ime.engine.bean;

import java.util.ArrayList;

/**
 * What the composing bar shows for the current input: the chosen parts (hanzi and pinyin), the
 * aligned text of the rest, the corrections in it and, in edit mode, where the cursor goes.
 */
public class ComposingInfo {
    private final ArrayList<String> selectedList = new ArrayList<>();
    private final ArrayList<ErrorInfo> errorInfos = new ArrayList<>();
    private String alignInfo = "";
    private int cursorSelection;
    private int cursorMoveModel = 2;
    /** The shown word's cloud data for the reports: its version, cloud source (-1: none), source,
     *  kind and confidence. */
    public String cloudVersion;
    public int cloudSource = -1;
    public int wordSource;
    public int wordType;
    public float wordConfidence;

    /** The composing word comes from the emoji words (its source as WordInfo.isEmoji reads it). */
    public boolean isEmoji() {
        return wordSource == WordInfo.WORD_SOURCE.EMOJI.ordinal();
    }

    public void clear() {
        selectedList.clear();
        errorInfos.clear();
        alignInfo = "";
        cursorSelection = 0;
        cursorMoveModel = 2;
    }

    public ArrayList<String> getSelectedList() {
        return selectedList;
    }

    public ArrayList<ErrorInfo> getErrorInfos() {
        return errorInfos;
    }

    public String getAlignInfo() {
        return alignInfo;
    }

    public void setAlignInfo(String alignInfo) {
        this.alignInfo = alignInfo;
    }

    public int getCursorSelection() {
        return cursorSelection;
    }

    public void setCursorSelection(int cursorSelection) {
        this.cursorSelection = cursorSelection;
    }

    public int getCursorMoveModel() {
        return cursorMoveModel;
    }

    public void setCursorMoveModel(int cursorMoveModel) {
        this.cursorMoveModel = cursorMoveModel;
    }
}
