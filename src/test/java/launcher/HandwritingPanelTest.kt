package launcher

import android.text.InputType
import android.view.View
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HwSoftKeyEnterText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A handwriting keyboard chosen on the keyboard choice panel: two characters written
 * one after the other (十, then 三) get the stand-in's candidates for their own strokes, a tapped
 * candidate is committed and the words that follow it take the bar, and a lone dot gets the one-stroke answer, which enter commits.
 */
abstract class HandwritingPanelTest(private val keyboard: String, private val pad: Class<out View>) {
    @Test
    fun eachCharacterGetsItsOwnCandidatesAndAPickCommits() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        assertTrue(host.chooseKeyboard(keyboard))
        val view = host.shownView(pad)
        fun write(vararg strokes: List<Pair<Float, Float>>): List<String> {
            for (stroke in strokes) host.stroke(view, *stroke.toTypedArray())
            host.idle() // the decode waits for a pause after the last stroke
            return host.candidates()
        }
        val across = { y: Float -> listOf(100f to y, 300f to y, 500f to y) }
        assertEquals(listOf("二", "十", "人", "几"), write(across(300f), listOf(300f to 100f, 300f to 500f)))
        assertEquals(listOf("三", "大", "口", "山", "土"), write(across(150f), across(300f), across(450f)))
        assertTrue(host.pick("大"))
        assertEquals(listOf("家"), host.candidates()) // the words that follow the commit take the bar
        assertEquals(listOf("一"), write(listOf(300f to 300f)))
        host.tapOn(host.shownView(HwSoftKeyEnterText::class.java)) // enter commits the focused candidate
        assertEquals("大一", host.editor.text.toString())
        goOn(host, view)
    }

    /** The panel's own steps once 大一 is committed, on its writing surface [pad]. */
    protected open fun goOn(host: Host, pad: View) {}
}
