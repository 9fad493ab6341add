package com.vivo.ai.ime.util

import android.content.Context
import android.os.FtBuild

/** Facts about this package and the system it runs on. */
object PackageChecker {
    private const val WECHAT_PACKAGE = "com.tencent.mm"
    private const val ROM_STYLE_VERSION = 4.0f

    /** Whether the system's own ROM style (version 4.0 on) is there to follow. */
    @JvmStatic
    fun isRomStyleSupported(): Boolean = FtBuild.getRomVersion() >= ROM_STYLE_VERSION

    @JvmStatic
    fun isSupported(): Boolean = isRomStyleSupported()

    @JvmStatic
    fun isWeChatPackage(packageName: String): Boolean = packageName == WECHAT_PACKAGE

    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @JvmStatic
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toInt()

    /** The app's private data folder. */
    @JvmStatic
    fun dataDir(context: Context): String = context.applicationInfo.dataDir
}
