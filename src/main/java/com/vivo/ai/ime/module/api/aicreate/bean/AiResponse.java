package com.vivo.ai.ime.module.api.aicreate.bean;

/** One answer of an AI request: its code, the request it answers, online or local, and its data. */
public class AiResponse {
    private int code;
    private String requestId;
    private boolean online;
    private DataItem data;

    /** A piece of the answer's text; end marks the last piece. */
    public static class DataItem {
        private String text;
        private boolean end;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isEnd() {
            return end;
        }

        public void setEnd(boolean end) {
            this.end = end;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public DataItem getData() {
        return data;
    }

    public void setData(DataItem data) {
        this.data = data;
    }
}
