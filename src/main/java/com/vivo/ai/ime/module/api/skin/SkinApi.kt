package com.vivo.ai.ime.module.api.skin

/** The skin manager's holder under the name its callers import. */
typealias SkinApi = SkinManager.SkinApi
