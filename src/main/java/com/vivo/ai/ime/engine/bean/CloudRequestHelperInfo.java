package com.vivo.ai.ime.engine.bean;

/**
 * Whether the engine wants cloud words for the current input, with the most syllables and the
 * number of engine results that a cloud request is to carry.
 */
public class CloudRequestHelperInfo {
    private boolean needQueryCloud;
    private int maxSyllableSize;
    private int engineResultsSize;

    public boolean getNeedQueryCloud() {
        return needQueryCloud;
    }

    public void setNeedQueryCloud(boolean needQueryCloud) {
        this.needQueryCloud = needQueryCloud;
    }

    public int getMaxSyllableSize() {
        return maxSyllableSize;
    }

    public void setMaxSyllableSize(int maxSyllableSize) {
        this.maxSyllableSize = maxSyllableSize;
    }

    public int getEngineResultsSize() {
        return engineResultsSize;
    }

    public void setEngineResultsSize(int engineResultsSize) {
        this.engineResultsSize = engineResultsSize;
    }
}
