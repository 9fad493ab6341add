/*
 * Carries a nullable list of string maps across a Parcel with an explicit count-prefixed layout
 * that createFromParcel reads back in the same order.
 */
package com.vivo.ai.ime.main

import android.os.Parcel
import android.os.Parcelable

class SymbolConfigTwo() : Parcelable {
    var maps: ArrayList<HashMap<String,String>>? = null


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Layout: list size, then for each map its size followed by key and value pairs. Example:
        // [{a=1}] writes 1, 1, "a", "1". A null list writes only -1. Pair order follows HashMap
        // iteration.
        maps?.let {
            dest.writeInt(it.size)
            it.forEach {
                dest.writeInt(it.size)
                it.forEach { t, u ->
                    dest.writeString(t)
                    dest.writeString(u)
                }
            }
        } ?: run {
            dest.writeInt(-1)
        }
    }

    companion object CREATOR : Parcelable.Creator<SymbolConfigTwo> {
        override fun createFromParcel(parcel: Parcel): SymbolConfigTwo {
            val config =  SymbolConfigTwo()
            val mapCount = parcel.readInt()
            // A negative count leaves maps null, which matches the -1 written for a null list.
            if (mapCount >= 0) {
                config.maps = arrayListOf<HashMap<String, String>>()
                repeat(mapCount) {
                    val subMapSize = parcel.readInt()
                    val subMap = hashMapOf<String, String>()
                    repeat(subMapSize) {
                        val key = parcel.readString()
                        val value = parcel.readString()
                        // A pair with a null key or value is read but dropped, so a map can come
                        // back smaller than its written size.
                        if(null != key && null != value)
                            subMap.put(key, value)
                    }
                    config.maps!!.add(subMap)
                }
            }
            return config
        }

        override fun newArray(size: Int): Array<SymbolConfigTwo?> = arrayOfNulls(size)
    }
}
