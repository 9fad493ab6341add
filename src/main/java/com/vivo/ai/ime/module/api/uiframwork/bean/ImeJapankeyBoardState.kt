package com.vivo.ai.ime.module.api.uiframwork.bean

/** The Japanese keyboard's state kept across a restore: status 1 means it was enabled. */
data class ImeJapankeyBoardState(var status: Int = 0)
