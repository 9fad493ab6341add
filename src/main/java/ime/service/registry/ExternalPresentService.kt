/*
 * Supplies the Present for external keyboard input and a way to clear presents.
 */
package ime.service.registry

import ime.present.Present

interface ExternalPresentService {

    fun getInputPresentExternal(): Present

    fun clearPresents()

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
