package com.vivo.ai.ime.module.api.aicreate.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the download task of the local AI model: the task id, its result code and status, the
 * version of the model resources and each resource package with its own status.
 */
public class AisTaskInfo {
    private long id;
    private int code;
    private int status;
    private long algorithmResVerCode;
    private List<AlgorithmRes> algorithmRes = new ArrayList<>();
    private long currentFileSize;
    private long totalFileSize;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    /** 1 to 4 while downloading, 4 when paused. */
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    /** 0 while no model is installed. */
    public long getAlgorithmResVerCode() { return algorithmResVerCode; }
    public void setAlgorithmResVerCode(long algorithmResVerCode) { this.algorithmResVerCode = algorithmResVerCode; }
    public List<AlgorithmRes> getAlgorithmRes() { return algorithmRes; }
    public void setAlgorithmRes(List<AlgorithmRes> algorithmRes) { this.algorithmRes = algorithmRes; }
    /** Bytes downloaded so far, of totalFileSize. */
    public long getCurrentFileSize() { return currentFileSize; }
    public void setCurrentFileSize(long currentFileSize) { this.currentFileSize = currentFileSize; }
    public long getTotalFileSize() { return totalFileSize; }
    public void setTotalFileSize(long totalFileSize) { this.totalFileSize = totalFileSize; }

    @Override
    public String toString() {
        return "AisTaskInfo(id=" + id + ", code=" + code + ", status=" + status + ", algorithmResVerCode="
                + algorithmResVerCode + ", algorithmRes=" + algorithmRes.size() + ")";
    }

    /** One resource package of the model; status 0 or 2 means it is in place. */
    public static class AlgorithmRes {
        private int status;

        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
    }
}
