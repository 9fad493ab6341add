/*
 * Keeps a working WordInfo list and a snapshot. cache copies the working list into the snapshot,
 * and rollBack restores from it.
 */
package com.vivo.ai.ime.pinyinengine.databean;

import com.vivo.ai.ime.engine.bean.WordInfo;

import java.util.ArrayList;
import java.util.List;

public class CsListCache {

    private final ArrayList<WordInfo> mCSList = new ArrayList<>();

    private final ArrayList<WordInfo> cacheList = new ArrayList<>();


    /**
     * Null items are skipped here, as are null lists in addAll.
     */
    public void add(WordInfo item) {
        if (item != null) {
            mCSList.add(item);
        }
    }

    public void addAll(List<WordInfo> cloudList) {
        if (cloudList != null) {
            mCSList.addAll(cloudList);
        }
    }

    public void cache() {
        cacheList.clear();
        if (mCSList.size() > 0) {
            cacheList.addAll(mCSList);
        }
    }

    /**
     * Empties only the working list, so the snapshot stays available for rollBack.
     */
    public void clear() {
        mCSList.clear();
    }


    public int size() {
        return mCSList.size();
    }


    /**
     * Returns the live list, so caller edits change this cache.
     */
    public ArrayList<WordInfo> getCSList() {
        return mCSList;
    }

    public void rollBack() {
        mCSList.clear();
        if (cacheList.size() > 0) {
            mCSList.addAll(cacheList);
        }

    }

}
