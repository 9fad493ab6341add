package com.vivo.ai.ime.engine.bean;

/** A remembered word found in a voice-input text, with where it starts and ends. */
public class SpeechWordInfo {
    public String word;
    public int start;
    public int end;

    public SpeechWordInfo(String word, int start, int end) {
        this.word = word;
        this.start = start;
        this.end = end;
    }
}
