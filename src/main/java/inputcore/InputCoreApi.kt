package inputcore

import ime.present.Present

/**
 * The input engines as one service (MultiCoreManager): language packs installed and removed, and
 * the presents' life cycle that the engines follow (shown, hidden, first touched, switched).
 */
interface InputCoreApi {
    fun installLanguage(subType: String)

    fun unInstallLanguage(subType: String)

    fun onHideInput(present: Present)

    fun onShowInput(present: Present)

    fun onStartTouch(present: Present)

    fun onSwitchPresent(oldP: Present, newP: Present)
}
