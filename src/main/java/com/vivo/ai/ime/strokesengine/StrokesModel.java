/*
 * Abstract stroke-input model that declares the calls a stroke engine must provide and maps the
 * ICharInput and composing interfaces onto them, dropping their index arguments.
 */
package com.vivo.ai.ime.strokesengine;

import com.vivo.ai.ime.engine.BaseModel;
import com.vivo.ai.ime.engine.ICandidateWord;
import com.vivo.ai.ime.engine.ICharInput;
import com.vivo.ai.ime.engine.bean.ComposingInfo;
import com.vivo.ai.ime.engine.bean.KeyInfo;

public abstract class StrokesModel extends BaseModel implements ICharInput, ICandidateWord {
    @Override
    public abstract void updateClient();
    public abstract ComposingInfo getComposing();
    public abstract void addChar(KeyInfo info);
    public abstract void deleteChar();
    public abstract void rollBack(int queryFrom);
    public abstract void deleteMemoryWord(int preCursor, int headLength, boolean isSelectOne);

    /** The names that ICharInput gives the calls above: strokes are typed at the end alone. */
    @Override
    public void addChar(KeyInfo info, int index) {
        addChar(info);
    }

    @Override
    public void deleteChar(int index) {
        deleteChar();
    }

    @Override
    public ComposingInfo getComposingInfo() {
        // Subclasses only override getComposing; this interface method delegates to it.
        return getComposing();
    }
}
