/*
 * Shows a list of speech candidate words in a RecyclerView, with one skinned text item per word.
 * SpeechCandidateView fills `candidates` and sets `currentInfo`, `proId` and `textSize`, then
 * calls notifyDataSetChanged. Each bind restyles the item and sets the word's text, size, weight
 * and listeners.
 */
package com.vivo.ai.ime.ui.panel.view.speechcandidate

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ime.background.BaseSkinStyleAdapter
import app.speech.candidate.ComposingTextTouchListener
import com.vivo.ai.ime.emoji.face.aicreate.MultiClickListener
import com.vivo.ai.ime.ui.R
import animation.AnimationAttributeBuilder
import app.speech.SpeechComposeInfo.CandidateWord
import app.speech.SpeechComposeInfo.SpeechWord
import textstyle.TextPaintHelper
import app.theme.tint.ColorApplier

class SpeechCandidateRVAdapter(private val highlightEnabled: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 展示的补全词信息
    val candidates = ArrayList<SpeechWord>()

    // 当前展示的补全词信息
    var currentInfo: CandidateWord? = null

    /**
     * Pixel size applied with COMPLEX_UNIT_PX. It stays -1 until
     * SpeechCandidateView.updateTextSize sets it, which onFinishInflate does right after creating
     * this adapter.
     */
    var textSize: Float = -1f

    // 上报使用的 pro_id
    var proId: String? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates CorrectViewHolder, so this cast holds for every bind.
        holder as CorrectViewHolder

        // 应用皮肤样式
        AnimationAttributeBuilder(
            "speech_candidate_list_item_text",
            BaseSkinStyleAdapter.instance!!.createForView(holder.itemView)
        ).applyTo(
            holder.textView
        )
        holder.textView?.let { ColorApplier.applyColorWithDefault(it, 4, true) }

        holder.textView?.apply {
            val candidate = candidates[position]
            // 设置权重
            candidate.weight = when {
                highlightEnabled -> 2
                else -> 1
            }
            text = candidate.text
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@SpeechCandidateRVAdapter.textSize)
            // 设置点击事件
            setOnClickListener(MultiClickListener(3, this@SpeechCandidateRVAdapter, candidate))
            setOnTouchListener(ComposingTextTouchListener())
            TextPaintHelper.applyStyle(paint)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.speech_correct_candidate_item, parent, false
        )
        return CorrectViewHolder(view)
    }

    override fun getItemCount(): Int {
        return candidates.size
    }

    inner class CorrectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Uses a safe cast, so a layout without a TextView at this id yields null, and each bind
         * step then skips the text setup.
         */
        val textView: TextView? = view.findViewById<View>(R.id.candidate_text) as? TextView
    }
}
