package com.vivo.ai.ime.handwrite.generalhandwrite.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import app.handwrite.halfkey.HwKeyEventResponder
import app.handwrite.halfkey.HwStatus
import app.threading.LongPressHandler
import app.threading.TimeoutListener
import callback.AddResponse
import callback.AddResultCallback
import engine.result.CoreEngine
import engine.result.EngineRequest
import engine.result.EngineType
import request.AddRequest

/**
 * Base of the handwriting surfaces. It draws the strokes that its container dispatches to it and
 * records their points (x, y pairs; a stroke ends with -1, 0 and the writing with -1, -1). When no
 * new stroke starts within DECODE_DELAY ms of the last one, the points go to the handwriting engine
 * (EngineRequest.ADD) and the status becomes 0; the next stroke starts a new character.
 */
open class BaseHwView(context: Context, @JvmField val hwSkbType: Int, callback: HwCallback?) :
    View(context), TimeoutListener {

    /** Told of the surface's status: 1 when a character's first stroke starts, 0 once its strokes went to the engine. */
    interface HwCallback {
        fun onModeStatusChanged(status: Int) {}
    }

    /** Hands a touch of another view on to the handwriting container. */
    interface TouchCallback {
        fun forwardTouchEvent(event: MotionEvent)
    }

    /** Sends the written strokes when it runs; remove() takes it back. */
    inner class DecodeTimer : Runnable {
        override fun run() = decode()

        fun remove() {
            removeCallbacks(this)
        }
    }

    /** 0 nothing written, 1 a stroke is being written, 2 strokes wait for their decode. */
    @JvmField
    var state = 0

    @JvmField
    val hwStatus = HwStatus()

    @JvmField
    val longPressHandler = LongPressHandler(0, this)

    @JvmField
    var decodeDelayTimer: DecodeTimer? = null

    private var modeStatusListener: HwCallback? = callback
    private var hwTouchEvent = false
    private var firstDraw = true
    private var drawEnabled = true
    private var keyboardAdjustment = false
    private val points = ArrayList<Int>()
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = STROKE_WIDTH
        color = Color.BLACK
    }

    fun setModeStatusListener(listener: HwCallback?) {
        modeStatusListener = listener
    }

    /** Whether the touches come from the container (a stroke it let through). */
    fun setHwTouchEvent(enabled: Boolean) {
        hwTouchEvent = enabled
    }

    /** Whether the next drawing is the first since the panel showed. */
    fun setFirstDraw(first: Boolean) {
        firstDraw = first
    }

    /** Stops drawing the strokes (the panel is paused). */
    fun pauseDraw() {
        drawEnabled = false
    }

    fun updateDrawState(enabled: Boolean) {
        drawEnabled = enabled
        invalidate()
    }

    /** Whether the floating keyboard in landscape adjusts this surface to the keys below it. */
    fun setKeyboardAdjustment(adjust: Boolean) {
        keyboardAdjustment = adjust
    }

    open fun onStatusChanged(newStatus: Int) {
        modeStatusListener?.onModeStatusChanged(newStatus)
    }

    /** The long press scheduled after a decode ends the written character. */
    override fun onTimeout(type: Int) {
        reset()
    }

    fun dispatchTouch(event: MotionEvent) {
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                decodeDelayTimer?.remove()
                if (points.isEmpty()) {
                    path.reset()
                    onStatusChanged(1)
                }
                state = 1
                path.moveTo(event.x, event.y)
                points.addAll(listOf(x, y))
            }
            MotionEvent.ACTION_MOVE -> {
                path.lineTo(event.x, event.y)
                points.addAll(listOf(x, y))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                path.lineTo(event.x, event.y)
                points.addAll(listOf(x, y, -1, 0))
                state = 2
                val timer = decodeDelayTimer ?: DecodeTimer().also { decodeDelayTimer = it }
                postDelayed(timer, DECODE_DELAY)
            }
            MotionEvent.ACTION_CANCEL -> reset()
        }
        invalidate()
    }

    /** Sends the recorded points to the handwriting engine; the character is then written. */
    fun decode() {
        if (points.isEmpty()) return
        val request = AddRequest(EngineType.HANDWRITING)
        request.keys = (points + listOf(-1, -1)).toIntArray()
        request.text = ""
        points.clear()
        CoreEngine.getInstance().requestAsync(EngineRequest.ADD, request, object : AddResultCallback {
            // The written character (the first candidate) composes until a candidate, enter, space or a symbol
            // commits it; it is set once the candidates show, as their bar's config change finishes composing text.
            override fun onResult(result: AddResponse) {
                if (result.candidates.isNotEmpty()) HwKeyEventResponder.getInstance().apply {
                    composing = true
                    post { setComposingText(result.candidates[0].word) }
                }
            }
        })
        onStatusChanged(0)
    }

    /** Drops the strokes and any pending decode. */
    fun reset() {
        decodeDelayTimer?.remove()
        points.clear()
        path.reset()
        state = 0
        hwTouchEvent = false
        invalidate()
    }

    fun clearStatus() = reset()

    fun resetCanvas() {
        path.reset()
        invalidate()
    }

    fun resetDraw(redraw: Boolean) {
        path.reset()
        if (redraw) invalidate()
    }

    fun release() {
        reset()
        longPressHandler.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (drawEnabled) canvas.drawPath(path, paint)
        firstDraw = false
    }

    companion object {
        const val DECODE_DELAY = 400L
        const val STROKE_WIDTH = 8f
    }
}
