package com.vivo.ai.ime.engine.bean;

/** Time that the native engine spent on its last two queries, read from the JSON that it gives. */
public class NativeTimecostInfo {
    public String curQuery = "";
    public String curNativeTimecostDetail = "";
    public String curNativeTimecostTotal = "";
    public String curNativeExtra = "";
    public String lastQuery = "";
    public String lastNativeTimecostDetail = "";
    public String lastNativeTimecostTotal = "";
    public String lastNativeExtra = "";

    public void setCurQuery(String curQuery) {
        this.curQuery = curQuery;
    }

    public void setLastQuery(String lastQuery) {
        this.lastQuery = lastQuery;
    }
}
