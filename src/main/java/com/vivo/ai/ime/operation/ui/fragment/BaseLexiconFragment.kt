/*
 * Abstract base for the lexicon screens. It inflates the shared lexicon layout and exposes its
 * views through public fields that subclasses read once super.onCreateView returns. Along the way
 * it adjusts grid padding on large screens, rebuilds the empty-state view in os6 style, tints that
 * view with the system primary colour, and gives the list a vertical LinearLayoutManager.
 */
package com.vivo.ai.ime.operation.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.torviria.widget.blank.VBlankView
import com.torviria.widget.responsive.VGridLinearLayout
import com.torviria.widget.sideslip.SlipRecyclerView
import com.torviria.widget.toolbar.VToolbar
import com.torviria.widget.vlinearmenu.VLinearMenuView
import com.vivo.ai.ime.operation.R
import com.vivo.ai.ime.ui.R as UiR

import app.util2.SystemUtils

import java.util.HashMap

import dimen.DimenUtils

import com.vivo.ai.ime.module.api.skin.SkinManager

/**
 * 词库基类

 */
abstract class BaseLexiconFragment : Fragment() {
    /**
     * Captured in onCreateView, so it is null until the view has been created; subclasses and
     * ActionClickListener read it afterwards.
     */
    var mContext: Context? = null
    var toolbar: VToolbar? = null
    var recyclerView: SlipRecyclerView? = null
    var blankView: VBlankView? = null
    var menuView: VLinearMenuView? = null
    var guideTips: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mContext = context
        val rootView = inflater.inflate(R.layout.fragment_lexicon, container, false)
        guideTips = rootView.findViewById(R.id.guide_tips)
        val gridLinearLayout = rootView.findViewById<VGridLinearLayout>(R.id.grid_layout)
        // Padding changes only on large screens; elsewhere the layout keeps its inflated padding.
        if (DimenUtils.isLargeScreen(gridLinearLayout.context)) {
            val top = rootView.context
                .resources.getDimensionPixelOffset(UiR.dimen.padding_14)
            val bottom = rootView.context
                .resources.getDimensionPixelOffset(UiR.dimen.padding_11)
            // Both paths give the guide tips the same top and bottom padding. They differ only in
            // whether the grid uses its own indent or gets an equal left and right padding.
            if (gridLinearLayout.b()) {
                gridLinearLayout.setGridIndent(true)
                guideTips?.setPadding(0, top, 0, bottom)
            } else {
                val gridIndent = rootView.context
                    .resources.getDimensionPixelOffset(UiR.dimen.padding_24)
                gridLinearLayout.setPadding(gridIndent, 0, gridIndent, 0)
                guideTips?.setPadding(0, top, 0, bottom)
            }
        }
        // setupRecyclerView runs only when the list view is actually found in the layout.
        recyclerView = rootView.findViewById<SlipRecyclerView?>(R.id.common_recyclerview)?.also {
            DimenUtils.setupRecyclerView(it)
        }
        blankView = rootView.findViewById(R.id.blank)
        val currentContext = context
        // In os6 style, the blank view is cleared and rebuilt with its own icon, text and operate
        // buttons shown.
        if (currentContext != null && DimenUtils.isOs6Style(currentContext)) {
            val builder = VBlankView.Builder(blankView)
            builder.clear()
            builder.setIcon(UiR.drawable.have_no_content_os6)
            builder.setText(context?.getString(UiR.string.msg_no_content))
            val builtView = builder.view
            builtView.showIcon()
            builtView.showText()
            builtView.showOperateButtons()
        }
        val vBlankView = blankView
        val hostContext = context
        // The tint applies only when system colour is supported and the primary colour is
        // non-zero. The SVG path key it writes differs between os6 and other styles.
        if (hostContext != null && vBlankView != null && SystemUtils.supportsSystemColor()) {
            val primaryColor: Int = SkinManager.getInstance().getSystemPrimaryColor(false)
            if (primaryColor != 0) {
                val pathMap = HashMap<String, Int>()
                pathMap[if (DimenUtils.isOs6Style(hostContext)) "_R_G_L_0_G_L_0_G_D_0_P_0" else "_R_G_L_0_G_L_2_G_D_0_P_0"] = primaryColor
                vBlankView.setSvgPathMap(pathMap)
            }
        }
        // Uses mContext, which was set at the top of this method, so the list always gets a layout
        // manager here.
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        return rootView
    }
}
