/*
 * Checks that the trending dictionary loader hands the hot-word folder's words to the core engine
 * only once, even when load runs twice. A dynamic proxy stands in for the engine. It records each
 * two-argument execute call as the command followed by the elements of its vararg array. The
 * component framework is initialised before the proxy is registered as the engine service.
 */
package dict

import com.vivo.ai.ime.engine.bean.WordInfo
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.Config
import com.xiaojinzi.component.impl.service.ServiceManager
import engine.DictDownloader
import engine.result.CoreEngine
import engine.result.EngineCommand
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import request.RequestType
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class DictHolderTest {
    @Test
    fun trendingWordsOfTheHotWordFolderReachTheEngineOnce() {
        Component.init(false, Config.with(RuntimeEnvironment.getApplication()).build())
        val calls = mutableListOf<List<Any?>>()
        val engine = Proxy.newProxyInstance(CoreEngine::class.java.classLoader, arrayOf(CoreEngine::class.java)) { _, method, args ->
            if (method.name == "execute" && args != null && args.size == 2) {
                calls.add(listOf(args[0]) + (args[1] as Array<*>).toList())
            }
            null
        } as CoreEngine
        ServiceManager.register(CoreEngine::class.java) { engine }
        val dir = DictDownloader.dictDir(RequestType.HOT_WORD.source).apply { mkdirs() }
        // There is a blank line between the words, yet the expected list holds only the two words.
        File(dir, "hot.txt").writeText("word one\n\nword two\n")

        val loader = DictHolder.trending.value
        loader.load()
        loader.load()

        assertEquals(1, calls.size)
        assertEquals(EngineCommand.OPERATE_WORDINFO_LIST, calls[0][0])
        assertEquals(listOf("word one", "word two"), (calls[0][1] as List<*>).map { (it as WordInfo).word })
        // The third recorded value is the ordinal of the trending word source.
        assertEquals(WordInfo.WORD_SOURCE.TREADING.ordinal, calls[0][2])
    }
}
