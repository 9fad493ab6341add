package com.vivo.ai.ime.engine;

/** A handwriting model: recognizes written points and remembers written words. */
public interface IHandWrite {
    boolean decodeHandwriting(int[] points, String text, boolean isPrimary);

    int hwMemoryBackspace();

    int hwMemoryUpdate(String word, String code, int type);

    void insertContactPhoneNum(String[] phoneNumbers);
}
