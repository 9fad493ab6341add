/*
 * Creates a Present for each special field kind (number, English 26-key, web, email, password,
 * decimal and phone) and offers clearPresents.
 */
package ime.service.registry

import ime.present.Present

interface PresentFactoryService {

    fun createNumInputPresent(): Present

    fun createEng26Present(): Present

    fun createWebPresent(): Present

    fun createEmailPresent(): Present

    fun createPasswordPresent(): Present

    fun createDecimalPresent(): Present

    fun createPhonePresent(): Present

    fun clearPresents()

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
