/*
 * Keeps one handwriting pad over the keyboard and turns touches on it into keyboard handwriting
 * input. createKbHwView must run first: it builds or reuses the pad, attaches it, sizes its bitmap
 * and loads the handwriting core. processTouchEvent records points and draws segments, and each
 * lift starts the decode timer. The timer's onTimeout sends the points and clears them, and the
 * first candidate is composed. The points list and the ExternalPresent flags are shared across
 * these calls, and destroyKeyboardHandWrite also unloads the core.
 */
package com.vivo.ai.ime.handwrite

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.handwrite2.ExternalPresent
import app.progress.TaskRunnable
import app.threading.HandlerHub
import app.threading.LongPressHandler
import app.threading.TimeoutListener
import app.util2.LogUtil2
import callback.AddResponse
import callback.AddResultCallback
import com.vivo.ai.ime.engine.CoreConfig
import com.vivo.ai.ime.handwrite.generalhandwrite.view.BaseHwView
import com.vivo.ai.ime.handwrite.keyboardhandwrite.HandWriteBaseView
import com.xiaojinzi.component.anno.ServiceAnno
import engine.result.CoreEngine
import engine.result.EngineRequest
import engine.result.EngineType
import handwrite.HandWriteCoreState
import handwrite.HandWriteService
import ime.present.ImeController
import request.AddRequest

/**
 * Handwriting over the keys (the VivoHandWrite module's service). Its strokes are drawn on a
 * [HandWriteBaseView] laid over the keyboard and recorded as x, y pairs (a stroke ends with -1, 0,
 * the writing with -1, -1); when no stroke follows within the decode delay they go to the keyboard
 * handwriting engine, the handwriting core loaded as the engine's second model.
 */
@ServiceAnno(value = [HandWriteService::class], singleTon = true)
class HandWriteModuleImpl : HandWriteService, TimeoutListener {

    companion object {
        private const val TAG = "HandWriteModuleImpl"
        /** The handwriting core (CoreConfig.coreType 6) ... */
        const val CORE_TYPE_HANDWRITING = 6
        /** ... loaded as the second model, beside the keyboard's own engine. */
        const val MODEL_SECONDARY = 2
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A flat list of x, y ints, with the end markers stored as pairs too. For example, a down, one
     * move and an up give 2 + 2 + 4 = 8 ints, so pointCount is 4.
     */
    private val points = ArrayList<Int>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = BaseHwView.STROKE_WIDTH
        color = Color.BLACK
    }
    /**
     * The one pad, reused by each createKbHwView until destroyKbHwView drops it. Touches that
     * arrive while it is null are ignored.
     */
    private var hwView: HandWriteBaseView? = null
    /**
     * The previous touch position, where the next drawn segment starts. It is updated after every
     * event, so the first move draws from the down point.
     */
    private var lastX = 0f
    private var lastY = 0f

    override fun isInit(): Boolean =
        CoreEngine.getInstance().isLoadedByType(CORE_TYPE_HANDWRITING, MODEL_SECONDARY)

