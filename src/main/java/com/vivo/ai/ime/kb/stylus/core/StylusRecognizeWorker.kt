/*
 * Turns stylus strokes drawn over an editor into either committed text or a platform handwriting
 * gesture such as select, delete, split or reverse. touchEvent gathers points into strokes. When a
 * stroke ends, scheduleTimer sends several strokes to text recognition; for a single stroke it
 * asks the editor for text bounds and decides whether the stroke may be a gesture. A worker thread
 * handles message 200 (shape detection through algoService) and message 300 (handwriting
 * decoding), and posts each outcome to the main handler as message 2 or 3. dispatch routes those
 * results together with the text-bounds timeout and the web-view click messages. Recognized text
 * is committed after a shrink animation toward the cursor, and gesture results come back through
 * the shared GestureResultConsumer.
 */
package com.vivo.ai.ime.kb.stylus.core

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.InputType
import android.text.TextUtils
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.animation.PathInterpolator
import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.DeleteGesture
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.InputConnection
import android.view.inputmethod.JoinOrSplitGesture
import android.view.inputmethod.PreviewableHandwritingGesture
import android.view.inputmethod.ReverseGesture
import android.view.inputmethod.SelectGesture
import android.view.inputmethod.SelectRangeGesture
import android.view.inputmethod.TextBoundsInfoResult

import androidx.annotation.RequiresApi

import app.algo.DragSelectConfig
import app.animation.AnimationUpdateRouter
import connection.InputConnectionWrapper
import appcontext.AppContextHolder
import dimen.DimenUtils
import app.handwriting.HwPoint
import app.handwriting.RecognizeStroke
import app.report.EventReporter
import device.util.ScreenUtils
import app.stylus.GestureType
import ink.InkViewManager
import app.threading.HandlerHub
import app.utils.ExtractedTextCache
import app.util2.InputMethodUtils
import util.LogUtil
import app.util2.SystemServices
import app.util3.ImeUtils
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineRequest
import engine.result.EngineResult
import ime.config2.ImeViewManagerApi
import ime.model.CoreModelProvider
import ime.present.ImeController
import ui.task.SplitStrokeMode
import ui.task.StylusRectUtils
import ui.task.StatReporter
import ui.task.UiActionTask

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.vivo.ai.ime.ui.panel.view.stylus.StylusFloatHelper
import com.vivo.ai.ime.ui.panel.view.stylus.StylusPenHelper
import com.vivo.ai.ime.ui.util.stylus.StylusReflectUtil
import com.vivo.penalgoengine.entity.ShapeData
import com.vivo.penalgoengine.entity.TouchPoint

import java.lang.reflect.Type
import java.util.function.Consumer
import java.util.function.IntConsumer
import java.util.regex.Pattern
import kotlin.math.abs

/**
 * Instances hold the strokes of the current session, the latest cursor geometry and flags taken
 * from the editor. The mutable state is plain fields with no locking. Work on the worker thread
 * receives its inputs as message payload arrays.
 */
class StylusRecognizeWorker(private val mContext: Context) {

    /**
     * True when the editor's package equals the one name checked in updateEditorInfo. It lets
     * updateCursorAnchorInfo go on without insertion marker flags, and it drops the start and end
     * character rects in tryDetectGestureIfNeed.
     */
    private var isCustomView = false

    /**
     * Refreshed by scheduleTimer at each stroke end. It selects the freeform coordinate mapping in
     * recognizeGesturePoints and in updateCursorAnchorInfo.
     */
    private var isInFreeformMode = false

    private var isNotesMainView = false

    /**
     * When true, getRecognizeContent keeps only the first digit run found among the candidates
     * instead of the top candidate.
     */
    private var isNumberViewInput = false

    /**
     * Updated only on pad IMEs. While config.isMultiWindow is false, it makes
     * recognizeGesturePoints ignore multiLandsWindowBound and use scale 1.
     */
    private var isPadSettingSearchView = false

    /**
     * Enables the extra point stretch in recognizeGesturePoints for a package in
     * sSpecialMultiWindowViewPackage on SDK below 35.
     */
    private var isSpecialMultiWindowView = false

    /**
     * Marks editors whose package is in sSpecialTextViewPackage. They get a text rect through
     * reflection when no text bounds info arrives. An unsupported gesture result for them falls
     * back to performPrivateCommand.
     */
    private var isSpecialTextView = false

    /**
     * True for the three web text variations. It raises the detect delay to 800 ms, skips the
     * text-bounds request, keeps mPrePoint and mCurPoint across clearStrokes and turns an
     * unsupported gesture result into the injected-click flow.
     */
    var isWebViewInput = false

    /**
     * Cursor position in screen coordinates, filled by updateCursorAnchorInfo. An X of exactly 0
     * makes the ink animation skip its translation.
     */
    private var mCursorLocationX = 0.0f

    private var mCursorLocationY = 0.0f

    /**
     * Freeform window bound found at the stroke's first point in scheduleTimer.
     * updateCursorAnchorInfo maps the cursor through it.
     */
    private var mFreeformBound: Rect? = null

    /**
     * The worker thread and mThreadHandler exist only between start and stop. After stop, every
     * post through mThreadHandler?. is a no-op.
     */
    private var mHandlerThread: HandlerThread? = null

    /**
     * Main-looper handler created in start. Every method that posts or removes timer messages
     * needs start to have run, or the lateinit access throws.
     */
    private lateinit var mMainHandler: Handler

    /**
     * Selection start recorded after the first injected web-view click. The delete in
     * onUpdateSelection measures its span from it.
     */
    private var mStartIndex = 0

    /**
     * Consumer of the pending text-bounds request. A reply reaching a consumer that no longer
     * matches this field is dropped, so setting it to null discards a late reply.
     */
    private var mTextBoundsInfoResultConsumer: Consumer<TextBoundsInfoResult>? = null

    private var mThreadHandler: Handler? = null

    /**
     * Web-view click state: 0 is idle, 1 follows the injected start click, 2 follows the end
     * click. onUpdateSelection acts only on 1 and 2.
     */
    private var mWebViewDeleteState = 0

    /**
     * Set by touchEvent while no stroke exists, so it holds the session's first down point.
     */
    private val mPrePoint = PointF()

    /**
     * Set while exactly one stroke exists, so it holds the first stroke's up point until a second
     * stroke's DOWN overwrites it.
     */
    private val mCurPoint = PointF()

    /**
     * Cursor height in pixels, 47 until the first cursor update. It limits the ink shrink scale,
     * the web-view tall-stroke test and the delete band check.
     */
    private var mCursorHeight = 47.0f

    /**
     * Strokes of the current session in drawing order. Each ACTION_DOWN appends one, and later
     * events extend the last one.
     */
    private val mRecognizeStrokes: MutableList<RecognizeStroke> = ArrayList()

    /**
     * Snapshot of the strokes taken when a web-view gesture comes back unsupported.
     * sendRecognizeTextMsg falls back to it once mRecognizeStrokes is empty.
     */
    private var mRecognizeOneStroke: MutableList<RecognizeStroke> = ArrayList()

    /**
     * One consumer shared by every handwriting gesture. Its gestureType and extras are overwritten
     * before each performHandwritingGesture call.
     */
    private val mGestureResultConsumer = GestureResultConsumer()

    /**
     * Shared end callback of the ink animation. Its commitText is set just before each animation
     * starts.
     */
    private val mAnimatorEndCallback = AnimatorEndCallback()

    /**
     * Removes every queued worker message, for both detection and recognition, and the
     * main-thread timeout, message 1.
     */
    private fun cancelTimer() {
        LogUtil.logInfo(TAG, "cancelTimer")
        mThreadHandler?.removeCallbacksAndMessages(null)
        mMainHandler.removeMessages(1)
        // Dropping the consumer makes a late text-bounds reply fail the identity check in
        // tryDetectGestureIfNeed.
        mTextBoundsInfoResultConsumer = null
    }

    /**
     * Resets what a session shows and stores: the strokes, the ink canvas and the tool picker
     * alpha. It leaves pending handler messages alone.
     */
    private fun clearInput() {
        LogUtil.logInfo(TAG, "clearInput")
        clearStrokes()
        val context = mContext.applicationContext
        HandlerHub.getInstance().commonHandler.post(
            androidx.profileinstaller.ContextTask(context, 1),
        )
        val viewContainer: InkViewContainer? = InkViewManager.viewContainer
        if (viewContainer != null) {
            val inkView = viewContainer.inkView
            if (inkView != null) {
                LogUtil.logInfo("InkViewContainer", "inkView clear canvas")
                inkView.clearCanvas()
            }
        }
        if (StylusFloatHelper.picker?.alpha != 1.0f) {
            StylusFloatHelper.picker?.setToolPickerAlpha(false)
        }
    }

    private fun clearStrokes() {
        // In web-view input the two points survive, so onWebViewClickStart and onWebViewClickEnd
        // can still inject touches at them. onWebViewClickEnd zeroes them itself.
        if (!isWebViewInput) {
            mPrePoint[0.0f] = 0.0f
            mCurPoint[0.0f] = 0.0f
        }
        mRecognizeStrokes.clear()
    }

    /**
     * Runs on the main looper for every main-handler message. With no input connection the message
     * is dropped, including the timeout, so nothing is queued from it.
     */
    private fun dispatch(msg: Message) {
        val inputConnectionProxy = inputConnectionProxy
        if (inputConnectionProxy == null) {
            LogUtil.logInfo(TAG, "input connection is null")
            return
        }
        // 1 is the text-bounds timeout, 2 and 3 carry worker results, and 4 to 6 drive the
        // web-view click-and-delete sequence.
        when (msg.what) {
            1 -> onRequestTextInfoTimeout()
            2 -> onGestureRecognizeResult(msg, inputConnectionProxy)
            3 -> onTextRecognizeResult(msg)
            4 -> onWebViewClickStart()
            5 -> onWebViewClickEnd(inputConnectionProxy)
            6 -> onWebViewRecognizeOneStroke()
            else -> LogUtil.logInfo(TAG, "Unknown message: " + msg.what)
        }
    }

    /**
     * Runs on the worker thread. It flattens the points into one int array of x, y, time triples
     * and passes it to the engine with the text before the cursor. Every code other than success
     * is reported.
     */
    private fun doRecognize(
        points: List<HwPoint?>?,
        beforeText: String?,
    ): Int {
        var resultCode: Int
        if (points.isNullOrEmpty()) {
            LogUtil.logInfo(TAG, "points is null")
            resultCode = RECOGNIZE_FAIL_FOR_POINTS_EMPTY
        } else if (CoreModelProvider.coreModel.isModelLoaded()) {
            LogUtil.logInfo(TAG, "doRecognize");
            val hpList: MutableList<Int?> = ArrayList()
            var point: HwPoint
            for (i in points) {
                // Null entries are not allowed; the !! throws on one.
                point = i!!
                hpList.add(point.pointX);
                hpList.add(point.pointY);
                hpList.add(point.pointTime);
                // After every up point two extra triples are appended that reuse its time. For a
                // down point A and an up point B the array is Ax, Ay, At, Bx, By, Bt, -1, 0, Bt,
                // -1, -1, Bt.
                i.actionCode.let {
                    if (it == MotionEvent.ACTION_UP || it == MotionEvent.ACTION_POINTER_UP) {
                        hpList.add(-1)
                        hpList.add(0)
                        hpList.add(point.pointTime)
                        hpList.add(-1)
                        hpList.add(-1)
                        hpList.add(point.pointTime)
                    }
                }
            };
            val blob = IntArray(hpList.size);
            for (i in hpList.indices) {
                blob[i] = hpList[i]!!
            };
            val res = CoreEngine.instance.execute(
                EngineCommand.DECODE_HANDWRITING,
                blob, beforeText, true
            )
            // Only a BooleanResult holding true counts as success; any other result type fails.
            resultCode =
                if (res is EngineResult.BooleanResult && res.value) RECOGNIZE_SUCCESS else RECOGNIZE_FAIL;
        } else {
            LogUtil.logInfo(TAG, "init error")
            resultCode = RECOGNIZE_FAIL_NOT_INIT
        }

        if (resultCode != RECOGNIZE_SUCCESS) {
            StatReporter.report(
                "10119_8",
                "" + resultCode
            ).send()
        }
        return resultCode
    }

