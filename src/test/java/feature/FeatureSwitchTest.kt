/*
 * Checks, on a store of its own, that feature 1 is on until setMode(1) turns it off, while feature
 * 2 stays on.
 */
package feature

import app.storage.MmkvStore
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureSwitchTest {
    @Test
    fun toolBoxDotGoesOffOnceOpenedAndStaysOff() {
        // A store under its own ID keeps values written by other tests out of these checks.
        MmkvStore.instance = MmkvStore(MMKV.mmkvWithID("feature-switch-test"))
        assertTrue(FeatureSwitch.isFeatureOn(1))
        FeatureSwitch.setMode(1)
        assertFalse(FeatureSwitch.isFeatureOn(1))
        assertTrue(FeatureSwitch.isFeatureOn(2))
    }
}
