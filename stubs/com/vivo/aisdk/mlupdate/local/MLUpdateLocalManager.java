// Stand-in for the AI SDK's model-update manager (the maker's SDK, outside code that can't be had):
// the system's model-update service is not on this host, so binding does nothing, every query
// answers "no result" (code -1, no data), no device supports model downloads, and a task that is
// started reports an error to its listener.
package com.vivo.aisdk.mlupdate.local;

import android.content.Context;

public final class MLUpdateLocalManager {
    /** Answers a query with a result code (0 is success) and the service's JSON data. */
    public interface ResultCallback {
        void onResult(int code, String data);
    }

    /** Follows an update task. */
    public interface TaskListener {
        void onStart();

        void onPause();

        void onFinish();

        void onError(int code);
    }

    /** A model download task of the update service. */
    public static final class MluUpdateTask {
        private final TaskListener listener;

        MluUpdateTask(TaskListener listener) {
            this.listener = listener;
        }

        public void start() {
            listener.onError(-1);
        }

        public void sendEvent(String event, String data) {
        }
    }

    private final LocalMlupdateContext.Params params;

    private MLUpdateLocalManager(LocalMlupdateContext.Params params) {
        this.params = params;
    }

    public static MLUpdateLocalManager getInstance(LocalMlupdateContext.Params params) {
        return new MLUpdateLocalManager(params);
    }

    public void bindService() {
    }

    public void getInfo(String params, ResultCallback callback, long timeoutMillis) {
        callback.onResult(-1, null);
    }

    public void getMLUpdateTaskInfo(String params, ResultCallback callback, long timeoutMillis) {
        callback.onResult(-1, null);
    }

    public MluUpdateTask createMluUpdateTask(String params, TaskListener listener) {
        return new MluUpdateTask(listener);
    }

    public boolean isSupportLLMDownload(Context context) {
        return false;
    }
}
