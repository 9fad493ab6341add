/*
 * Binds a nullable list of quick phrases into recycler rows, with layout and accessibility chosen
 * by mode: mode 0 shows each phrase's title, dims built-in phrases that were never modified and
 * keeps the edit button, while any other mode hides the title and the edit button. Each bind wires
 * click, long-click and edit listeners built from this adapter and the row's position, then
 * recomputes text sizes, padding and margins. The ViewHolder looks its views up once and binds
 * them to skin styles through ExposureTracker. Set mode before binding or notifying, because every
 * bind reads it.
 */
package com.vivo.ai.ime.setting.adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R as UiR
import app.util2.ViewUtils
import com.vivo.ai.ime.db.bean.Phrase as QuickPhrase
import com.vivo.ai.ime.module.api.skin.ComponentManager as ExposureTracker
import com.vivo.ai.ime.kernel.api.config.service.DimenResolver
import ime.base.lib.common.setting.quickphrase.ClickInputCommand
import ime.base.lib.common.setting.quickphrase.EditTouchListener
import ime.base.lib.common.setting.quickphrase.ItemTouchListener
import ime.base.lib.common.setting.quickphrase.PhraseClickListener
import ime.base.lib.common.setting.quickphrase.PhraseEditClickListener
import ime.base.lib.common.setting.quickphrase.PhraseLongClickListener

