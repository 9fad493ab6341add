/*
 * Delivers account details to a UserInfoListener. UserInfoParser logs the response code and only
 * for code 0 decodes the nested data field into UserInfo. onSuccess passes a non-null result on,
 * while a null result or a request failure produces no listener call at all.
 */
package app.account

import com.google.gson.Gson
import com.vivo.ai.ime.module.api.operation.account.bean.UserInfo
import app.listener.UserInfoListener
import app.request.ErrorCallback
import app.util2.AppLogger
import org.json.JSONObject

class UserInfoCallback(private val callback: UserInfoListener) : ErrorCallback {

    override val parser: ErrorCallback.Parser<UserInfo> = UserInfoParser()

    override fun onFailure(code: Int, message: String) {

    }

    override fun onSuccess(status: Int, data: Any?) {
        val info = data as UserInfo?
        if (info != null) {
            callback.onSuccess(info)
        }
    }

    class UserInfoParser : ErrorCallback.Parser<UserInfo> {

        override fun parse(json: String?): UserInfo? {
            var info: UserInfo? = null
            if (json != null) {
                try {
                    val jsonObject = JSONObject(json)
                    // A missing code becomes -1 and, like any nonzero code, makes parse return
                    // null; malformed JSON is caught silently with the same result.
                    val code = jsonObject.optInt("code", -1)
                    AppLogger.logWarning(TAG, "requestAccountInfo code = $code")

                    if (code == 0) {
                        val data = jsonObject.optString("data")
                        info = Gson().fromJson(data, UserInfo::class.java)
                    }
                } catch (e: Exception) {
                }
            }

            return info
        }
    }

    companion object {
        private val TAG = "AccountManager"
    }
}
