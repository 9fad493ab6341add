// Stand-in for the maker's app-upgrade SDK: the listener that an upgrade query answers.
package com.vivo.upgradelibrary.common.interfaces;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public interface OnUpgradeQueryListener {
    void onUpgradeQueryResult(AppUpdateInfo info);
}
