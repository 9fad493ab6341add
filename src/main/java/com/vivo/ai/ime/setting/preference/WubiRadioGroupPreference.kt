/*
 * A preference row listing the 86 and 98 Wubi versions in a vertical single-choice RecyclerView.
 * Each bind creates a new layout manager, item list and SchemeRecyclerAdapter. The preselected
 * item comes from the cached "wubiVersion", and WubiVersionSelector writes the chosen item's
 * schemeId back to that key.
 */
package com.vivo.ai.ime.setting.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.setting.adapter.SchemeRecyclerAdapter
import com.vivo.ai.ime.setting.adapter.SchemeRecyclerAdapter.SchemeItem
import com.vivo.ai.ime.setting.view.ShuangpinLayoutManager
import dimen.DimenUtils

/**
 * @ClassName WubiRadioGroupPreference
 */
class WubiRadioGroupPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {

    var recyclerView: RecyclerView? = null


    override fun onBindViewHolder(viewHolder: PreferenceViewHolder) {
        super.onBindViewHolder(viewHolder)
        val holder = viewHolder.itemView
        recyclerView = holder.findViewById(R.id.recyclerView)
        var layoutManager = ShuangpinLayoutManager()
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManager
        val resources = context.resources
        // Each schemeId equals its list position, so the stored version doubles as an index. 0
        // preselects the 86 item and 1 the 98 item, and the cached value must be 0 or 1 for the
        // lookup below.
        val allSchemeList = arrayListOf<SchemeRecyclerAdapter.SchemeItem>().apply {
            add(SchemeItem(0, resources.getString(R.string.version_86)))
            add(SchemeItem(1, resources.getString(R.string.version_98)))
        }
        var defaultTheme = allSchemeList[SettingCache.getIntValue("wubiVersion")]
        val adapter = SchemeRecyclerAdapter(
            1, allSchemeList, defaultTheme, WubiVersionSelector, null
        )
        recyclerView?.adapter = adapter
        DimenUtils.adaptPreferenceView(viewHolder)
    }


    /**
     * A stateless singleton, so every rebind's adapter shares it. It only stores the choice and
     * does not rebuild the list itself.
     */
    object WubiVersionSelector : (SchemeRecyclerAdapter.SchemeItem) -> Unit {
        override fun invoke(schemeItemData: SchemeRecyclerAdapter.SchemeItem) {
            SettingCache.setIntValue("wubiVersion", schemeItemData.schemeId)
        }
    }
}
