/*
 * Registers a map-backed sync store whose recent symbol list holds one item. Loading must return
 * the default symbols and leave the stored value null, as the test name puts it, because the
 * list's size differs from the defaults.
 */
package app.symbol.recent

import com.xiaojinzi.component.impl.service.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import shared.ime.core.base.module.service.sync.SyncService

class RecentSymbolsTest {
    /**
     * Fake sync service that keeps values in a map; put ignores the time, and a null value is
     * stored as a null entry.
     */
    private class MapStore : SyncService {
        val values = HashMap<String, String?>()
        override fun getOpenId(): String? = null
        override fun getValue(key: String): String? = values[key]
        override fun put(key: String, value: String?, time: Long) {
            values[key] = value
        }
        override fun startSyn(synType: Int) {}
    }

    @Test
    fun aStoredListOfAnotherSizeFallsBackToTheDefaults() {
        val store = MapStore()
        store.values["recent_symbol_max"] = "[{\"symbol\":\"x\",\"isEnglish\":true}]"
        ServiceManager.register(SyncService::class.java) { store as SyncService }
        assertEquals(RecentSymbols.defaultSymbols.value, RecentSymbols.loadRecentSymbols())
        // assertNull passes for either a null entry or an absent key.
        assertNull(store.values["recent_symbol_max"])
    }
}
