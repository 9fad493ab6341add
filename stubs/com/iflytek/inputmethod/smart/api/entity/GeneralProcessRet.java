package com.iflytek.inputmethod.smart.api.entity;

/** Stand-in for the input engine vendor's result of a decoder call (the engine is not rebuilt). */
public class GeneralProcessRet {
    /** The text that the call commits, if any. */
    public String mToCommit;
}
