package launcher

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputBinding
import android.view.inputmethod.InputMethod
import android.widget.EditText
import com.vivo.ai.ime.main.IMEService
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateView
import com.vivo.ai.ime.ui.panel.view.softkeyboard.SoftKeyboardView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The host's part of the start under Robolectric: an editor in an activity, the input method
 * service created, bound to that editor, started and shown as the system would do it, keys tapped
 * on the soft keyboard, and the input view saved as a PNG.
 */
class Host(inputType: Int) {
    companion object {
        /** The device that the start runs on: a phone's screen with no hardware keyboard. */
        const val SCREEN = "w393dp-h851dp-xxhdpi-nokeys"

        /** Saves [view] as it draws now. */
        fun png(view: View, file: File) {
            val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /** The editor's activity, its window focused as the system's is (key events reach focused windows only). */
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().windowFocusChanged(true).get()
    private var reporting = false
    private var sent = intArrayOf(0, 0, -1, -1)

    /** The editor: the system tells the input method of each change of its selection after it (onUpdateSelection). */
    val editor: EditText = object : EditText(activity) {
        override fun onSelectionChanged(selStart: Int, selEnd: Int) {
            super.onSelectionChanged(selStart, selEnd)
            if (reporting) post { reportSelection() }
        }
    }

    /** Tells the service of the editor's selection and composing text where they changed since it was last told. */
    private fun reportSelection() {
        val text = editor.text
        val now = intArrayOf(editor.selectionStart, editor.selectionEnd,
            BaseInputConnection.getComposingSpanStart(text), BaseInputConnection.getComposingSpanEnd(text))
        if (now contentEquals sent) return
        val old = sent.also { sent = now }
        service.onUpdateSelection(old[0], old[1], now[0], now[1], now[2], now[3])
    }
    val service: IMEService
    private val method: InputMethod

    init {
        activity.setContentView(editor)
        editor.requestFocus()
        // The editor's input type first: its input connection writes it into the EditorInfo.
        editor.inputType = inputType
        val info = EditorInfo().apply { packageName = activity.packageName }
        val connection = editor.onCreateInputConnection(info)
        service = Robolectric.buildService(IMEService::class.java).create().get()
        method = service.onCreateInputMethodInterface() as InputMethod
        method.bindInput(InputBinding(connection, null, 0, 0))
        method.startInput(connection, info)
        // The system gives the input window its token before it shows it.
        service.window.javaClass.getDeclaredMethod("setToken", IBinder::class.java)
            .apply { isAccessible = true }.invoke(service.window, Binder())
        method.showSoftInputWithToken(0, null, Binder(), null)
        idle()
        reporting = true
    }

    val inputView: View get() = service.window.window!!.decorView

    /** Hides the input window as the system does when the user dismisses the keyboard (with a hide token). */
    fun hide() {
        method.hideSoftInputWithToken(0, null, Binder(), null)
        idle()
    }

    /** Shows the input window again as the system does when the user comes back to the editor. */
    fun show() {
        method.showSoftInputWithToken(0, null, Binder(), null)
        idle()
    }

    /**
     * Lets the time of a user's short pause go by: the main thread runs what falls due meanwhile,
     * and the program's own threads get the time to run too.
     */
    fun idle() = repeat(10) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30))
    }

    private fun <T : View> find(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) && view.isShown -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /**
     * Taps the key labelled [label] on the keyboard that is shown, or else the key that carries
     * that letter among others (a nine-key keyboard's "MNO" for "n"), or else a shown view that
     * shows [label] (a cell of a page of symbols, a toolbar item); false if there is none.
     */
    fun tap(label: String): Boolean {
        for (keyboard in find(inputView, SoftKeyboardView::class.java)) {
            val labels = keyboard.keys.associateWith { it.mLabel ?: it.mPrimaryLabel ?: "" }
            val key = keyboard.keys.firstOrNull { it.keycode == namedKeys[label] }
                ?: labels.entries.firstOrNull { it.value.equals(label, ignoreCase = true) }?.key
                ?: labels.entries.firstOrNull {
                    label.length == 1 && label[0].isLetter() && it.value.all(Char::isLetter) &&
                        it.value.contains(label, ignoreCase = true)
                }?.key ?: continue
            touch(keyboard, key.keyRect.exactCenterX(), key.keyRect.exactCenterY())
            return true
        }
        return tapView(label)
    }

    /**
     * Taps the shown view whose text or content description is [label] (a toolbar item, a cell of a
     * panel, a button) where it is drawn, through [root]'s touch dispatch as a finger would; false
     * if none shows it.
     */
    fun tapView(label: String, root: View = inputView): Boolean {
        val view = labelled(label, root) ?: return false
        val at = IntArray(2).also(view::getLocationInWindow)
        touch(root, at[0] + view.width / 2f, at[1] + view.height / 2f)
        return true
    }

    private fun labelled(label: String, root: View) = shown(root).firstOrNull {
        (it as? android.widget.TextView)?.text?.toString() == label || it.contentDescription?.toString() == label
    }

    private fun shown(view: View): List<View> = if (!view.isShown) emptyList() else
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { shown(view.getChildAt(it)) } else emptyList()

    /**
     * Keys named by what they do rather than by their label (the program's key codes: -11 back,
     * -12 language, -13 numbers, -14 symbols).
     */
    private val namedKeys = mapOf(
        "space" to KeyEvent.KEYCODE_SPACE, "enter" to KeyEvent.KEYCODE_ENTER, "delete" to KeyEvent.KEYCODE_DEL,
        "back" to -11, "lang" to -12, "symbol" to -14
    )

    /** Taps the candidate [word] on the candidate bar, where it is drawn; false if none shows it. */
    fun pick(word: String): Boolean {
        png(inputView, File.createTempFile("screen", ".png").apply { deleteOnExit() }) // the screen draws
        for (bar in find(inputView, CandidateView::class.java)) {
            val index = bar.dataList.indexOfFirst { it.word == word }
            val item = bar.candidateCanvasList[index] ?: continue
            touch(bar, (item.startX + item.contentRect.width() / 2 - bar.scrollX).toFloat(), bar.height / 2f)
            return true
        }
        return false
    }

    private fun touch(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        idle()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** The words that the candidate bar shows, as its candidate views hold them. */
    fun candidates(): List<String> =
        find(inputView, CandidateView::class.java).flatMap { view -> view.dataList.mapNotNull { it.word } }

    /** The input view's tree, a line a view. */
    fun dump(view: View = inputView, depth: Int = 0): String {
        val text = (view as? android.widget.TextView)?.text?.let { " \"$it\"" } ?: ""
        val id = if (view.id > 0) try { " #" + view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "" } else ""
        val line = "  ".repeat(depth) + view.javaClass.simpleName + id + " ${view.width}x${view.height} v=${view.visibility}" + text + "\n"
        return line + if (view is ViewGroup) (0 until view.childCount).joinToString("") { dump(view.getChildAt(it), depth + 1) } else ""
    }

    /**
     * Draws a stroke on [view] as a finger does, through the input view's touch dispatch: down at
     * the first of [points] (x, y in the view's own coordinates), a move to each next one, up at
     * the last (a lone point is a dot).
     */
    fun stroke(view: View, vararg points: Pair<Float, Float>) {
        val at = IntArray(2).also(view::getLocationInWindow)
        val down = SystemClock.uptimeMillis()
        steps(points).forEachIndexed { i, (action, point) ->
            inputView.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * i, action, at[0] + point.first, at[1] + point.second, 0))
        }
        idle()
    }

    /** Writes a cross (one stroke across, one down) on [pad] and waits for its decode: the stand-in reads 二 first. */
    fun writeCross(pad: View) {
        stroke(pad, 100f to 300f, 300f to 300f, 500f to 300f)
        stroke(pad, 300f to 100f, 300f to 300f, 300f to 500f)
        idle()
    }

    /** A stroke's touch actions: down at the first point, a move to each next one, up at the last. */
    private fun steps(points: Array<out Pair<Float, Float>>) = listOf(MotionEvent.ACTION_DOWN to points.first()) +
        points.drop(1).map { MotionEvent.ACTION_MOVE to it } + (MotionEvent.ACTION_UP to points.last())

    /** The first shown view of [type] in the input view. */
    fun <T : View> shownView(type: Class<T>): T = shownViews(type).first()

    /**
     * Chooses the keyboard [label] on the keyboard choice panel (present type 0), opened by the
     * toolbar's keyboard item; false if the panel doesn't show it.
     */
    fun chooseKeyboard(label: String): Boolean = tap("Keyboards") && tap(label)

    /**
     * Presses the shown view whose text or content description is [label] (as [tapView] finds it)
     * for as long as a long press takes, then lifts; false if none shows it.
     */
    fun longPress(label: String, root: View = inputView): Boolean {
        val view = labelled(label, root) ?: return false
        val at = IntArray(2).also(view::getLocationInWindow)
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        val hold = android.view.ViewConfiguration.getLongPressTimeout() + 100L
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + hold, MotionEvent.ACTION_UP, x, y, 0))
        idle()
        return true
    }

    /** The shown views of [type] under [root], in the tree's order (a list's rows top to bottom). */
    fun <T : View> shownViews(type: Class<T>, root: View = inputView): List<T> = find(root, type)

    /** The texts that the shown text views under [root] show, in the tree's order. */
    fun texts(root: View = inputView): List<String> = shownViews(android.widget.TextView::class.java, root).map { it.text.toString() }

    /**
     * Writes a stroke with the stylus as the system hands it to the input method during a stylus
     * handwriting session (onStylusHandwritingMotionEvent): down at the first of [points] (x, y on
     * the screen), a move to each next one, up at the last.
     */
    fun pen(vararg points: Pair<Float, Float>) {
        val down = SystemClock.uptimeMillis()
        val stylus = MotionEvent.PointerProperties().apply { toolType = MotionEvent.TOOL_TYPE_STYLUS }
        steps(points).forEachIndexed { i, (action, point) ->
            val at = MotionEvent.PointerCoords().apply { x = point.first; y = point.second; pressure = 1f }
            service.onStylusHandwritingMotionEvent(
                MotionEvent.obtain(down, down + 20L * i, action, 1, arrayOf(stylus), arrayOf(at), 0, 0, 1f, 1f, 0, 0, 0, 0)
            )
        }
        idle()
    }

    /** The views shown in the input view now. */
    fun views(): List<View> = shown(inputView)

    /** Taps [view], shown in the input view, where it is drawn (a cell that shows no text: an image, a custom tool bar item). */
    fun tapOn(view: View) {
        val at = IntArray(2).also(view::getLocationInWindow)
        touch(inputView, at[0] + view.width / 2f, at[1] + view.height / 2f)
    }

    /** The left and right edges of the keyboard that is shown, in the input view. */
    fun keyboardSpan(): Pair<Int, Int> = find(inputView, SoftKeyboardView::class.java).first()
        .let { IntArray(2).also(it::getLocationInWindow)[0].let { left -> left to left + it.width } }

    /** The colour that the keyboard shown is drawn in at its top left corner (its background). */
    fun keyboardColor(): Int = find(inputView, SoftKeyboardView::class.java).first()
        .let { Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888).also { bitmap -> it.draw(Canvas(bitmap)) } }
        .getPixel(2, 2)

    /** Goes back from the panel shown, as the back key does, and lets the time of a short pause go by. */
    fun back() {
        ime.present.PresentManager.getInstance().back()
        repeat(5) { idle() }
    }

    /** Opens the tool box by the toolbar's item and taps its item [title]; false if either doesn't show. */
    fun toolBoxItem(title: String): Boolean = tap("Tool box") && tap(title)

    /** Puts a finger on the middle of [view], moves it by ([dx], [dy]) in a few steps and lifts it there. */
    fun drag(view: View, dx: Float, dy: Float = 0f) =
        stroke(view, *(0..4).map { view.width / 2f + dx * it / 4 to view.height / 2f + dy * it / 4 }.toTypedArray())

    /**
     * The screen that the last step started, opened as the system opens it (an action goes to the screen that declares
     * it); null when none was started.
     */
    fun opened(): Activity? {
        val intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        val name = intent.component?.className ?: activity.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** Taps the button labelled [label] on the dialog shown last (a permission or confirmation dialog). */
    fun tapDialog(label: String): Boolean =
        tapView(label, org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView)

    /**
     * Lets time go by until [done] holds (work on the program's threads, a server's answer), ten
     * seconds at most; [done] is asked once a pause, so it may be a step (a tap) that succeeds once.
     */
    fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            idle()
        }
        return true
    }

    /**
     * A device online (its network has internet access), the network permission granted as the user
     * grants it: the program's own dialog, its agree button tapped.
     */
    fun allowNetwork() {
        val connectivity = activity.getSystemService(android.net.ConnectivityManager::class.java)
        val internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        permission.PermissionApi.instance.requestNetPermission(activity, null)
        idle()
        val dialog = com.vivo.ai.ime.permission.dialog.PermissionDialog.currentWindow!!.dialog
        tapView(activity.getString(com.vivo.ai.ime.permission.R.string.dialog_agree), dialog.window!!.decorView)
    }

    /** Slides a finger along the middle of [bar], shown in any window, from [from] to [to] of its width. */
    fun slide(bar: View, from: Float, to: Float) {
        val at = IntArray(2).also(bar::getLocationInWindow)
        val down = SystemClock.uptimeMillis()
        steps((0..4).map { at[0] + bar.width * (from + (to - from) * it / 4) to at[1] + bar.height / 2f }.toTypedArray())
            .forEachIndexed { i, (action, point) -> bar.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * i, action, point.first, point.second, 0)) }
        idle()
    }
}
