/*
 * Turns a user vocal request outcome into onSuccess or onError on a UserVocalListener.
 * UserVocalParser maps the whole JSON body onto UserVocalInfo, logging and returning null on a
 * Gson failure. onSuccess treats only a non-null result whose code is 0 as success, and sends
 * failures, null results and other codes to onError.
 */
package app.account

import com.google.gson.Gson
import com.vivo.ai.ime.module.api.operation.account.bean.UserVocalInfo
import app.listener.UserVocalListener
import app.request.ErrorCallback
import app.util2.AppLogger

class UserVocalCallback(private val callback: UserVocalListener) : ErrorCallback {

    override val parser: ErrorCallback.Parser<*> = UserVocalParser()

    override fun onFailure(code: Int, message: String) {
        callback.onError()
    }

    override fun onSuccess(status: Int, data: Any?) {
        val info = data as UserVocalInfo?
        if (info != null) {
            if (info.code == 0) {
                callback.onSuccess()
            } else {
                info.code
                callback.onError()
            }
        } else {
            callback.onError()
        }
    }

    class UserVocalParser : ErrorCallback.Parser<UserVocalInfo> {

        override fun parse(json: String?): UserVocalInfo? {
            var info: UserVocalInfo? = null
            if (json != null) {
                try {
                    // A null or unparseable body leaves info null, which onSuccess then reports as
                    // an error.
                    info = Gson().fromJson(json, UserVocalInfo::class.java)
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
