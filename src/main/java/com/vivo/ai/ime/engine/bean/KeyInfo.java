/*
 * Holds one typed key as public fields that its getters and setters read and write directly; the
 * copy constructor clones another key but gives the copy a new key code.
 */
package com.vivo.ai.ime.engine.bean;

/**
 * A typed key as the engines see it: its key code, label, the text that it commits and where it
 * was touched. SoftKey extends it with the drawing state of a keyboard key.
 */
public class KeyInfo {
    public int keycode;
    public String mLabel;
    public String code;
    public String commitText;
    /**
     * The touch position of the key; there are only getters, so callers set x and y through the
     * fields.
     */
    public float x;
    public float y;
    public boolean isMixture;
    public boolean isRollBack;
    public boolean isParticiple;
    public boolean isUpperCaseCommit;
    public boolean alwaysShowUpperCase;

    public KeyInfo() {
    }

    /**
     * Every other field keeps its default: null strings, zero coordinates and false flags.
     */
    public KeyInfo(int keycode) {
        this.keycode = keycode;
    }

    /**
     * Copies all fields of other except keycode, which comes from the argument; the String
     * references are shared, and a null other throws NullPointerException.
     */
    public KeyInfo(int keycode, KeyInfo other) {
        this.keycode = keycode;
        this.mLabel = other.mLabel;
        this.code = other.code;
        this.commitText = other.commitText;
        this.x = other.x;
        this.y = other.y;
        this.isMixture = other.isMixture;
        this.isRollBack = other.isRollBack;
        this.isParticiple = other.isParticiple;
        this.isUpperCaseCommit = other.isUpperCaseCommit;
        this.alwaysShowUpperCase = other.alwaysShowUpperCase;
    }

    public String getCommitText() {
        return commitText;
    }

    public void setCommitText(String commitText) {
        this.commitText = commitText;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean getMixture() {
        return isMixture;
    }

    public void setMixture(boolean mixture) {
        isMixture = mixture;
    }

    public boolean getParticiple() {
        return isParticiple;
    }

    public void setParticiple(boolean participle) {
        isParticiple = participle;
    }

    public boolean getUpperCaseCommit() {
        return isUpperCaseCommit;
    }

    public void setUpperCaseCommit(boolean upperCaseCommit) {
        this.isUpperCaseCommit = upperCaseCommit;
    }

    /**
     * alwaysShowUpperCase has only this setter, so readers use the public field.
     */
    public void setAlwaysShowUpperCase(boolean alwaysShowUpperCase) {
        this.alwaysShowUpperCase = alwaysShowUpperCase;
    }
}
