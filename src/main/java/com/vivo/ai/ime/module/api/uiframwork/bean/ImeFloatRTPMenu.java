/*
 * Holds four integer margins for a floating menu and carries them across a Parcel. writeToParcel
 * and CREATOR must keep the same order, left, right, top, bottom, or values land in the wrong
 * fields. equals and hashCode both use all four margins, so instances with equal margins compare
 * and hash alike.
 */
package com.vivo.ai.ime.module.api.uiframwork.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class ImeFloatRTPMenu implements Parcelable {
    public static final Creator<ImeFloatRTPMenu> CREATOR = new Creator<ImeFloatRTPMenu>() {
        @Override
        public final ImeFloatRTPMenu createFromParcel(Parcel in) {
            ImeFloatRTPMenu rtpMenuPosition = new ImeFloatRTPMenu();
            // Reads mirror the write order in writeToParcel exactly.
            rtpMenuPosition.marginLeft = in.readInt();
            rtpMenuPosition.marginRight = in.readInt();
            rtpMenuPosition.marginTop = in.readInt();
            rtpMenuPosition.marginBottom = in.readInt();
            return rtpMenuPosition;
        }

        @Override
        public final ImeFloatRTPMenu[] newArray(int size) {
            return new ImeFloatRTPMenu[size];
        }
    };
    public int marginLeft;

    public int marginRight;

    public int marginTop;

    public int marginBottom;


    public ImeFloatRTPMenu() {

    }

    /**
     * The argument is ignored; all margins stay zero, as with the no-argument constructor.
     */
    public ImeFloatRTPMenu(int unused) {

    }


    @Override
    public final int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(marginLeft);
        dest.writeInt(marginRight);
        dest.writeInt(marginTop);
        dest.writeInt(marginBottom);

    }


    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj == null || !(obj instanceof ImeFloatRTPMenu)) {
            return false;
        }
        ImeFloatRTPMenu other = (ImeFloatRTPMenu) obj;

        return other.marginLeft == marginLeft
                && other.marginTop == marginTop
                && other.marginRight == marginRight
                && other.marginBottom == marginBottom;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(marginLeft, marginTop, marginRight, marginBottom);
    }

    @NonNull
    @Override
    public final String toString() {
        // Lists top before right, unlike the parcel order.
        return "ImeFloatRTPMenu position: "
                + "marginLeft = " + marginLeft
                + ",marginTop = " + marginTop
                + ",marginRight = " + marginRight
                + ",marginBottom = " + marginBottom;
    }
}
