package app.listener

import com.vivo.ai.ime.module.api.operation.account.bean.UserInfo

/** Gets the account info once the account request succeeds. */
interface UserInfoListener {
    fun onSuccess(info: UserInfo)
}
