/*
 * Maps a response body straight into a GameScene with Gson, without checking a code field here.
 * Null or unparsable input gives null, and parse errors are logged.
 */
package db

import com.google.gson.Gson
import com.vivo.ai.ime.operation.business_network.model.GameScene
import net.ErrorCallback
import app.util2.LogUtil2

class GameSceneFetcher : ErrorCallback.ResponseParser<GameScene> {
    override fun parse(s: String?): GameScene? {
        if (s != null) {
            return try {
                Gson().fromJson<GameScene>(s, GameScene::class.java)
            } catch (e: Exception) {
                LogUtil2.logWarningWithThrowable("GameSceneFetcher", "e", e)
                null
            }
        }
        return null
    }
}
