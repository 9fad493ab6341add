package com.vivo.ai.ime.englishengine;

import com.vivo.ai.ime.engine.BaseModel;
import com.vivo.ai.ime.engine.ICandidateWord;
import com.vivo.ai.ime.engine.ICharInput;
import com.vivo.ai.ime.engine.bean.ComposingInfo;
import com.vivo.ai.ime.engine.bean.KeyInfo;

/**
 * Abstract 26-key English model that adds character entry and deletion, composing text and
 * memory-word deletion to BaseModel.
 */
public abstract class English26Model extends BaseModel implements ICharInput, ICandidateWord {

    public abstract void addChar(KeyInfo keyInfo, int i2);

    public abstract void deleteChar(int i2);

    public abstract void deleteMemoryWord(int i2, int i3, boolean z);

    public abstract ComposingInfo getComposing();

    public abstract void queryCandidateAgain();

    public abstract void rollBack(int i2);

    @Override
    public ComposingInfo getComposingInfo() {
        return getComposing();
    }
}
