package com.vivo.ai.ime.engine.bean;

/**
 * An engine answer: whether the call succeeded and the items that it gave back. The native engine
 * fills it with an array of the item type; a result made here holds no array.
 */
public class Result<T> {
    public boolean isSuccess;
    public T[] dataList;
    public T data;
    public boolean isShowFindName;
    public WordInfo[] localCornerWord = new WordInfo[0];
}
