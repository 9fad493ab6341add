/*
 * Checks that InputPresentViewImpl.show(), once another view has been added, takes the view passed
 * to setContent out of the parent it already had. The panel is first put into a FrameLayout so
 * that it has a parent to lose.
 */
package com.vivo.ai.ime.main

import android.view.View
import android.widget.FrameLayout
import appcontext.AppContextHolder
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class InputPresentViewImplTest {
    @Test
    fun showTakesThePanelViewDownAfterAnInputViewIsAdded() {
        val context = RuntimeEnvironment.getApplication()
        val panel = View(context).also(FrameLayout(context)::addView)
        val present = InputPresentViewImpl(1)
        present.setContent(panel)
        // The added input view is what makes show() take the panel down.
        present.addView(View(context))
        present.show()
        assertNull(panel.parent)
    }
}
