/*
 * Binds a list of words to flexbox-laid-out chips and paints each one as selected or not, using a
 * set of selected positions. Taps do not change that set here. Each holder's click forwards the
 * adapter position to the optional click and select listeners, and the owner updates
 * selectedPositions and rebinds. Colors and backgrounds come from a per-holder ItemStyle that
 * starts with skin resource defaults and is replaced when a skin style applies.
 */
package com.vivo.ai.ime.setting.view.splitchoice

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.ai.ime.util.ContextUtils
import common.input.shared.module.service.api.skin.StyleHolder as StyleBase
import animation.AnimationAttributeBuilder as StyleLoader
import ime.common.app.core.module.api.skin.res.SkinResourceLoader as SkinResourceManager
import com.vivo.ai.ime.kernel.api.config.service.DimenResolver

class FlexboxAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: ArrayList<String> = ArrayList()
    /**
     * A LinkedHashSet keeps insertion order and ignores duplicates, so selecting a position twice
     * leaves one entry.
     */
    val selectedPositions: MutableSet<Int> = LinkedHashSet()

    val selectedCount: Int get() = selectedPositions.size

    var itemClickListener: OnItemClickListener? = null

    /** Hears each tap on a word: the split-and-choice panel toggles its selection. */
    var selectListener: OnItemSelectListener? = null

    /**
     * The cast holds because selectedPositions is always built as a LinkedHashSet. The getter
     * returns the same set, not a copy.
     */
    val selection: LinkedHashSet<Int> get() = selectedPositions as LinkedHashSet<Int>

    /** The selected words in list order, joined. */
    fun getSelectedText(): String = selectedPositions.sorted().mapNotNull { items.getOrNull(it) }.joinToString("")

    /**
     * Same result as getSelectedText. Positions are sorted ascending, so selected {2, 0} over
     * items [a, b, c] gives "ac", and positions beyond the list end are dropped.
     */
    fun selectedText(): String = getSelectedText()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_split_word, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val layoutParams = viewHolder.container.layoutParams
        // Clearing isWrapBefore stops a reused chip from forcing a line break, so flexbox wraps
        // only when a row runs out of width.
        if (layoutParams is FlexboxLayoutManager.LayoutParams) {
            layoutParams.isWrapBefore = false
        }
        val word = items[position]
        viewHolder.textView.setText(word)

        // Both branches set the selected flag, background and text color, so a recycled holder
        // never keeps the previous item's look.
        if (selectedPositions.contains(position)) {
            viewHolder.itemView.isSelected = true
            viewHolder.itemView.background = viewHolder.style.backgroundPressed
            viewHolder.textView.setTextColor(viewHolder.style.textColorPressed)
        } else {
            viewHolder.itemView.isSelected = false
            viewHolder.itemView.background = viewHolder.style.backgroundColor
            viewHolder.textView.setTextColor(viewHolder.style.textColor)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val textView: SkinTextView = itemView.findViewById(R.id.tvText)
        val container: LinearLayout = itemView.findViewById(R.id.listItemLayout)
        /**
         * Each holder builds its own ItemStyle, so the colors are loaded once per created view
         * rather than once per bind.
         */
        val style: FlexboxAdapter.ItemStyle = FlexboxAdapter.ItemStyle()

        init {
            itemView.setOnClickListener(this)
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, DimenResolver.resolve(14, 12).toFloat()
            )
            // The 3dp inset is converted to pixels with the context, and the relative padding puts
            // it at the start and end so it follows RTL layouts.
            val topAndBottomPadding = ContextUtils.dpToPx(context, 3f)
            val leftAndRightPadding = ContextUtils.dpToPx(context, 3f)
            ViewCompat.setPaddingRelative(
                textView,
                leftAndRightPadding,
                topAndBottomPadding,
                leftAndRightPadding,
                topAndBottomPadding
            )
        }

        override fun onClick(v: View) {
            PluginAgent.onClick(v)
            if (itemClickListener != null) {
                // adapterPosition can be RecyclerView.NO_POSITION (-1) if the item was removed
                // before the tap is handled. Both listeners receive it unchanged.
                itemClickListener!!.onItemClick(v, this.adapterPosition)
            }
            selectListener?.onItemSelect(this.adapterPosition)
        }
    }

    interface OnItemSelectListener {
        fun onItemSelect(position: Int)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * The defaults are black text on a white background, and white text on enabled_font_blue when
     * selected. applyStyle overwrites all four values.
     */
    class ItemStyle : StyleBase.StyleItemBase() {
        var textColor: Int = SkinResourceManager.instance.getColor(R.color.black)
        var textColorPressed: Int = SkinResourceManager.instance.getColor(R.color.white)
        var backgroundColor: Drawable = SkinResourceManager.instance.getDrawable(R.color.white)
        var backgroundPressed: Drawable =
            SkinResourceManager.instance.getDrawable(R.color.enabled_font_blue)

        init {
            // This id is the key the skin system uses to pick the style passed to applyStyle.
            styleId = "SplitAndChoice_Item_Text"
        }

        override fun applyStyle(styleId: String, styleLoader: StyleLoader) {
            // With no attribute in the loader, the method returns early and the current colors
            // stay as they are.
            val attribute = styleLoader.attribute ?: return
            textColor = attribute.getmTextColor()
            textColorPressed = attribute.getmTextColorPress()
            val skinResourceManager = SkinResourceManager.instance
            // The normal and pressed backgrounds are both shape drawables, built from the
            // attribute's background colors plus the attribute itself.
            backgroundColor = skinResourceManager.createShapeDrawable(
                attribute.backgroundColor, attribute
            )
            backgroundPressed = skinResourceManager.createShapeDrawable(
                attribute.backgroundColorPress, attribute
            )
        }
    }
}
