/*
 * Gives callers the Japan26 Present and a way to clear presents.
 */
package ime.service.registry

import ime.present.Present

interface Japan26PresentService {

    fun getJapan26Present(): Present

    fun clearPresents()

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
