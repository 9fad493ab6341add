/*
 * RecyclerView adapter that shows the strings in wordList, one per row, using the
 * candidate_pinyin_item layout styled from the current skin. onBindViewHolder reads wordList on
 * each bind, so changes to the public list appear once rows are rebound. Each bind sets the text
 * and attaches an exposure tracker. It forwards clicks and long clicks, with the row position, to
 * the listener given to setItemClickLitener, and it sets up accessibility for TalkBack or for
 * hover.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import accessibility.AccessibilityTextBuilder
import accessibility.AccessibilityState
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.main.widget.ExposureTrackRunnable
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import ime.config2.CandidateSizeHelper
import font.FontUtils
import accessibility.hover.HoverConfigHolder
import animation.AnimationAttributeBuilder
import ime.background.BaseSkinStyleAdapter as ThemeManager
import app.util2.ViewUtils
import java.util.ArrayList

class FullViewPinyinAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list is public and mutable, and getItemCount and every bind read it directly.
     */
    val wordList: ArrayList<String> = ArrayList()
    private var itemClickListener: ItemClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val candidateNum: Int = wordList.size
        // Positions past the end of wordList show an empty string instead of throwing.
        vh.textView.text = if (position >= candidateNum) "" else wordList[position]

        ViewUtils.bindAction(vh.itemView, ExposureTrackRunnable(2, this), null, null)
        vh.itemView.setOnClickListener(View.OnClickListener {
            // The position captured at bind time is the one reported; with no listener set, clicks
            // do nothing.
            itemClickListener?.onItemClick(position)
        })
        if (AccessibilityState.isAccessibilityEnabled()) {
            // With TalkBack, the row itself is exposed to accessibility through a delegate. In
            // other accessibility modes, the row and its children are hidden and a hover helper
            // built from the word is bound instead.
            if (AccessibilityState.isTalkBackEnabled(context)) {
                vh.itemView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                ViewCompat.setAccessibilityDelegate(vh.itemView, AccessibilityDelegate())
            } else {
                vh.itemView.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                val wordInfo = WordInfo()
                wordInfo.word = wordList[position]
                val tempHoverText =
                    AccessibilityTextBuilder.build(context, wordInfo)
                // HoverConfigHolder.instance must be set before binding in this mode, or !!
                // throws.
                val configCache = HoverConfigHolder.instance!!.cache
                configCache.createHelper(tempHoverText, "").bindHoverListener(
                    vh.itemView, FullViewTouchHandler(vh, tempHoverText)
                )
            }
        }
        vh.itemView.setOnLongClickListener {
            itemClickListener?.onItemLongClick(position)
            // Returning true consumes the long press, so no click follows it.
            return@setOnLongClickListener true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewInflate: View = LayoutInflater.from(parent.context).inflate(
            R.layout.candidate_pinyin_item, parent, false
        )
        return VH(context, viewInflate)
    }

    override fun getItemCount(): Int {
        return wordList.size
    }

    class VH(context: Context?, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: SkinTextView = itemView.findViewById(R.id.candidate_text)

        /**
         * Font size is 0 when the skin has no CandidateFull_TopItemLayout style attribute, and 20
         * when the attribute's text size is 0. With a size of 30, defaultSize becomes 24.
         */
        init {
            val style: CombinationStyle? = android.support.v4.media.StringLogHelper.loadAllStyle(
                SkinManager.current, "CandidateFull_TopItemLayout"
            )
            // a configured size of 0 falls back to 20
            val fontSize =
                if (style?.getmStyleAttribute() != null) {
                    val textSize = style.getmStyleAttribute().textSize.toInt()
                    if (textSize == 0) 20 else textSize
                } else {
                    0
                }
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                CandidateSizeHelper.getTextSize(
                    fontSize,
                    defaultSize = (fontSize * 0.8).toInt(),
                    landscapeSize = fontSize,
                    modeSize = fontSize
                ).toFloat()
            )

            // The skin's font family is used when the style loads, and the keyboard typeface
            // otherwise.
            val attribute: StyleAttribute? =
                SkinManager.loader.get().loadStyle("CandidateFull_TopItemLayout")
            if (attribute != null) {
                FontUtils.setFontFamily(textView, attribute.fontFamilyPath, true, "")
            } else {
                textView.typeface = kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.getKeyboardTypeface()
            }

            // A non-null context is required despite the nullable parameter; otherwise !! throws.
            val theme = ThemeManager.instance!!.getTheme(context!!)
            AnimationAttributeBuilder("CandidateFull_TopItemLayout", theme).applyTo(textView)
        }
    }

    fun setItemClickLitener(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    interface ItemClickListener {
        fun onItemClick(position: Int)
        fun onItemLongClick(position: Int)
    }
}
