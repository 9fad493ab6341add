/*
 * Shows a list of schemes as radio rows and tracks one selected item. selectScheme moves the
 * selection, refreshes the old and new rows, sends a report and then calls onSchemeSelected. The
 * click listeners created in onBindViewHolder get this adapter and the row position. The adapter's
 * context is captured in onCreateViewHolder, and both selectScheme and onBindViewHolder
 * dereference it with !!, so at least one view holder must be created before either runs. When
 * enabledChecker returns false, every row is drawn unchecked.
 */
package com.vivo.ai.ime.setting.adapter

import accessibility.hover.HoverConfigHolder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import app.util2.LogUtil2
import callback.ActionCallback
import com.torviria.widget.dividerline.VDivider
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.SkinRadioButton
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.penengine.engine.adapter.SchemeClickListener
import dimen.DimenUtils
import ime.config2.setMarginEnd
import ime.scheme.SchemeClickListener as SchemeItemClickListener

/*
 * @Description Scheme Select Recyclerview Adapter
 */
class SchemeRecyclerAdapter(
        private val schemeType: Int,
        private val schemeItemDataList: ArrayList<SchemeItem>,
        private var selectedItem: SchemeItem,
        private val onSchemeSelected: ((SchemeItem) -> Unit)?,
        private val enabledChecker: ActionCallback<Boolean>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The rows' schemes, as the click listeners read them. */
    val schemeItems: List<SchemeItem>
        get() = schemeItemDataList

    /**
     * Overwritten with the parent's context on every onCreateViewHolder call and null before the
     * first one.
     */
    private var context: Context? = null

    /**
     * One map reused for every report. It is cleared on each selection so keys from an earlier
     * selection never leak into the next report.
     */
    private val reportParams = hashMapOf<String, String?>()

    /**
     * Rows are matched by schemeId, not by object identity. Example: if the old selection has id 2
     * at index 1 and the new scheme has id 5 at index 3, rows 1 and 3 are rebound. Reselecting the
     * current scheme notifies the same row twice.
     */
    fun selectScheme(scheme: SchemeItem) {
        val currentSelected = selectedItem
        selectedItem = scheme
        val currentPosition = schemeItemDataList.indexOfFirst { currentSelected.schemeId == it.schemeId }
        notifyItemChanged(currentPosition)
        val newPosition = schemeItemDataList.indexOfFirst { scheme.schemeId == it.schemeId }
        notifyItemChanged(newPosition)

        reportParams.clear()
        // 0: shuangpin scheme, 1: wubi scheme
        when (schemeType) {
            0 -> {
                reportParams["sw_name"] = scheme.schemeName
                reportParams["sw_ck"] = scheme.schemeId.toString()
                reportParams["page"] = context!!.resources.getString(R.string.shuangpin_scheme_setting)
                reportParams["class_name"] = "com.vivo.ai.ime.setting.activity.ShuangpinSettingActivity"
            }
            1 -> {
                reportParams["sw_name"] = scheme.schemeName
                reportParams["sw_ck"] = scheme.schemeId.toString()
                reportParams["page"] = context!!.resources.getString(R.string.wubi_input_setting)
                reportParams["class_name"] = "com.vivo.ai.ime.setting.activity.WuBiSettingActivity"
            }
        }
        // The report goes out before onSchemeSelected runs, so the callback sees the selection
        // already applied.
        PluginAgent.aop("activity_setting", "reportPreferenceClick", "append", this, arrayOf<Any>(reportParams))
        LogUtil2.logInfo("SchemeRecyclerAapter", "reportSetting")
        onSchemeSelected?.invoke(scheme)
    }

    override fun getItemCount(): Int {
        return schemeItemDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SchemeItemViewHolder).apply {
            val schemeId = schemeItemDataList[position].schemeId
            val schemeName = schemeItemDataList[position].schemeName
            // The checker is queried on every bind. With a null checker, a row is checked only
            // when its schemeId equals the selected one.
            schemeRadioButton.isChecked = if (enabledChecker != null && !enabledChecker.invoke()) {
                false
            } else {
                selectedItem.schemeId == schemeId
            }
            schemeTextView.text = schemeName
            // Captures the position at bind time. A row whose position changes needs a rebind to
            // get a matching listener.
            itemView.setOnClickListener(SchemeItemClickListener(this@SchemeRecyclerAdapter, position))
            val itemContext = itemView.context
            // The divider appears only in the wide layout and never under the last row. Example:
            // with 4 items, rows 0 to 2 show it and row 3 does not.
            divider.visibility = when (DimenUtils.isWideLayout(itemContext)) {
                true -> if (position == schemeItemDataList.size - 1) View.GONE else View.VISIBLE
                false -> View.GONE
            }
            // These strings come from the adapter's captured context, not from itemContext.
            val accessibilitySelected = context!!.getString(R.string.accessibility_selected)
            val accessibilityUnselected = context!!.getString(R.string.accessibility_unselected)
            val radioButtonDesc = context!!.getString(com.vivo.ai.ime.ui.R.string.desc_radiobutton)
            val desc = context!!.getString(com.vivo.ai.ime.ui.R.string.desc_select)
            // The state description and hover text follow the checked state set above. Only
            // unchecked rows get the select hint in their hover.
            if (!schemeRadioButton.isChecked) {
                ViewCompat.setStateDescription(itemView, accessibilityUnselected)
                HoverConfigHolder.instance!!.cache.createHover(schemeName, desc).bindHoverListener(itemView, null)
            } else {
                ViewCompat.setStateDescription(itemView, accessibilitySelected)
                HoverConfigHolder.instance!!.cache.createHover(schemeName, "").bindHoverListener(itemView, null)
            }
            // A new delegate is installed on every bind, so the role description always matches
            // this row.
            ViewCompat.setAccessibilityDelegate(itemView, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.roleDescription = radioButtonDesc
                }
            })
            // The radio button gets its own listener, separate from the one on itemView, so
            // tapping the button and tapping the row go through different listener classes.
            schemeRadioButton.setOnClickListener(SchemeClickListener(this@SchemeRecyclerAdapter,position,1))
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.scheme_setting_item, parent, false)
        context = parent.context
        return SchemeItemViewHolder(view)
    }

    inner class SchemeItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val schemeTextView: TextView
        val schemeRadioButton: SkinRadioButton
        val divider: VDivider

        init {
            val rootLayout = view.findViewById<RelativeLayout>(R.id.root_layout)
            schemeTextView = view.findViewById(R.id.shuangpin_scheme_textview)
            schemeTextView.typeface = kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.getKeyboardTypeface()
            schemeRadioButton = view.findViewById(R.id.shuangpin_scheme_button)
            divider = view.findViewById(R.id.vdivider)
            val start = view.context.resources.getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_14)
            val end = view.context.resources.getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_24)
            DimenUtils.applyHorizontalSpacing(rootLayout, start, end)
            // In the wide layout the end spacing moves from the root layout to the radio button (0
            // and padding_14). Otherwise the root keeps a padding_24 end margin.
            if (DimenUtils.isWideLayout(view.context)) {
                setMarginEnd(0, rootLayout)
                setMarginEnd(view.context.resources.getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_14), schemeRadioButton)
            } else {
                setMarginEnd(view.context.resources.getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_24), rootLayout)
            }
        }
    }

    /**
     * Open so that callers can subclass it. The adapter compares items only by schemeId.
     */
    open class SchemeItem(val schemeId: Int, val schemeName: String)
}
