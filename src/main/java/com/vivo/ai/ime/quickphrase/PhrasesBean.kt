/*
 * Holds one phrase row's content, name, timestamp and UI flags, but parcels only the content and
 * the selected flag. The creator reads those two back in the same order, so every other field
 * returns at its default after a round trip.
 */
package com.vivo.ai.ime.quickphrase

import android.os.Parcel
import android.os.Parcelable

class PhrasesBean : Parcelable {
    var content: String = ""
    var name: String = ""
    var selected: Boolean = false
    var editMode: Boolean = false
    var time: Long = 0
    /** Set for a row whose accessibility focus is to be restored on its next bind. */
    var needFocus: Boolean = false

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.content)
        dest.writeByte(if (this.selected) 1.toByte() else 0.toByte())
    }

    class Creator : Parcelable.Creator<PhrasesBean> {
        override fun createFromParcel(source: Parcel): PhrasesBean {
            val bean = PhrasesBean()
            // A null string in the parcel throws here because of the !! unwrap.
            bean.content = source.readString()!!
            bean.selected = source.readByte() != 0.toByte()
            return bean
        }

        override fun newArray(size: Int): Array<PhrasesBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Creator = Creator()
    }
}
