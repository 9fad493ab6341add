package com.vivo.ai.ime.module.api.operation.account.bean

/** The answer to a cloud-backup clear request; [code] 0 means cleared. */
class ClearBackUpInfo {
    var code: Int = -1
}
