package com.vivo.ai.ime.engine.bean;

/** A committed word that the user deleted again, handed to the engine's recommendation. */
public class DeletedWordInfo {
    public String word = "";
    public boolean isAllDeleted;
}
