package com.vivo.ai.ime.db.bean

/**
 * One recorded accidental touch: the key code, the candidate results it gave and when it
 * happened (see AccidentalTouchCountDao).
 */
class AccidentalTouchCount(
    var id: Long? = null,
    var keycode: Int = 0,
    var resultList: String? = null,
    var eventTime: Long = 0L
)
