// Stand-in for the maker's cloud backup SDK (a cloud service that can't be had):
// the callback through which a module hands its answer back to the backup service.
package com.bbk.cloud.backupsdk.open;

public interface RestoreAttachmentInfoCallback {
    void onAttachmentInfoFinish(java.util.List<com.bbk.cloud.backupsdk.commondatabean.data.AttachmentInfo> attachments);
}
