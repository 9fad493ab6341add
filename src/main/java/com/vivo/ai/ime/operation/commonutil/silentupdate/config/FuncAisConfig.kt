package com.vivo.ai.ime.operation.commonutil.silentupdate.config

/** The function configuration that the AI service's silent update delivers (its "data" section). */
class FuncAisConfig(var data: Data? = null) {

    class Data(var dualMicrophone: Item? = null)

    /** One configured value, as the text the server sends. */
    class Item(var value: String? = null)
}
