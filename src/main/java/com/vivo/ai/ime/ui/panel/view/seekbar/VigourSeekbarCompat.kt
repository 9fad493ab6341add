package com.vivo.ai.ime.ui.panel.view.seekbar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar

/**
 * A seek bar of whole ticks: levels 0 until the tick count, each with its own spoken
 * description. It wraps a plain SeekBar, which the callers may also style directly.
 */
class VigourSeekbarCompat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    val seekBar: SeekBar = CustomSeekBar(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
    private var tickContentDes: List<String>? = null
    private var listener: SeekBar.OnSeekBarChangeListener? = null

    /** The look of the bar: the game style of game skins, else the style type (0 plain, 1 tinted background). */
    var isGameStyle = false
    var styleType = 0

    /** Every tick can be read out with its own description. */
    val supportsTickContentDes = true

    @get:JvmName("viewOf")
    val view: View
        get() = this

    fun getView(): View = this

    val currTickLevel: Int
        get() = seekBar.progress

    var currentTickLevel: Int
        get() = seekBar.progress
        @JvmName("assignCurrentTickLevel")
        set(value) = setCurrentTickLevel(value)

    init {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                describe(progress)
                listener?.onProgressChanged(bar, progress, fromUser)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                listener?.onStartTrackingTouch(bar)
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                listener?.onStopTrackingTouch(bar)
            }
        })
    }

    /** count ticks: the levels 0 to count - 1. */
    fun setTickCount(count: Int) {
        seekBar.max = (count - 1).coerceAtLeast(0)
    }

    fun setCurrentTickLevel(level: Int) {
        seekBar.progress = level
    }

    fun setOnSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener?) {
        this.listener = listener
    }

    fun setTuckColor(context: Context, color: Int) {
        seekBar.tickMarkTintList = ColorStateList.valueOf(color)
    }

    fun setTickContentDes(descriptions: List<String>) {
        tickContentDes = descriptions
        describe(seekBar.progress)
    }

    private fun describe(level: Int) {
        tickContentDes?.getOrNull(level)?.let { seekBar.contentDescription = it }
    }
}
