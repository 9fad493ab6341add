/*
 * Feeds result pages to the picture view and counts the adapter's items. A first page (false)
 * replaces the list. A further page (true) with success or cache results appends to it. A further
 * page that failed leaves the list as it is. The page helper builds a result with one URL item per
 * id.
 */
package com.vivo.ai.ime.sticker.rtpicture.view

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import picture.PictureResult
import picture.ResultCode

@RunWith(RobolectricTestRunner::class)
class RTPictureViewTest {
    private fun page(code: ResultCode, vararg ids: String) = PictureResult(code).apply {
        ids.forEach {
            result.add(
                PictureResult.Item(it, "http://127.0.0.1/$it.png", null, PictureResult.Companion.ImageType.URL,
                    PictureResult.Companion.Format.PNG, false, null, 0)
            )
        }
    }

    @Test
    fun aFirstPageReplacesThePicturesAFurtherPageAddsAndAFailureKeepsThem() {
        val context = RuntimeEnvironment.getApplication()
        val view = RTPictureView(context, object : RTPictureView.Listener {
            override fun onItemClick(items: PictureResult.Item) {}
        })
        view.showResult(false, page(ResultCode.SUCCESS, "a", "b"), "ab")
        assertEquals(2, view.adapter.itemCount)
        // Cache results count like fresh ones: 2 + 1 = 3.
        view.showResult(true, page(ResultCode.CACHE, "c"), "ab")
        assertEquals(3, view.adapter.itemCount)
        view.showResult(true, page(ResultCode.NETWORK_FAIL), "ab")
        assertEquals(3, view.adapter.itemCount)
        // A new first page for another query drops all three old items.
        view.showResult(false, page(ResultCode.SUCCESS, "d"), "d")
        assertEquals(1, view.adapter.itemCount)
    }
}
