/*
 * Abstract English 26-key input model that joins the base model with the character-input and
 * candidate-word contracts. Subclasses supply key editing, memory trimming and re-query, and
 * composing info is routed through getComposing.
 */
package com.vivo.ai.ime.englishengine;

import com.vivo.ai.ime.engine.BaseModel;
import com.vivo.ai.ime.engine.ICandidateWord;
import com.vivo.ai.ime.engine.ICharInput;
import com.vivo.ai.ime.engine.bean.ComposingInfo;
import com.vivo.ai.ime.engine.bean.KeyInfo;

public abstract class English26Model extends BaseModel implements ICharInput, ICandidateWord {

    public abstract void addChar(KeyInfo keyInfo, int index);

    public abstract void deleteChar(int index);

    public abstract void deleteMemoryWord(int beforeLength, int afterLength, boolean clearAll);

    public abstract ComposingInfo getComposing();

    public abstract void queryCandidateAgain();

    public abstract void rollBack(int index);

    /**
     * Delegates to the abstract getComposing, so both accessors give the same result.
     */
    @Override
    public ComposingInfo getComposingInfo() {
        return getComposing();
    }
}
