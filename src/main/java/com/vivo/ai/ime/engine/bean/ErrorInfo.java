package com.vivo.ai.ime.engine.bean;

/** A mark in the composing text where the engine corrected the input (index and kind). */
public class ErrorInfo {
    private int errorIndex;
    private int errorType;

    public int getErrorIndex() {
        return errorIndex;
    }

    public void setErrorIndex(int errorIndex) {
        this.errorIndex = errorIndex;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }
}