    /**
     * Ends the stylus handwriting session of the current InputMethodService, if one exists.
     */
    private fun finishStylusHandwriting() {
        LogUtil.logStack(TAG, 6)
        ImeController.instance.inputMethodService?.finishStylusHandwriting()
    }

    /**
     * Read fresh on each access, so a connection lost mid-session shows up as null at the next
     * step that needs it.
     */
    private val inputConnectionProxy: InputConnectionWrapper?
        get() = ImeController.instance
            .inputConnectionProxy

    /**
     * Reads the engine's candidate list after a successful decode. Number editors take the first
     * digit run in candidate order: candidates "ab" and "x12y3" give "12". Other editors take the
     * first candidate's word. Status 6 marks a missing list, 7 an empty list and 4 an empty
     * result, and only these are reported.
     */
    private fun getRecognizeContent(isNumber: Boolean): String {
        LogUtil.logInfo(TAG, "getRecognizeContent")
        var text = ""
        var statcode: String? = null
        val queryCandidateResult = CoreEngine.instance
            .requestSync(
                EngineRequest.QUERY_CANDIDATE_LIST,
                null
            )
        val wordInfoList = queryCandidateResult.candidates
        if (wordInfoList == null) {
            statcode = "6"
        } else {
            if (wordInfoList.isNotEmpty()) {
                if (isNumber) {
                    for (wordInfo in wordInfoList) {
                        val digitPattern = Pattern.compile("\\d+")
                        val matcher = digitPattern.matcher(wordInfo.word)
                        if (matcher.find()) {
                            text = matcher.group()
                            break
                        }
                    }
                } else {
                    text = wordInfoList[0].word
                }
                if ("" == text) {
                    statcode = "4"
                    LogUtil.logInfo(
                        TAG,
                        "getRecognizeContent wordInfoList text is empty"
                    )
                }
            } else {
                statcode = "7"
                LogUtil.logInfo(
                    TAG,
                    "getRecognizeContent wordInfoList.size() is empty"
                )
            }
        }
        if (!statcode.isNullOrEmpty()) {
            StatReporter.report(
                "10119_9",
                statcode
            ).send()
        }
        return text
    }

