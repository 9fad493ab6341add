package com.vivo.ai.ime.module.api.uiframwork.bean

import android.os.Parcel
import android.os.Parcelable

/** Where the floating keyboard's menu stands: its margins in the window. */
data class ImeFloatMenu(
    var leftMargin: Int = 0,
    var topMargin: Int = 0,
    var rightMargin: Int = 0,
    var bottomMargin: Int = 0
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(leftMargin)
        dest.writeInt(topMargin)
        dest.writeInt(rightMargin)
        dest.writeInt(bottomMargin)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImeFloatMenu> {
            override fun createFromParcel(p: Parcel) = ImeFloatMenu(p.readInt(), p.readInt(), p.readInt(), p.readInt())
            override fun newArray(size: Int) = arrayOfNulls<ImeFloatMenu>(size)
        }

        /** The menu before the user has moved it: at the top left. */
        @JvmStatic
        fun getDefault(): ImeFloatMenu = ImeFloatMenu()
    }
}
