/*
 * Builds a blank view with a message and an operate button. It checks that the view starts gone,
 * shows the message and the top button when shown while the bottom button stays gone, and is gone
 * again after hide.
 */
package com.torviria.widget.blank

import android.view.View
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VBlankViewTest {
    @Test
    fun builtMessageAndButtonShowWhenTheViewShows() {
        val view = VBlankView(RuntimeEnvironment.getApplication())
        assertEquals(View.GONE, view.visibility)
        // The builder writes into the given view after clearing it.
        VBlankView.Builder(view).clear().setText("No network")
        view.showText()
        view.operateText = "Retry"
        // With a null second listener, the bottom button stays gone.
        view.setOperateListeners(View.OnClickListener { }, null)
        view.show()
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("No network", view.findViewById<TextView>(R.id.blank_text)!!.text.toString())
        assertEquals(View.VISIBLE, view.findViewById<Button>(R.id.blank_operate)!!.visibility)
        assertEquals(View.GONE, view.findViewById<Button>(R.id.blank_bottom_operate)!!.visibility)
        view.hide()
        assertEquals(View.GONE, view.visibility)
    }
}
