package llm

import ime.llm.LlmSwitchManager

/** The LlmSwitchManager (online or local writing model), under the name that callers use. */
object LlmSwitchManagerHolder {
    @JvmStatic
    val manager: LlmSwitchManager
        @JvmName("managerValue") get() = LlmSwitchManager.getInstance()

    @JvmStatic
    fun getManager(): LlmSwitchManager = LlmSwitchManager.getInstance()
}
