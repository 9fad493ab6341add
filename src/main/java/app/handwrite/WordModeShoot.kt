/*
 * Passes shoots to the base pool only while the cached "wordMode" setting is true. A false or
 * missing value drops the shoot.
 */
package app.handwrite

import com.vivo.ai.ime.setting.SettingCache
import shoot.BaseShoot
import shoot.ShootPool

class WordModeShoot : ShootPool() {
    val textBuilder: StringBuilder = StringBuilder()

    override fun addShoot(shoot: BaseShoot) {
        if (SettingCache.getBoolean("wordMode") != true) {
            return
        }
        super.addShoot(shoot)
    }
}
