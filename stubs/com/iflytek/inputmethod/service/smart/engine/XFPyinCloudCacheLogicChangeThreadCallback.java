// Stand-in for the input engine vendor's SDK (outside code that can't be had): the pinyin engine's
// native cloud-cache steps. No engine is attached here, so there is no cache to work on.
package com.iflytek.inputmethod.service.smart.engine;

/** The cloud-cache steps of the pinyin engine, each for the cache entry of the given key. */
public final class XFPyinCloudCacheLogicChangeThreadCallback {
    private XFPyinCloudCacheLogicChangeThreadCallback() {
    }

    public static void nativeAppendNewCacheData(int key) {
    }

    public static void nativeChangeFileCacheItemTimeBySelect(int key) {
    }

    public static void nativeClearIOLogic(int key) {
    }

    public static void nativeEraseCacheData(int key) {
    }

    public static void nativeFilterCloudCacheInRunable(int key) {
    }

    public static void nativeLoadPinyinCloudCache(int key) {
    }
}
