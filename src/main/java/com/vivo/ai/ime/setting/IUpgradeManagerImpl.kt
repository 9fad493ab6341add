/*
 * Decides whether an app upgrade check is due and passes a requested check to ApkUpgradeManager,
 * with both methods taking the base context from AppContextHolder. The decision uses two
 * timestamps read from ChineseAssociateConfig, the first use time and the last check time.
 */
package com.vivo.ai.ime.setting

import com.vivo.ai.ime.upgrade.ApkUpgradeManager
import com.xiaojinzi.component.anno.ServiceAnno
import appcontext.AppContextHolder
import setting.IUpgradeManager
import java.lang.ref.SoftReference

@ServiceAnno(IUpgradeManager::class, singleTon = true)
class IUpgradeManagerImpl : IUpgradeManager {
    override fun isNeedUpgradeCheck(): Boolean {
        val baseContext = AppContextHolder.contextWrapper!!.baseContext
        val context = SoftReference(baseContext).get()
        if (context == null) {
            return false
        }
        val config = ChineseAssociateConfig.Companion.Holder.instance
        val lastCheckTime = config.getLongValue("updateLastCheckTime")
        val currentTime = System.currentTimeMillis()
        // 首次使用满8小时，且距上次检查超过24小时
        if ((config.getLongValue("firstUseTime") + 8 * 3600 * 1000L <= currentTime) && (lastCheckTime + 24 * 3600 * 1000L < currentTime)) {
            return true

        }
        return false
    }

    override fun versionUpgradeCheck(type: Int) {
        ApkUpgradeManager.InstanceHolder.instance.checkUpgrade(SoftReference(AppContextHolder.contextWrapper!!.baseContext), type)
    }
}
