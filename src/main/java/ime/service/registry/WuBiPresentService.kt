/*
 * Gives callers the WuBi Present and a way to clear presents.
 */
package ime.service.registry

import ime.present.Present

interface WuBiPresentService {

    fun getWuBiPresent(): Present

    fun clearPresents()

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
