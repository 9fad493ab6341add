/*
 * Frame layout for the shuangpin settings that, once inflated from XML, adds its radio group
 * layout as a child, and that can find which entry in its scheme list matches the saved shuangpin
 * version setting.
 */
package com.vivo.ai.ime.setting.view

import ad.SettingHelper

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import bg.LayoutInflaterProvider

import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.adapter.SchemeRecyclerAdapter

import java.util.ArrayList

class ShuangpinSettingView : FrameLayout {
    private val schemes = ArrayList<ShuangpinScheme>()


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Returns the index of the first scheme whose version equals the stored setting, or -1 when
     * none matches.
     */
    private fun getCurrentSchemeIndex(): Int {
        val version: Int? = SettingHelper.get("shuangpinVersion")
        schemes.forEachIndexed { index, scheme ->
            if (scheme.version == version) {
                return index
            }
        }

        return -1
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        LayoutInflaterProvider.getInflater().inflate(R.layout.layout_shuangpin_radiogroup_preference, this)
    }

    private inner class ShuangpinScheme : SchemeRecyclerAdapter.Scheme(0, null) {

    }
}
