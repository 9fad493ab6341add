/*
 * Turns a JSON response body into UpdateTimeInfo, returning null for a null body, a non-zero code
 * or any parse failure.
 */
package ime.summary

import net.ErrorCallback as ResponseCallbacks
import app.util2.LogUtil2
import com.google.gson.Gson
import com.vivo.ai.ime.operation.business_network.model.UpdateTimeInfo
import org.json.JSONObject

class UpdateTimeParser : ResponseCallbacks.ResponseParser<Any> {

    override fun parse(response: String?): Any? {
        var info: UpdateTimeInfo? = null
        if (response != null) {
            try {
                var json = JSONObject(response);
                // optInt gives 0 when code is missing, so such a body still parses; a missing data
                // field gives an empty string, which Gson maps to null.
                if (json.optInt("code") == 0) {
                    info = Gson().fromJson(json.optString("data"), UpdateTimeInfo::class.java)
                }

            } catch (e: Exception) {
                // Any exception is logged and swallowed, and info stays null.
                LogUtil2.logError("SummaryFetcher", "e", e)
            }
        }
        return info
    }

}
