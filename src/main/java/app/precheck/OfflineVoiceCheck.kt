/*
 * Returns 0 when offline voice is available and -8 otherwise, which is a failing code.
 */
package app.precheck

import appcontext.AppContextHolder
import network.NetworkStateUtils

class OfflineVoiceCheck :RequestCheck{
    override fun check(): Int {
        return if(NetworkStateUtils.isOfflineVoiceAvailable(AppContextHolder.instance!!)){
            0
        }else {
            -8
        }
    }

}
