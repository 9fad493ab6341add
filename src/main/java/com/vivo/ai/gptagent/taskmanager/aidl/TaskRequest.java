/*
 * Carries one request to the task service as plain public fields. The nested builder copies its
 * own fields into a fresh request and leaves uniqueID and op at their empty-string defaults, so
 * callers set those two on the request itself.
 */
package com.vivo.ai.gptagent.taskmanager.aidl;

import android.os.Bundle;

import java.util.HashMap;

/**
 * A request to the AI agent's task service: which service and method to run with which parameters,
 * the id of the client that sends it and the operation (send, register, ...).
 */
public class TaskRequest {
    public String uniqueID = "";
    public String op = "";
    public String packageName;
    public String serviceName;
    public String serviceMethod;
    public String serviceParam;
    public Object gptParams;
    public HashMap<String, Object> parcelableExtraMap = new HashMap<>();
    public Bundle bundleParams;

    @Override
    public String toString() {
        // Leaves out gptParams, the extra map and the bundle, so a logged request shows only the
        // routing fields and ids.
        return "TaskRequest(uniqueID=" + uniqueID + ", op=" + op + ", packageName=" + packageName + ", serviceName="
                + serviceName + ", serviceMethod=" + serviceMethod + ", serviceParam=" + serviceParam + ")";
    }

    public static class Builder {
        public String packageName;
        public String serviceName;
        public String serviceMethod;
        public String serviceParam;
        public Object gptParams;
        public HashMap<String, Object> parcelableExtraMap = new HashMap<>();
        public Bundle bundleParams;

        public TaskRequest build() {
            TaskRequest request = new TaskRequest();
            request.packageName = packageName;
            request.serviceName = serviceName;
            request.serviceMethod = serviceMethod;
            request.serviceParam = serviceParam;
            request.gptParams = gptParams;
            // Hands over the builder's map itself, not a copy: entries put through the builder
            // after build still show up in the request, and two builds share one map.
            request.parcelableExtraMap = parcelableExtraMap;
            request.bundleParams = bundleParams;
            return request;
        }
    }
}
