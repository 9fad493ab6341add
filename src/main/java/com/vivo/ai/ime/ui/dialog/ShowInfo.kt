/*
 * Stored record of the guide's last show time and which sources have shown it, with Parcelable
 * support.
 */
package com.vivo.ai.ime.ui.dialog

import android.os.Parcel
import android.os.Parcelable

data class ShowInfo(
    /** 最近一次显示的时间戳（毫秒） */
    var timestamp: Long = 0,
    /** 是否已以来源 0 显示过 */
    var tapShown: Boolean = false,
    /** 是否已以其他来源显示过 */
    var otherShown: Boolean = false
) : Parcelable {
    /**
     * Reads in the write order: a long, then two bytes, where any nonzero byte means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timestamp)
        // Booleans are stored as bytes 1 or 0 to match the constructor.
        parcel.writeByte(if (tapShown) 1 else 0)
        parcel.writeByte(if (otherShown) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ShowInfo> {
        override fun createFromParcel(parcel: Parcel): ShowInfo = ShowInfo(parcel)
        override fun newArray(size: Int): Array<ShowInfo?> = arrayOfNulls(size)
    }
}
