/*
 * Shows one page of quick phrases as a list: each row displays a phrase's content and, in edit
 * mode, its title and an edit button. The phrases list and the editMode flag are read again on
 * every bind, so a caller changes them and then calls notifyDataSetChanged. context must be set
 * before the first row is created. Taps, long presses and edit-button clicks go to listener
 * objects that get this adapter, the phrase and the row position. Each row's text sizes, padding,
 * margins and accessibility actions are set again on every bind, so a recycled row keeps nothing
 * from its previous phrase.
 */
package com.vivo.ai.ime.quickphrase

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import ime.background.BaseSkinStyleAdapter as StyleManager
import accessibility.AccessibilityActionListener
import popup.ImeCancelable
import storage.KvStoreProvider
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.emoji.face.keyboard.ItemClickListener
import com.vivo.ai.ime.commonphrase.CommonPhraseActionListener
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R as UiR
import util.NightModeUtils
import app.util2.ViewUtils
import animation.AnimationAttributeBuilder as StyleBuilder
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator as DimensionHelper
import viewutil.setTextSizeByLayout
import ime.config2.setSize
import listener.PhraseActionClickListener
import listener.PhraseLongClickListener

/**
 * 快捷短语RecyclerView适配器
 */
class QuickPhrasesRecyclerAdapter(pageIndex:Int) :RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The rows to show. When this is null or empty, getItemCount returns 0 and onBindViewHolder
     * returns before touching the row.
     */
    var phrases: List<Phrase>? = null
    /**
     * Read on every bind and never changed inside this class. A change shows on screen only after
     * the rows are bound again.
     */
    var editMode = false
    var onItemClickListener: OnItemClickListener? = null
    var mOnListPopItemClickListener: OnPopItemClickListener?=null
    /**
     * The page this list belongs to. QuickPhrasesViewPager2Adapter sets it to the page position
     * each time it binds the page.
     */
    var pageIndex: Int = pageIndex

    /**
     * Held here so that the pager adapter can clear its item listener and dismiss it when the page
     * is bound to new data.
     */
    var popupWindow: ImeCancelable? = null
    /**
     * Must be set before onCreateViewHolder runs, because inflation and the accessibility strings
     * read it. An unset lateinit property throws.
     */
    lateinit var context: Context

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same layout, so there is only one view type and viewType is ignored
        // in onCreateViewHolder.
        return 1 //快捷短语item
    }

    override fun getItemCount(): Int {
        if (phrases != null) {
            return phrases!!.size
        }
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val quickPhrasesView: View
        // The parent is passed with attachToRoot false, so its layout params apply but
        // RecyclerView attaches the row itself.
        quickPhrasesView = inflater.inflate(R.layout.quick_phrases_recycler_item, parent, false)
        return ViewHolder(quickPhrasesView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        // Checked again here because the list can be swapped or emptied between getItemCount and
        // this bind.
        if (phrases == null || phrases!!.isEmpty()) {
            return
        }
        val data = phrases!![position]
        val nameView = viewHolder.nameView
        if (nameView != null) {
            nameView.text = data.content
        }
        val bottomLine = viewHolder.bottomLine
        if (bottomLine != null) {
            // Only the last row hides its divider. With 3 phrases, position 2 gets GONE and
            // positions 0 and 1 stay VISIBLE.
            bottomLine.visibility = if (phrases != null && position == phrases!!.size - 1) View.GONE else View.VISIBLE
        }
        var text = data.title
        val titleView = viewHolder.titleView
        val editView = viewHolder.editView
        // A local copy, so the whole bind uses one value even if the field changes while the bind
        // runs.
        val editMode = editMode
        if (editMode) {
            editView?.visibility = View.VISIBLE
            if (TextUtils.isEmpty(data.title)) {
                // INVISIBLE rather than GONE keeps the title's space, so an untitled row lines up
                // with the titled rows.
                titleView?.visibility = View.INVISIBLE
            } else {
                titleView?.visibility = View.VISIBLE
                // Only the part after the first "、" is shown. A title of "2、Greeting" displays as
                // "Greeting". The trimmed text is also used in the accessibility description
                // further down.
                if (text!!.contains("、")) {
                    val index = text.indexOf("、")
                    text = text.substring(index + 1)
                }
                titleView?.text = text
            }
        } else { //非编辑模式
            // Edit mode makes editView visible, so non-edit mode hides it here on every bind.
            titleView?.visibility = View.GONE //隐藏item的title
            if (editView != null) {
                editView!!.visibility = View.GONE  //隐藏编辑按钮
            }
        }

        // In edit mode, a built-in phrase (isBuiltIn == 1) that has not been modified (isModify
        // missing or not 1) is drawn at 30% opacity. Every other case resets the opacity to full,
        // which undoes any dimming left on a recycled row.
        if (editMode && (data.isModify == null || data.isModify != 1) &&
            data.isBuiltIn != null && data.isBuiltIn == 1
        ) {
            nameView?.alpha = 0.3f // 不可编辑状态，变灰
        } else {
            nameView?.alpha = 1f
        }

        //item点击打字
        holder.itemView.isSoundEffectsEnabled = false
        ViewUtils.setTouchFeedback(
            holder.itemView,
            CommonPhraseActionListener(1),
            null,
            null,
        )
        // The listener keeps the position and phrase from this bind. If items move, the row has to
        // be bound again before a click reports the new position.
        holder.itemView.setOnClickListener(ItemClickListener(position, data, this))

        // Edit mode with an unmodified phrase. The row is read out as not editable, followed by
        // the title, the content and a hint about the edit button, and its click and long-click
        // actions are removed from the accessibility node.
        if (editMode && (data.isModify==null || data.isModify!=1)) {
            var groupDescription = context.getString(UiR.string.desc_not_edit)
            val labelDescription = context.resources.getString(UiR.string.desc_click_right_button_edit_phrases)
            var description = "$groupDescription,${text},${data.content},$labelDescription"
            holder.itemView.contentDescription = description
            androidx.core.view.ViewCompat.setAccessibilityDelegate(
                holder.itemView,
                object : androidx.core.view.AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: android.view.View,
                        info: androidx.core.view.accessibility.AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.isClickable = false
                        info.isCheckable = false
                        info.isLongClickable = false
                        info.removeAction(androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                        info.removeAction(androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK)
                    }
                }
            )
        } else if(editMode && (data.isModify!=null || data.isModify==1)){
            holder.itemView.contentDescription = data.content
            ViewCompat.setAccessibilityDelegate(holder.itemView, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.isCheckable = false
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK, context.getString(UiR.string.desc_input)
                        )
                    )
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_LONG_CLICK,
                            context.getString(UiR.string.desc_double_long_click_input)
                        )
                    )
                }
            })
        }else{
            holder.itemView.contentDescription = data.content
            ViewCompat.replaceAccessibilityAction(
                holder.itemView,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                context.getString(UiR.string.desc_input),
                AccessibilityActionListener(17, viewHolder)
            )
            ViewCompat.setAccessibilityDelegate(holder.itemView, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.isLongClickable = false
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK)
                }
            });
        }

        // Set on every bind in every mode, with this bind's phrase and position.
        holder.itemView.setOnLongClickListener(PhraseLongClickListener(this, data, position, viewHolder))
        ViewUtils.setTouchFeedback(
            editView,
            CommonPhraseActionListener(3),
            null,
            null,
        )
        // The click listener is attached even when the edit button is hidden, but a GONE view does
        // not receive taps. The !! throws if the layout has no view with the recycler_item_edit
        // id.
        editView!!.setOnClickListener(PhraseActionClickListener(this, position))

        setTextSizeByLayout(viewHolder.nameView, 16, 12, -1)
        setTextSizeByLayout(viewHolder.titleView, 10, 8, -1)

        val dimensionData = DimensionHelper.DimenCalculator
        var paddingHorizontalDef =
            DimensionHelper.DimenCalculator.computeSize(14, 10)

        ViewUtils.setPadding(
            viewHolder.nameView,
            0,
            paddingHorizontalDef,
            0,
            paddingHorizontalDef
        )
        // paddingHorizontalDef is reused: first for the name padding, then for the title padding,
        // then for the margins below.
        paddingHorizontalDef = dimensionData.computeScaledSize(3, 2)
        ViewUtils.setPadding(
            viewHolder.titleView,
            0,
            paddingHorizontalDef,
            0,
            paddingHorizontalDef
        )

        paddingHorizontalDef = dimensionData.computeScaledSize(20, 16)

        ViewUtils.setMarginStart(viewHolder.titleView, paddingHorizontalDef)
        ViewUtils.setMarginEnd(viewHolder.editView, paddingHorizontalDef)

        val nameMarginDef = DimensionHelper.DimenCalculator.computeSize(10, 8)
        // This depends on the editView visibility set earlier in this bind. When the button is
        // hidden (non-edit mode), the name gets the larger 20/16-based margin; in edit mode it
        // gets the 10/8-based margin.
        if(viewHolder.editView!!.visibility == View.GONE){
            ViewUtils.setMarginStart(viewHolder.nameView, paddingHorizontalDef)
        }else{
            ViewUtils.setMarginStart(viewHolder.nameView, nameMarginDef)
        }

        ViewUtils.setWidth(viewHolder.titleView, dimensionData.computeScaledSize(50, 40))
        setSize(viewHolder.editView, 24, 19)
    }



    /**
     * Defines the callbacks a host supplies for a tap or a long press on a phrase.
     */
    public interface OnItemClickListener {
        fun onItemClick(data: Phrase?)
        fun onItemLongClick(data: Phrase?)
    }

    /**
     * Defines the callbacks for popup actions on a phrase: choosing an item, reporting an updated
     * phrase with its indexes, and deleting by tab index.
     */
    public interface OnPopItemClickListener {
        fun onPopItemClick(data: Phrase?)
        fun onPhraseUpdated(phrase: Phrase?, index: Int, phrasePosition: Int)
        fun delete(tabIndex: Int)
    }

    /**
     * Looks up the row's views once and applies the theme background and styles when the holder is
     * created. Binding only changes text, visibility and sizes.
     */
    inner class ViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        var nameView: TextView? = null
        var bottomLine: View? = null
        var titleView:TextView?=null
        var editView:ImageView?=null

        init {
            if (view != null) {
                nameView = view.findViewById<View>(R.id.recycler_item_name) as TextView?
                bottomLine = view.findViewById<View>(R.id.bottomLine)
                titleView = view.findViewById<View>(R.id.recycler_item_title) as TextView?
                editView = view.findViewById<View>(R.id.recycler_item_edit) as ImageView?

                val theme = KvStoreProvider.instance.mmkv.h(NightModeUtils.DEFAULT_THEME_VALUE, NightModeUtils.THEME_KEY)
                if (theme == NightModeUtils.THEME_NIGHT) {
                    view.setBackgroundResource(R.drawable.sel_item_background_night)
                } else if (theme == NightModeUtils.THEME_DAY) {
                    view.setBackgroundResource(R.drawable.sel_item_background_day)
                } else {
                    view.setBackgroundResource(R.drawable.sel_item_background)
                }
                // Each view gets its own style id, then a feedback style id appended after it,
                // before binding. The !! throws if the style manager instance has not been created
                // yet.
                StyleManager.instance!!.let {
                    val context = it.createStyleContext(view)
                    StyleBuilder("QuickPhrase_Item",context).bind(view)

                    // Each style binding needs at least one style id
                    val nameStyleIds = arrayListOf("Quick_Item_TextView")
                    if (nameStyleIds.size == 0) {
                        throw RuntimeException("requeset has default styleId")
                    }
                    val nameStyle = StyleBuilder(null, context)
                    nameStyle.styleIds.addAll(nameStyleIds)
                    nameStyle.styleIds.add("KeyFeedBack_Text")
                    nameStyle.bind(nameView)

                    val bottomLineStyleIds = arrayListOf("Clipboard_Bottom_Line")
                    if (bottomLineStyleIds.size == 0) {
                        throw RuntimeException("requeset has default styleId")
                    }
                    val bottomLineStyle = StyleBuilder(null, context)
                    bottomLineStyle.styleIds.addAll(bottomLineStyleIds)
                    bottomLineStyle.styleIds.add("KeyFeedBack_SeekBar_bg")
                    bottomLineStyle.bind(bottomLine)

                    val titleStyleIds = arrayListOf("Quick_Phrases_Recyclerview_Title")
                    if (titleStyleIds.size == 0) {
                        throw RuntimeException("requeset has default styleId")
                    }
                    val titleStyle = StyleBuilder(null, context)
                    titleStyle.styleIds.addAll(titleStyleIds)
                    titleStyle.styleIds.add("KeyFeedBack_Text")
                    titleStyle.bind(titleView)

                    val editStyleIds = arrayListOf("QuickPhrase_Item_Edit")
                    if (editStyleIds.size == 0) {
                        throw RuntimeException("requeset has default styleId")
                    }
                    val editStyle = StyleBuilder(null, context)
                    editStyle.styleIds.addAll(editStyleIds)
                    editStyle.styleIds.add("KeyFeedBack_VoiceIcon")
                    editStyle.bind(editView)
                }
            }
        }
    }
}
