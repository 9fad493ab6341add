/*
 * Parcelable holder for three strings: a command, a sub-command and content. The provider builds
 * one from updated column values and hands it to the skin listener, and its onCreate reads the
 * pending-request list as instances of this class. writeToParcel and the creator must use the same
 * field order: cmd, then subCmd, then content.
 */
package com.vivo.ai.ime.skin.itheme.content;

import android.os.Parcel;
import android.os.Parcelable;

public class SkinRequest implements Parcelable {
    public String cmd;
    public String content;
    public String subCmd;

    /**
     * Starts with empty strings rather than nulls.
     */
    public SkinRequest() {
        this.cmd = "";
        this.subCmd = "";
        this.content = "";
    }

    public SkinRequest(String cmd, String subCmd, String content) {
        this.cmd = cmd;
        this.subCmd = subCmd;
        this.content = content;
    }

    // Leaves the fields unset; the creator fills them in.
    public SkinRequest(int i) {
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Labels subCmd as sub_cmd and puts quotes around content only.
        sb.append("SkinRequest{cmd=").append(this.cmd);
        sb.append(", sub_cmd=").append(this.subCmd);
        sb.append(", content='").append(this.content).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // This order must match the reads in createFromParcel.
        parcel.writeString(this.cmd);
        parcel.writeString(this.subCmd);
        parcel.writeString(this.content);
    }

    public static final Parcelable.Creator<SkinRequest> CREATOR = new Parcelable.Creator<SkinRequest>() { // from class: com.vivo.ai.ime.skin.itheme.content.SkinRequest.1
        @Override // android.os.Parcelable.Creator
        public SkinRequest createFromParcel(Parcel parcel) {
            // The empty defaults are overwritten at once; readString gives null wherever null was
            // written, so the fields can end up null.
            SkinRequest skinRequest = new SkinRequest(0);
            skinRequest.cmd = "";
            skinRequest.subCmd = "";
            skinRequest.content = "";
            skinRequest.cmd = parcel.readString();
            skinRequest.subCmd = parcel.readString();
            skinRequest.content = parcel.readString();
            return skinRequest;
        }

        @Override // android.os.Parcelable.Creator
        public SkinRequest[] newArray(int size) {
            return new SkinRequest[size];
        }
    };
}
