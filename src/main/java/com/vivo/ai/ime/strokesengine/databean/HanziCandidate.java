/*
 * Data record for one composed hanzi returned by the native stroke call, holding its text, input
 * code, pinyin, path entries and span. It also supplies the word used for association and a
 * readable form for logs.
 */
package com.vivo.ai.ime.strokesengine.databean;

import java.util.Arrays;

public class HanziCandidate {
    public String mHanzi;
    public String mInputCode;
    public String mPinyin;
    public String[] mPathInfo;
    public int mStart;
    public int mEnd;
    public int mSource;
    public String mStrokeOriginWord;
    private String mTraditionalHanzi;
    private Boolean isTraditional = null;

    /**
     * Returns the last path entry when a path exists and the hanzi otherwise; for a path of two
     * entries, the second one is returned.
     */
    public String extractAssiscate() {
        if (mPathInfo != null && mPathInfo.length > 0) {
            return mPathInfo[mPathInfo.length - 1];
        }
        return mHanzi;
    }

    public String getFamiliarHanzi() {
        return mHanzi;
    }

    public String getTraditionalHanzi() {
        return mTraditionalHanzi;
    }

    @Override
    public String toString() {
        return "{" +
                "mHanzi='" + mHanzi + '\'' +
                ", mInputCode='" + mInputCode + '\'' +
                ", mStart=" + mStart +
                ", mEnd=" + mEnd +
                ", mSource=" + mSource +
                ", mPathInfo=" + Arrays.toString(mPathInfo) +
                '}';
    }
}
