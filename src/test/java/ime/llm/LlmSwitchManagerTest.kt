/*
 * Checks that LlmSwitchManager's online choice, set to false, is read back by load from a store of
 * its own rather than reset.
 */
package ime.llm

import app.storage.MmkvStore
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LlmSwitchManagerTest {
    @Test
    fun localModelChoiceIsReadBackOnLoad() {
        MmkvStore.instance = MmkvStore(MMKV.mmkvWithID("llm-switch-test"))
        val manager = LlmSwitchManager.getInstance()
        manager.setOnline(false)
        manager.load()
        assertFalse(manager.isOnline())
    }
}
