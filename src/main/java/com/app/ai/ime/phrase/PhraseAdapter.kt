package com.app.ai.ime.phrase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.quickphrase.EditPhrasesListActivity
import com.vivo.ai.ime.setting.R

/**
 * The rows of the phrase list page: each phrase's title (the text after its first "、") and content,
 * with the delete button and drag handle of the row layout.
 */
class PhraseAdapter(private val activity: EditPhrasesListActivity, private val phrases: List<Phrase?>) : BaseAdapter() {
    override fun getCount(): Int = phrases.size

    override fun getItem(position: Int): Phrase? = phrases[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: LayoutInflater.from(activity).inflate(R.layout.edit_phrases_recycler_item, parent, false)
        val phrase = phrases[position]
        val title = phrase?.title.orEmpty()
        val titleView = view.findViewById<TextView>(R.id.tv_phrases_title)
        titleView.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        titleView.text = title.substringAfter("、")
        view.findViewById<TextView>(R.id.tv_phrases_desc).text = phrase?.content.orEmpty()
        // The delete button removes the row, as a fling off it does.
        view.findViewById<View>(R.id.img_delete_item).setOnClickListener {
            activity.dragSortListView.remove(position)
        }
        return view
    }
}
