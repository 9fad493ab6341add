/*
 * Models a server reply made of a status code, a message and a payload that lists files by URL,
 * MD5, size, time and version. Gson fills the fields through their SerializedName keys. All three
 * classes also implement Parcelable so the whole tree can be written to a Parcel and rebuilt from
 * it. The outer class writes its payload as a nested Parcelable, and the payload in turn writes
 * its file entries as a typed list.
 */
package com.vivo.ai.ime.db.bean

import android.os.Parcel
import android.os.Parcelable

open class JaBlackListBean() : Parcelable {

    @com.google.gson.annotations.SerializedName("data")
    var data: JaBlackData? = null
    @com.google.gson.annotations.SerializedName("code")
    var code: Int = 0
    @com.google.gson.annotations.SerializedName("msg")
    var msg: String? = null

    open class JaBlackData() : Parcelable {
        @com.google.gson.annotations.SerializedName("versionCode")
        var versionCode: Int = 0

        @com.google.gson.annotations.SerializedName("encryption")
        var encryption: Int = 0

        @com.google.gson.annotations.SerializedName("fullAmount")
        var fullAmount: Int = 0

        @com.google.gson.annotations.SerializedName("fileInfoVoList")
        var fileInfoVoList: List<JaBlackFileInfoVo>? = null

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Fields are written as encryption, versionCode, list, fullAmount, which is not the
         * declaration order. The Parcel constructor must read them in exactly this sequence, or
         * values land in the wrong fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(encryption)
            parcel.writeInt(versionCode)
            parcel.writeTypedList(fileInfoVoList)
            parcel.writeInt(fullAmount)
        }

        constructor(parcel: Parcel) : this() {
            encryption = parcel.readInt()
            versionCode = parcel.readInt()
            // writeTypedList stores a null list as a -1 length marker, so a null list comes back
            // as null here rather than as an empty list.
            fileInfoVoList = parcel.createTypedArrayList(JaBlackFileInfoVo.CREATOR)
            fullAmount = parcel.readInt()
        }

        companion object CREATOR : Parcelable.Creator<JaBlackData> {
            override fun createFromParcel(parcel: Parcel): JaBlackData {
                return JaBlackData(parcel)
            }

            override fun newArray(size: Int): Array<JaBlackData?> {
                return arrayOfNulls(size)
            }
        }
    }

    open class JaBlackFileInfoVo() : Parcelable {
        @com.google.gson.annotations.SerializedName("fileTime")
        var fileTime: String = ""

        @com.google.gson.annotations.SerializedName("fileUrl")
        var fileUrl: String? = ""

        @com.google.gson.annotations.SerializedName("fileMD5")
        var fileMD5: String? = ""

        @com.google.gson.annotations.SerializedName("versionCode")
        var versionCode: Int = 0 // 版本code

        @com.google.gson.annotations.SerializedName("fileSize")
        var fileSize: Int = 0 // 文件大小

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Strings and ints are interleaved in this sequence, and the Parcel constructor below must
         * mirror it field for field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(fileTime)
            parcel.writeInt(versionCode)
            parcel.writeInt(fileSize)
            parcel.writeString(fileUrl)
            parcel.writeString(fileMD5)
        }

        constructor(parcel: Parcel) : this() {
            fileTime = parcel.readString()!!
            versionCode = parcel.readInt()
            fileSize = parcel.readInt()
            fileUrl = parcel.readString()
            fileMD5 = parcel.readString()
        }

        companion object CREATOR : Parcelable.Creator<JaBlackFileInfoVo> {
            override fun createFromParcel(parcel: Parcel): JaBlackFileInfoVo {
                return JaBlackFileInfoVo(parcel)
            }

            override fun newArray(size: Int): Array<JaBlackFileInfoVo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable records the class name ahead of the payload, so a null data is written
        // as a null marker and reads back as null.
        parcel.writeParcelable(data, flags)
        parcel.writeInt(code)
        parcel.writeString(msg)
    }

    constructor(parcel: Parcel) : this() {
        // This loader resolves the recorded class name when the payload is rebuilt.
        data = parcel.readParcelable(JaBlackData::class.java.classLoader)
        code = parcel.readInt()
        msg = parcel.readString()
    }

    /**
     * The companion is named CREATOR so that Parcel can find it under that name when it rebuilds
     * instances. The nested classes declare their own CREATOR for the same reason.
     */
    companion object CREATOR : Parcelable.Creator<JaBlackListBean> {
        override fun createFromParcel(parcel: Parcel): JaBlackListBean {
            return JaBlackListBean(parcel)
        }

        override fun newArray(size: Int): Array<JaBlackListBean?> {
            return arrayOfNulls(size)
        }
    }
}
