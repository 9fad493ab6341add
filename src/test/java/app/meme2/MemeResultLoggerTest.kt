/*
 * Uses the logger's parser to turn a search reply in JSON into a FaceSearchModel, and expects null
 * for text that is not JSON. Then checks that a result is handed to the callback as given, while
 * an error hands on an empty model with code 0 and no images.
 */
package app.meme2

import facemodel.FaceSearchModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MemeResultLoggerTest {
    @Test
    fun searchReplyIsParsedAndHandedOnAndAFailureGivesAnEmptyModel() {
        val results = ArrayList<FaceSearchModel?>()
        // The lambda records every model the logger hands on, in call order, so index 0 is the
        // result and index 1 the error.
        val logger = MemeResultLogger { results.add(it) }
        val parsed = logger.parser.parse(
            """{"code":13,"sid":"s1","img_idx":2,"img_total":5,"img_list":[{"img":"http://127.0.0.1/a.gif","fig_uuid":"u1","code":0}]}"""
        ) as FaceSearchModel
        assertEquals(13, parsed.code)
        assertEquals(5, parsed.img_total)
        assertEquals("u1", parsed.img_list[0].fig_uuid)
        assertNull(logger.parser.parse("not json"))

        logger.onResult(200, parsed)
        logger.onError(-1, "timeout")
        assertEquals("s1", results[0]!!.sid)
        assertEquals(0, results[1]!!.code)
        assertEquals(0, results[1]!!.img_list.size)
    }
}
