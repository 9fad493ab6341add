package app.query

import android.content.Context
import app.util2.LogUtil2
import com.vivo.ai.ime.upgrade.ApkUpgradeManager
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo

/**
 * The answer to the automatic upgrade check of the manager: it shows nothing on the page that
 * asked (context); the result is logged.
 */
class LoadCompleteTask(private val manager: ApkUpgradeManager, private val context: Context) : OnUpgradeQueryListener {
    override fun onUpgradeQueryResult(info: AppUpdateInfo) {
        LogUtil2.logInfo("PinyinIME.APKUpgradeManager", "autoUpgradeCheck result info=$info checkType=${manager.checkType}")
    }
}
