// Stand-in for the maker's cloud backup SDK (a cloud service that can't be had):
// what a module implements so that the backup service can back up and restore its data. No backup
// service runs here, so nothing calls it.
package com.bbk.cloud.backupsdk.open;

import com.bbk.cloud.backupsdk.commondatabean.data.AttachmentInfo;
import com.bbk.cloud.backupsdk.commondatabean.data.DataSummaryInfo;
import java.util.List;

public interface IBackupRestoreHandler {
    void onInitBackup(int moduleId, ResultCallBack resultCallBack);

    void onGetSummaryForBackup(int moduleId, BackupDataSummaryCallback callback);

    void onGetUploadAttachmentInBackup(int moduleId, BackupAttachmentInfoCallback callback);

    int onBackup(int moduleId, byte[] bytes);

    void onGetConfigForBackup(BackupConfigCallback callback);

    void onGetConfigForRestore(int moduleId, DataSummaryInfo dataSummaryInfo, RestoreConfigCallback callback);

    void onGetDownloadAttachmentInRestore(int moduleId, List<AttachmentInfo> cloudAttachments, RestoreAttachmentInfoCallback callback);

    void onInitRestore(int moduleId, ResultCallBack resultCallBack);

    void onRestore(int moduleId, byte[] bytes, int offset, int length);

    void onDataWriteAfterRestore(int moduleId, ResultCallBack resultCallBack);
}
