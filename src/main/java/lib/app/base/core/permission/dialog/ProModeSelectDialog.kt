package lib.app.base.core.permission.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import com.vivo.ai.ime.ui.R
import ime.core.app.base.prefs.PrefsHolder
import permission.PermissionManagerHolder

/**
 * The first-use choice between the full mode (online functions, through the permission dialog)
 * and the basic mode (offline, with the SMS code permission only). The choice is kept in the
 * "pref_pro_mode_new" preferences, where the permission manager checks it on later starts.
 */
class ProModeSelectDialog(private val context: Context) {
    fun create(): Dialog = AlertDialog.Builder(context)
        .setTitle(R.string.pro_mode_select_title)
        .setMessage(R.string.pro_mode_select_message)
        .setPositiveButton(R.string.pro_mode_full) { _, _ -> choose(true) }
        .setNegativeButton(R.string.pro_mode_basic) { _, _ -> choose(false) }
        .create()

    private fun choose(fullMode: Boolean) {
        context.getSharedPreferences("pref_pro_mode_new", Context.MODE_PRIVATE).edit()
            .putBoolean("pro_mode_check_box_state", fullMode)
            .putBoolean("first_use_process_new", false)
            .apply()
        dialog = null
        val service = PermissionManagerHolder.permissionService
        if (fullMode) {
            PrefsHolder.prefs.putBoolean("showPermissionRectifyDialog", true)
            service.requestPermissionFirst(context)
        } else {
            service.requestPermissionSMSCode(context)
            service.secureModeSetting(1, 1)
        }
    }

    companion object {
        /** The dialog on show, null when none is. */
        @JvmField
        var dialog: Dialog? = null
    }
}
