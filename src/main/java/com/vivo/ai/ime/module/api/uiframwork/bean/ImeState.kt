/*
 * Holds the keyboard's state and mode as two ints that can travel as a Parcelable.
 */
package com.vivo.ai.ime.module.api.uiframwork.bean

import android.os.Parcel
import android.os.Parcelable

/** The keyboard's state, copied from one config to the next and stored per present type. */
class ImeState() : Parcelable {
    var state: Int = 0
    var mode: Int = 0

    /**
     * Reads state, then mode, the order writeToParcel writes them; swapping either side swaps the
     * two values.
     */
    private constructor(parcel: Parcel) : this() {
        state = parcel.readInt()
        mode = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(state)
        dest.writeInt(mode)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImeState> {
            override fun createFromParcel(parcel: Parcel) = ImeState(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ImeState>(size)
        }
    }
}
