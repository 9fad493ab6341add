/*
 * Handles the login button. It reports event 10289 with the trigger code and the service type,
 * then starts AccountToLoginActivity. It does not dismiss the dialog itself.
 */
package ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.vivo.ai.ime.ui.dialog.AccountToLoginActivity
import com.vivo.ai.ime.vcodeless.PluginAgent
import util.LogUtil

class AccountLoginClickListener(
    val owner: DialogClickOwner,
    val from: DialogClickOwner.Code,
    val serviceType: DialogClickOwner.Type,
    val context: Context
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        PluginAgent.aop("AccountLoginDialog", "10289", null, owner, arrayOf<Any>(from.code, serviceType.code))
        LogUtil.log("AccountLoginDialog", "10289: triggerButton=${from.code}, type=${serviceType.code}")
        val intent = Intent(context.applicationContext, AccountToLoginActivity::class.java)
        // NEW_TASK is required because the activity is started from a context that may not be an
        // Activity; EXCLUDE_FROM_RECENTS keeps the login screen out of the recent-apps list.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        )
        context.startActivity(intent)
    }
}
