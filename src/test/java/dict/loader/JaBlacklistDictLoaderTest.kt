/*
 * Seeds a stored blacklist, then loads a file of 24 letters through the loader and expects the
 * stored value to stay unchanged. The loader reads its source from the toBeLoad path of the file
 * info's first entry.
 */
package dict.loader

import app.storage.MmkvStore
import com.tencent.mmkv.MMKV
import com.vivo.ai.ime.operation.business_network.model.FileDictInfo
import com.vivo.ai.ime.operation.business_network.model.RequestInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import request.RequestType
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JaBlacklistDictLoaderTest {
    @Test
    fun aDownloadThatDoesNotDecryptKeepsTheStoredBlacklist() {
        // A dedicated store id keeps this test's values apart from the stores of other tests.
        MmkvStore.instance = MmkvStore(MMKV.mmkvWithID("ja-blacklist-test"))
        MmkvStore.instance.putString("ja_blacklist", "犬,猫")
        val file = File.createTempFile("WORD_ja", ".aiq").apply { writeText("A".repeat(24)) }
        val info = FileDictInfo(RequestInfo(RequestType.JA_BLACK_LIST))
        info.data = listOf(FileDictInfo.FileInfo().apply { toBeLoad = file.path })
        JaBlacklistDictLoader().load(info)
        assertEquals("犬,猫", MmkvStore.instance.mmkv.getString("ja_blacklist", ""))
    }
}
