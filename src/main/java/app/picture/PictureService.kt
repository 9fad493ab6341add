/*
 * Service interface resolved by PictureServiceHolder, exposing an InputSessionCallback plus
 * keyword-based and data-initialisation entry points.
 */
package app.picture

interface PictureService {

    fun getLorlaLioPresent(): InputSessionCallback

    fun startAutoSend(keyword: String)

    fun initResNetData()

    companion object {
        const val DEFAULT_STATE = 0
    }

}
