/*
 * Holds a SoftKeyboardModel in a SoftKeyboardRender and draws it in onDraw, with the view's
 * measured size forced to keyboardWidth by keyboardHeight. setSoftKeyboard passes the model to
 * render and scans its rows to remember the caps-lock key, the shift key (keycode -24) and the
 * mode key (keycode -12 or -60), then calls refreshKeys. refreshKeys turns upperCaseMode and the
 * letter-pattern flag into keyState values on those keys and on every A–Z key. It then re-inits
 * the symbol view, switches the mode key's style between its plain and "_land" forms, and
 * invalidates. refreshKeys does nothing until a keyboard is set and the IME service reports it is
 * running.
 */
package com.vivo.ai.ime.skin.skincreate.customeview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.view.KeyEvent
import app.handwrite2.HandwriteDetector
import app.handwrite2.SoftKeyboardListener
import app.util2.DeviceUtils
import app.util2.PerfTrace
import appcontext.AppContextHolder
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import ime.config.ImeConfig
import ime.config2.ImeViewManagerApi
import keyboard.render.FontViewTask
import keyboard.render.SoftKeyboardRender
import ime.present.ImeController as ImeService
import softkey.RenderedKey
import keyboard.SoftKey
import keyboard.SoftKeyboardModel
import keyboard.KeyRow as SoftKeyboardRowModel

/**
 * Draws a soft keyboard through render. Its measured size is always keyboardWidth by keyboardHeight,
 * whatever the parent offers.
 */
open class SoftKeyboardFontView(context: Context) : SkinRelativeLayout(context) {
    companion object {
        init {
            // Evaluated once when the class is loaded; the result is not kept.
            DeviceUtils.dpToPx(AppContextHolder.taskSchedulerInstance!!, 2.0f)
        }
    }
    var keyboardWidth = 0
    var keyboardHeight = 0
    var touchMode = 0
    var isKeyDown = false
    var isSliding = false
    var pressedKey: SoftKey? = null
    var drawTask: FontViewTask? = null
    private var hwDetector: HandwriteDetector? = null
    /**
     * Created with this view as its owner; outside code can read it but cannot replace it.
     */
    var render = SoftKeyboardRender(this)
        private set
    /**
     * Reads through to render, so it stays null until setSoftKeyboard has run.
     */
    val softKeyboard: SoftKeyboardModel?
    get()=render.keyboard
    /**
     * These three keys are found by setSoftKeyboard and cleared on every new keyboard; refreshKeys
     * skips any that stay null.
     */
    private var shiftKey: SoftKey? = null
    private var capsLockKey: SoftKey? = null
    private var modeKey: SoftKey? = null
    /**
     * Only a real change reruns refreshKeys. There, 2 gives caps lock and letters state 1, 3 gives
     * state 2, and any other value gives 0. onDraw passes true to drawAll for every value except
     * 1, unless alwaysShowUpperCase is set.
     */
    var upperCaseMode = 0
        set(value) {
            if (field != value){
                field = value
                refreshKeys()
            }
        }
    /**
     * Unlike upperCaseMode, this reruns refreshKeys even when the value is unchanged.
     */
    private var lettetPatterns = false
        set(value) {
            field=value
            refreshKeys()
        }

    private var alwaysShowUpperCase = false
    /**
     * Null assignments are ignored, so once set the listener cannot be cleared.
     */
    var softKeyboardListener: SoftKeyboardListener? = null
       set(value) {
           if (value!=null)  field = value
       }

    fun refreshKeys() {
        val keyBoard = render.keyboard?:  return
        if (!ImeService.Holder.instance.isRunning) return
        //刷新大小写切换键状态
        if (capsLockKey != null) {
            if (upperCaseMode == 2) {
                capsLockKey!!.keyState = 1
                setLetterKeyState(1)
            } else if (upperCaseMode == 3){
                capsLockKey!!.keyState = 2
                setLetterKeyState(2)
            }else {
                capsLockKey!!.keyState = 0
                setLetterKeyState(0)
            }
        }

        if (shiftKey != null) {
            if (lettetPatterns) {
                shiftKey!!.keyState = 1;
            } else {
                shiftKey!!.keyState = 0
            }
        }
        // Runs after the key states are written, so the symbol view is built from the updated
        // keys.
        render.initSymbolView(keyBoard, false)

        setBackgroundColor(Color.TRANSPARENT)

        //更新横竖屏切换键样式
        if (modeKey != null && modeKey!!.styleId != null) {
            val imeConfig: ImeConfig =
                ImeViewManagerApi.Holder.instance.value.getConfig()
            // Only the RenderedKey's style changes, not modeKey.styleId. For example, in landscape
            // without split layout, styleId "k" becomes "k_land". In any other layout, "k_land"
            // goes back to "k", and replace removes every "_land" in the name.
            if (imeConfig.isLandscape && !imeConfig.isSplitLayout()) {
                if (!modeKey!!.styleId!!.endsWith("_land")) {
                    val realKey: RenderedKey? = render.findKey(modeKey!!)
                    realKey?.setStyle(modeKey!!.styleId + "_land")
                }
            } else {
                if (modeKey!!.styleId!!.endsWith("_land")) {
                    val realKey: RenderedKey? = render.findKey(modeKey!!)
                    realKey?.setStyle(modeKey!!.styleId!!.replace("_land", ""))
                }
            }
        }
        invalidate()
    }

