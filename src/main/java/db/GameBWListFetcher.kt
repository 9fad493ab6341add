/*
 * Turns a response body into a GameBWList. The JSON envelope must carry code 0, and its data
 * string is then mapped with Gson. Null input, any other code (a missing code reads as -1) or a
 * parse error gives null, and parse errors are logged.
 */
package db

import com.google.gson.Gson
import com.vivo.ai.ime.operation.business_network.model.GameBWList
import net.ErrorCallback
import org.json.JSONObject
import app.util2.LogUtil2

class GameBWListFetcher : ErrorCallback.ResponseParser<GameBWList> {
    override fun parse(s: String?): GameBWList? {
        if (s != null) {
            return try {
                val json = JSONObject(s)
                val code = json.optInt("code", -1)
                if (code != 0) null
                else Gson().fromJson<GameBWList>(json.optString("data", ""), GameBWList::class.java)
            } catch (e: Exception) {
                LogUtil2.logWarningWithThrowable("GameBWListFetcher", "e", e)
                null
            }
        }
        return null
    }
}
