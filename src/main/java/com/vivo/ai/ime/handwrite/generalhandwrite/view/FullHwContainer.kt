package com.vivo.ai.ime.handwrite.generalhandwrite.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.handwrite.halfkey.KeyboardPreviewHelper
import app.handwrite2.SoftKeyboardListener
import com.vivo.ai.ime.handwrite.R

/**
 * The full-screen handwriting panel: the whole panel is the writing surface, with the key column
 * (enter, delete) beside it. Touches on the panel are strokes; the keys take their own.
 */
class FullHwContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /** Message 0 lays the panel out again once it has shown. */
    @JvmField
    val mPresentTimer: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) refreshLayout(false)
        }
    }

    @JvmField
    var mFullHwSurfaceView: BaseHwView? = null

    lateinit var mFullHwBtnContainer: FullHwBtnContainer

    /** The surface as the touch adapter reaches it. */
    @JvmField
    var handwriteView: View? = null

    @JvmField
    var mIsPresentShow = false

    @JvmField
    var mFirstShow = false

    @JvmField
    var mIsCustomTheme = false

    @JvmField
    var mPendingTask: Runnable? = null

    /** The floating keyboard's preview of the written character, while one is attached. */
    @JvmField
    var float_panel: KeyboardPreviewHelper? = null

    @JvmField
    var mHwFloatLayout: LinearLayout? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        mFullHwBtnContainer = findViewById(R.id.fhw_panel)
        val surface = BaseHwView(context, 1, null)
        addView(surface, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mFullHwSurfaceView = surface
        handwriteView = surface
    }

    fun getFullHwBtnContainer(): FullHwBtnContainer = mFullHwBtnContainer

    fun setSoftKeyboardListener(listener: SoftKeyboardListener) {
        mFullHwBtnContainer.getFullHwKeyButtonManager().mDeleteButton.setSoftKeyboardDeleteListener(listener)
        mFullHwBtnContainer.getFullHwKeyButtonManager().mEnterView.setSoftKeyboardListener(listener)
    }

    fun onStartInput() {
        mFullHwSurfaceView?.reset()
    }

    /** Whether enter commits the written text: true while writing, false after a candidate is chosen. */
    fun updateState(writing: Boolean) {
        val manager = mFullHwBtnContainer.getFullHwKeyButtonManager()
        manager.mEnterText = writing
        manager.refreshKeys()
    }

    fun refreshLayout(force: Boolean) {
        mFullHwBtnContainer.refreshContentView()
        requestLayout()
        if (force) invalidate()
    }

    /** Every touch that reaches the panel itself is a stroke. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        mFullHwSurfaceView?.dispatchTouch(event)
        return true
    }
}
