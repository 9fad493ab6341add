package com.vivo.ai.ime.skin.skincreate.customeview

import android.os.Parcel
import android.os.Parcelable

/**
 * The picture that the skin maker cropped, handed from the crop page to the final page: the
 * image's path, how far the crop frame cuts into it on each side and the frame's size.
 */
class DataBean() : Parcelable {
    @JvmField var path: String? = null
    @JvmField var cropLeft = 0f
    @JvmField var cropTop = 0f
    @JvmField var cropRight = 0f
    @JvmField var cropBottom = 0f
    @JvmField var width = 0f
    @JvmField var height = 0f

    constructor(parcel: Parcel) : this() {
        path = parcel.readString()
        cropLeft = parcel.readFloat()
        cropTop = parcel.readFloat()
        cropRight = parcel.readFloat()
        cropBottom = parcel.readFloat()
        width = parcel.readFloat()
        height = parcel.readFloat()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeFloat(cropLeft)
        dest.writeFloat(cropTop)
        dest.writeFloat(cropRight)
        dest.writeFloat(cropBottom)
        dest.writeFloat(width)
        dest.writeFloat(height)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DataBean> {
        override fun createFromParcel(parcel: Parcel): DataBean = DataBean(parcel)
        override fun newArray(size: Int): Array<DataBean?> = arrayOfNulls(size)
    }
}
