package com.vivo.ai.ime.engine.bean;

/**
 * One segment of the composing state that the engine reports: its text, the kind of segment
 * (queryType: 1 chosen hanzi, 2 chosen pinyin, 3 typed code, 4 separator, 5 mixed input) and
 * whether it lies in the part being edited.
 */
public class StatusInfo {
    public String content = "";
    public int queryType;
    public boolean isEdit;
}
