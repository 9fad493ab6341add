/*
 * Shows a list of strings as one-line rows in a RecyclerView, each with a bottom line. Taps and
 * screen-reader focus on a row are passed to an ItemClickListener. onCreateViewHolder inflates the
 * row layout and builds a ViewHolder, which registers its views with ExposureTracker once at
 * construction. onBindViewHolder runs on every bind and resets the text, the click handler, the
 * accessibility delegate, the text size and the spacing. The listener is read at bind time, so
 * assigning it later only reaches rows bound after that.
 */
package com.vivo.ai.ime.setting.view.splitchoice

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView

import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.SkinTextView

import util.AccessibilityUtils
import com.vivo.ai.ime.module.api.skin.ComponentManager as ExposureTracker
import com.vivo.ai.ime.kernel.api.config.service.DimenResolver
import ime.config2.setMarginEnd
import ime.config2.setMarginStart
import ime.app.base.core.setting.view.listener.ItemClickHandler

/**拆字选词弹窗*/
class SplitAndChoiceDialogAdapter(private val context: Context, spanCount: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row texts indexed by adapter position; its size is the item count.
     */
    private val items = arrayListOf<String>()
    /**
     * A null value here means accessibility focus on a row triggers no callback.
     */
    var listener: ItemClickListener? = null

    class ViewHolder(var context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        var contentContainer = itemView.findViewById<ViewGroup>(R.id.item_content)
        var contentText = itemView.findViewById<SkinTextView>(R.id.content_view)
        var bottomLine = itemView.findViewById<View>(R.id.bottomLine)

        companion object {
            const val flag = 0

        }
        init {
            // The !! throws if ExposureTracker.instance is null, so it must be set before the
            // first row is created.
            ExposureTracker.instance!!.builder(itemView).run {
                track("Clipboard_Item").attach(itemView)
                track("Clipboard_Bottom_Line").style("KeyFeedBack_SeekBar_bg").attach(bottomLine)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever builds this ViewHolder, so the cast holds for every holder.
        holder as ViewHolder
        val item = items[position]
        // Captured so the click handler and the delegate both use the listener present when this
        // row was bound.
        val clickListener = listener
        holder.contentText.text = item
        holder.itemView.setOnClickListener(ItemClickHandler(clickListener, item, holder))
        // A new delegate is set on each bind so that it refers to the row's current item and
        // holder rather than a recycled one.
        ViewCompat.setAccessibilityDelegate(holder.itemView, object : AccessibilityDelegateCompat() {
            override fun performAccessibilityAction(
                host: View?,
                action: Int,
                args: Bundle?
            ): Boolean {
                // With accessibility off, the action is reported as not handled and the default
                // handling is skipped.
                if(!AccessibilityUtils.isEnabled(holder.context)) return false
                when (action) {
                    // Gaining screen-reader focus both reads the text aloud and selects the item,
                    // using layoutPosition, the holder's current position at the moment of focus.
                    AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS -> {
                        host?.announceForAccessibility(item)
                        clickListener?.onItemClick(item, holder.layoutPosition)
                        return true
                    }
                }
                return super.performAccessibilityAction(host, action, args)
            }
        })
        // The size is applied in pixels only when positive; otherwise the row keeps the text size
        // from its layout.
        val textSize = DimenResolver.scaledTextSize(15, 13).toFloat()
        if (textSize > 0) {
            holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        val view = holder.contentContainer
        // The same horizontal value sets the side padding and the bottom line's margins, so the
        // line lines up with the text.
        val horizontalPadding = DimenResolver.scaledDimen(28, 20)
        val verticalPadding = DimenResolver.scaledDimen(16, 13)
        view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        setMarginStart(horizontalPadding, holder.bottomLine)
        setMarginEnd(horizontalPadding, holder.bottomLine)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_split_dialog, parent, false)
        return ViewHolder(context, view)
    }

    /**
     * item点击事件
     */
    interface ItemClickListener {
        fun onItemClick(element: String, position: Int)
    }
}
