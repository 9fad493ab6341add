/*
 * Binds one holder first to the selected font and then to another position, as recycling does, and
 * expects the selection marker to be hidden again. If the marker were not reset on rebind, it
 * would stay visible on a font that is not selected.
 */
package com.vivo.penengine.engine.adapter

import android.view.View
import android.widget.FrameLayout
import com.vivo.penengine.engine.entity.BeautifyFont
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FontPreviewAdapterTest {
    @Test
    fun theSelectedItemsHolderRecycledOntoAnotherFontHidesItsMarker() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = FontPreviewAdapter(context, listOf(BeautifyFont(0), BeautifyFont(1), BeautifyFont(2)))
        adapter.setSelectPosition(0)
        // The FrameLayout serves only as the parent for inflating the holder's view.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.VISIBLE, holder.mSelectView.visibility)
        adapter.onBindViewHolder(holder, 2)
        assertEquals(View.GONE, holder.mSelectView.visibility)
    }
}
