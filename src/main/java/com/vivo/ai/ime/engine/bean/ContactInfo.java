package com.vivo.ai.ime.engine.bean;

/** A contact handed to the engine as a client word: the name and its phone numbers. */
public class ContactInfo {
    public String name = "";
    public String[] phoneNum = new String[0];
}
