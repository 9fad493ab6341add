/*
 * Describes an offline voice package release as parsed by Gson, which accepts either the plain or
 * the model-prefixed names for the version fields and the file-URL name for the download address.
 */
package com.vivo.ai.ime.voice.offlinevoice.bean

import com.google.gson.annotations.SerializedName
import app.util3.ImeUtils

/**
 * 离线语音包版本信息
 */
data class NewVersionInfo(
    /** 包名 */
    @SerializedName("pkgName")
    val pkgName: String,

    /** 语音模型版本号 */
    @SerializedName(value = "versionCode", alternate = ["modelVersionCode"])
    val versionCode: Int,

    /** 语音模型版本名 */
    @SerializedName(value = "versionName", alternate = ["modelVersionName"])
    val versionName: String = "",

    /** 语音模型下载地址 */
    @SerializedName(value = "downloadUrl", alternate = ["fileUrl"])
    val downloadUrl: String,

    /** 文件大小 */
    @SerializedName("fileSize")
    val fileSize: Int,

    /** 文件 MD5 */
    @SerializedName("fileMd5")
    val fileMd5: String,

    /** 升级级别 */
    @SerializedName("upgradeLevel")
    val upgradeLevel: Int
) {
    /**
     * Gson uses this no-argument constructor when one exists, so fields missing from the JSON keep
     * these defaults, for example versionCode -1.
     */
    constructor() : this(ImeUtils.packageName, -1, "", "", 0, "", -1)
}
