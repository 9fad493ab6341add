// Stand-in for the AI kit SDK's configuration (the maker's SDK, not served anywhere): the
// parameters that the kit was initialised with, by name (appId, appKey, openId, businessName,
// protocolVersion, vivoToken). On this host nothing initialises the kit, so the map is empty
// unless a caller puts values into it.
package com.vivo.ai.gpt.kit.core

object KitConfig {
    @JvmStatic
    val initParams: MutableMap<String, Any?> = HashMap()
}
