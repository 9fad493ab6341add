package com.vivo.ai.ime.engine;

import com.vivo.ai.ime.engine.bean.ComposingInfo;
import com.vivo.ai.ime.engine.bean.KeyInfo;

/** A model that takes typed keys and keeps the composing text. */
public interface ICharInput {
    void addChar(KeyInfo keyInfo, int index);

    void deleteChar(int index);

    void rollBack(int index);

    ComposingInfo getComposingInfo();

    int getHighLightedLength();

    boolean isInputCompleted();

    default boolean isInputCompleted2() {
        return isInputCompleted();
    }

    default void synthesisComposing() {
    }
}
