package com.vivo.ai.ime.operation.ui.fragment

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torviria.core.utils.VReflectionUtils
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.operation.R
import com.vivo.ai.ime.operation.ui.activity.LocalLexiconActivity
import com.vivo.ai.ime.operation.ui.adapter.LexiconLabelAdapter

import menu.MenuUtils

import executor.TaskExecutor

/**
 * Shows the guide tips and attaches a LexiconLabelAdapter to the base list. It also sets up
 * toolbar menu item 0 as a "local lexicon" entry, tinted with the system primary colour, which
 * opens LocalLexiconActivity when clicked. Label data loads on a background executor.
 */
class LexiconLabelFragment : BaseLexiconFragment() {
    var labelAdapter: LexiconLabelAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Only this subclass makes the guide tips visible.
        guideTips?.visibility = View.VISIBLE
        labelAdapter = LexiconLabelAdapter(mContext, recyclerView)
        recyclerView?.adapter = labelAdapter
        toolbar?.run {
            val title = getString(R.string.local_lexicon)
            // Takes the UI mode from existing item 0, falling back to 4 when the item is missing
            // or MenuUtils rejects its mode.
            var uiMode = findMenuItem(0)?.menuViewUIMode ?: 4
            if (!MenuUtils.isValidUiMode(uiMode, false)) {
                uiMode = 4
            }
            val menuItem = findMenuItem(0)
            // An existing item 0 is retitled and has its icon cleared; otherwise a new item is
            // created with the same title and mode.
            if (menuItem != null) {
                menuItem.setTitle(title)
                menuItem.setIcon(null)
                menuItem.setMenuViewUIMode(uiMode)
            } else {
                VReflectionUtils.setNightMode(menuHolder.getMenuLayout().creatMenuItem(0, 0, title, uiMode).getVMenuView(), 0)
            }
            // ColorStateList takes the first matching entry. A pressed item therefore gets
            // disabledTextColor, while selected, enabled and any other state get the primary
            // colour. The empty array matches every state.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf()
            )
            val hostActivity: Context? = activity
            val colors = hostActivity?.let {
                intArrayOf(
                    it.getColor(R.color.disabledTextColor),
                    SkinManager.getInstance().getSystemPrimaryColor(false),
                    SkinManager.getInstance().getSystemPrimaryColor(false),
                    SkinManager.getInstance().getSystemPrimaryColor(false)
                )
            }
            val colorList = ColorStateList(states, colors)
            val mode = PorterDuff.Mode.SRC_IN
            val menuItemImpl = MenuUtils.findMenuItem(menuHolder.getMenuLayout(), 0)
            // Tinting happens only when the item and its menu view both exist.
            if (menuItemImpl != null && menuItemImpl.getVMenuView() != null) {
                menuItemImpl.setIconTintListCompat(colorList, mode)
                menuItemImpl.setTextTintListCompat(colorList)
                menuItemImpl.setCustomMenuTintFolllowSystemColor(false)
            }
            // Every toolbar menu click opens LocalLexiconActivity, and returning true marks the
            // click as handled.
            setMenuItemClickListener {
                startActivity(Intent(mContext, LocalLexiconActivity::class.java))
                true
            }
        }
        // Loads on a background thread; after onDestroy the null adapter turns the task into a
        // no-op.
        TaskExecutor.instance.execute({ labelAdapter?.loadData() }, "LexiconLabelFragment")
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        labelAdapter = null
    }
}
