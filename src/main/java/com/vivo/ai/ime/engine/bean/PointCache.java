/*
 * Maps Integer keys to Points under the instance lock and accepts only a limited number of puts
 * over the cache's lifetime. Null keys or values throw. Entries are never evicted one by one, only
 * all at once by evictAll.
 */
package com.vivo.ai.ime.engine.bean;

import java.util.LinkedHashMap;

/**
 * Used write to memory cache and read from cache.
 */
public class PointCache {
    private final LinkedHashMap<Integer,Point> map;

    /** Maximum number of puts accepted. */
    private int maxSize;
    private int putCount;

    public PointCache(int maxSize) {
        this.maxSize = maxSize;
        // Uses insertion order and starts at capacity 0, growing as entries are added.
        this.map = new LinkedHashMap<Integer, Point>(0);
    }

    public final synchronized void evictAll() {
        if(map == null)
            return;
        // Clears the entries without resetting putCount, so once the limit has been reached, later
        // puts are still refused.
        map.clear();
    }

    public final Point get(Integer key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        Point mapValue;
        synchronized (this) {
            mapValue = map.get(key);
            if (mapValue == null) {
                return null;
            }
            return mapValue;
        }
    }


    public final Point put(Integer key, Point value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }

        Point previous = null;
        synchronized (this) {
            // With maxSize 2, the first two puts are stored and a third returns null without
            // storing anything. Overwriting an existing key also uses up one put.
            if (putCount < maxSize) {
                putCount++;
            }else {
                return previous;
            }
            if (putCount <= maxSize){
                previous = map.put(key, value);
            }

            return previous;
        }
    }

    public final synchronized int putCount() {
        return putCount;
    }
}
