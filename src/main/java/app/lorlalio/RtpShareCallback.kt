/*
 * Handles the outcome of downloading a picture the user picked. On success it reports the send,
 * removes the typed text, logs item details, and passes the file to the current editor in a way
 * chosen by the editor's package name. Every success path sets presenter.active to false, which
 * pauses text handling until RtpPresenter.reset; failure only logs.
 */
package app.lorlalio

import accessibility.ScreenInfoGrabber
import android.content.Intent
import androidx.core.content.FileProvider
import app.shared.SharedHolder
import app.util2.LogUtil2
import appcontext.AppContextHolder
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.vcodeless.PluginAgent
import ime.present.ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder
import picture.PictureResult
import share.ShareImageHelper
import java.io.File
import java.util.Locale

class RtpShareCallback(val presenter: RtpPresenter,val item: PictureResult.Item) :
    SharedHolder.LoadCallback {
    override fun onFailure() {
        LogUtil2.logError(RtpPresenter.TAG, "download picture error")
    }

    override fun onSuccess(path : String) {
        //发送成功之后的埋点

        presenter.run {
            if (inputText != null && inputText!!.isNotEmpty()) {
                reportEvent("1", source, hawkingPlan)
            }

            // Makes the next updateExtractedText call skip event reporting.
            skipNext = false
            LogUtil2.logInfo(RtpPresenter.TAG, "clearInputText ${inputText?.length}")
            inputText?.let {
                // Deletes up to inputText.length characters on each side of the cursor, enough to
                // clear the whole field wherever the cursor is.
                ImeServiceHolder.getInputConnectionProxy()?.deleteSurroundingText(it.length, it.length)
            }
        }

        val url = item.url
        val con = ImeServiceHolder.getInputMethodService()?.currentInputEditorInfo
        val connector = con?.packageName ?: ""
        val type = item.source?.code.toString()

        PluginAgent.aop(null, "10131", null, presenter, arrayOf<Any?>(
            type, item.position.toString(), item.uuid,
            presenter.sid, presenter.hawkingPlan
        ))
        ImeSettings.ChineseAssociateConfig.Holder.instance.setBooleanValue("k_rtp_share_send_tencent", true)
        when (connector) {
            "com.tencent.mm" -> {
                // The first package accepts only JPEG files, detected by a case-insensitive
                // substring test on the path; the value from ShareImageHelper.build is committed
                // as text.
                if (path.lowercase(Locale.getDefault()).contains("JPEG".lowercase(Locale.getDefault())) ||
                    path.lowercase(Locale.getDefault()).contains("JPG".lowercase(Locale.getDefault()))){
                    val source = File(path)
                    val uri = ShareImageHelper.build(AppContextHolder.appContext!!, source)!!
                    ImeServiceHolder.getInputConnectionProxy()?.commitText(uri, 0)
                    ImeSettings.ChineseAssociateConfig.Holder.instance.setIntValue("wx_send_type", 0)
                }else{
                    // Other formats are deleted and the send stops here, still leaving active
                    // false.
                    ShareImageHelper.delete(path)
                    presenter.active = false
                    return
                }
            }

            "com.tencent.mobileqq" -> {
                //处理qq的title类型
                ScreenInfoGrabber.grabScreenInfo(true,
                    ChatTitleCallback(path))
            }

            "com.sie.mp" -> {
                val file = File(path)
                val context = AppContextHolder.appContext!!
                // The third package gets a FileProvider URI with read permission granted to it,
                // committed as text; a missing file commits nothing.
                val uri = if (file.exists()) FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file) else null
                if (uri != null) {
                    context.grantUriPermission("com.sie.mp", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                val uriText = uri?.toString()
                if (uriText != null) ImeServiceHolder.getInputConnectionProxy()?.commitText(uriText, 0)
            }
        }

        presenter.active = false
    }

}
