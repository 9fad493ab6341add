package shuangpin

import android.content.Context
import android.content.Intent
import com.vivo.ai.ime.setting.activity.ShuangpinSchemeSettingActivity

/** The shuangpin guide: the scheme setting page, opened from the keyboard. */
object ShuangpinHelper {

    /** Opens the scheme page marked as opened from the keyboard, in a new task ([context] may be the service). */
    @JvmStatic
    fun openGuide(context: Context) {
        val intent = Intent(context, ShuangpinSchemeSettingActivity::class.java)
        intent.putExtra("SETTING_FROM_KEYBOARD", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
