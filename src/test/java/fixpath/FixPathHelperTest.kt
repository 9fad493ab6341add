/*
 * Checks FixPathHelper's stored state on a store of its own: no fix is needed until a selected key
 * sound is saved, the saved sound reads back, the fast-delete sound falls back to a default skin
 * file, and the axle type goes in with put and comes back with get.
 */
package fixpath

import app.storage.MmkvStore
import appcontext.AppContextHolder
import com.tencent.mmkv.MMKV
import com.vivo.ai.ime.module.api.skin.sound.KeySound
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class FixPathHelperTest {
    @Test
    fun pickedKeySoundIsKeptAndItsMissingFastDeleteSoundFallsBack() {
        MmkvStore.instance = MmkvStore(MMKV.mmkvWithID("fix-path-test"))
        val helper = FixPathHelper()
        assertFalse(helper.needFixPath())
        val sound = KeySound()
        sound.initFile = "typewriter"
        sound.isKeySoundSelected = true
        helper.saveKeySound(sound)
        assertTrue(helper.needFixPath())
        assertEquals("typewriter", helper.getKeySound()?.initFile)
        // With true, the fast-delete sound's name is answered with the default skin's srf_4.ogg
        // path.
        assertEquals("skin/default/normal/sound/srf_4.ogg", helper.getFixSoundPath("KeypressFastDelete.ogg", true))
        helper.manageAxleTypeKV(FixPathHelper.KvMode.put, 101)
        // The -1 passed with get is not what comes back once 101 has been put.
        assertEquals(101, helper.manageAxleTypeKV(FixPathHelper.KvMode.get, -1))
    }
}
