/*
 * Parcelable holder for one symbol entry, with selection, enabled, symbol and ready flags.
 */
package com.vivo.ai.ime.setting.customsymbol

import android.os.Parcel
import android.os.Parcelable

class SymbolBean(isSymbol: Boolean = true) :Parcelable {

    var selected = false
    var enabled = false
    var content = ""
    var symbol:Boolean = isSymbol
    var ready:Boolean = true

    /**
     * Only content and selected are written; enabled, symbol and ready are not.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeByte(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SymbolBean> {
        override fun createFromParcel(parcel: Parcel): SymbolBean {
            // Reads the values in write order; the rebuilt bean keeps the defaults for the rest,
            // so symbol comes back true and enabled false.
            val bean = SymbolBean()
            bean.content = parcel.readString().toString()
            bean.selected = parcel.readByte() != 0.toByte()
            return bean
        }

        override fun newArray(size: Int): Array<SymbolBean?> {
            return arrayOfNulls(size)
        }
    }
}
