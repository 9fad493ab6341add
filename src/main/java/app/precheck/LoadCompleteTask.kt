package app.precheck

import appcontext.AppContextHolder
import app.service.KeyboardCacheServiceHolder

/**
 * 记忆上传: the memory cache must be enabled.
 */
class LoadCompleteTask : RequestCheck {
    override fun check(): Int {
        return if (KeyboardCacheServiceHolder.service.isEnabled(AppContextHolder.instance!!)) 0 else -2048
    }
}
