// Stand-in for the input engine vendor's SDK (outside code that can't be had): the pinyin engine's
// hook that moves its native work onto the client's threads.
package com.iflytek.inputmethod.service.smart.engine;

/** Runs the pinyin engine's native tasks and cloud-cache steps on threads of the client's choice. */
public interface XFPyJniChangeThreadWork {
    void appendNewCacheData(int type, int key);

    void changeFileCacheItemTimeBySelect(int type, int key);

    void clearIOLogic(int type, int key);

    void eraseCacheData(int type, int key);

    void execute(int taskId, boolean callFinishOnEngineThread);

    void executeSerial(int taskId, String group, boolean callFinishOnEngineThread);

    void filterCloudCacheInRunable(int type, int key);

    void loadPinyinCloudCache(int type, int key);
}
