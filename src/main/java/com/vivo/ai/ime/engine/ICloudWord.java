/*
 * Declares how a model takes in cloud results: words inserted with a timestamp, a boxed
 * query-in-down flag with its setter, and a reset of the cloud data.
 */
package com.vivo.ai.ime.engine;

import com.vivo.ai.ime.engine.bean.WordInfo;

import java.util.List;

/** A model that merges cloud words into its candidates. */
public interface ICloudWord {
    WordInfo getMergeBeforeFirstWord();

    String getMergeCloudInDownResult();

    void insertCloudWordToQueryContext(String word);

    Boolean queryCloudInDown();

    void resetCloudData();

    void setQueryCloudInDown(Boolean queryInDown);

    boolean insertCloudWord(List<? extends WordInfo> words, long timestamp);
}
