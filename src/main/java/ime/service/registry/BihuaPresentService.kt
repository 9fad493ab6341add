/*
 * Gives callers the Bihua Present and a way to clear presents.
 */
package ime.service.registry

import ime.present.Present

interface BihuaPresentService {

    fun getBihuaPresent(): Present

    fun clearPresents()

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
