/*
 * Decides whether a silent voice model update may start: it builds an ordered list of constraints,
 * checks them in turn, and on success either binds a download request and response to the AI
 * service worker or asks the voice config manager for an offline upgrade; onReset releases that
 * worker.
 */
package ime.voice.update

import app.aiservice.AisTask
import app.aiservice.AisWorker
import app.condition.ResourceCondition
import app.util2.LogUtil2
import app.util3.ImeUtils
import com.vivo.ai.ime.voice.offlinevoice.silentupdate.VoiceModelResponse
import constraint.Constraint
import constraint.DefaultConstraint
import constraint.ParamConstraint
import upgrade.UpgradeType
import voice.VoiceConfigManager
import starter.StarterHandler

/**
 * 语音模型的静默更新Ais
 */
class VoiceUpdateStarter : AisTask() {

    override fun dispatch(starter: StarterHandler): Boolean {
        val list = mutableListOf<Constraint>()
        list.add(BatteryOrVoiceModelConstraint(0))
        // When isNexIme is true the chain adds the resource check, both AI service modes and the
        // default check; otherwise it adds only the network permission check.
        if (ImeUtils.isNexIme()) {
            list.add(ResourceCondition(1))
            list.add(AiServiceConstraint(0))
            list.add(AiServiceConstraint(1))
            list.add(DefaultConstraint())
        } else {
            list.add(NetworkPermissionConstraint())
        }
        list.add(ParamConstraint(2))
        list.add(BatteryOrVoiceModelConstraint(1))
        // The interval check runs last because it records the pass time; placed earlier, it would
        // use up the daily slot even when a later constraint fails.
        list.add(SilentUpdateIntervalConstraint())
        // every constraint has to pass; the first negative result stops the chain
        var allPassed = true
        for (condition in list) {
            val result = condition.check()
            if (result < 0) {
                LogUtil2.d("AISConstraintsChain", "ret = $result, Constraint = ${condition.javaClass.canonicalName}")
                allPassed = false
                break
            }
        }
        if (allPassed) {
            LogUtil2.d("FuncAisStarter", "VoiceStarter start")
            if (ImeUtils.isNexIme()) {
                getWorker<AisWorker>().bind(VoiceModelRequest(0), VoiceModelResponse(starter, "voice"))
            } else {
                VoiceConfigManager.instance.requestUpgradeOfflineVersion(UpgradeType.Source.AUTO,
                    SilentUpdateListener()
                )
            }
            return true
        }
        return false
    }

    override fun onReset() {
        getWorker<AisWorker>().release()
    }
}
