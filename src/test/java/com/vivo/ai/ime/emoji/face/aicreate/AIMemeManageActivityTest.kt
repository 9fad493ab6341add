/*
 * Starts AIMemeManageActivity through setup(), which takes it through create, start, resume and
 * visible with nothing saved. It then checks that the blank view is visible and the content layout
 * is gone, that is, the state the activity settles in after its first load.
 */
package com.vivo.ai.ime.emoji.face.aicreate

import android.view.View
import com.vivo.ai.ime.IMEApp
import launcher.ProgramRunner
import launcher.ProgramStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class)
class AIMemeManageActivityTest {
    @Test
    fun withNoSavedMemeTheBlankViewTakesTheGridsPlace() {
        val activity = Robolectric.buildActivity(AIMemeManageActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.blankView!!.visibility)
        assertEquals(View.GONE, activity.contentLayout!!.visibility)
    }
}
