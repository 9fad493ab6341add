/*
 * Declares what a skill client must support: wiring to a TaskClient, acting as a LocalHandler,
 * resetting its config and taking an optional delegate handler.
 */
package com.vivo.ai.gpt.kit.skill

import androidx.annotation.Keep
import lib.app.ai.gptkit.task.client.TaskClient
import lib.app.ai.skill.LocalHandler
import java.util.HashMap

@Keep
interface ISkillClient {

    fun init(gptKitBuilder: HashMap<String, String>, taskClient: TaskClient)
    fun asLocalHandler():LocalHandler
    fun resetConfig(config: HashMap<String, String>)
    fun setLocalHandler(localHandler: LocalHandler?)
}
