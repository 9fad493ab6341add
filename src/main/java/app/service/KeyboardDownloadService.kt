/*
 * Contract for downloadable keyboards, each identified by a subType string. It covers
 * availability, download and enable state, downloading, deleting and cancelling, listener
 * registration, info lookup, updates, status toasts and a warning dialog.
 */
package app.service

import android.content.Context
import com.vivo.ai.ime.module.api.operation.multi.MultiDownloadInfo

/**
 * The default arguments declared here (autoTurnOn false, no listener, dismissWarnDialog true)
 * apply to every implementation, which may not redeclare them; Java callers must pass every
 * argument.
 */
interface KeyboardDownloadService {

    companion object{
        const val DEFAULT_CODE = 0
    }

    /**
     * 是否可用
     */
    fun isAvailable(subType: String): Boolean

    /**
     * 是否启用
     */
    fun isEnable(subType: String): Boolean

    /**
     * 下载键盘
     */
    fun downloadKeyboard(mContext: Context, subType: String, autoTurnOn: Boolean = false, listener: SubTypeDownloadListener? = null)

    /**
     * 删除键盘
     */
    fun deleteKeyboard(mContext: Context, subType: String, dismissWarnDialog: Boolean = true)

    /**
     * 是否下载
     */
    fun isDownloaded(subType: String): Boolean

    /**
     * 移除键盘下载回调
     */
    fun removeListener(listener: SubTypeDownloadListener)

    /**
     * 添加键盘下载回调
     */
    fun addListener(listener: SubTypeDownloadListener)

    /**
     * 获取键盘信息
     */
    fun getInfo(subType: String): MultiDownloadInfo?

    /**
     * 设置启用
     */
    fun setEnable(subType: String, enable: Boolean)

    /**
     * 键盘更新
     */
    fun updateKeyboards()

    /**
     * 显示下载状态
     */
    fun showToast(context: Context, status: DownloadStatus?)

    /**
     * 取消下载
     */
    fun cancelDownload(subType: String)

    /**
     * 关闭警告弹窗
     */
    fun dismissWarnDialog()
}
