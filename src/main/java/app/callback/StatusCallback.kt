/*
 * Declares a listener that receives an integer status or a nullable error message.
 */
package app.callback

interface StatusCallback {

    fun onStatus(status: Int)

    fun onError(message: String?)
}
