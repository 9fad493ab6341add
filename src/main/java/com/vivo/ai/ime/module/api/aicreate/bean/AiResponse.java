package com.vivo.ai.ime.module.api.aicreate.bean;

/** One answer of an AI request: its code, the request it answers, online or local, and its data. */
public class AiResponse {
    private int code;
    private String requestId;
    private boolean online;
    private DataItem data;
    private String desc;
    private PunishInfo punishInfo;

    /** A piece of the answer's text; end marks the last piece. */
    public static class DataItem {
        private String text;
        private boolean end;
        private String extendBody;

        public String getExtendBody() {
            return extendBody;
        }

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

    /** The date until which a moderation penalty stops requests, as year, month and day text. */
    public static class PunishInfo {
        private String year;
        private String mouth;
        private String day;

        public void setYear(String year) {
            this.year = year;
        }

        public void setMouth(String mouth) {
            this.mouth = mouth;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }

    /** A local engine's penalty, read from a result's extend body; end_time in epoch milliseconds. */
    public static class LocalPunish {
        private long end_time;

        public long getEnd_time() {
            return end_time;
        }
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPunishInfo(PunishInfo punishInfo) {
        this.punishInfo = punishInfo;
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
