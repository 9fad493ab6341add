/*
 * Shows a list of strings as themed text rows with a bottom divider in a RecyclerView. Callers
 * assign items and context before the first layout pass, since both are lateinit, and may set
 * listener. A tap or an accessibility focus on a row reports that row's string to the listener.
 * Every bind recomputes text size, padding and divider margins through CandidateSizeHelper, and
 * every created row gets animation attributes from the skin adapter.
 */
package com.vivo.ai.ime.splitchoice.view

import android.os.Bundle
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import app.util2.NavigationBarUtils
import com.vivo.ai.ime.emoji.face.keyboard.FaceItemClickListener
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import ime.background.BaseSkinStyleAdapter
import ime.config2.CandidateSizeHelper
import ime.config2.applyPadding
import ime.config2.setMarginEnd
import ime.config2.setMarginStart
import animation.AnimationAttributeBuilder
import animation.AnimationSource

class SplitAndChoiceDialogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var items: ArrayList<String>
    lateinit var context: Context
    /**
     * When null, accessibility focus still announces the row but reports nothing.
     */
    var listener: OnItemClickListener? = null

    fun interface OnItemClickListener {
        fun onItemClick(text: String)
    }
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        // The string and listener are captured per bind, so the click listener and accessibility
        // delegate keep the values current at bind time. Assigning listener later does not reach
        // rows already bound.
        var currentItem = items[position]
        var clickListener = listener

        holder.contentView.apply {
            text = currentItem
        }
        //常规点击事件
        holder.itemView.setOnClickListener(FaceItemClickListener(clickListener, currentItem, holder, 1))

        ViewCompat.setAccessibilityDelegate(
            holder.itemView, object : AccessibilityDelegateCompat() {
                override fun performAccessibilityAction(
                    host: View,
                    action: Int,
                    args: Bundle?
                ): Boolean {
                    //刷新talkback状态
                    val stateManager = JoviDeviceStateManager.Holder.instance
                    // Accessibility states are re-read only when the cached talkback value is
                    // stale and the state manager still yields a context; otherwise the cached
                    // values are used.
                    if (stateManager.talkbackCache.isStale()) {
                        val stateContext = stateManager.contextRef?.get() as Context?
                        if (stateContext != null) {
                            val states = NavigationBarUtils.getAccessibilityStates(stateContext)
                            // Talkback counts as on if either the first or the third state is
                            // true; the second state feeds the accessibility setting.
                            stateManager.updateTalkbackSettings(states[0] || states[2])
                            stateManager.updateAccessibilitySettings(states[1])
                        }
                    }
                    // With talkback off the action is reported as unhandled, and super is not
                    // called.
                    if (!stateManager.talkbackValue.isEnabled()) {
                        return false
                    }
                    when (action) {
                        // Accessibility focus both announces the row and selects it through the
                        // listener, consuming the action; every other action falls through to the
                        // default handling.
                        AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS -> {
                            host.announceForAccessibility(currentItem)
                            clickListener?.let {
                                holder.layoutPosition
                                it.onItemClick(currentItem)
                            }
                            return true
                        }
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            })

        val calculator = CandidateSizeHelper
        val textSize = calculator.getTextSize(15, 13)
        // A non-positive size keeps the text size from the layout.
        if (textSize > 0) {
            holder.contentView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSize.toFloat()
            )
        }
        val paddingStart = calculator.getScaledDimen(28, 20)
        val paddingEnd = calculator.getScaledDimen(16, 13)
        holder.contentLayout.applyPadding(paddingStart, paddingEnd, paddingStart, paddingEnd)
        // Both divider margins use paddingStart, so the divider is inset equally on each side.
        setMarginStart(paddingStart, holder.bottomLine)
        setMarginEnd(paddingStart, holder.bottomLine)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: ViewHolder? = null
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_split_dialog, parent, false)
        viewHolder = ViewHolder(itemView)
        viewHolder.context = context
        viewHolder.contentLayout = itemView.findViewById(R.id.item_content)
        viewHolder.contentView = itemView.findViewById(R.id.content_view)
        viewHolder.bottomLine = itemView.findViewById(R.id.bottomLine)

        // BaseSkinStyleAdapter.instance must be initialised before any row is created; the !! throws
        // otherwise.
        val skinAdapter = BaseSkinStyleAdapter.instance!!
        var view = viewHolder.itemView
        // One AnimationSource drives both the row and its divider; only the divider gets an
        // explicit style id.
        val adapter: AnimationSource = skinAdapter.createForView(view)
        AnimationAttributeBuilder("Clipboard_Item", adapter)
            .attachTo(viewHolder.itemView)
        AnimationAttributeBuilder("Clipboard_Bottom_Line", adapter)
            .withStyleId("KeyFeedBack_SeekBar_bg")
            .attachTo(viewHolder.bottomLine)
        return viewHolder
    }

    /**
     * All four fields are lateinit and are set right after construction in onCreateViewHolder;
     * reading one earlier throws.
     */
    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        companion object {
            val viewType = 0
        }

        // 上下文
        lateinit var context: Context
        // 项布局
        lateinit var contentLayout: ViewGroup
        // 内容
        lateinit var contentView: SkinTextView
        // 底部线
        lateinit var bottomLine: View
    }
}