    override fun createKbHwView(parent: ViewGroup, container: ViewGroup): Boolean {
        val view = hwView ?: HandWriteBaseView(container.context).also {
            // The timer waits DECODE_DELAY (400 ms) and reports to this object's onTimeout.
            it.decodeDelayTimer = LongPressHandler(BaseHwView.DECODE_DELAY.toInt(), this)
            it.coreState = HandWriteCoreState()
            hwView = it
        }
        // A view can have only one parent, so it is taken from its old parent before it is added
        // to the new container.
        if (view.parent !== container) {
            (view.parent as? ViewGroup)?.removeView(view)
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // The bitmap is built once, at the parent's size, and only once the parent has been laid
        // out. Until then canvasReady stays false, so strokes are recorded but not drawn.
        if (parent.width > 0 && parent.height > 0 && !view.canvasReady) {
            view.canvasBitmap = Bitmap.createBitmap(parent.width, parent.height, Bitmap.Config.ARGB_8888)
            view.canvas = Canvas(view.canvasBitmap)
            view.canvasReady = true
        }
        view.visibility = View.VISIBLE
        ExternalPresent.InstanceHolder.instance.isHwViewVisible = true
        if (!isInit()) {
            HandlerHub.instance.engineHandler.post {
                val config = CoreConfig()
                config.coreType = CORE_TYPE_HANDWRITING
                config.modelType = MODEL_SECONDARY
                CoreEngine.getInstance().loadCoreModel(config)
            }
        }
        LogUtil2.logInfo(TAG, "createKbHwView canvasReady=" + view.canvasReady)
        return true
    }

    override fun processTouchEvent(event: MotionEvent) {
        val view = hwView ?: return
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A new stroke before the delay ends stops the pending decode, so it joins the
                // same character.
                view.decodeDelayTimer?.cancel()
                ExternalPresent.InstanceHolder.instance.isWriting = true
                ExternalPresent.InstanceHolder.instance.isDrawing = true
                points.add(x.toInt())
                points.add(y.toInt())
            }
            MotionEvent.ACTION_MOVE -> {
                if (view.canvasReady) view.canvas.drawLine(lastX, lastY, x, y, paint)
                points.add(x.toInt())
                points.add(y.toInt())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                if (view.canvasReady) view.canvas.drawLine(lastX, lastY, x, y, paint)
                points.addAll(listOf(x.toInt(), y.toInt(), -1, 0))
                // Every lift restarts the wait for a decode.
                view.decodeDelayTimer?.schedule(0)
            }
        }
        lastX = x
        lastY = y
        // coreState counts the end markers as points, because it is derived from the list's
        // length.
        view.coreState?.let {
            it.pointCount = points.size / 2
            it.isDirty = true
        }
        view.invalidate()
    }

    /** The decode delay ran out: the strokes written so far go to the engine and the pad clears. */
    override fun onTimeout(type: Int) {
        // A timeout with nothing written sends no request.
        if (points.isEmpty()) return
        val request = AddRequest(EngineType.KB_HANDWRITING)
        // For example, points [10, 20, -1, 0] are sent as keys [10, 20, -1, 0, -1, -1].
        request.keys = (points + listOf(-1, -1)).toIntArray()
        request.text = ""
        // The written character (the first candidate) composes until a pick or a key commits it (HandwriteDetector.finishDrawing).
        CoreEngine.getInstance().requestAsync(EngineRequest.ADD, request, object : AddResultCallback {
            override fun onResult(result: AddResponse) {
                ImeController.getInstance().setComposingText(result.candidates[0].word)
            }
        })
        // The points are cleared as soon as the request goes out, without waiting for its result.
        // Strokes written before the result arrives start a new list.
        clearCanvasPoint()
    }

    override fun clearCanvasPoint() {
        points.clear()
        ExternalPresent.InstanceHolder.instance.isWriting = false
        val view = hwView ?: return
        // The points and the writing flag are cleared at once, but the pad's own step runs later
        // on the main thread.
        mainHandler.post(TaskRunnable(5, view))
    }

    override fun destroyKbHwView() {
        val view = hwView ?: return
        // hwView is cleared at once so that later touches stop here. The timer is cancelled and
        // the view removed later on the main thread, through the captured view.
        hwView = null
        points.clear()
        ExternalPresent.InstanceHolder.instance.isHwViewVisible = false
        ExternalPresent.InstanceHolder.instance.isWriting = false
        mainHandler.post {
            view.decodeDelayTimer?.cancel()
            (view.parent as? ViewGroup)?.removeView(view)
        }
    }

    /** Takes the handwriting view down and unloads the keyboard handwriting engine if it is loaded. */
    override fun destroyKeyboardHandWrite() {
        destroyKbHwView()
        val engine = CoreEngine.getInstance()
        // The core is unloaded only if it is loaded as the second model, after the pad has been
        // taken down.
        if (engine.isLoadedByType(CORE_TYPE_HANDWRITING, MODEL_SECONDARY)) {
            engine.unloadCoreModel(MODEL_SECONDARY)
        }
        LogUtil2.logInfo(TAG, "destroyKeyboardHandWrite")
    }
}
