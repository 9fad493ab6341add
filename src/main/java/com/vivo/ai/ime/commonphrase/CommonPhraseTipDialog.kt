package com.vivo.ai.ime.commonphrase

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The common phrase help dialog: pages of a picture with its text; one is shown at a time. */
object CommonPhraseTipDialog {
    /** Told when the help dialog is closed, i.e. the help has been read. */
    interface TipCallback {
        fun onConfirmed()
    }

    @JvmField
    var dialog: Dialog? = null

    class PageHolder(view: LinearLayout, val imageView: ImageView, val textView: TextView) : RecyclerView.ViewHolder(view)

    /** The help pages: a drawable and its text each. */
    class HelpPagerAdapter(private val context: Context, private val pages: List<Pair<Int, String>>) :
        RecyclerView.Adapter<PageHolder>() {
        override fun getItemCount(): Int = pages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val page = LinearLayout(context)
            page.orientation = LinearLayout.VERTICAL
            page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val imageView = ImageView(context)
            val textView = TextView(context)
            page.addView(imageView)
            page.addView(textView)
            return PageHolder(page, imageView, textView)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            holder.imageView.setImageResource(pages[position].first)
            holder.textView.text = pages[position].second
        }
    }
}
