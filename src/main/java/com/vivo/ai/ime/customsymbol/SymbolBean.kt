/*
 * Parcelable holder for a custom symbol's name and checked state. Only symbolName and isChecked go
 * into a Parcel, as a string and then a byte, and createFromParcel reads them back in that order,
 * so the other two properties take their default values on the receiving side.
 */
package com.vivo.ai.ime.customsymbol

import android.os.Parcel
import android.os.Parcelable

data class SymbolBean(
    var symbolName: String = "",
    var isChecked: Boolean = false,
    val isSymbolList: Boolean = true,
    val isDefaultColor: Boolean = true
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(symbolName)
        parcel.writeByte(if (isChecked) 1 else 0)
    }

    class SymbolBeanCreator : Parcelable.Creator<SymbolBean> {
        override fun createFromParcel(parcel: Parcel): SymbolBean? {
            return SymbolBean(parcel.readString().toString(), parcel.readByte() != 0.toByte())
        }

        override fun newArray(size: Int): Array<SymbolBean?>? {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR = SymbolBeanCreator()
    }
}
