package com.vivo.ai.ime.setting.manager

/** The mechanical skin service, under the names that the skin list reaches it by. */
object SkinVersionManager {
    @JvmStatic
    val instance: MechanicalSkinService
        get() = MechanicalSkinService.instance

    @JvmStatic
    val skinService: MechanicalSkinService
        get() = MechanicalSkinService.instance
}
