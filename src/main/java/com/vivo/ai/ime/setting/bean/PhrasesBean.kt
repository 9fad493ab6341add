/*
 * Holds one phrase entry with its label, time, lock and selection flags, and passes it through a
 * Parcel. Only the phrase and the lock flag are written and read back, so label, time and selected
 * return to their defaults after a round trip.
 */
package com.vivo.ai.ime.setting.bean

import android.os.Parcel
import android.os.Parcelable

class PhrasesBean() : Parcelable {
    var phrase: String = ""
    var label: String = ""
    var time: Long = 0
    var locked: Boolean = false
    var selected: Boolean = false

    constructor(locked: Boolean) : this() {
        this.locked = locked
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the phrase first and then the lock flag as one byte (1 or 0). createFromParcel must
     * read in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.phrase)
        parcel.writeByte(if (this.locked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PhrasesBean> {
        override fun createFromParcel(parcel: Parcel): PhrasesBean {
            val localPhrases = PhrasesBean()
            // toString() turns a null read into the text "null" instead of leaving the field null.
            localPhrases.phrase = parcel.readString().toString()
            localPhrases.locked = parcel.readByte() != 0.toByte()
            return localPhrases
        }

        override fun newArray(size: Int): Array<PhrasesBean?> {
            return arrayOfNulls(size)
        }
    }
}
