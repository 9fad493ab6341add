/*
 * Holds wubi settings as a KeyboardConfig: one enum and five flags, each with a plain getter and
 * setter and no checks, so the object carries only what a caller sets.
 */
package com.vivo.ai.ime.engine;

import com.vivo.ai.ime.engine.bean.WordInfo;

/** Wubi settings; a value left null keeps the model's current one. */
public class WuBiConfig extends KeyboardConfig {
    /**
     * One of WUBI_86 or WUBI_98, and null until set.
     */
    private WordInfo.WUBI_TYPE wubiType;
    /**
     * Boxed Boolean, so that an unset flag (null) differs from false; a caller that unboxes a
     * getter's null into a boolean gets a NullPointerException.
     */
    private Boolean pyMixtureFlag;
    private Boolean pyRecallSuffixFlag;
    private Boolean recallSuffixFlag;
    /**
     * The four-key and five-key flags are set independently, and nothing here stops both from
     * being on.
     */
    private Boolean fourKeySwitchFlag;
    private Boolean fiveKeySwitchFlag;

    public WordInfo.WUBI_TYPE getWubiType() {
        return wubiType;
    }

    public void setWubiType(WordInfo.WUBI_TYPE wubiType) {
        this.wubiType = wubiType;
    }

    public Boolean getPyMixtureFlag() {
        return pyMixtureFlag;
    }

    public void setPyMixtureFlag(Boolean pyMixtureFlag) {
        this.pyMixtureFlag = pyMixtureFlag;
    }

    public Boolean getPyRecallSuffixFlag() {
        return pyRecallSuffixFlag;
    }

    public void setPyRecallSuffixFlag(Boolean pyRecallSuffixFlag) {
        this.pyRecallSuffixFlag = pyRecallSuffixFlag;
    }

    public Boolean getRecallSuffixFlag() {
        return recallSuffixFlag;
    }

    public void setRecallSuffixFlag(Boolean recallSuffixFlag) {
        this.recallSuffixFlag = recallSuffixFlag;
    }

    public Boolean getFourKeySwitchFlag() {
        return fourKeySwitchFlag;
    }

    public void setFourKeySwitchFlag(Boolean fourKeySwitchFlag) {
        this.fourKeySwitchFlag = fourKeySwitchFlag;
    }

    public Boolean getFiveKeySwitchFlag() {
        return fiveKeySwitchFlag;
    }

    public void setFiveKeySwitchFlag(Boolean fiveKeySwitchFlag) {
        this.fiveKeySwitchFlag = fiveKeySwitchFlag;
    }
}
