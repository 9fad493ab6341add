/*
 * Runs one of six small actions chosen by an integer kind, each using an int value plus an owner
 * and an argument object whose types depend on the kind. The primary constructor is private. The
 * secondary constructors fix the kind for delayed toasts (3), key forwarding (4) and input length
 * statistics (5). A generic constructor passes the kind through for the sound, GL thread and
 * diagnostics actions.
 */
package app.tasks

import analytics.report.InputLengthStat
import android.content.Context
import android.text.TextUtils
import androidx.graphics.opengl.GLThread
import androidx.profileinstaller.ProfileInstaller
import com.vivo.ai.ime.module.api.skin.SkinSoundPaths
import com.vivo.ai.ime.ui.panel.view.softkeyboard.SoftKeyboardView
import app.analytics.GatherItemManager
import fixpath.FixPathHolder
import keyboard.SoftKey
import app.util2.LogUtil2
import app.util2.ToastUtils

/**
 * Any kind other than 0 to 4 reaches the final branch, which casts owner and argument to String.
 */
class TaskRunnable2 private constructor(
    private val kind: Int,
    private val value: Int,
    private val owner: Any?,
    private val argument: Any?
): Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // SoundManager play default feedback
                val soundManager: SoundManager = owner as SoundManager
                // The volume is set before the path is chosen. Any exception, including a failed
                // cast of the argument, is logged with the volume and not thrown.
                try {
                    soundManager.setSoundVolume(value)
                    val volF = value.toFloat()
                    val curr = soundManager.getAlexType()
                    var path: String?
                    if (!TextUtils.isEmpty(argument as String?)) {
                        path = argument
                    } else if (FixPathHolder.instance.needFixPath()) {
                        // If argument is null or empty, the default sound is mapped through the relative,
                        // skin and fix-path conversions.
                        path = "skin/default/normal/sound/srf_1.ogg"
                        path = FixPathHolder.instance.getFixSoundPath(SkinSoundPaths.toSkinPath(SkinSoundPaths.toRelativePath(path)), false)
                    } else {
                        if (curr != 0 && curr != -1) {
                            path = SkinSoundPaths.soundPathForId(curr)
                        } else {
                            path = "skin/default/normal/sound/srf_1.ogg"
                        }
                    }
                    soundManager.playOrLoadSound(path!!, volF)
                } catch (e: Exception) {
                    LogUtil2.logThrowable("SoundManager", "playDefaultSound error volume = $value", e)
                }
            }


            1 -> {
                GLThread.d(owner as GLThread, value, argument as Runnable)
            }


            2 -> {
                (owner as ProfileInstaller.DiagnosticsCallback).onDiagnosticReceived(value, argument)
            }


            3 -> {
                ToastUtils.showToastWithDelay(owner as Context, argument as String, value)
            }


            4 -> {
                // Forward the key to the listener, then redraw the renderer's view if it was flagged
                val keyboard = owner as SoftKeyboardView
                val listener = keyboard.softKeyboardListener
                // Without a listener nothing happens, not even the redraw.
                if (listener != null) {
                    val softKey = argument as SoftKey
                    listener.onKeyEvent(value, softKey)
                    val renderer = keyboard.renderer
                    // The host view is invalidated only when the renderer is flagged as cached.
                    // The flag is then cleared, so the next key does not redraw again.
                    if (renderer != null && renderer.isCached) {
                        LogUtil2.records
                        renderer.hostView.invalidate()
                        renderer.isCached = false
                    }
                }
            }

            else -> {
                // Add the candidate's length and the input length to the stored statistics
                val candidate = owner as String
                val preSource = argument as String

                val gatherItemManager = GatherItemManager.instance
                val gisActionData = InputLengthStat()
                // The stored values for preSource are read into a fresh stat, increased and stored
                // back under the same key. For example, wdLen 10 and inputLen 3, with candidate
                // "hello" and value 2, become 15 and 5.
                gatherItemManager.fetch(gisActionData, preSource)
                val currentWordLen = gisActionData.wdLen
                gisActionData.wdLen = candidate.length + currentWordLen
                gisActionData.inputLen += value
                gatherItemManager.store(gisActionData, preSource)
            }
        }
    }

    /**
     * Kind 3 with value 0, so the toast helper gets a delay of 0.
     */
    constructor(context: Context, keyword: String) : this(3, 0, context, keyword)

    constructor(softKeyboardView: SoftKeyboardView, softKey: SoftKey, callbackCode: Int) : this(4, callbackCode, softKeyboardView, softKey)

    /**
     * Reorders its arguments into the primary order, so handleA becomes owner and handleB becomes
     * argument.
     */
    constructor(handleA: Any?, value: Int, handleB: Any?, kind: Int) : this(kind, value, handleA, handleB)

    /**
     * The candidate becomes owner and preSource becomes the argument, and kind 5 runs the
     * statistics branch.
     */
    constructor(preSource: String, candidate: String, newLength: Int) : this(5, newLength, candidate, preSource)
}
