// Stand-in for the maker's cloud backup SDK (a cloud service that can't be had):
// which versions of the app a backup can be restored into.
package com.bbk.cloud.backupsdk.commondatabean.data;

public class DataCompatInfo {
    public int resolveVersion;
    public int minRsvVerWhenRestore;
    public int appVerCode;
    public String appVerName;
    public String extraInfo;

    public static class Builder {
        private final DataCompatInfo info = new DataCompatInfo();

        public Builder setResolveVersion(int version) {
            info.resolveVersion = version;
            return this;
        }

        public Builder setMinRsvVerWhenRestore(int version) {
            info.minRsvVerWhenRestore = version;
            return this;
        }

        public Builder setAppVerCode(int code) {
            info.appVerCode = code;
            return this;
        }

        public Builder setAppVerName(String name) {
            info.appVerName = name;
            return this;
        }

        public Builder setExtraInfo(String extra) {
            info.extraInfo = extra;
            return this;
        }

        public DataCompatInfo build() {
            return info;
        }
    }
}
