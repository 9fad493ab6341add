package com.vivo.ai.ime.module.api.operation.account.bean

/** The answer to a user-vocabulary request; [code] 0 means it succeeded. */
class UserVocalInfo {
    var code: Int = -1
}
