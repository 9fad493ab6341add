/*
 * Serves a ready-made list of FaceRecyclerView pages to a ViewPager: pages are only added to and
 * removed from the container, never built here. Each instantiated page's scroll reports are
 * relayed to this adapter's memeScrollListener. Because getItemPosition treats every page as gone,
 * notifyDataSetChanged makes the pager rebuild all pages from viewList.
 */
package com.vivo.ai.ime.emoji.face.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.vivo.ai.ime.emoji.face.view.FaceRecyclerView
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import app.ime.core.base.emoji.face.ui.MemeScrollListener

class FacePagerAdapter(private val context: Context) : PagerAdapter() {
    /**
     * Callers fill this list; its order fixes the page positions and its size is the page count.
     */
    val viewList: ArrayList<FaceRecyclerView> = ArrayList()
    var selectedPosition = -1

    var pageIndex = 0

    var memeScrollListener: MemeScrollListener? = null

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getItemPosition(`object`: Any): Int {
        // 返回 POSITION_NONE，notifyDataSetChanged 时重新创建页面
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        (viewList[position] as FaceRecyclerView).also {
            container.addView(viewList[position])
            // The relay reads memeScrollListener at scroll time, so a listener set after the page
            // was instantiated still gets events.
            it.memeScrollListener = object : MemeScrollListener {
                override fun onScrolled(lastVisibleItemPosition: Int) {
                    memeScrollListener?.onScrolled(lastVisibleItemPosition)
                }
            }
        }
        return viewList[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as SkinRecyclerView)
    }

    override fun getCount(): Int {
        return viewList.size
    }
}
