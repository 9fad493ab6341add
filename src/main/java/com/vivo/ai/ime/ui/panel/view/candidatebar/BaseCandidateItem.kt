package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import appcontext.AppContextHolder
import candidate.CandidateItemType
import com.vivo.ai.ime.engine.bean.WordInfo

abstract class BaseCandidateItem(val type: CandidateItemType) {
    var wordInfo: WordInfo? = null
    var index = 0
    var width = 0
    var height = 0
    /** Where the item starts on the bar; the items draw from it under the name index. */
    var startX: Int
        get() = index
        set(value) {
            index = value
        }
    /** The item's position in the candidate list, and the gap after it. */
    var selectIndex = 0
    var space = 0
    /**
     * Throws at construction if AppContextHolder.context is not yet set.
     */
    val mContext: Context = AppContextHolder.context!!.baseContext
    val contentRect = Rect()
    val measureRect = Rect()
    /**
     * Returns the measured size. The return value's meaning is left to subclasses.
     */
    abstract fun measure(paint: Paint): Int
    abstract fun draw(
        canvas: Canvas,
        paint: Paint,
        isSelect: Boolean,
        isExpand: Boolean,
        xAxisParam: Int,
        yAxisParam: Int
    )
}
