// Stand-in for the maker's cloud backup SDK (a cloud service that can't be had):
// the size and count of a module's backed-up data.
package com.bbk.cloud.backupsdk.commondatabean.data;

public class DataSummaryInfo {
    public int moduleId;
    public boolean hasAttachment;
    public int dataCount;
    public long dataSize;
    public DataCompatInfo dataCompatInfo;

    public DataCompatInfo getDataCompatInfo() {
        return dataCompatInfo;
    }

    public static class Builder {
        private final DataSummaryInfo info = new DataSummaryInfo();

        public Builder setModuleId(int moduleId) {
            info.moduleId = moduleId;
            return this;
        }

        public Builder setHasAttachment(boolean hasAttachment) {
            info.hasAttachment = hasAttachment;
            return this;
        }

        public Builder setDataCount(int count) {
            info.dataCount = count;
            return this;
        }

        public Builder setDataSize(long size) {
            info.dataSize = size;
            return this;
        }

        public Builder setDataCompatInfo(DataCompatInfo compatInfo) {
            info.dataCompatInfo = compatInfo;
            return this;
        }

        public DataSummaryInfo build() {
            return info;
        }
    }
}
