/*
 * Checks that the insets callback pads a root view with both the system bars and the keyboard
 * space while no keyboard animation runs. Between onPrepare and onEnd of such an animation, it
 * leaves out the deferred keyboard part. With bars of 10 at the top and 20 at the bottom and a
 * keyboard of 300, the idle bottom padding is the larger of the two, 300. It falls to the bars' 20
 * while animating and returns to 300 at the end.
 */
package com.vivo.ai.ime.setting.customsymbol

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RootViewDeferringInsetsCallbackTest {
    private val insets = WindowInsetsCompat.Builder()
        .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 10, 0, 20))
        .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 300))
        .build()

    @Test
    fun theKeyboardSpaceIsLeftOutOnlyWhileItsAnimationRuns() {
        val root = View(RuntimeEnvironment.getApplication())
        val callback = RootViewDeferringInsetsCallback(
            persistentInsetTypes = WindowInsetsCompat.Type.systemBars(),
            deferredInsetTypes = WindowInsetsCompat.Type.ime()
        )
        ViewCompat.setOnApplyWindowInsetsListener(root, callback)
        callback.onApplyWindowInsets(root, insets)
        assertEquals(300, root.paddingBottom)
        assertEquals(10, root.paddingTop)

        val animation = WindowInsetsAnimationCompat(WindowInsetsCompat.Type.ime(), null, 100)
        callback.onPrepare(animation)
        callback.onApplyWindowInsets(root, insets)
        assertEquals(20, root.paddingBottom)

        callback.onEnd(animation)
        // onEnd restores the full padding without another onApplyWindowInsets call from the test.
        assertEquals(300, root.paddingBottom)
    }
}
