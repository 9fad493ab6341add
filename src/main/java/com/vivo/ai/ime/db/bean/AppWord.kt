package com.vivo.ai.ime.db.bean

/** One app's word entry: the app's package and its shown name (see AppWordDao). */
class AppWord(
    var id: Long? = null,
    var packageName: String? = null,
    var appName: String? = null
)
