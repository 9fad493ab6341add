/*
 * Feeds ModelInfoCallback a result code and data and checks what it hands its listener: the id,
 * status and algorithmResVerCode from the JSON array's object, or null for code -1 or data that is
 * not JSON.
 */
package gptkit

import com.vivo.ai.ime.module.api.aicreate.bean.AisTaskInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelInfoCallbackTest {
    private fun answer(code: Int, data: String?): AisTaskInfo? {
        // Seen starts non-null, so a null afterwards shows that the callback did report null.
        var seen: AisTaskInfo? = AisTaskInfo()
        ModelInfoCallback(System.currentTimeMillis()) { seen = it }.onResult(code, data)
        return seen
    }

    @Test
    fun readsTheModelStateFromTheServiceAnswer() {
        val info = answer(0, """[{"id":7,"status":2,"algorithmResVerCode":3}]""")!!
        assertEquals(7L, info.id)
        assertEquals(2, info.status)
        assertEquals(3L, info.algorithmResVerCode)
    }

    @Test
    fun aFailedOrUnreadableAnswerReportsNoState() {
        assertNull(answer(-1, null))
        assertNull(answer(0, "not json"))
    }
}