    fun setLetterKeyState(state: Int) {
        // Assumes a keyboard is set; the only caller, refreshKeys, checks this first. A null row
        // ends the whole scan, so later rows keep their old state.
        val softKeyboardModel: SoftKeyboardModel = render.keyboard!!
        for (r in 0 until softKeyboardModel.rowCount) {
            val row: SoftKeyboardRowModel = softKeyboardModel.getRow(r) ?: return
            val rowKeys: ArrayList<*> = row.mSoftKeys
            var k = 0

            while (k < rowKeys.size) {
                val key: SoftKey = rowKeys[k] as SoftKey

                val keycode: Int = key.keycode
                if (keycode >= KeyEvent.KEYCODE_A && keycode <= KeyEvent.KEYCODE_Z) {
                    key.keyState = state
                }
                ++k
            }
        }
    }

    fun setAcceptDoubleTapKeyCode(keyCodes: IntArray?) {
    }

    fun setAlwaysShowUpperCase(alwaysShowUpperCase: Boolean) {
        this.alwaysShowUpperCase = alwaysShowUpperCase
    }

    fun setLetterPatterns(letterPatterns: Boolean) {
        lettetPatterns = letterPatterns
    }

    fun setSoftKeyboard(keyboard: SoftKeyboardModel) {
        // The old key references are cleared before the scan, so a new keyboard without such a key
        // leaves the field null instead of pointing at a stale key.
        removeAllViews()
        capsLockKey = null
        shiftKey = null
        modeKey = null
        render.updateKeyboard(keyboard)
        for (r in 0  until keyboard.rowCount) {
            // A null row stops the search, so later rows are not searched. If two keys share a
            // keycode, the last one found wins.
            val row: SoftKeyboardRowModel = keyboard.getRow(r)?:break
            val rowKeys: ArrayList<*> = row.mSoftKeys
            val rowCount: Int = keyboard.rowCount
            for (k in rowKeys.indices) {
                if ((rowKeys[k] as SoftKey).keycode == KeyEvent.KEYCODE_ENTER) {
                    val key = rowKeys[k] as SoftKey
                } else if ((rowKeys[k] as SoftKey).keycode
                    == KeyEvent.KEYCODE_CAPS_LOCK
                ) {
                    capsLockKey = rowKeys[k] as SoftKey
                } else if ((rowKeys[k] as SoftKey).keycode == -24) {
                    shiftKey = rowKeys[k] as SoftKey
                } else if ((rowKeys[k] as SoftKey).keycode
                    == -12 ||
                    (rowKeys[k] as SoftKey).keycode == -60
                ) {
                    modeKey = rowKeys[k] as SoftKey
                }
            }

        }

        // Applies the current case mode and letter-pattern flag to the new keyboard at once.
        refreshKeys()
    }

    var hWDector: HandwriteDetector?
        get() = hwDetector
        set(value) {
            hwDetector = value
        }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (render.keyboard == null) return
        PerfTrace.begin("keyboards.ondraw")
        render.drawAll(
            canvas, isEnabled, upperCaseMode != 1 || alwaysShowUpperCase,
            ImeViewManagerApi.Holder.instance.value.config.isPureMode
        )
        PerfTrace.end("keyboards.ondraw", 8L)
    }

    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Both measure specs are ignored, so the view stays 0 by 0 until keyboardWidth and
        // keyboardHeight are set.
        setMeasuredDimension(keyboardWidth, keyboardHeight)
    }


    fun setPureMode(switch: Boolean) {
        // Redraws only when the flag actually changes.
        if (render.isRendering != switch) {
            render.isRendering = switch
            invalidate()
        }
    }

}
