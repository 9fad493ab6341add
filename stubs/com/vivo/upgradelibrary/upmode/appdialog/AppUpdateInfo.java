// Stand-in for the maker's app-upgrade SDK: the answer to an upgrade query (whether a newer
// version exists, its name and code, and the query's status code).
package com.vivo.upgradelibrary.upmode.appdialog;

public class AppUpdateInfo {
    public boolean needUpdate;
    public String vername;
    public int vercode;
    public int stat;

    @Override
    public String toString() {
        return "AppUpdateInfo{needUpdate=" + needUpdate + ", vername=" + vername + ", vercode=" + vercode + ", stat=" + stat + "}";
    }
}
