package com.vivo.ai.ime.module.api.operation.account.bean

/** The account's info as the account request answers it (parsed from its "data" by Gson). */
class UserInfo
