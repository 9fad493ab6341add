package com.vivo.ai.ime.engine.bean;

/** Whether a part of the input can be sent to the cloud at once, and the code to send. */
public class CloudDownQueryHelperInfo {
    private boolean needQueryCloud;
    private String queryCode = "";

    public boolean getNeedQueryCloud() {
        return needQueryCloud;
    }

    public void setNeedQueryCloud(boolean needQueryCloud) {
        this.needQueryCloud = needQueryCloud;
    }

    public String getQueryCode() {
        return queryCode;
    }

    public void setQueryCode(String queryCode) {
        this.queryCode = queryCode;
    }
}