class QuickPhrasesRecyclerAdapter(
    private val context: Context,
    val quickPhrase: List<QuickPhrase>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callback contract for row clicks, long clicks and edit-button clicks; each gets the phrase,
     * which may be null, and its position, and long click also carries an Int flag.
     */
    interface OnItemClickListener {

        fun onItemClick(phrase: QuickPhrase?, position: Int)

        fun onItemLongClick(phrase: QuickPhrase?, longFlag: Int, position: Int)

        fun onEditClick(phrase: QuickPhrase?, position: Int)
    }
    /**
     * Layout mode read on every bind: 0 is the full mode with titles, dimming and the edit button,
     * and any other value is the compact mode; rows already on screen keep their old look until
     * rebound.
     */
    var mode = 0
    var onItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return quickPhrase?.size ?: 0
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.quick_phrases_recycler_item, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myholder = holder as ViewHolder
        // getItemCount already returns 0 for a null or empty list, so this return normally never
        // runs.
        if (quickPhrase == null || quickPhrase.isEmpty()) {
            return
        }

        val quickPhraseItem: QuickPhrase = quickPhrase[position]
        //设置data
        myholder.nameText?.text = quickPhraseItem.content

        // A var because mode 0 trims it below, and the accessibility description later reuses the
        // trimmed value.
        var titleStr = quickPhraseItem.title
        //控制bottomLine的显示与隐藏，最后一项不显示底部分割线.
        myholder.bottomLine?.visibility = if (position ==  quickPhrase.size - 1) View.GONE else View.VISIBLE
        if (mode == 0) {
            if (TextUtils.isEmpty(quickPhraseItem.title)) {
                // INVISIBLE rather than GONE keeps the title's slot in the layout for phrases that
                // have no title.
                myholder.titleText?.visibility = View.INVISIBLE
            } else {
                myholder.titleText?.visibility = View.VISIBLE
                //只显示“、”之后的部分
                if (titleStr!!.contains("、")) {
                    titleStr = titleStr.substring(titleStr.indexOf("、") + 1)
                }
                myholder.titleText?.text = titleStr
            }
        } else {
            // The compact mode hides both; mode 0 never sets them back to VISIBLE in this method.
            myholder.titleText?.visibility = View.GONE
            myholder.editButton?.visibility = View.GONE
        }

        // Example: in mode 0 a built-in phrase with isModify null or 0 is drawn at alpha 0.3, and
        // once isModify is 1 it is drawn at 1.0; the else branch resets alpha for recycled views.
        if (mode == 0
            && (quickPhraseItem.isModify == null || quickPhraseItem.isModify != 1) && quickPhraseItem.isBuiltIn == 1) {
            myholder.nameText?.alpha = 0.3f
        } else{
            myholder.nameText?.alpha = 1f
        }

        // Sound effects are turned off and touch feedback is installed through ItemTouchListener
        // on every bind.
        myholder.itemView.isSoundEffectsEnabled = false
        ViewUtils.setTouchFeedback(
            myholder.itemView,
            ItemTouchListener.INSTANCE,
            null,
            null
        )
        // The listener captures this item and its bind-time position, so a row rebound after a
        // list change gets a fresh listener.
        myholder.itemView.setOnClickListener(PhraseClickListener(this, quickPhraseItem, position))

        if (mode == 0) {
            // Mode 0, unmodified phrase: the delegate strips click and long-click from the node,
            // so a screen reader only reads a description made of not-editable text, title,
            // content and the hint to use the edit button.
            if (quickPhraseItem.isModify == null || quickPhraseItem.isModify != 1){
                val infoCompat = object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.isClickable = false
                        info.isCheckable = false
                        info.isLongClickable = false
                        info.removeAction(AccessibilityActionCompat.ACTION_CLICK)
                        info.removeAction(AccessibilityActionCompat.ACTION_LONG_CLICK)
                    }

                }
                val notEditable = context.getString(UiR.string.desc_not_edit)
                val editHint = context.resources.getString(UiR.string.desc_click_right_button_edit_phrases)
                // Uses titleStr after the trimming above, so that trimming has to run first.
                holder.itemView.contentDescription =  notEditable + "," +  titleStr + "," + quickPhraseItem.content + "," + editHint
                ViewCompat.setAccessibilityDelegate(holder.itemView, infoCompat)
            }else{
                // Clears any description left by an earlier bind of this recycled view.
                holder.itemView.contentDescription = null
                val infoCompat = object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.isCheckable = false
                        // Labels click as input and long click with the double-tap-and-hold input
                        // text, so the screen reader announces what each gesture does.
                        info.addAction(AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK,
                            context.getString(UiR.string.desc_input)))
                        info.addAction(AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_LONG_CLICK,
                            context.getString(UiR.string.desc_double_long_click_input)))
                    }

                }
                ViewCompat.setAccessibilityDelegate(holder.itemView, infoCompat)
            }

        } else{
            // The compact mode reads the content and routes the accessibility click to
            // ClickInputCommand for this holder.
            myholder.itemView.contentDescription =  quickPhraseItem.content
            ViewCompat.replaceAccessibilityAction(myholder.itemView, AccessibilityActionCompat.ACTION_CLICK, context.getString(UiR.string.desc_input),
                ClickInputCommand(myholder))
            val infoCompat = object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // The long-click action is removed from the node even though a long-click
                    // listener is set below.
                    info.isLongClickable = false
                    info.removeAction(AccessibilityActionCompat.ACTION_LONG_CLICK)
                }

            }
            ViewCompat.setAccessibilityDelegate(myholder.itemView, infoCompat)
        }
        // Set in every mode, with only the position captured.
        myholder.itemView.setOnLongClickListener(PhraseLongClickListener(this,position))
        ViewUtils.setTouchFeedback(
            myholder.editButton,
            EditTouchListener.INSTANCE,
            null,
            null
        )
        // The !! requires the item layout to contain recycler_item_edit.
        myholder.editButton!!.setOnClickListener(PhraseEditClickListener(this,position))


        //刷新尺寸信息
        val phraseIconSize = DimenResolver.dpToPxInt(20, 16)
        val itemTextSize = DimenResolver.dpToPxFloat(16, 12)
        myholder.nameText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
        val titleTextSize = DimenResolver.dpToPxFloat(10, 8)
        myholder.titleText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
        val verticalPadding = DimenResolver.dpToPxOffset(13, 10)
        ViewUtils.setPadding(
            myholder.nameText,
            0,
            verticalPadding,
            0,
            verticalPadding
        )
        val smallVerticalPadding = DimenResolver.dpToPxInt(3, 2)
        ViewUtils.setPadding(
            myholder.titleText,
            0,
            smallVerticalPadding,
            0,
            smallVerticalPadding
        )

        ViewUtils.setLeftMargin(myholder.titleText, phraseIconSize)
        ViewUtils.setRightMargin(myholder.editButton, phraseIconSize)

        val leftThink = DimenResolver.dpToPxOffset(10, 8)
        // This reads the visibility set earlier in this bind, so the mode branches must run before
        // it: a hidden edit button gives the name the larger icon-sized left margin.
        if ( null != myholder.editButton && myholder.editButton!!.visibility== View.GONE ){
            ViewUtils.setLeftMargin(myholder.nameText, phraseIconSize)
        }else{
            ViewUtils.setLeftMargin(myholder.nameText, leftThink)
        }

        // Pushes the title down by a fixed top margin.
        val titleTopThink = DimenResolver.dpToPxInt(50, 40)
        ViewUtils.setTopMargin(myholder.titleText, titleTopThink)
    }

    /**
     * A single view type, so RecyclerView treats every holder as interchangeable.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }



    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: TextView? = null

        var bottomLine: View? = null

        var titleText: TextView? = null

        var editButton : ImageView? = null

        init {
            nameText = itemView.findViewById(R.id.recycler_item_name)
            bottomLine = itemView.findViewById(R.id.bottomLine)
            titleText = itemView.findViewById(R.id.recycler_item_title)
            editButton = itemView.findViewById(R.id.recycler_item_edit)

            // ExposureTracker.instance must be non-null when a holder is created, or the !!
            // throws; each view is bound with its own tag and, for the children, a style.
            val builder = ExposureTracker.instance!!.builderForView(itemView)
            builder.tag("Clipboard_Item").bindTo(itemView)
            builder.tag("Quick_Item_TextView").style("KeyFeedBack_Text").bindTo(nameText)
            builder.tag("Clipboard_Bottom_Line").style("KeyFeedBack_SeekBar_bg").bindTo(bottomLine)
            builder.tag("Quick_Phrases_Recyclerview_Title").style("KeyFeedBack_Text").bindTo(titleText)
            builder.tag("QuickPhrase_Item_Edit").style("KeyFeedBack_VoiceIcon").bindTo(editButton)
        }
    }
}
