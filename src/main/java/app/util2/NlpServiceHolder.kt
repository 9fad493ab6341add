package app.util2

import org.json.JSONArray

/**
 * The client of the system's text-understanding service, which tells what a copied text is (a
 * phone number, an address, ...). This host has no such service: no client is bound, and each
 * query is answered with no result.
 */
object NlpServiceHolder {
    fun interface Callback {
        fun onResult(array: JSONArray?)
    }

    fun interface Listener {
        fun onResult(array: JSONArray?)
    }

    @JvmStatic
    var client: Any? = null

    @JvmStatic
    fun query(text: String, callback: Callback) {
        callback.onResult(null)
    }

    @JvmStatic
    fun getNlpService(): NlpServiceHolder = this

    /** The service's languages load with it; with no service there are none. */
    fun loadLanguages() {
    }
}
