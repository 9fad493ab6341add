/*
 * Receives the outcome of an offline model upgrade request; both callbacks do nothing, so the
 * upgrade runs with no follow-up action.
 */
package ime.voice.update

import upgrade.ModelVersionInfo
import upgrade.UpgradeType
import upgrade.UpgradeCallback

class SilentUpdateListener : UpgradeCallback {

    override fun onSuccess(from: UpgradeType.Source, info: ModelVersionInfo, verRet: UpgradeType.Result){
    }

    override fun onFailed(from: UpgradeType.Source, reason: UpgradeType.Reason, verRet: UpgradeType.Result) {
    }


}
