/*
 * Opens the wireless settings screen on tap, using the tapped view's context or else the
 * adapter's.
 */
package common.input.shared.module.emoji.face.listener

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeCreateAdapter

/** The error row's network button: opens the system's network settings. */
internal class NetworkClickListener(private val adapter: AIMemeCreateAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With neither context available, the tap does nothing.
        val context = v?.context ?: adapter.context ?: return
        val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
        // Required because the context may not be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
