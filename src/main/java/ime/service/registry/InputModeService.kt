/*
 * Gives the 26-key, 9-key and Shuangpin Presents, switches and reports pinyin uppercase modes,
 * reports inline support, signals inline data changes and clears presents.
 */
package ime.service.registry

import ime.present.Present

interface InputModeService {

    fun getInputPresent26(): Present

    fun getInputPresent9(): Present

    fun getInputPresentShuangpin(): Present

    fun notifyInlineDataChanged()

    fun changePinyinCaseMode(uppercaseSwitch: Boolean)

    fun isUppercaseOnceMode(): Boolean

    fun isUppercaseMode(): Boolean

    fun clearPresents()

    fun isSupportInline(): Boolean

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
