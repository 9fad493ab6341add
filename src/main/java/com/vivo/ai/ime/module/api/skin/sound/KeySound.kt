/*
 * Holds one key sound entry (its file name, display name, icon and five selection flags) and
 * flattens it into an Android Parcel and back. writeToParcel and CREATOR.createFromParcel must
 * stay in step: three strings, then five flag bytes, in the same order. Adding or reordering a
 * field means changing both, or every later field is read from the wrong position.
 */
package com.vivo.ai.ime.module.api.skin.sound

import android.os.Parcel
import android.os.Parcelable

class KeySound() : Parcelable {

    // 文件名
    var initFile: String? = null

    // 显示名
    var resName: String? = null

    // 图标
    var resIcon: String? = null

    // 是否选中
    var selected = false

    // 是否是用户自定义按键音
    var fromUser = false

    // 是否是默认选中按键音
    var isDefaultSelected = false

    // 是否是启用按键音
    var isKeySoundSelected = false

    //是否是临时选中佳按键音
    var isTempKeySound = false

    override fun toString(): String =
            "KeySound(initFile=$initFile, resName=$resName, resIcon=$resIcon, " +
                    "selected=$selected, fromUser=$fromUser, isDefaultSelected=$isDefaultSelected, " +
                    "isKeySoundSelected=$isKeySoundSelected, isTempKeySound=$isTempKeySound)"

    /**
     * Each Boolean is written as one byte, 1 for true and 0 for false. The reader treats any
     * non-zero byte as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(initFile)
        parcel.writeString(resName)
        parcel.writeString(resIcon)
        parcel.writeByte(if (selected) 1 else 0)
        parcel.writeByte(if (fromUser) 1 else 0)
        parcel.writeByte(if (isDefaultSelected) 1 else 0)
        parcel.writeByte(if (isKeySoundSelected) 1 else 0)
        parcel.writeByte(if (isTempKeySound) 1 else 0)
    }

    /**
     * Zero means the parcel carries no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcel looks up
     * when it rebuilds a KeySound.
     */
    companion object CREATOR : Parcelable.Creator<KeySound> {
        override fun createFromParcel(parcel: Parcel): KeySound {
            // The object starts from the no-argument constructor's defaults, and every field is
            // then overwritten in write order.
            val sound = KeySound()
            sound.initFile = parcel.readString()
            sound.resName = parcel.readString()
            sound.resIcon = parcel.readString()
            sound.selected = parcel.readByte() != 0.toByte()
            sound.fromUser = parcel.readByte() != 0.toByte()
            sound.isDefaultSelected = parcel.readByte() != 0.toByte()
            sound.isKeySoundSelected = parcel.readByte() != 0.toByte()
            sound.isTempKeySound = parcel.readByte() != 0.toByte()
            return sound
        }

        override fun newArray(size: Int): Array<KeySound?> {
            return arrayOfNulls(size)
        }
    }
}
