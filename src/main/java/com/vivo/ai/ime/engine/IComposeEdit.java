package com.vivo.ai.ime.engine;

/** A model whose composing text can be edited at a cursor. */
public interface IComposeEdit {
    void setEditMode(boolean isEditMode);
}
