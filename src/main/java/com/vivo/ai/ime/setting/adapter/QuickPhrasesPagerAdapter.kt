/*
 * Serves a prebuilt list of phrase page views to a ViewPager and uses each page view itself as its
 * page key. instantiateItem attaches pageViews[position] to the container and destroyItem detaches
 * it, so the list must be filled before the pager asks for pages.
 */
package com.vivo.ai.ime.setting.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.vivo.ai.ime.setting.view.QuickPhrasesRecyclerView
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import ime.core.common.lib.phrase.model.PhraseGroup
import com.vivo.ai.ime.db.bean.Phrase as QuickPhrase

class QuickPhrasesPagerAdapter(val context: Context) : PagerAdapter() {
    val pageViews = ArrayList<QuickPhrasesRecyclerView>()
    var phraseGroups: List<PhraseGroup>? = null
    var phrases: MutableList<QuickPhrase>? = null
    var selectedIndex: Int = 0

    override fun getCount(): Int {
        return pageViews.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as SkinRecyclerView)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(pageViews.get(position))

        return pageViews.get(position)
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged.
        return POSITION_NONE
    }
}
