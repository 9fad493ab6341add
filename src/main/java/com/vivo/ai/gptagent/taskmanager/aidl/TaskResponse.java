/*
 * Holds the service's answer. uniqueID can be set only through the builder; code and body are set
 * afterwards through the setters, as the task client's failure responses do.
 */
package com.vivo.ai.gptagent.taskmanager.aidl;

import android.os.Bundle;

/**
 * The task service's answer to a request: the client id, a status code, a body (often JSON) and
 * extra values in a bundle.
 */
public class TaskResponse {
    private String uniqueID = "";
    /**
     * Stays 0 until a setter assigns it, and 0 matches none of the service's status codes (200,
     * 400, 503).
     */
    private int code;
    private String body;
    private Bundle extendBundleParams;

    public String getUniqueID() { return uniqueID; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public Bundle getExtendBundleParams() { return extendBundleParams; }
    public void setExtendBundleParams(Bundle extendBundleParams) { this.extendBundleParams = extendBundleParams; }

    @Override
    public String toString() {
        return "TaskResponse(uniqueID=" + uniqueID + ", code=" + code + ", body=" + body + ", extend=" + extendBundleParams + ")";
    }

    public static class Builder {
        private String uniqueID = "";

        public Builder uniqueID(String uniqueID) {
            this.uniqueID = uniqueID;
            return this;
        }

        public TaskResponse build() {
            TaskResponse response = new TaskResponse();
            response.uniqueID = uniqueID;
            // Every built response gets its own empty bundle, so getExtendBundleParams is non-null
            // until a setter puts null there.
            response.extendBundleParams = new Bundle();
            return response;
        }
    }
}
