/*
 * Implements one check in the update constraint chain, reading either the voice model manager's
 * download status or the manifest metadata of the AI service package.
 */
package ime.voice.update

import android.content.pm.PackageManager
import app.util2.LogUtil2
import constraint.Constraint
import app.service.DownloadStatus
import voicemodel.VoiceModelManager

/**
 * Mode 0 checks the model download status, any other mode the dds version of the AI service.
 * Returns 0 when the check passes and -1 otherwise.
 */
class AiServiceConstraint(private val mode: Int): Constraint() {
    override fun check(): Int {
        return when (mode) {
            0 -> {
                // Mode 0 passes only while the status is still Default, so any other status fails
                // it.
                if (VoiceModelManager.instance.downLoadStatus == DownloadStatus.Default) {
                    0
                } else {
                    -1
                }
            }

            // dds version
            else -> {
                try {
                    val packageManager = context.packageManager
                    // A missing package makes getPackageInfo throw NameNotFoundException, which
                    // the catch turns into -1.
                    val pInfo = packageManager.getPackageInfo("com.vivo.aiservice", PackageManager.GET_META_DATA)
                    val aiServiceInfo = pInfo.applicationInfo
                    var ddsVersionFromAIS = 0
                    if (aiServiceInfo != null && aiServiceInfo.metaData != null) {
                        ddsVersionFromAIS = aiServiceInfo.metaData.getInt("aiservice.support.ddsversion", 0)
                    }
                    // A missing metadata bundle or key leaves the version at 0 and fails; a
                    // declared value of 2 passes.
                    val supportDds = ddsVersionFromAIS > 0
                    if (supportDds) 0 else -1
                } catch (e: Exception) {
                    LogUtil2.e("AISSupportCondition", "dds version: ", e)
                    -1
                }
            }
        }
    }
}
