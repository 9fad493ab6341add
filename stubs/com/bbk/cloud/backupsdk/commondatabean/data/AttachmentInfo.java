// Stand-in for the maker's cloud backup SDK (a cloud service that can't be had):
// a file that goes to or comes from the cloud with a module's data.
package com.bbk.cloud.backupsdk.commondatabean.data;

public class AttachmentInfo {
    private String attachmentName;
    private String attachmentAbsPath;
    private String downloadAttachmentAbsPath;
    private long attachmentSize;

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getAttachmentAbsPath() {
        return attachmentAbsPath;
    }

    public void setAttachmentAbsPath(String attachmentAbsPath) {
        this.attachmentAbsPath = attachmentAbsPath;
    }

    public String getDownloadAttachmentAbsPath() {
        return downloadAttachmentAbsPath;
    }

    public void setDownloadAttachmentAbsPath(String downloadAttachmentAbsPath) {
        this.downloadAttachmentAbsPath = downloadAttachmentAbsPath;
    }

    public long getAttachmentSize() {
        return attachmentSize;
    }

    public void setAttachmentSize(long attachmentSize) {
        this.attachmentSize = attachmentSize;
    }
}
