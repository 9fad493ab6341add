// Stand-in for the maker's cloud backup SDK (a cloud service that can't be had):
// how a module's data is named and which app versions it supports.
package com.bbk.cloud.backupsdk.commondatabean.config;

public class SubModuleBackupConfig {
    public int moduleId;
    public String bizTag;
    public String moduleName;
    public Object supportCode;
    public String pkgName;
    public int minWholeVersion;
    public String[] deniedPermissions;
    public String moduleDes;

    public static class Builder {
        private final SubModuleBackupConfig config = new SubModuleBackupConfig();

        public Builder setModuleId(int moduleId) {
            config.moduleId = moduleId;
            return this;
        }

        public Builder setBizTag(String bizTag) {
            config.bizTag = bizTag;
            return this;
        }

        public Builder setModuleName(String moduleName) {
            config.moduleName = moduleName;
            return this;
        }

        public Builder setSupportCode(Object supportCode) {
            config.supportCode = supportCode;
            return this;
        }

        public Builder setPkgName(String pkgName) {
            config.pkgName = pkgName;
            return this;
        }

        public Builder setMinWholeVersion(int version) {
            config.minWholeVersion = version;
            return this;
        }

        public Builder setDeniedPermissions(String[] permissions) {
            config.deniedPermissions = permissions;
            return this;
        }

        public Builder setModuleDes(String des) {
            config.moduleDes = des;
            return this;
        }

        public SubModuleBackupConfig build() {
            return config;
        }
    }
}
