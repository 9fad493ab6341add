/*
 * Turns a clear-backup response into a plain success or error signal for a ClearBackupListener.
 * ClearBackupParser maps the whole JSON body onto ClearBackUpInfo, and onSuccess casts its data to
 * that type and checks the code field. A transport failure, a null result or any nonzero code all
 * end in onError.
 */
package app.account

import com.google.gson.Gson
import com.vivo.ai.ime.module.api.operation.account.bean.ClearBackUpInfo
import app.listener.ClearBackupListener
import app.request.ErrorCallback
import app.util2.AppLogger

class ClearBackupCallback(private val callback: ClearBackupListener) : ErrorCallback {

    override val parser: ErrorCallback.Parser<*> = ClearBackupParser()

    override fun onFailure(code: Int, message: String) {
        callback.onError()
    }

    override fun onSuccess(status: Int, data: Any?) {
        // The nullable cast lets null through, but a non-null value of any other type throws
        // ClassCastException.
        val result = data as ClearBackUpInfo?
        if (result != null) {
            if (result.code == 0) {
                callback.onSuccess()
            } else {
                result.code
                callback.onError()
            }
        } else {
            callback.onError()
        }
    }

    class ClearBackupParser : ErrorCallback.Parser<ClearBackUpInfo> {

        override fun parse(json: String?): ClearBackUpInfo? {
            var info: ClearBackUpInfo? = null
            if (json != null) {
                try {
                    info = Gson().fromJson(json, ClearBackUpInfo::class.java)
                } catch (e: Exception) {
                    AppLogger.logErrorWithThrowable(TAG, "e", e)
                }

            }
            return info
        }
    }

    companion object {
        private val TAG = "AccountManager"
    }
}