    /**
     * Copies the first stroke and maps its points into the coordinate space used for gesture
     * detection. It needs at least one stroke, since it indexes element 0 of mRecognizeStrokes and
     * of the copy.
     */
    private val recognizeGesturePoints: ArrayList<HwPoint>
        private get() {
            LogUtil.logInfo(TAG, "getRecognizeGesturePoints called")
            val stroke = mRecognizeStrokes[0]
            val morePoints: MutableList<HwPoint> = stroke.recognizePoints
            // Round-tripping through JSON builds new HwPoint objects, so the coordinate rewrites
            // below leave the stored stroke untouched.
            val pointsJson = Gson().toJson(morePoints)
            val typeToken: Type =
                TypeToken.getParameterized(
                    ArrayList::class.java,
                    HwPoint::class.java
                ).getType()
            val hpList: ArrayList<HwPoint>? =
                if (!TextUtils.isEmpty(pointsJson))
                    try {
                        GsonBuilder().create().fromJson<ArrayList<HwPoint>>(pointsJson, typeToken)
                    } catch (e: Exception) {
                        LogUtil.logError("GsonTool", "fromJson error: $e")
                        null
                    }
                else null;
            LogUtil.logInfo(
                TAG,
                "points size=" + hpList!!.size + ",points[0]=" + hpList[0]
            )
            var freeformBound: Rect? = StylusReflectUtil.findFreeformBound(
                mContext, hpList[0].pointX,
                hpList[0].pointY
            )
            // Freeform: undo the window's scale against the display. Bound left 200 and width 540
            // on a 1080-wide display give xScale 0.5, so x 470 becomes (470 - 200) / 0.5 = 540.
            if (isInFreeformMode && null != freeformBound && !freeformBound.isEmpty) {
                val rStr = StylusReflectUtil.getDisplayBounds() as String
                val targetDisplayBound =
                    StylusRectUtils.parseRect(rStr)
                val targetDisplayRectF = RectF(targetDisplayBound)
                val w = freeformBound.width()
                val h = freeformBound.height()
                LogUtil.logInfo(
                    TAG,
                    "targetDisplayBound=" + targetDisplayRectF +
                    ",freeformBound=" + freeformBound +
                    ",w=" + w + " h=" + h
                )
                val xScale = freeformBound.width() / targetDisplayRectF.width()
                val yScale = freeformBound.height() / targetDisplayRectF.height()
                LogUtil.logInfo(
                    TAG,
                    "xScale=$xScale,yScale=$yScale"
                )
                for (i in hpList.indices) {
                    hpList[i].pointX =
                        ((hpList[i].pointX - freeformBound.left) / xScale).toInt()
                    hpList[i].pointY =
                        ((hpList[i].pointY - freeformBound.top) / yScale).toInt()
                }
            } else {
                LogUtil.logInfo(TAG, "freeformBound=$freeformBound")
                // The other cases pick one window bound and one uniform scale. It is the freeform
                // scale from the activity manager when a bound was found, else
                // multiLandsWindowBound with scale equal to its width over the screen width, else
                // no bound and scale 1.
                var windowBoundFinally: Rect? = null
                var scaleFinally = 1f
                if (null != freeformBound && !freeformBound.isEmpty) {
                    val freeFormScale = StylusReflectUtil.getFreeFormScale(
                        SystemServices.getActivityManager(), freeformBound
                    )
                    LogUtil.logInfo(
                        TAG,
                        "inBound freeformBound=" +
                            freeformBound + ", scale=" +
                            freeFormScale
                    )
                    scaleFinally = freeFormScale
                    windowBoundFinally = freeformBound
                } else {
                    LogUtil.logInfo(
                        TAG,
                        "inDeviceSize..."
                    )
                    val screenSize: Size = ScreenUtils.screenSize()
                    // get the scale info when we in multi-lands window
                    val multiLandsWindowBound: Rect? =
                        StylusReflectUtil.findMultiLandsWindowBound(
                            hpList[0].pointX, hpList[0].pointY,
                            screenSize.height
                        )
                    // when is subSetting Search
                    if (isPadSettingSearchView &&
                        !ImeViewManagerApi.instance.config.isMultiWindow
                    ) {
                        // Pad settings search with config.isMultiWindow false uses no bound, so
                        // the points stay unmapped unless multi-task mode overrides below.
                        scaleFinally = 1.0f
                        windowBoundFinally = null
                    } else {
                        LogUtil.logInfo(
                            TAG,
                            "multiLandsWindowBound=$multiLandsWindowBound"
                        )
                        if (null != multiLandsWindowBound) {
                            // A 960-wide bound on a 1920-wide screen gives 0.5.
                            scaleFinally =
                                multiLandsWindowBound.width() * 1.0f / screenSize.width
                            LogUtil.logInfo(
                                TAG,
                                "multiLandsWindowBound=" +
                                    multiLandsWindowBound + ", scale=" +
                                    scaleFinally
                            )
                            windowBoundFinally = multiLandsWindowBound
                        } else {
                            LogUtil.logInfo(
                                TAG,
                                "bound and scale reset"
                            )
                            windowBoundFinally = null
                            scaleFinally = 1.0f
                        }
                        LogUtil.logInfo(
                            TAG,
                            "inDeviceSize targetWindowBound=" +
                                windowBoundFinally + ", scale=" +
                                scaleFinally
                        )
                    }
                }
                // Multi-task mode replaces any bound and scale chosen above whenever its lookup
                // returns a pair.
                if (StylusPenHelper.isMultiTaskMode) {
                    LogUtil.logInfo(
                        TAG,
                        "isVivoMultiTaskModeEnabled"
                    )
                    val windowBoundAndScale =
                        StylusReflectUtil.updateVivoMultiTaskModeTasksInfo()
                    if (null != windowBoundAndScale) {
                        scaleFinally = windowBoundAndScale.first!!
                        windowBoundFinally = windowBoundAndScale.second
                    }
                    LogUtil.logInfo(
                        TAG,
                        "inMultiTaskMode targetWindowBound=" +
                            windowBoundFinally + ", scale=" +
                                scaleFinally
                    )
                }
                var leftOffset = 0
                var topOffset = 0
                LogUtil.logInfo(
                    TAG,
                    "(SDK_INT < 35):" + (Build.VERSION.SDK_INT < 35) +
                        " isSpecialMultiWindowView:" + isSpecialMultiWindowView
                )
                // Below SDK 35 the bound's origin is added back after scaling, so points stay in
                // screen space; from 35 on they end up relative to the window. Left 100, scale 0.5
                // and x 300 give 400 + 100 = 500 below 35, and 400 otherwise.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM &&
                    null != windowBoundFinally
                ) {
                    leftOffset = (windowBoundFinally.left).toInt()
                    topOffset = (windowBoundFinally.top).toInt()
                    LogUtil.logInfo(
                        TAG,
                        "SDK < 35, leftOffset=$leftOffset, topOffset=$topOffset"
                    )
                }
                if (null != windowBoundFinally && !windowBoundFinally.isEmpty) {
                    LogUtil.logInfo(
                        TAG,
                        "trans points with offset"
                    )
                    for (i in hpList.indices) {
                        hpList[i].pointX =
                            ((hpList[i].pointX - windowBoundFinally.left) / scaleFinally +
                                leftOffset).toInt()
                        hpList[i].pointY =
                            ((hpList[i].pointY - windowBoundFinally.top) / scaleFinally +
                                topOffset).toInt()
                    }
                } else if (StylusReflectUtil.isInVivoMultiLandsWindow() &&
                    Build.VERSION.SDK_INT <
                    Build.VERSION_CODES.VANILLA_ICE_CREAM && isSpecialMultiWindowView
                ) {
                    LogUtil.logInfo(
                        TAG,
                        "trans points with offset,inMultiMode and sdk<35 isSpecialMultiWindowView"
                    );
                    // Without a bound, when the reflection check passes on SDK below 35 for a
                    // listed package, x and y are multiplied by twice the screen width over its
                    // height. x is then shifted left by the width minus half the height.
                    val size = ScreenUtils.screenSize();
                    val scale = size.width * 2 / size.height.toFloat();
                    for (point in hpList) {
                        point.pointX =
                            (point.pointX * scale -
                                (size.width - size.height.toFloat() / 2)).toInt();
                        point.pointY = (point.pointY * scale).toInt();
                    }
                }
            }
            return hpList
        }

    /**
     * Builds a selection gesture for shape type 101. With both rects non-empty it selects from the
     * first rect to the second. Otherwise it selects whatever lies in the bounding box of the
     * touch points. The extras ride along in the shared consumer for the private-command fallback.
     */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    private fun handleCircleGesture(
        data: ShapeData,
        targetTextBound: RectF?,
        cursorBound: RectF?,
        inputConnectionProxy: InputConnection,
    ) {
        val touchPoints = data.touchPoints
        val pointFList = ArrayList<PointF>()
        if (touchPoints != null && touchPoints.isNotEmpty()) {
            for (touchPoint in touchPoints) {
                pointFList.add(PointF(touchPoint.x, touchPoint.y))
            }
        } else {
            var positionError = "changeTouchPoint2PointF param is empty"
            LogUtil.logError("StylusCoordinateConversion", positionError);
        }
        // top holds the smallest y and bottom the largest. With no touch points, the rect stays
        // inverted and isEmpty, so no SelectGesture is built.
        var left = Float.MAX_VALUE
        var bottom = -Float.MAX_VALUE
        var right = -Float.MAX_VALUE
        var top = Float.MAX_VALUE
        for (i in pointFList.indices) {
            val point = pointFList[i]
            if (point.x < left) {
                left = point.x
            }
            if (point.x > right) {
                right = point.x
            }
            if (point.y < top) {
                top = point.y
            }
            if (point.y > bottom) {
                bottom = point.y
            }
        }
        var selectRect = RectF(left, top, right, bottom);
        try {
            var gesture: PreviewableHandwritingGesture? = null

            if (targetTextBound != null && cursorBound != null &&
                !targetTextBound.isEmpty && !cursorBound.isEmpty
            ) {
                LogUtil.logInfo(
                    TAG,
                    "SelectRangeGesture startRect:" +
                    targetTextBound + ",endRect:" + cursorBound
                )
                gesture = SelectRangeGesture.Builder().setSelectionStartArea(
                    targetTextBound
                ).setSelectionEndArea(cursorBound).build()
            } else if (!selectRect.isEmpty) {
                LogUtil.logInfo(
                    TAG,
                    "SelectGesture selectRect:" + selectRect
                )
                gesture = SelectGesture.Builder().setSelectionArea(selectRect)
                    .build()
            }
            // When no gesture was built the session ends here, since no result callback will
            // arrive.
            gesture?.let {
                val extras = Bundle().apply {
                    putString(
                        "menu_action_name",
                        "stylus_action_select_position"
                    )
                    putParcelable("path_rectf", selectRect)
                }
                // Type and extras are set on the shared consumer just before the call, so the
                // result handler reads this gesture's values.
                mGestureResultConsumer.gestureType = GestureType.CIRCLE
                mGestureResultConsumer.extras = extras

                // The result comes back to mGestureResultConsumer on the main looper, since the
                // executor posts to mMainHandler.
                inputConnectionProxy.performHandwritingGesture(
                    it,
                    { runnable -> mMainHandler.post(runnable) },
                    mGestureResultConsumer
                )
            } ?: run {
                clearInput()
                finishStylusHandwriting()
            }
        } catch (e: Exception) {
            LogUtil.logInfo(TAG, "handleCircleGesture Exception:" + e.message)
            clearInput()
            finishStylusHandwriting()
        }
    }

    /**
     * Runs on the worker thread for message 200. It unpacks the eight arguments in the order
     * sendDetectGestureMsg packed them. It runs detection at once if algoService is set and bound,
     * parks the same work in config.detectTask, and requests a bind when the flag is down.
     */
    private fun handleDetectGesture(msg: Message) {
        val args = msg.obj as Array<Any?>
        val pointsDetect = args[0] as MutableList<HwPoint>
        val strokeBound = args[1] as RectF?
        val canDelete = args[2] as Boolean
        val cursorBound = args[3] as RectF?
        val targetBound = args[4] as RectF?
        val windowBound = args[5] as Rect?
        val scale = args[6] as Float
        val canSplit = args[7] as Boolean
        val config = DragSelectConfig.instance
        if (config != null) {
            // Stored on the shared config; computeDetectGesture clears it as its first step.
            config.detectTask = Runnable {
                computeDetectGesture(
                    config, pointsDetect, canSplit, this@StylusRecognizeWorker,
                    strokeBound, canDelete, cursorBound, targetBound, windowBound, scale
                )
            }
            if (config.algoService != null && config.isBindService) {
                computeDetectGesture(
                    config, pointsDetect, canSplit, this,
                    strokeBound, canDelete, cursorBound, targetBound, windowBound, scale
                )
            }
        }
        // computeDetectGesture resets isBindService to false, so this check sees the flag as it
        // stands after any run above. When it is false, a bind with auto-create is requested.
        if (config!!.isBindService) {
            return
        }
        try {
            val service = Intent()
            service.setAction("com.vivo.penalgoengine.intent.ACTION_ALGO_SERVICE")
            service.setPackage("com.vivo.penalgoengine")
            AppContextHolder.getTaskSchedulerInstance().bindService(
                service,
                config.algoServiceConnection, Context.BIND_AUTO_CREATE
            )
        } catch (e: Exception) {
            LogUtil.logError(
                "StylusAlgoEngineManager",
                "bindAlgoService error",
                e
            )
        }
    }

    /**
     * Builds a ReverseGesture for shape type 100 through three points on one horizontal line. With
     * a stroke bound the line runs through its vertical center from its left to its right edge.
     * Otherwise it uses the mean y of touch points 0 and 2 and orders their x values. The middle x
     * comes from touch point 1 in both branches, so at least three touch points are read.
     */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    private fun handleExchangeGesture(
        data: ShapeData,
        targetTextBound: RectF?,
        inputConnectionProxy: InputConnection,
    ) {
        var gesture: ReverseGesture? = null
        var startPoint = PointF()
        val midPoint = PointF()
        var endPoint = PointF()
        if (null != targetTextBound && !targetTextBound.isEmpty) {
            val centerY = targetTextBound.centerY()

            startPoint[targetTextBound.left] = centerY
            midPoint[data.touchPoints[1].x] = centerY
            endPoint[targetTextBound.right] = centerY
        } else {
            val aroundY = (data.touchPoints[0].y + data.touchPoints[2].y) / 2

            // Touch point x values 300, 180 and 120 give start 120, mid 180 and end 300.
            startPoint[data.touchPoints[0].x.coerceAtMost(data.touchPoints[2].x)] = aroundY
            midPoint[data.touchPoints[1].x] = aroundY
            endPoint[data.touchPoints[0].x.coerceAtLeast(data.touchPoints[2].x)] = aroundY
        }
        try {
            gesture =
                ReverseGesture.Builder().setPoints(startPoint, midPoint, endPoint)
                    .setFallbackText("").build()
            LogUtil.logInfo(TAG, "handleExchangeGesture: $gesture")
            mGestureResultConsumer.gestureType = GestureType.EXCHANGE
            val extras = Bundle().apply {
                putString(
                    "menu_action_name",
                    "stylus_action_transition_position"
                )
                putParcelable("transition_position_start", startPoint)
                putParcelable("transition_position_mid", midPoint)
                putParcelable("transition_position_end", endPoint)
            }
            mGestureResultConsumer.extras = extras
            inputConnectionProxy.performHandwritingGesture(
                gesture,
                { runnable -> mMainHandler.post(runnable) },
                mGestureResultConsumer
            )
        } catch (e: Exception) {
            LogUtil.logInfo(TAG, "handleExchangeGesture Exception:" + e.message)
            clearInput()
            finishStylusHandwriting()
        }
    }

    /**
     * Handles every other shape type. If neither delete nor split is allowed, it falls back to
     * text recognition after 300 ms. Without a stroke bound it builds one from mPrePoint and
     * mCurPoint mapped into window space. It then issues a JoinOrSplitGesture at the bound's
     * center when splitting, else a DeleteGesture over it.
     */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    private fun handleOtherGesture(
        data: ShapeData,
        targetTextBound: RectF?,
        canDelete: Boolean,
        toSplit: Boolean,
        windowBound: Rect?,
        windowScale: Float,
        inputConnectionProxy: InputConnection,
    ) {
        var targetTextBound = targetTextBound
        LogUtil.logInfo(
            TAG, "handleOtherGesture" +
            " shapeData:" + data
        )
        LogUtil.logInfo(
            TAG, "targetTextBound:" + targetTextBound +
            " canDelete:" + canDelete +
            " isSplitGesture:" + toSplit +
            " windowBound:" + windowBound +
            " windowScale:" + windowScale + " "
        )
        if (!canDelete && !toSplit) {
            sendRecognizeTextMsg(300L)
            return
        }
        if (null == targetTextBound) {
            var left = mPrePoint.x
            var top = mPrePoint.y
            var right = mCurPoint.x
            var bottom = mCurPoint.y
            // The two points are ordered into a rect at least 1 px wide and high. (50,80) and
            // (30,80) give left 30, right 50, top 80 and bottom 81.
            if (left > right) {
                val temp = left
                left = right
                right = temp
            }
            if (top > bottom) {
                val temp = top
                top = bottom
                bottom = temp
            }
            if (left == right) {
                right += 1.0f
            }
            if (top == bottom) {
                bottom += 1.0f
            }

            targetTextBound = RectF(left, top, right, bottom);
            targetTextBound.toShortString();

            // Scales the rect about the window origin by windowScale, the same mapping as
            // transformGestureDataIfNeed. Left 300, window left 100 and scale 0.5 give 200.
            if (null != windowBound &&
                !windowBound.isEmpty
            ) {
                targetTextBound.left =
                    (targetTextBound.left - windowBound.left) * windowScale + windowBound.left
                targetTextBound.top =
                    (targetTextBound.top - windowBound.top) * windowScale + windowBound.top
                targetTextBound.right =
                    (targetTextBound.right - windowBound.left) * windowScale + windowBound.left
                targetTextBound.bottom =
                    (targetTextBound.bottom - windowBound.top) * windowScale + windowBound.top
            }
        }
        // Split takes precedence over delete when both are allowed.
        if (toSplit) {
            try {
                val targetSplitPoint =
                    PointF(targetTextBound.centerX(), targetTextBound.centerY())
                val gesture =
                    JoinOrSplitGesture.Builder().setJoinOrSplitPoint(targetSplitPoint).build()
                LogUtil.logInfo(
                    TAG,
                    "handle  JoinOrSplitGesture gesture:$gesture"
                )
                val extras = Bundle().apply {
                    putString(
                        "menu_action_name",
                        "stylus_menu_action_split"
                    )
                    putParcelable("path_rectf", targetTextBound)
                }
                mGestureResultConsumer.gestureType = GestureType.SPLIT
                mGestureResultConsumer.extras = extras
                inputConnectionProxy.performHandwritingGesture(
                    gesture,
                    { runnable -> mMainHandler.post(runnable) },
                    mGestureResultConsumer
                )
            } catch (e: Exception) {
                LogUtil.logInfo(
                    TAG,
                    "handle JoinOrSplitGesture Exception:" + e.message
                )
                clearInput()
                finishStylusHandwriting()
            }
        } else {
            try {
                val gesture = DeleteGesture.Builder().setDeletionArea(
                    targetTextBound
                ).setFallbackText("").build()
                LogUtil.logInfo(
                    TAG,
                    "handle DeleteGesture gesture:$gesture"
                )
                val extras = Bundle().apply {
                    putString(
                        "menu_action_name",
                        "stylus_menu_action_delete"
                    )
                    putParcelable("path_rectf", targetTextBound)
                }
                mGestureResultConsumer.gestureType = GestureType.DELETE
                mGestureResultConsumer.extras = extras
                inputConnectionProxy.performHandwritingGesture(
                    gesture,
                    { runnable -> mMainHandler.post(runnable) },
                    mGestureResultConsumer
                )
            } catch (e: Exception) {
                LogUtil.logInfo(
                    TAG,
                    "handle DeleteGesture Exception:" + e.message
                )
                clearInput()
                finishStylusHandwriting()
            }
        }
    }

    /**
     * Runs on the worker thread for message 300. It decodes the points, picks the text and posts
     * it to the main handler as message 3, which commits it after the ink animation. A failed
     * decode still posts, with an empty string.
     */
    private fun handleRecognizeText(msg: Message) {
        val args = msg.obj as Array<Any?>
        val beforeText = args[0] as String?
        val points = args[1] as MutableList<HwPoint>?

        LogUtil.logInfo(
            TAG, "receive MSG_RECOGNIZE_TEXT, points size=" +
            points?.size + ", reference=" + beforeText
        )
        val recognizeResult = doRecognize(points, beforeText)
        var commitContent = "";
        if (RECOGNIZE_SUCCESS == recognizeResult) {
            val recognizeContent = getRecognizeContent(isNumberViewInput);
            var reference = beforeText;
            if (null == reference) {
                reference = ""
            }
            if (!TextUtils.isEmpty(recognizeContent)) {
                commitContent = recognizeContent;
            }
            // A space is prepended when the new text starts with a letter or digit and the text
            // before the cursor ends with a letter or digit outside U+4E00 to U+9FFF, unless both
            // sides are digits. "abc" then "def" gives " def", "12" then "34" stays "34", and
            // "abc," then "def" stays "def".
            if (!commitContent.isEmpty() && !reference.isEmpty()) {
                val lastChar: Char = reference.get(reference.length - 1);
                val firstChar: Char = commitContent.get(0);
                if ((Character.isLetterOrDigit(firstChar)
                    && !Character.isWhitespace(lastChar) && (lastChar !in '\u4E00'..'\u9FFF')
                    && (Character.isLetterOrDigit(lastChar) || Character.isWhitespace(
                        lastChar
                    ) || (lastChar in '\u4E00'..'\u9FFF')) && (!Character.isDigit(lastChar) || !Character.isDigit(
                        firstChar
                    ))
                )
                ) {
                    commitContent = " $commitContent";
                }
            }
        }
        LogUtil.logInfo(
            TAG, "recognize resultCode:" + recognizeResult
                    + " result=" + commitContent
        )
        // The message carries mMainHandler as its target, so sendToTarget delivers message 3 on
        // the main looper.
        val message: Message = Message.obtain(mMainHandler, 3, commitContent);
        message.sendToTarget()
    }


    /**
     * Main-thread handler for message 2 from computeDetectGesture. It maps the shape and the three
     * rects back into window space in place, then routes by shape type: 101 to
     * handleCircleGesture, 100 to handleExchangeGesture, all others to handleOtherGesture.
     */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    private fun onGestureRecognizeResult(msg: Message, inputConnectionProxy: InputConnection) {
        val args = msg.obj as Array<Any?>
        val shapeData = args[0] as ShapeData
        val strokeBound = args[1] as RectF?
        val canDelete = args[2] as Boolean
        val cursorBound = args[3] as RectF?
        val targetBound = args[4] as RectF?
        val windowBound = args[5] as Rect?
        val windowScale = args[6] as Float
        val toSplit = args[7] as Boolean
        transformGestureDataIfNeed(
            shapeData,
            listOf(strokeBound, cursorBound, targetBound),
            windowBound,
            windowScale
        )
        LogUtil.logInfo(
            TAG, "receive MSG_GESTURE_RECOGNIZE_RESULT" +
            ", shapeType=" + shapeData.type
        )
        when (shapeData.type) {
            101 -> handleCircleGesture(
                shapeData,
                cursorBound,
                targetBound,
                inputConnectionProxy
            )

            100 -> handleExchangeGesture(
                shapeData,
                strokeBound,
                inputConnectionProxy
            )

            else -> handleOtherGesture(
                shapeData,
                strokeBound,
                canDelete,
                toSplit,
                windowBound,
                windowScale,
                inputConnectionProxy
            )
        }
        // Runs after every branch: it requests an immediate cursor update and resets the ink
        // container.
        inputConnectionProxy.requestCursorUpdates(InputConnection.CURSOR_UPDATE_IMMEDIATE)
        val viewContainer: InkViewContainer? = InkViewManager.viewContainer
        viewContainer?.reset()
    }

    /**
     * Fires when no text-bounds reply came within 100 ms. Dropping the consumer makes a later
     * reply ignored, and the strokes go to text recognition after 400 ms.
     */
    private fun onRequestTextInfoTimeout() {
        LogUtil.logInfo(TAG, "receive MSG_REQUEST_TEXT_INTO_TIME_OUT")
        mTextBoundsInfoResultConsumer = null
        sendRecognizeTextMsg(400L)
    }

    /**
     * Main-thread handler for message 3. It computes the bounding box of all stroke points and
     * clears the strokes. It then either animates a screenshot of the ink toward the cursor, or
     * commits at once through mAnimatorEndCallback when there is no screenshot or no ink
     * container.
     */
    private fun onTextRecognizeResult(msg: Message) {
        val result = msg.obj as String
        LogUtil.logInfo(
            TAG,
            "onTextRecognizeResult, result=$result"
        )
        val strokes = mRecognizeStrokes
        val rectF = RectF()
        if (strokes.isNotEmpty()) {
            val points: MutableList<HwPoint> = ArrayList()
            for (i in strokes.indices) {
                points.addAll(strokes[i].recognizePoints)
            }
            if (points.size > 0) {
                var minLeft = points[0].pointX.toFloat()
                var minTop = points[0].pointY.toFloat()
                var maxRight = points[0].pointX.toFloat()
                var maxBottom = points[0].pointY.toFloat()
                for (i in 1 until points.size) {
                    if (minLeft > points[i].pointX) {
                        minLeft = points[i].pointX.toFloat()
                    }
                    if (minTop > points[i].pointY) {
                        minTop = points[i].pointY.toFloat()
                    }
                    if (maxRight < points[i].pointX) {
                        maxRight = points[i].pointX.toFloat()
                    }
                    if (maxBottom < points[i].pointY) {
                        maxBottom = points[i].pointY.toFloat()
                    }
                }
                rectF.left = minLeft
                rectF.top = minTop
                rectF.right = maxRight
                rectF.bottom = maxBottom
            }
        }
        // Clearing here means a stroke drawn during the animation starts a fresh list, which keeps
        // the session open in onAnimatorEnd.
        mRecognizeStrokes.clear()
        mAnimatorEndCallback.commitText = result
        val viewContainer: InkViewContainer? = InkViewManager.viewContainer
        if (viewContainer != null) {
            // shrink the ink toward the cursor, then commit the text when the animation ends
            val runningSet = viewContainer.animatorSet
            // If an earlier set is still running, nothing new starts here; the shared callback
            // already holds the new commitText.
            if (runningSet == null || !runningSet.isRunning) {
                val inkView = viewContainer.inkView
                val bitmap: Bitmap? = inkView.screenshot()
                if (bitmap == null) {
                    mAnimatorEndCallback.onAnimatorEnd()
                } else {
                    val animView = viewContainer.animView
                    animView.background = BitmapDrawable(viewContainer.resources, bitmap)
                    inkView.visibility = View.INVISIBLE
                    // The pivot sits at the ink's left edge, vertically centered, so scaling
                    // shrinks toward that point. The translation then moves the pivot onto the
                    // cursor's vertical middle.
                    animView.pivotX = rectF.left
                    animView.pivotY = rectF.height() / 2.0f + rectF.top
                    val translationX = mCursorLocationX - rectF.left
                    val translationY =
                        mCursorHeight / 2.0f + mCursorLocationY - rectF.top - rectF.height() / 2.0f
                    // Alpha fades from 1 to 0 over the 250 ms set, and its updates also go to an
                    // AnimationUpdateRouter on the container.
                    val alphaAnimator = ObjectAnimator.ofFloat(animView, "alpha", 1.0f, 0.0f)
                    alphaAnimator.interpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)
                    alphaAnimator.addUpdateListener(AnimationUpdateRouter(10, viewContainer))
                    val interpolator = PathInterpolator(0.33f, 0.0f, 0.18f, 1.0f)
                    val translationXAnimator: Animator =
                        ObjectAnimator.ofFloat(animView, "translationX", 0.0f, translationX)
                    translationXAnimator.interpolator = interpolator
                    val translationYAnimator: Animator =
                        ObjectAnimator.ofFloat(animView, "translationY", 0.0f, translationY)
                    translationYAnimator.interpolator = interpolator
                    val height = rectF.height()
                    // Shrinks the ink to cursor height and never enlarges it. Ink 200 high with
                    // cursor 47 gives 0.235, ink 30 high gives 1, and a box 1 px high or less
                    // gives 0.
                    var scale = if (height > 1.0f) mCursorHeight / height else 0.0f
                    if (scale > 1.0f) {
                        scale = 1.0f
                    }
                    val scaleXAnimator: Animator = ObjectAnimator.ofFloat(animView, "scaleX", 1.0f, scale)
                    scaleXAnimator.interpolator = interpolator
                    val scaleYAnimator: Animator = ObjectAnimator.ofFloat(animView, "scaleY", 1.0f, scale)
                    scaleYAnimator.interpolator = interpolator
                    val set = AnimatorSet()
                    viewContainer.animatorSet = set
                    // A cursor X of 0 is taken as no cursor position, so the ink fades and shrinks
                    // in place.
                    if (mCursorLocationX == 0.0f) {
                        set.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator)
                    } else {
                        set.playTogether(
                            alphaAnimator, scaleXAnimator, scaleYAnimator,
                            translationXAnimator, translationYAnimator
                        )
                    }
                    set.duration = 250L
                    set.addListener(InkAnimatorListener(viewContainer, bitmap, mAnimatorEndCallback))
                    set.start()
                }
            }
        } else {
            LogUtil.logError(
                TAG,
                "inkViewContainer is null!!!"
            )
            mAnimatorEndCallback.onAnimatorEnd()
        }
        viewContainer?.reset()
    }

    /**
     * Message 5, the second step of the web-view click sequence. It restarts the fallback, moves
     * to state 2 and injects a touch at mCurPoint. The resulting selection update triggers the
     * delete in onUpdateSelection.
     */
    private fun onWebViewClickEnd(inputConnectionProxy: InputConnection) {
        recognizeOneStrokeTextInWebView()
        mWebViewDeleteState = 2
        StylusReflectUtil.injectMotionEvent(
            mCurPoint.x,
            mCurPoint.y
        )
        // Zeroed here because clearStrokes keeps these points in web-view input.
        mPrePoint[0.0f] = 0.0f
        mCurPoint[0.0f] = 0.0f
        inputConnectionProxy.requestCursorUpdates(InputConnection.CURSOR_UPDATE_IMMEDIATE)
    }

    /**
     * Message 4, posted 300 ms after an unsupported web-view gesture. It injects a touch at the
     * session's first down point and moves to state 1, so the next selection update records the
     * start index.
     */
    private fun onWebViewClickStart() {
        recognizeOneStrokeTextInWebView()
        mWebViewDeleteState = 1
        StylusReflectUtil.injectMotionEvent(
            mPrePoint.x,
            mPrePoint.y
        )
    }

    /**
     * Message 6 fires once no click step has happened for 500 ms. It resets the state and
     * recognizes the saved stroke as text at once.
     */
    private fun onWebViewRecognizeOneStroke() {
        mWebViewDeleteState = 0
        sendRecognizeTextMsg(0L)
    }

    /**
     * Called when a stroke ends. It cancels pending work, then sends several strokes to text
     * recognition after 800 ms and a single stroke to gesture detection. With no strokes, or no
     * ink view attached, the session is cleared instead.
     */
    private fun scheduleTimer() {
        LogUtil.logInfo(TAG, "scheduleTimer called")
        cancelTimer()
        if (mRecognizeStrokes.isEmpty() || !InkViewManager.isInkViewAdded) {
            LogUtil.logError(
                TAG, "stroke size=" + mRecognizeStrokes.size + ", ink view is added:" +
                InkViewManager.isInkViewAdded
            )
            clearInput()
            return
        }
        isInFreeformMode = StylusReflectUtil.isInFreeFormMode(mContext)
        LogUtil.logInfo(
            TAG,
            "isInFreeformMode:" + isInFreeformMode +
                "  mRecognizeStrokes.size=" + mRecognizeStrokes.size
        )
        // The freeform bound is looked up at the stroke's first point, which ACTION_DOWN always
        // adds, and cached for updateCursorAnchorInfo.
        if (isInFreeformMode) {
            val points: ArrayList<HwPoint> =
                ArrayList(mRecognizeStrokes[0].recognizePoints)
            mFreeformBound = StylusReflectUtil.findFreeformBound(
                mContext,
                points[0].pointX,
                points[0].pointY
            )
            LogUtil.logInfo(
                TAG,
                "freeform bound: $mFreeformBound"
            )
        }
        if (mRecognizeStrokes.size != 1) {
            sendRecognizeTextMsg(800L)
        } else {
            tryDetectGestureIfNeed()
        }
    }

    /**
     * Used for web-view input: the stroke's own bounding box, delete allowed, no range rects and
     * no window mapping.
     */
    private fun sendDetectGestureMsg(points: List<HwPoint>) {
        sendDetectGestureMsg(
            points,
            DimenUtils.boundingRect(points),
            true, null, null, null, 1.0f
        );
    }

    /**
     * Maps the cursor from window to screen space. Below SDK 35 the stored position is treated as
     * on screen and scaled about the bound origin; from 35 on it is treated as window-relative.
     * Left 200, x 400 and scale 0.5 give 300 below 35, and 400 otherwise.
     */
    private fun setCursorLocationInfo(freeformBound: Rect, xScale: Float, yScale: Float) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            mCursorLocationX =
                (mCursorLocationX - freeformBound.left) * xScale + freeformBound.left
            mCursorLocationY =
                (mCursorLocationY - freeformBound.top) * yScale + freeformBound.top
        } else {
            mCursorLocationX = freeformBound.left + mCursorLocationX * xScale
            mCursorLocationY = freeformBound.top + mCursorLocationY * yScale
        }
        // updateCursorAnchorInfo resets mCursorHeight just before calling here, so this scaling
        // applies once per update.
        mCursorHeight *= yScale
        LogUtil.logInfo(
            TAG,
            "xScale=$xScale,yScale=$yScale"
        )
        LogUtil.logInfo(
            TAG,
            "setCursorLocationInfo final cursorX=" +
                mCursorLocationX + "; cursorY=" + mCursorLocationY +
                ", cursorH=" + mCursorHeight + "; freeformBound=" +
                freeformBound
        )
    }

    /**
     * Decides for a single stroke whether to try gesture detection or plain text recognition. It
     * requests text bounds for the stroke's box, starts a 100 ms timeout as message 1, and
     * analyses the reply in a consumer run on the main looper.
     */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    private fun tryDetectGestureIfNeed() {
        LogUtil.logInfo(TAG, "tryDetectGestureIfNeed called")
        val inputConnectionProxy = inputConnectionProxy
        if (inputConnectionProxy == null) {
            LogUtil.logInfo(
                TAG, "tryDetectGestureIfNeed:" +
                " input connection is null"
            )
            clearInput()
            return
        }
        inputConnectionProxy.requestCursorUpdates(InputConnection.CURSOR_UPDATE_IMMEDIATE)
        val points: MutableList<HwPoint> = recognizeGesturePoints
        LogUtil.logInfo(
            TAG, "tryDetectGestureIfNeed points[0]: " +
            if (points.getOrNull(0) == null) "null" else points[0]
        )
        // Web-view input skips the bounds request and goes straight to detection.
        if (isWebViewInput) {
            sendDetectGestureMsg(points)
            return
        }
        val gestureBounds = DimenUtils.boundingRect(points)
        val currentTime = System.currentTimeMillis()
        var consumer: Consumer<TextBoundsInfoResult>? = null
        // The consumer compares itself with mTextBoundsInfoResultConsumer, so a reply arriving
        // after the timeout or after cancelTimer is ignored.
        consumer =
            Consumer<TextBoundsInfoResult> { textBoundsInfoResult ->
                if (mTextBoundsInfoResultConsumer !== consumer) {
                    return@Consumer
                }
                LogUtil.logInfo(
                    TAG,
                    "tryDetectGestureIfNeed textBoundsInfoResult"
                )
                val duration = System.currentTimeMillis() - currentTime
                LogUtil.logInfo(
                    TAG, "cost duration=" +
                    duration
                )
                val editorPackage =
                    ImeController.instance.inputMethodService
                        ?.currentInputEditorInfo?.packageName
                LogUtil.logInfo(
                    TAG, "editor package name=" +
                    editorPackage
                )
                // Claiming the reply clears the field and removes the timeout, so neither acts
                // again.
                mTextBoundsInfoResultConsumer = null
                mMainHandler.removeMessages(1)
                if (textBoundsInfoResult != null && null != textBoundsInfoResult.getTextBoundsInfo()
                ) {
                    val textBoundsInfo =
                        textBoundsInfoResult.getTextBoundsInfo()
                    val startIndex = textBoundsInfo.getStartIndex()
                    val endIndex = textBoundsInfo.getEndIndex()
                    LogUtil.logInfo(
                        TAG, "tryDetectGestureIfNeed startIndex = " +
                        startIndex + "; endIndex = " + endIndex
                    )
                    // An empty character range leaves no text to act on, so the stroke is treated
                    // as writing.
                    if (startIndex >= endIndex) {
                        sendRecognizeTextMsg(800L)
                        return@Consumer
                    }
                    val matrix = Matrix()
                    textBoundsInfo.getMatrix(matrix)
                    val matrixValues = FloatArray(9)
                    matrix.getValues(matrixValues)
                    val matrixTranslateX = matrixValues[Matrix.MTRANS_X]
                    val matrixTranslateY =
                        matrixValues[Matrix.MTRANS_Y]

                    val startBound = RectF()
                    textBoundsInfo.getCharacterBounds(startIndex, startBound)
                    val endBound = RectF()
                    textBoundsInfo.getCharacterBounds(
                        endIndex - 1,
                        endBound
                    )
                    // textBound is the union of every character's box, then shifted into screen
                    // space by the matrix translation; the matrix's scale is not applied.
                    val textBound = RectF(startBound)
                    var tempBound = RectF()
                    for (i in startIndex + 1 until endIndex) {
                        textBoundsInfo.getCharacterBounds(i, tempBound)
                        textBound.left = textBound.left.coerceAtMost(tempBound.left)
                        textBound.right = textBound.right.coerceAtLeast(tempBound.right)
                        textBound.top = textBound.top.coerceAtMost(tempBound.top)
                        textBound.bottom = textBound.bottom.coerceAtLeast(tempBound.bottom)
                    }
                    tempBound = RectF()
                    // 获取第一个字符的bounds，height用于计算文字高
                    textBoundsInfo.getCharacterBounds(startIndex, tempBound)
                    val textHeight = tempBound.height();
                    LogUtil.logInfo(
                        TAG,
                        "tryDetectGestureIfNeed: final translation=" +
                            matrixTranslateX + " " + matrixTranslateY +
                            "; textHeight = " + textHeight
                    )
                    textBound.offset(
                        matrixTranslateX,
                        matrixTranslateY
                    )
                    // First and last characters with different tops mean the range spans lines,
                    // and delete is refused.
                    var canDelete = true
                    if (startBound.top != endBound.top) {
                        LogUtil.logInfo(
                            TAG, "tryDetectGestureIfNeed:" +
                            " stroke covers more than one line"
                        )
                        canDelete = false
                    }
                    LogUtil.logInfo(
                        TAG, "tryDetectGestureIfNeed: textBound=" +
                        textBound + ", strokeBound=" + gestureBounds
                    )
                    if (!RectF.intersects(textBound, gestureBounds)) {
                        // no intersect, give up delete.
                        sendRecognizeTextMsg(800L)
                        LogUtil.logInfo(
                            TAG,
                            "tryDetectGestureIfNeed: no intersect"
                        )
                        return@Consumer
                    }
                    // The overlap of stroke box and text box, which the intersects check above
                    // ensures is not empty.
                    val intersect = RectF()
                    intersect.left =
                        gestureBounds.left.coerceAtLeast(textBound.left)
                    intersect.top = gestureBounds.top.coerceAtLeast(textBound.top)
                    intersect.right =
                        gestureBounds.right.coerceAtMost(textBound.right)
                    intersect.bottom =
                        gestureBounds.bottom.coerceAtMost(textBound.bottom)
                    LogUtil.logInfo(
                        TAG,
                        "tryDetectGestureIfNeed: canDelete:" + canDelete +
                            ", intersect=" + intersect + ", strokeBound=" + gestureBounds
                    )
                    val targetTextBound = RectF()
                    // With a cursor height, delete needs the overlap to start within the first
                    // line: text top 100 and line height 40 allow an overlap top up to 140, and at
                    // 150 delete is refused. The target then spans the overlap horizontally and
                    // the first line vertically. With no cursor height, a band from 10 above the
                    // overlap top to the first character's height plus 10 below it is used.
                    if (canDelete) {
                        if (mCursorHeight > 0) {
                            if (intersect.top > textBound.top + textHeight) {
                                LogUtil.logInfo(
                                    TAG,
                                    "tryDetectGestureIfNeed: can't delete"
                                )
                                canDelete = false
                                targetTextBound.setEmpty()
                            } else {
                                targetTextBound.left = intersect.left
                                targetTextBound.right = intersect.right
                                targetTextBound.top = textBound.top
                                targetTextBound.bottom =
                                    textBound.top + textHeight
                            }
                        } else {
                            targetTextBound.left = intersect.left
                            targetTextBound.right = intersect.right
                            targetTextBound.top = intersect.top - 10
                            targetTextBound.bottom = startBound.height() + intersect.top + 10
                        }
                    }
                    LogUtil.logInfo(
                        TAG, "tryDetectGestureIfNeed: targetTextBound=" +
                        targetTextBound
                    )
                    // How far the stroke reaches past the text on the left or right, 0 when it
                    // stays inside.
                    val leftOut =
                        if (gestureBounds.left < textBound.left) textBound.left - gestureBounds.left else 0.0f
                    val rightOut =
                        if (gestureBounds.right > textBound.right) gestureBounds.right - textBound.right else 0.0f
                    var startRect: RectF? = StylusRectUtils.computeCharRect(
                        textBoundsInfo,
                        points,
                        startIndex,
                        endIndex,
                        true,
                        matrixTranslateX,
                        matrixTranslateY
                    );
                    var endRect: RectF? = StylusRectUtils.computeCharRect(
                        textBoundsInfo,
                        points,
                        startIndex,
                        endIndex,
                        false,
                        matrixTranslateX,
                        matrixTranslateY
                    );

                    if (isCustomView) {
                        startRect = null;
                        endRect = null;
                    }

                    // Split is allowed when the stroke is shorter than the text height plus 60 dp
                    // while delete is still possible, else shorter than 1.8 line heights: line
                    // height 40 gives 72. This is decided before the tall-stroke check below can
                    // clear canDelete.
                    val max = if (canDelete
                    ) textBound.height() + ScreenUtils.dpToPx(
                        mContext,
                        60.0f
                    ) else textHeight * 1.8f;
                    var canSplit = gestureBounds.height() < max;
                    // A stroke more than 1.5 times the text height cannot delete; for example 160
                    // over text 100 high.
                    if (gestureBounds.height() > textBound.height() * 1.5f) {
                        LogUtil.logInfo(
                            TAG, "tryDetectGestureIfNeed:" +
                            " stroke height=" + gestureBounds.height() + ", textBound.height() " +
                            "=" + textBound.height()
                        )
                        canDelete = false
                    }
                    // A stroke reaching less than 20 px past the text on both sides goes to
                    // detection at once.
                    if (Math.max(leftOut, rightOut) < 20) {
                        LogUtil.logInfo(
                            TAG,
                            "tryDetectGestureIfNeed: distance < 20"
                        )
                        sendDetectGestureMsg(
                            points,
                            targetTextBound, canDelete, startRect, endRect,
                            null, 1.0f, canSplit
                        )
                        return@Consumer
                    }
                    // Otherwise at least 30 percent of the stroke's box must overlap the text. A
                    // 200 by 50 stroke overlapping 100 by 20 gives 0.2 and goes to text
                    // recognition.
                    val ratio =
                        intersect.width() * intersect.height() / (gestureBounds.width() * gestureBounds.height())
                    LogUtil.logInfo(
                        TAG, "tryDetectGestureIfNeed: ratio=$ratio"
                    )
                    if (ratio < 0.3f) {
                        sendRecognizeTextMsg(800L)
                        return@Consumer
                    }
                    sendDetectGestureMsg(
                        points,
                        targetTextBound, canDelete, startRect,
                        endRect, null, 1.0f, canSplit
                    )
                } else if (isSpecialTextView) {
                    // No bounds info: for a listed package the text rect comes through reflection
                    // at the down point's y.
                    val downPoint =
                        PointF(points[0].pointX.toFloat(), points[0].pointY.toFloat())
                    val textRectStr = StylusReflectUtil.getTextBounds(downPoint.y)
                    val textRectF =
                        RectF(StylusRectUtils.parseRect(textRectStr as String?))
                    LogUtil.logInfo(
                        TAG,
                        "isSpecialTextView; textRect=" + textRectF +
                        ", downPoint=" + downPoint + " ;isInFreeformMode：" +
                        isInFreeformMode
                    )
                    // the down point must lie on the text or within 20 beside it on the same line
                    val isGestureForSpecialTextView: Boolean
                    if (!textRectF.isEmpty) {
                        if (textRectF.contains(downPoint.x, downPoint.y)) {
                            LogUtil.logInfo(
                                "StylusRecognizeUtil",
                                "canTriggerGestureForSpecialTextView: textRectF contains point"
                            )
                            isGestureForSpecialTextView = true
                        } else if (downPoint.y >= textRectF.top && downPoint.y <= textRectF.bottom) {
                            if (downPoint.x < textRectF.left) {
                                LogUtil.logInfo(
                                    "StylusRecognizeUtil",
                                    "canTriggerGestureForSpecialTextView: x < left " +
                                        (textRectF.left - downPoint.x)
                                )
                                // Text left 300 and down x 285 give 15, close enough to count; x
                                // 270 gives 30, and the stroke is recognized as text.
                                isGestureForSpecialTextView = textRectF.left - downPoint.x < 20.0f
                            } else if (downPoint.x > textRectF.right) {
                                LogUtil.logInfo(
                                    "StylusRecognizeUtil",
                                    "canTriggerGestureForSpecialTextView: x > right " +
                                        (downPoint.x - textRectF.right)
                                )
                                isGestureForSpecialTextView = downPoint.x - textRectF.right < 20.0f
                            } else {
                                isGestureForSpecialTextView = false
                            }
                        } else {
                            isGestureForSpecialTextView = false
                        }
                    } else {
                        LogUtil.logError(
                            "StylusRecognizeUtil",
                            "canTriggerGestureForSpecialTextView: invalid params"
                        )
                        isGestureForSpecialTextView = false
                    }
                    LogUtil.logInfo(
                        TAG,
                        "isSpecialTextView; textRect=" + textRectF +
                        ", downPoint=" + downPoint + " ; isGesture =" +
                            isGestureForSpecialTextView + "; strokeBound =" + gestureBounds
                    )
                    if (isGestureForSpecialTextView) {
                        sendDetectGestureMsg(
                            points,
                            gestureBounds, true, null,
                            null, null, 1.0f, true
                        )
                    } else {
                        sendRecognizeTextMsg(800L)
                    }
                } else {
                    // Any other editor without bounds info tries detection on the raw stroke box
                    // with delete and split allowed.
                    sendDetectGestureMsg(
                        points,
                        gestureBounds, true, null, null, null, 1.0f, true
                    )
                    LogUtil.logInfo(TAG, "text info is null")
                }
            }
        // The field must be set before the request, since the consumer compares against it. The
        // timeout fires after 100 ms unless the reply removes it.
        mTextBoundsInfoResultConsumer = consumer
        mMainHandler.sendEmptyMessageDelayed(
            1,
            100L
        )
        inputConnectionProxy.requestTextBoundsInfo(
            gestureBounds,
            { runnable -> mMainHandler.post(runnable) },
            mTextBoundsInfoResultConsumer
        )
    }

    /**
     * Drives the web-view delete from selection changes. In state 1 it records the selection after
     * the first injected click, schedules the second click as message 5 after 400 ms and restarts
     * the fallback. In state 2 it deletes the text between the recorded start and the new
     * selection, then ends the sequence.
     */
    fun onUpdateSelection(
        oldSelStart: Int,
        oldSelEnd: Int,
        newSelStart: Int,
        newSelEnd: Int,
        extractedText: ExtractedText?,
        isCursorMove: Boolean,
        extractedTextCache: ExtractedTextCache
    ) {
        LogUtil.logInfo(
            TAG, "onUpdateSelection mVirtualClick = " +
            mWebViewDeleteState
        )
        if (mWebViewDeleteState == 1) {
            mStartIndex = newSelStart
            mMainHandler.sendEmptyMessageDelayed(
                5,
                400L
            )
            recognizeOneStrokeTextInWebView()
        } else if (mWebViewDeleteState == 2) {
            LogUtil.logInfo(
                TAG, "onUpdateSelection process Delete " +
                " start = " + mStartIndex +
                "; oldSelStart = " + oldSelStart +
                "; newSelStart = " + newSelStart
            )
            mMainHandler.removeMessages(6)
            mRecognizeOneStroke.clear()
            // The span between the two clicks is deleted on the side where it lies. Start 10 and
            // new start 14 delete 4 before the cursor; new start 4 gives -6 and deletes 6 after
            // it.
            val delCount = newSelStart - mStartIndex
            val isReverse = delCount < 0
            val connectionProxy = inputConnectionProxy
            if (null != connectionProxy) {
                connectionProxy.deleteSurroundingText(
                    if (isReverse) 0 else abs(delCount),
                    if (isReverse) abs(delCount) else 0
                )
            }
            // Resets the sequence and clears strokes and canvas; handwriting was already finished
            // when the gesture came back unsupported.
            mWebViewDeleteState = 0
            mStartIndex = 0
            clearInput()
        }
    }

    /**
     * Restarts the 500 ms fallback as message 6. Each step of the click sequence calls it, so the
     * fallback fires once no step has happened for 500 ms.
     */
    fun recognizeOneStrokeTextInWebView() {
        if (mMainHandler.hasMessages(6)) {
            mMainHandler.removeMessages(6)
        }
        mMainHandler.sendEmptyMessageDelayed(
            6,
            500L
        )
    }

    /**
     * Queues text recognition on the worker as message 300, with up to 5 characters before the
     * cursor and all collected points. cancelTimer runs before the post, so pending detection or
     * recognition messages and the bounds timeout are dropped. The strokes stay until
     * onTextRecognizeResult clears them.
     */
    fun sendRecognizeTextMsg(delayTime: Long) {
        LogUtil.logInfo(
            TAG, "sendRecognizeTextMsg: delay time " +
            delayTime
        )
        val inputConnectionProxy = inputConnectionProxy
        if (inputConnectionProxy == null) {
            LogUtil.logError(
                TAG,
                "sendRecognizeTextMsg: input connection is null"
            )
            clearInput()
            return
        }
        val recognizePoints: MutableList<HwPoint> = ArrayList()
        var recognizeStrokes = mRecognizeStrokes;
        // The web-view snapshot is used only when no live strokes remain, and it is emptied either
        // way.
        if (mRecognizeStrokes.isEmpty() && mRecognizeOneStroke.isNotEmpty()) {
            recognizeStrokes = mRecognizeOneStroke
        }
        for (i in recognizeStrokes.indices) {
            val points: MutableList<HwPoint> = recognizeStrokes[i].recognizePoints
            recognizePoints.addAll(points)
        }
        mRecognizeOneStroke.clear()
        cancelTimer();
        val info = arrayOf<Any?>(
            inputConnectionProxy.getTextBeforeCursor(
                5,
                0
            )?.toString(),
            recognizePoints
        )
        val msg = Message.obtain()
        msg.what = 300
        msg.obj = info
        mThreadHandler?.sendMessageDelayed(msg, delayTime)
    }

    /**
     * Creates the worker thread and both handlers. A second call while running returns at once and
     * keeps the existing handlers.
     */
    fun start() {
        if (mHandlerThread != null) {
            return
        }
        mHandlerThread = HandlerThread("stylus_recognize").also { it.start(); };
        // Worker messages: 200 runs gesture detection and 300 runs text recognition; other values
        // are ignored.
        mThreadHandler = object : Handler(mHandlerThread?.looper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    200 -> {
                        handleDetectGesture(msg);
                    }

                    300 -> {
                        handleRecognizeText(msg)
                    }
                }
            }
        }
        mMainHandler = object : Handler(Looper.getMainLooper()) {
            @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                LogUtil.logInfo(
                    TAG, "mMainHandler handleMessage:" +
                    msg.what + " dispatch")
                dispatch(msg);
            }
        }
    }

    /**
     * Clears input, drops queued worker messages and quits the thread once its due messages
     * finish. mHandlerThread becomes null, so start can run again. mMainHandler is kept but
     * emptied.
     */
    fun stop() {
        LogUtil.logInfo(TAG, "stop")
        clearInput()
        mThreadHandler?.removeCallbacksAndMessages(null);
        mThreadHandler = null;
        mHandlerThread?.quitSafely();
        mHandlerThread = null;
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Collects stylus events: DOWN starts a stroke, MOVE, UP and CANCEL extend the last one, and
     * UP or CANCEL schedules recognition.
     */
    fun touchEvent(mo: MotionEvent) {
        val action = mo.action
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            // A new DOWN cancels any pending web-view click step and resets the click state, so a
            // fresh stroke aborts that sequence.
            if (mo.action == MotionEvent.ACTION_DOWN) {
                val downTimeOut = mMainHandler.hasMessages(4)
                val deleteTimeOut = mMainHandler.hasMessages(5)
                if (downTimeOut) {
                    mMainHandler.removeMessages(4)
                }
                if (deleteTimeOut) {
                    mMainHandler.removeMessages(5)
                }
                if (downTimeOut || deleteTimeOut) {
                    mStartIndex = 0
                }
                mWebViewDeleteState = 0
            }
            LogUtil.logInfo(
                TAG, "touchEvent mPrePoint = " +
                mPrePoint + "; mCurPoint = " + mCurPoint
            )
            // Takes mPrePoint from the first DOWN, before any stroke exists, and mCurPoint from
            // the next DOWN or UP while exactly one stroke exists.
            when (mRecognizeStrokes.size) {
                0 -> mPrePoint[mo.x] = mo.y
                1 -> mCurPoint[mo.x] = mo.y
                else -> {}
            }
        }
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // A new stroke cancels pending timers, so strokes drawn in quick succession are
                // recognized together.
                cancelTimer()
                val stroke = RecognizeStroke()
                val points: MutableList<HwPoint> = ArrayList()
                points.add(ImeUtils.toTouchPoint(mo))
                stroke.recognizePoints = points
                mRecognizeStrokes.add(stroke)
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val size = mRecognizeStrokes.size
                // Events that arrive before any DOWN are dropped.
                if (size > 0) {
                    val points = mRecognizeStrokes.getOrNull(size - 1)?.recognizePoints;
                    points?.let {
                        mRecognizeStrokes[size - 1].recognizePoints
                            .add(ImeUtils.toTouchPoint(mo));
                    }
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    LogUtil.logInfo(
                        TAG,
                        "onTouchEvent ACTION_UP or ACTION_CANCEL"
                    )
                    scheduleTimer()
                }
            }
        }
    }

    /**
     * Scales touch points and rects about the window origin in place: v' = (v - origin) *
     * windowScale + origin. Window left 100, scale 2 and x 150 give 200. A null or empty window
     * bound leaves everything unchanged, and null or empty rects are skipped.
     */
    fun transformGestureDataIfNeed(
        shapeData: ShapeData?,
        bounds: List<RectF?>?,
        windowBound: Rect?,
        windowScale: Float
    ) {
        if (null == windowBound || windowBound.isEmpty) {
            return
        }
        if (shapeData != null && shapeData.touchPoints != null && shapeData.touchPoints.isNotEmpty()) {
            val touchPoints = shapeData.getTouchPoints()
            for (touchPoint: TouchPoint in touchPoints) {
                val x = (touchPoint.x - windowBound.left) * windowScale + windowBound.left
                val y = (touchPoint.y - windowBound.top) * windowScale + windowBound.top
                touchPoint.x = x
                touchPoint.y = y
            }
        }
        if (bounds != null && bounds.isNotEmpty()) {
            for (bound: RectF? in bounds) {
                if (bound == null || bound.isEmpty) {
                    continue
                }
                val left = bound.left
                val top = bound.top
                val right = bound.right
                val bottom = bound.bottom
                bound.set(
                    (left - windowBound.left) * windowScale + windowBound.left,
                    (top - windowBound.top) * windowScale + windowBound.top,
                    (right - windowBound.left) * windowScale + windowBound.left,
                    (bottom - windowBound.top) * windowScale + windowBound.top
                )
            }
        }
    }

    /**
     * Stores the cursor's screen position and height from the anchor info. Position is translation
     * plus local coordinate times the matrix scale, so x 50 with scale 2 and translation 100 gives
     * 200. A null matrix leaves the array at zero, giving position 0 and height 0. Without
     * insertion marker flags the update is ignored, except for the custom view.
     */
    fun updateCursorAnchorInfo(cursorAnchorInfo: CursorAnchorInfo) {
        val matrixArray = FloatArray(9)
        val matrix: Matrix? = cursorAnchorInfo.getMatrix()
        matrix?.getValues(matrixArray)
        val insertionMarkerFlags: Int = cursorAnchorInfo.insertionMarkerFlags
        if (insertionMarkerFlags == 0 && !isCustomView) {
            return
        }
        val matrixTranslateX = matrixArray[Matrix.MTRANS_X]
        val matrixTranslateY = matrixArray[Matrix.MTRANS_Y]
        val matrixScaleX = matrixArray[Matrix.MSCALE_X]
        val matrixScaleY = matrixArray[Matrix.MSCALE_Y]
        val left: Float = cursorAnchorInfo.getInsertionMarkerHorizontal()
        val top: Float = cursorAnchorInfo.getInsertionMarkerTop()
        val bottom: Float = cursorAnchorInfo.getInsertionMarkerBottom()
        mCursorLocationX = matrixTranslateX + left * matrixScaleX
        mCursorLocationY = matrixTranslateY + top * matrixScaleY
        mCursorHeight = (bottom - top) * matrixScaleY
        LogUtil.logInfo(
            TAG, "onUpdateCursorAnchorInfo" +
            " cursorX=" + mCursorLocationX +
            "; cursorY=" + mCursorLocationY
            )
        if (!isInFreeformMode && !StylusPenHelper.isMultiTaskMode) {
            LogUtil.logInfo(
                TAG,
                "onUpdateCursorAnchorInfo neither isInFreeformMode  nor isVivoMultiTaskModeEnabled" + " return "
            )
            return
        }
        if (isInFreeformMode) {
            // The scale per axis is the freeform window's size over the display's.
            if (null != mFreeformBound && !mFreeformBound!!.isEmpty) {
                val rStr = StylusReflectUtil.getDisplayBounds() as String
                val targetDisplayBound =
                    StylusRectUtils.parseRect(rStr)
                val targetDisplayRectF = RectF(targetDisplayBound)
                val xScale: Float = mFreeformBound!!.width() / targetDisplayRectF.width()
                val yScale: Float = mFreeformBound!!.height() / targetDisplayRectF.height()
                setCursorLocationInfo(mFreeformBound!!, xScale, yScale)
            }
        } else if (StylusPenHelper.isMultiTaskMode) {
            var multiTaskWindowBound: Rect? = null
            var multiTaskWindowScale = 1.0f
            val windowBoundAndScale =
                StylusReflectUtil.updateVivoMultiTaskModeTasksInfo()
            if (null != windowBoundAndScale) {
                multiTaskWindowScale = windowBoundAndScale.first!!
                multiTaskWindowBound = windowBoundAndScale.second
            }
            // Without a bound, the cursor stays unmapped.
            if (null == multiTaskWindowBound) {
                LogUtil.logInfo(
                    TAG, "onUpdateCursorAnchorInfo" +
                    " isVivoMultiTaskModeEnabled windowBound is null, return "
                )
                return
            }
            setCursorLocationInfo(
                multiTaskWindowBound, multiTaskWindowScale,
                multiTaskWindowScale
            )
        }
    }

    /**
     * Recomputes the editor flags from the current EditorInfo. With no editor it returns and keeps
     * the previous values.
     */
    fun updateEditorInfo() {
        val info =
            ImeController.instance.inputMethodService?.currentInputEditorInfo
                ?: return
        val imeName: String = InputMethodUtils.imeServiceName
        val inputType = info.inputType
        val classType = inputType and InputType.TYPE_MASK_CLASS
        val variation = inputType and InputType.TYPE_MASK_VARIATION
        // Web input means class text with the web edit text, web password or web email address
        // variation.
        isWebViewInput =
            (classType == InputType.TYPE_CLASS_TEXT &&
                variation == InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT ||
                classType == InputType.TYPE_CLASS_TEXT && variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD ||
                classType == InputType.TYPE_CLASS_TEXT && variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS)

        isNumberViewInput =
            (inputType and InputType.TYPE_MASK_CLASS == InputType.TYPE_CLASS_NUMBER)
        isNotesMainView = "non_show_stylus_undo_bar" == info.privateImeOptions
        isSpecialTextView =
            sSpecialTextViewPackage.contains(info.packageName)
        isCustomView = "com.yozo.vivo.office" == info.packageName
        isSpecialMultiWindowView =
            sSpecialMultiWindowViewPackage.contains(info.packageName)
        // isPadSettingSearchView changes only on pad IMEs, so on others it keeps its last value.
        if (ImeUtils.isPadIme()) {
            isPadSettingSearchView = "com.android.settings" == info.packageName
        }
        LogUtil.logInfo(
            TAG, "updateEditorInfo" +
            " isWebViewInput:" + isWebViewInput +
            ",isNumberViewInput:" + isNumberViewInput +
            ",isNotesMainView:" + isNotesMainView +
            ",isSpecialTextView:" + isSpecialTextView +
            ",isCustomView:" + isCustomView +
            ",isSpecialMultiWindowView:" + isSpecialMultiWindowView
        )
    }

    /**
     * Overload that never allows split.
     */
    private fun sendDetectGestureMsg(
        points: List<HwPoint>,
        strokesRectF: RectF?,
        enableDelete: Boolean,
        cursorBound: RectF?,
        targetBound: RectF?,
        windowBound: Rect?,
        scale: Float
    ) {
        sendDetectGestureMsg(
            points, strokesRectF, enableDelete, cursorBound, targetBound, windowBound,
            scale, false
        );
    }

    /**
     * Packs the eight arguments in the order that handleDetectGesture and onGestureRecognizeResult
     * unpack them. It posts message 200 after 800 ms for web-view input or 200 ms otherwise.
     * cancelTimer first drops pending worker messages and the bounds timeout.
     */
    private fun sendDetectGestureMsg(
        points: List<HwPoint>,
        strokesRectF: RectF?,
        enableDelete: Boolean,
        cursorBound: RectF?,
        targetBound: RectF?,
        windowBound: Rect?,
        scale: Float,
        canSplit: Boolean
    ) {
        cancelTimer()
        val msg = Message.obtain()
        msg.what = 200
        msg.obj = arrayOf<Any?>(
            points, strokesRectF, enableDelete,
            cursorBound, targetBound, windowBound, scale, canSplit
        )
        mThreadHandler?.sendMessageDelayed(
            msg,
            if (isWebViewInput) 800L else 200L
        )
        LogUtil.logInfo(
            TAG, "sendDetectGestureMsg: points size=" +
            points.size
        )
    }

    /**
     * Commits the recognized text when the ink animation ends, or directly when no animation runs.
     */
    inner class AnimatorEndCallback : InkViewContainer.OnAnimatorEndListener {
        var commitText: String? = null
        @RequiresApi(Build.VERSION_CODES.TIRAMISU)
        override fun onAnimatorEnd() {
            val text: String? = commitText;
            LogUtil.logInfo(
                TAG, "onAnimatorEnd: commit text=$text" +
                " mRecognizeStrokes.size:" + mRecognizeStrokes.size +
                " editor:" +
                ImeController.instance.inputMethodService?.currentInputEditorInfo
                    ?.packageName
            )
            val connection = inputConnectionProxy
            if (null == connection) {
                LogUtil.logError(
                    TAG,
                    "onAnimatorEnd: input connection is null"
                )
                // Without a connection nothing is committed. The session still closes if no new
                // stroke has begun.
                if (mRecognizeStrokes.isEmpty()) {
                    finishStylusHandwriting()
                    if (StylusFloatHelper.picker?.alpha != 1.0f) {
                        StylusFloatHelper.picker?.setToolPickerAlpha(false)
                    }
                    val context = mContext.applicationContext
                    HandlerHub.getInstance().commonHandler.post(
                        UiActionTask(context, false, 0)
                    )
                }
                return
            }
            // Commits in one batch edit with the cursor placed after the text, then asks for fresh
            // cursor geometry.
            connection.beginBatchEdit()
            connection.commitText(
                text,
                1
            )
            connection.endBatchEdit()
            connection.requestCursorUpdates(InputConnection.CURSOR_UPDATE_IMMEDIATE)
            // A stroke drawn during the animation keeps the session open.
            if (mRecognizeStrokes.isEmpty()) {
                finishStylusHandwriting()
                if (StylusFloatHelper.picker?.alpha != 1.0f) {
                    StylusFloatHelper.picker?.setToolPickerAlpha(false)
                }
                val context = mContext.applicationContext
                HandlerHub.getInstance().commonHandler.post(
                    UiActionTask(context, false, 0)
                )
            }
            // Reports the committed length; a null text gives the string "null".
            val num: String = (text?.length).toString();
            val eventTime = System.currentTimeMillis()
            val params = HashMap<String, String?>()
            params["num"] = num;
            EventReporter.report(
                params, "A653|10002",
                eventTime, mContext
            )
        }
    }

    /**
     * Receives the result code of every performHandwritingGesture call on the main looper and
     * picks the follow-up from it, then reports the gesture type.
     */
    inner class GestureResultConsumer : IntConsumer {
        var extras: Bundle? = null

        var gestureType: GestureType? = null

        @RequiresApi(Build.VERSION_CODES.TIRAMISU)
        override fun accept(value: Int) {
            LogUtil.logInfo(
                TAG, "GestureIntConsumer accept value=" +
                value + ",isWebViewInput:" + isWebViewInput +
                " isSpecialTextView:" + isSpecialTextView
            )
            val inputConnectionProxy = inputConnectionProxy
            // Unsupported in a web view: a single stroke taller than the cursor plus 20 px is
            // taken as writing and recognized at once. With cursor height 47, a stroke 70 high
            // qualifies. Otherwise the strokes are saved and the click-and-delete sequence starts
            // with message 4 after 300 ms.
            if (isWebViewInput && value == InputConnection.HANDWRITING_GESTURE_RESULT_UNSUPPORTED) {
                // 书写笔画的高度比光标高度大20以上时，直接插入识别结果
                if (mRecognizeStrokes.size == 1) {
                    val strokePoints: MutableList<HwPoint> =
                        mRecognizeStrokes[0].recognizePoints
                    // Here top collects the largest y and bottom the smallest, so RectF(left,
                    // bottom, right, top) still has a positive height.
                    var left = Float.MAX_VALUE
                    var top = -Float.MAX_VALUE
                    var right = -Float.MAX_VALUE
                    var bottom = Float.MAX_VALUE
                    for (i in strokePoints.indices) {
                        val point = strokePoints[i]
                        val x = point.pointX.toFloat()
                        val y = point.pointY.toFloat()
                        if (x < left) {
                            left = x
                        }
                        if (x > right) {
                            right = x
                        }
                        if (y < bottom) {
                            bottom = y
                        }
                        if (y > top) {
                            top = y
                        }
                    }
                    if (RectF(left, bottom, right, top).height() > mCursorHeight + 20) {
                        sendRecognizeTextMsg(0)
                        finishStylusHandwriting()
                        val context = mContext.applicationContext
                        HandlerHub.getInstance().commonHandler.post(
                            UiActionTask(context, false, 0)
                        )
                        return
                    }
                }
                mMainHandler.sendEmptyMessageDelayed(4, 300L)
                // A copy is kept, since later clearInput calls empty mRecognizeStrokes.
                mRecognizeOneStroke = ArrayList(mRecognizeStrokes)
                inputConnectionProxy?.requestCursorUpdates(InputConnection.CURSOR_UPDATE_IMMEDIATE)
                finishStylusHandwriting()
                val context = mContext.applicationContext
                HandlerHub.getInstance().commonHandler.post(
                    UiActionTask(context, false, 0)
                )
                LogUtil.logInfo(
                    TAG,
                    "Click start = $mCurPoint"
                )
            } else if (value == InputConnection.HANDWRITING_GESTURE_RESULT_SUCCESS) {
                // Success closes the session and dismisses the tool picker.
                clearInput()
                inputConnectionProxy?.requestCursorUpdates(InputConnection.CURSOR_UPDATE_IMMEDIATE)
                StylusFloatHelper.picker?.dismiss()
                finishStylusHandwriting()
                val context = mContext.applicationContext
                HandlerHub.getInstance().commonHandler.post(
                    UiActionTask(context, false, 0)
                )
            } else {
                // Any other failure goes to text recognition after 300 ms. The exception is an
                // unsupported result in a special text view: it sends the extras through
                // performPrivateCommand to this package and closes the session.
                if (!isSpecialTextView ||
                    value != InputConnection.HANDWRITING_GESTURE_RESULT_UNSUPPORTED
                ) {
                    sendRecognizeTextMsg(300L)
                    return
                }
                if (extras == null) {
                    sendRecognizeTextMsg(300L)
                } else {
                    LogUtil.logInfo(
                        TAG,
                        "performPrivateCommand: packageName=" + mContext.packageName
                    )

                    val result = (
                        inputConnectionProxy != null && inputConnectionProxy.performPrivateCommand(
                        mContext.packageName, extras
                        )
                    )

                    LogUtil.logInfo(
                        TAG, "IntConsumer Bundle = " +
                        extras?.getString("menu_action_name") +
                            "; result = " + result
                    )
                    clearInput()
                    finishStylusHandwriting()
                    val context = mContext.applicationContext
                    HandlerHub.getInstance().commonHandler.post(
                        UiActionTask(context, false, 0)
                    )
                }
            }
            // Circle, exchange and split each report their own event; any other type, delete
            // included, reports with count 0.
            if (gestureType == GestureType.CIRCLE) {
                val time = System.currentTimeMillis()
                EventReporter.report(
                    null, "A653|10045",
                    time, mContext
                )
            } else if (gestureType == GestureType.EXCHANGE) {
                val time = System.currentTimeMillis()
                EventReporter.report(
                    null, "A653|10030",
                    time, mContext
                )
            } else if (gestureType == GestureType.SPLIT) {
                val time = System.currentTimeMillis()
                EventReporter.report(
                    null, "A653|10054",
                    time, mContext
                )
            } else {
                val time = System.currentTimeMillis()
                val params = HashMap<String, String?>()
                params["num"] = "0"
                EventReporter.report(
                    params, "A653|10003",
                    time, mContext
                )
            }
        }
    }

    companion object {

        private const val TAG = "StylusRecognizeWorker";

        /**
         * Result codes of doRecognize. Only RECOGNIZE_SUCCESS lets handleRecognizeText pick a
         * candidate; the others are reported.
         */
        private const val RECOGNIZE_FAIL = 204;

        private const val RECOGNIZE_FAIL_FOR_POINTS_EMPTY = 205;

        private const val RECOGNIZE_FAIL_NOT_INIT = 206;

        private const val RECOGNIZE_SUCCESS = 200;

        /**
         * Package whose editors get the reflection text rect and the private-command fallback.
         */
        private val sSpecialTextViewPackage: List<String> = listOf("com.tencent.mm");

        /**
         * Package whose editors get the extra point stretch in recognizeGesturePoints.
         */
        private val sSpecialMultiWindowViewPackage: List<String> = listOf("com.taobao.taobao");

        /**
         * Runs shape detection through algoService, decides whether the stroke is a valid split,
         * and posts the result to the main handler as message 2. It unbinds the service and clears
         * the config after each run, so the next detection has to bind again.
         */
        private fun computeDetectGesture(
            config: DragSelectConfig,
            points: List<HwPoint>,
            toSplit: Boolean,
            stylusRecognizeWorker: StylusRecognizeWorker,
            strokeBound: RectF?,
            canDelete: Boolean,
            cursorBound: RectF?,
            targetBound: RectF?,
            windowBound: Rect?,
            scale: Float

        ) {
            config.detectTask = null
            // Only the last matching condition's code is reported, and 408 covers both a missing
            // service and an unbound one; empty points while unbound report 408.
            var logCode = -1
            if (points.isEmpty()) {
                logCode = 402
            }
            if (!config.isBindService) {
                logCode = 404
            }
            if (config.algoService == null || !config.isBindService) {
                logCode = 408
            }
            if (logCode != -1) {
                StatReporter.report(
                    "10119_8",
                    "" + logCode
                ).send()
            }
            val touchPoints: ArrayList<TouchPoint> =
                ArrayList()
            for (i in points.indices) {
                val touchPoint = TouchPoint()
                touchPoint.setAction(points[i].actionCode)
                touchPoint.setX(points[i].pointX.toFloat())
                touchPoint.setY(points[i].pointY.toFloat())
                touchPoint.setType(1)
                touchPoint.setTime(points[i].pointTime.toLong())
                touchPoints.add(touchPoint)
            }
            var shapeData: ShapeData? = null
            try {
                // A null service throws inside the try. Like a failed or null result, it ends as
                // ShapeData of type -1, which onGestureRecognizeResult routes to
                // handleOtherGesture.
                shapeData = config.algoService!!.computeShapeData(touchPoints, 0)
            } catch (e: Exception) {
                LogUtil.logError(
                    "StylusAlgoEngineManager",
                    "computeShapeData error",
                    e
                )
            }
            if (shapeData == null) {
                shapeData = ShapeData(-1, touchPoints)
            }
            try {
                if (config.isBindService) {
                    AppContextHolder.getTaskSchedulerInstance()
                        .unbindService(config.algoServiceConnection)
                }
            } catch (e: Exception) {
                LogUtil.logError(
                    "StylusAlgoEngineManager",
                    "unbind service error",
                    e
                )
            }
            // Reset even when unbinding failed, so the next detection binds again.
            config.isBindService = false
            config.algoService = null
            LogUtil.logInfo(
                TAG, "receive MSG_DETECT_GESTURE" +
                    ", result=" + shapeData.type
            )
            var canSplitResult = false;
            if (toSplit) {
                var isValid = false;
                // Split needs the mode enabled, at least six points, at most two counted direction
                // steps and a near-vertical shape.
                if (SplitStrokeMode.isEnabled() && points.size >= 6) {
                    val point1 = Point(points[0].pointX, points[0].pointY)
                    val point2 = Point(
                        points[points.size - 1].pointX, points[points.size - 1].pointY
                    )
                    var left = if (point1.x < point2.x) point1 else point2
                    var right = if (point1.x >= point2.x) point1 else point2
                    var directionChangeCount = 0
                    var lastX = 0
                    var lastDx = 0
                    for (i in points.indices) {
                        val point = points[i]
                        if (point.pointX < left.x) {
                            left = Point(point.pointX, point.pointY)
                        }
                        if (point.pointX > right.x) {
                            right = Point(point.pointX, point.pointY)
                        }
                        if (i == 0) {
                            lastX = point.pointX
                        }
                        // dx is the step from the previous point. Steps under 5 px are ignored,
                        // and a step counts when its sign differs from the last counted one. The
                        // first counted step already counts, so steps +6, +7, -8 give 2 and pass,
                        // while a further +9 makes 3 and fails.
                        val dx = point.pointX - lastX
                        // 排除抖动点
                        if (Math.abs(dx) >= 5 && (!(dx > 0 && lastDx > 0) && !(dx < 0 && lastDx < 0))) {
                            directionChangeCount++
                            lastDx = dx
                        }
                        lastX = point.pointX
                    }
                    isValid = directionChangeCount <= 2

                    // judge whether every line from the first point is near vertical
                    if (isValid) {
                        // The lines from the first point to the last, leftmost and rightmost
                        // points must each lie within 30 degrees of vertical, and points equal to
                        // the first are skipped. (100,100) to (105,300) is about 88.6 degrees and
                        // passes.
                        val angleList: MutableList<Point> = java.util.ArrayList()
                        angleList.add(point1)
                        angleList.add(point2)
                        angleList.add(left)
                        angleList.add(right)
                        if (angleList.size >= 4) {
                            var isAllVerticalLine = true
                            for (i in 1 until angleList.size) {
                                if (angleList[0] == angleList[i]) {
                                    continue
                                }
                                val origin = angleList[0]
                                val target = angleList[i]
                                // calculate the two points line angle
                                var angle = Math.toDegrees(
                                    Math.atan2(
                                        (target.y - origin.y).toDouble(),
                                        (target.x - origin.x).toDouble()
                                    )
                                )
                                angle %= 360
                                if (Math.abs(Math.abs(angle) - 90) > 30.0) {
                                    isAllVerticalLine = false
                                    break
                                }
                            }
                            isValid = isAllVerticalLine
                        } else {
                            isValid = false
                        }
                    }
                }
                canSplitResult = isValid;
            }
            // Posts to the main handler, so the gesture is performed on the main looper.
            val msg = Message.obtain(
                stylusRecognizeWorker.mMainHandler, 2,
                arrayOf<Any?>(
                    shapeData,
                    strokeBound,
                    canDelete,
                    cursorBound,
                    targetBound,
                    windowBound,
                    scale,
                    canSplitResult
                )
            )
            msg.sendToTarget()
        }
    }
}
