// Stand-in for the maker's cloud backup SDK (a cloud service that can't be had): the entry where a
// module registers its backup handler. No backup service runs here, so the handlers are only kept.
package com.bbk.cloud.backupsdk.open;

import java.util.ArrayList;
import java.util.List;

public final class BBKCloudBackupSDK {
    private static final BBKCloudBackupSDK INSTANCE = new BBKCloudBackupSDK();
    private final List<IBackupRestoreHandler> handlers = new ArrayList<>();

    public static BBKCloudBackupSDK getInstance() {
        return INSTANCE;
    }

    public void registerDataHandler(IBackupRestoreHandler handler) {
        handlers.add(handler);
    }
}
