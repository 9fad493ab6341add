package launcher

import android.app.Activity
import android.text.InputType
import com.vivo.ai.ime.IMEApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The program's start under Robolectric, its host here (see README):
 *
 *     mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false [-Dkeys="n i h a o space"]
 *         (keys separated by commas where a label holds a space: -Dkeys="Tool box,Night mode")
 *         [-Dinput=text|multiline|number|phone|password] [-Dhide=1] [-Dactivity=CLASS] [-Dout=DIR]
 *
 * Creates the application and the input method service, binds the service to an editor of the
 * given input type, shows the input view, taps the given keys on it, prints what the editor
 * receives and saves the input view as input-view.png, then hides the window if hide is given;
 * given an activity, opens that screen and saves it as activity.png instead.
 */
@RunWith(ProgramRunner::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    private val out = File(System.getProperty("out") ?: "target/launch")

    @Test
    fun run() {
        val activity = System.getProperty("activity")
        if (!activity.isNullOrEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(activity) as Class<Activity>).setup().get()
            ShadowLooper.idleMainLooper()
            val file = File(out, "activity.png")
            Host.png(screen.window.decorView, file)
            println("opened $activity, saved $file")
            return
        }
        val host = Host(inputTypes[System.getProperty("input") ?: "text"] ?: InputType.TYPE_CLASS_TEXT)
        val keys = System.getProperty("keys") ?: ""
        for (key in keys.split(if (',' in keys) ',' else ' ').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("key $key: " + (if (host.tap(key) || host.pick(key)) "tapped" else "not on the keyboard"))
            println("  candidates: ${host.candidates()}")
            println("  editor: \"${host.editor.text}\"")
        }
        if (System.getProperty("dump") != null) println(host.dump())
        val file = File(out, "input-view.png")
        Host.png(host.inputView, file)
        if (System.getProperty("hide") != null) {
            host.hide()
            println("window hidden: ${!host.service.isInputViewShown}")
        }
        println("editor received: \"${host.editor.text}\"; saved $file")
    }

    private val inputTypes = mapOf(
        "text" to InputType.TYPE_CLASS_TEXT,
        "multiline" to (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE),
        "number" to InputType.TYPE_CLASS_NUMBER,
        "phone" to InputType.TYPE_CLASS_PHONE,
        "password" to (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
    )
}
