/*
 * Keeps one process-wide cache, reached through InstanceHolder.instance, of at most two keyboard
 * views keyed by ConfigKey. It can empty the cache fully on the main looper or drop only views
 * whose present type is no longer active. Removal goes through SoftKeyboardViewLruCache, so each
 * dropped view has its resources released.
 */
package app.keyboard.cache;

import android.os.Handler;
import android.os.Looper;

public final class SoftKeyboardCache {

    public static final class InstanceHolder {
        public static final SoftKeyboardCache instance = new SoftKeyboardCache();
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SoftKeyboardViewLruCache viewCache = null;

    public SoftKeyboardCache() {
        // LruCache counts each entry as size 1 unless sizeOf is overridden, so adding a third view
        // evicts the least recently used one.
        this.viewCache = new SoftKeyboardViewLruCache(2);
    }

    /**
     * 在主线程回收缓存的 SoftKeyboardView 资源。
     */
    public final void recycleOnMainThread() {
        Runnable recycleCachedViewsTask = () -> {
            this.viewCache.evictAll();
        };

        // Off the main thread the eviction is only posted, so this returns before any view is
        // released.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.mainHandler.post(recycleCachedViewsTask);
        } else {
            recycleCachedViewsTask.run();
        }
    }

    /** Drops the cached keyboard views of present types that are not in the active list. */
    public final void clearCache(java.util.List<Integer> activeList) {
        // Iterating over the snapshot copy lets remove() run inside the loop without changing the
        // map being walked.
        for (ime.config.ConfigKey key : this.viewCache.snapshot().keySet()) {
            if (!activeList.contains(key.getPresentType())) {
                this.viewCache.remove(key);
            }
        }
    }
}
