/*
 * Carries a nullable list of words across a Parcel as a single string list.
 */
package com.vivo.ai.ime.main

import android.os.Parcel
import android.os.Parcelable

class SymbolConfig(): Parcelable {

    var words: ArrayList<String>? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeStringList marks a null list, and createStringArrayList then reads it back as null,
        // so a null list survives the round trip.
        dest.writeStringList(words)
    }

    companion object CREATOR : Parcelable.Creator<SymbolConfig> {
        override fun createFromParcel(parcel: Parcel): SymbolConfig {
            val config =  SymbolConfig()
            config.words = parcel.createStringArrayList()
            return config
        }

        override fun newArray(size: Int): Array<SymbolConfig?> = arrayOfNulls(size)
    }
}
