/*
 * Checks three helpers. The scroll checks answer only for the direction a scroll view actually
 * scrolls. The device id falls back to the default value when no IMEI is available. A key sound
 * config with only an info section fills the sound's name and icon and logs nothing from the sound
 * utility.
 */
package app.util3

import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import com.vivo.ai.ime.module.api.skin.sound.KeySound
import deviceid.DeviceIdState
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ImeUtilsTest {
    /**
     * Adds one child of the given minimum size and lays the parent out at exactly 100 by 100, so a
     * larger child overflows it in one direction.
     */
    private fun <T : ViewGroup> laidOut(parent: T, childWidth: Int, childHeight: Int): T {
        // A scroll view measures its child unbounded, so the child's size is its minimum.
        parent.addView(View(parent.context).apply { minimumWidth = childWidth; minimumHeight = childHeight })
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 100, 100)
        return parent
    }

    @Test
    fun scrollChecksFollowTheViewsOwnDirection() {
        val context = RuntimeEnvironment.getApplication()
        // A child 1000 high in a vertical scroll view 100 high can scroll down but not to the
        // right.
        val vertical = laidOut(ScrollView(context), 100, 1000)
        assertTrue(ImeUtils.canScrollDown(vertical))
        assertFalse(ImeUtils.canScrollRight(vertical))
        // The horizontal case is the mirror: a child 1000 wide can scroll right but not down.
        val horizontal = laidOut(HorizontalScrollView(context), 1000, 100)
        assertTrue(ImeUtils.canScrollRight(horizontal))
        assertFalse(ImeUtils.canScrollDown(horizontal))
    }

    @Test
    fun aDeviceWithoutImeiGetsThePlaceholder() {
        // In the test environment no IMEI is available, so the getter returns the default from
        // DeviceIdState.
        assertEquals(DeviceIdState.defaultImei, ImeUtils.getImei(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun aSoundConfigWithOnlyTheInfoSectionIsReadWithoutError() {
        val file = File.createTempFile("sound", ".ini").apply { deleteOnExit() }
        // res_name holds a key and a label separated by a colon; only the part after the colon
        // becomes the name.
        file.writeText("[info]\nres_name=click:Click\nres_icon=icon.png\n")
        val sound = KeySound().apply { initFile = file.absolutePath }
        // The folder argument is joined to the icon file name under the android_asset URL, giving
        // the expected resIcon.
        ImeUtils.loadInfoFormFile(RuntimeEnvironment.getApplication(), "sound/click/", sound)
        assertEquals("Click", sound.resName)
        assertEquals("file:///android_asset/sound/click/icon.png", sound.resIcon)
        // No log line from the sound utility shows that the missing sections caused no error path.
        assertTrue(ShadowLog.getLogs().none { it.tag.endsWith("KeySoundUtil") })
    }
}
