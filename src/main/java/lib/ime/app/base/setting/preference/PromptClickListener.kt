package lib.ime.app.base.setting.preference

import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.preference.ShuangpinRadioGroupPreference
import ui.dialog.DialogHolder

/**
 * The prompt of [preference]: shows the key map of the selected shuangpin scheme (its picture) in
 * a dialog, held in DialogHolder.alertDialog so that the scheme page closes it when it goes.
 */
class PromptClickListener(private val preference: ShuangpinRadioGroupPreference) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = v.context
        val index = preference.getSelectedSchemeIndex()
        val scheme = preference.mSchemes?.getOrNull(index) as? ShuangpinRadioGroupPreference.ShuangpinScheme ?: return
        val picture = ImageView(context)
        picture.setImageResource(scheme.iconRes)
        DialogHolder.alertDialog?.dismiss()
        val dialog = AlertDialog.Builder(context)
            .setTitle(scheme.schemeName)
            .setView(picture)
            .setPositiveButton(R.string.skin_guide_confirm, null)
            .create()
        DialogHolder.alertDialog = dialog
        dialog.show()
    }
}
