/*
 * Maps a game scene phrase response body into a GameScenePhrase with Gson and leaves the code
 * field for GameScenePhraseSyncTask to check. Null input or a parse error gives null, and parse
 * errors are logged.
 */
package db

import com.google.gson.Gson
import com.vivo.ai.ime.operation.business_network.model.GameScenePhrase
import net.ErrorCallback
import app.util2.LogUtil2

class GameScenePhraseFetcher : ErrorCallback.ResponseParser<GameScenePhrase> {
    override fun parse(s: String?): GameScenePhrase? {
        if (s != null) {
            return try {
                Gson().fromJson<GameScenePhrase>(s, GameScenePhrase::class.java)
            } catch (e: Exception) {
                LogUtil2.logWarningWithThrowable("GameScenePhraseFetcher", "e", e)
                null
            }
        }
        return null
    }
}
