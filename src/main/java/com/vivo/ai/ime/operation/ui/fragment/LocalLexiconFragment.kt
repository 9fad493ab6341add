/*
 * Shows the locally stored lexicon entries as a selectable list, with a bottom delete menu and a
 * toolbar for select-all and cancel. onCreateView builds the adapter and the delete menu item,
 * loads the entries from LexiconServiceHolder.service, styles the toolbar and then sets the empty
 * state. The adapter's selection manager reports changes back through onSelectionChanged, which
 * updates the per-row flags and then refreshes the title and the delete menu. Tapping the enabled
 * delete item opens a confirmation dialog whose delete button is handled by DialogClickHandler.
 * The adapter lives from onCreateView to onDestroy, so every use of it goes through a null-safe
 * call.
 */
package com.vivo.ai.ime.operation.ui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torviria.core.utils.VCollectionUtils
import com.torviria.core.utils.VResUtils
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.dialog.a_2
import com.torviria.widget.dialog.k_2
import com.torviria.widget.vlinearmenu.VLinearMenuView
import com.vivo.ai.ime.commonphrase.DialogClickHandler
import com.vivo.ai.ime.commonphrase.DialogNoopClickListener
import com.vivo.ai.ime.emoji.face.keyboard.FaceKeyboardClickListener
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.operation.R
import com.vivo.ai.ime.operation.ui.activity.LocalLexiconActivity
import com.vivo.ai.ime.operation.ui.adapter.ActionClickListener
import com.vivo.ai.ime.operation.ui.adapter.LocalLexiconAdapter
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder as LegacyDialogBuilder
import floating.FloatingLayoutUtils
import lexicon.task.EmptyAreaTouchListener
import lexicon.task.LexiconTask
import app.lighteffect.listeners.ActionCallbackHandler
import menu.LinearMenuItem
import data.repository.LexiconServiceHolder
import dimen.DimenUtils
import selection.LexiconSelectionManager
import app.util2.DeviceUtils
import app.util2.NavigationBarUtils
import app.util2.SystemBarUtils
import app.util2.ViewUtils

/**
 * 本地词库页面
 */
class LocalLexiconFragment : BaseLexiconFragment(), LexiconSelectionManager.SelectionListener {

    /**
     * Set in onCreateView and cleared in onDestroy; while it is null, selection and empty-state
     * updates leave the list untouched.
     */
    var adapter: LocalLexiconAdapter? = null

    /**
     * dataList carries row positions as Number values. A single position is checked against both
     * dataList and selectStates before its row is redrawn. Several positions are written straight
     * into selectStates without a redraw.
     */
    override fun onSelectionChanged(dataList: ArrayList<*>?, isSelected: Boolean) {
        //数据选中状态变化
        adapter?.let { adapter ->
            dataList?.let {
                if (dataList.size == 1) {
                    // Example: with 10 entries and dataList [3], selectStates[3] becomes
                    // isSelected and only row 3 is rebound.
                    val index = (dataList[0] as Number).toInt()
                    if (index < adapter.dataList.size && index >= 0 && index < adapter.selectStates.size) {
                        adapter.selectStates[index] = isSelected
                        adapter.notifyItemChanged(index)
                    }
                } else {
                    dataList.forEach {
                        val index = (it as Number).toInt()
                        // Only a position equal to the entry count is skipped; every other
                        // position is used as an index as it stands.
                        if (index != adapter.dataList.size) {
                            adapter.selectStates[index] = isSelected
                        }
                    }
                }
            }
        }
        // The count is null when the adapter is gone. updateTitle then does nothing, and
        // updateDeleteMenu treats null like a non-zero count.
        val totalSelected = adapter?.selectedCount()
        updateTitle(totalSelected)
        updateDeleteMenu(totalSelected)
    }

    /**
     * Slides the menu down to 94dp over 300 ms and sets it to GONE only when the animation ends.
     * If the animation is cancelled, the menu stays visible where it stopped.
     */
    fun hideMenuWithAnimation() {
        val translationY = DeviceUtils.dpToPx(mContext, 94.0f).toFloat()
        val animator = ObjectAnimator.ofFloat(menuView, View.TRANSLATION_Y, 4F, translationY)
        animator.duration = 300
        animator.start()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                // The menu view may have been released while the animation ran.
                if (menuView != null) {
                    menuView!!.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })

    }

    /**
     * Picks the list's bottom padding and the menu's bottom spacing by platform level, navigation
     * bar mode and fold state. isConfigChange forces the list padding to 0 in every branch;
     * otherwise it is 100dp or 80dp. With clipToPadding off, rows can scroll through the padded
     * area.
     */
    fun updateContentMargins(isConfigChange: Boolean) {
        val recyclerView = recyclerView
        recyclerView?.clipToPadding = false

        if (DeviceUtils.isAtLeastV()) {
            // A non-zero navigation bar mode on V or later: 100dp list padding, and 16dp under the
            // menu, applied as a floating offset in floating mode or as a margin otherwise.
            if (NavigationBarUtils.getNavigationBarMode(mContext) != 0) {
                recyclerView?.let {
                    ViewUtils.setPaddingBottom(
                        it, DeviceUtils.dpToPx(mContext, if (isConfigChange) 0f else 100f)
                    )
                }
                if (FloatingLayoutUtils.isFloatingMode(mContext)){
                    FloatingLayoutUtils.setBottomOffset(mContext, menuView, DeviceUtils.dpToPx(mContext, 16.0f))
                }else{
                    ViewUtils.setMarginBottom(menuView, DeviceUtils.dpToPx(mContext, 16.0f))
                }
            }
            else {
                recyclerView?.let {
                    ViewUtils.setPaddingBottom(
                        it, DeviceUtils.dpToPx(mContext, if (isConfigChange) 0f else 100f)
                    )
                }
            }
        } else if(NavigationBarUtils.getNavigationBarMode(mContext) != 0) {
            recyclerView?.let {
                ViewUtils.setPaddingBottom(
                    it, DeviceUtils.dpToPx(mContext, if (isConfigChange) 0f else 80f)
                )
            }
            if (DeviceUtils.isSdkBelow35()&&DeviceUtils.isFolderByDisplay(mContext)){
                ViewUtils.setPaddingBottom(menuView,0)
            }
            if (FloatingLayoutUtils.isFloatingMode(mContext)){
                FloatingLayoutUtils.setBottomOffset(mContext, menuView, DeviceUtils.dpToPx(mContext, 16.0f))
            }
        } else if(DeviceUtils.isSdkBelow35()&&DeviceUtils.isFolderByDisplay(mContext)){
                recyclerView?.let {
                    ViewUtils.setPaddingBottom(
                        it, DeviceUtils.dpToPx(mContext, if (isConfigChange) 0f else 80f)
                    )
                }
                ViewUtils.setPaddingBottom(menuView,0)
                recyclerView?.let { listView ->
                    ViewUtils.setMarginBottom(listView, SystemBarUtils.getNavigationBarHeight(mContext)+ DeviceUtils.dpToPx(mContext,80.0f))
                }
                ViewUtils.setPaddingBottom(menuView, SystemBarUtils.getNavigationBarHeight(mContext)+ DeviceUtils.dpToPx(mContext,16.0f))
            } else {
            recyclerView?.let {
                ViewUtils.setPaddingBottom(
                    it, DeviceUtils.dpToPx(mContext, if (isConfigChange) 0f else 100f)
                )
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun updateEmptyState() {
        val adapter = adapter
        if (adapter != null && adapter.dataList.size == 0) {
            (activity as LocalLexiconActivity).mNestedScrollView?.setOnTouchListener(
                EmptyAreaTouchListener()
            )
            val context = context
            if (context != null && DimenUtils.needsDelayedBlank(context)) {
                blankView?.postDelayed(LexiconTask(1,this),150)
            } else {
                blankView?.show()
            }
        } else {
            blankView?.hide()
        }
    }

    /**
     * Does nothing for a null count. When the count equals the entry count, the left button offers
     * unselect-all, otherwise select-all. Example: 5 of 5 selected shows unselect-all with "5"
     * formatted into the title. With 0 of 0 entries the counts are equal, so it also shows
     * unselect-all.
     */
    fun updateTitle(totalSelected: Int?) {
        totalSelected?.let {
            toolbar?.let {
                it.setLeftButtonText(
                    if (totalSelected == adapter?.dataList?.size) getString(R.string.lexicon_unselect_all) else getString(
                        R.string.lexicon_select_all
                    )
                )
                val titleFormat = getString(R.string.lexicon_title_choice)
                it.setCenterTitleText(String.format(titleFormat, totalSelected.toString()))
            }

        }
    }

    /**
     * A zero count disables menu item 0 and makes the menu unclickable. A non-zero or null count
     * enables the item and installs a new click callback each time, replacing the earlier one.
     */
    fun updateDeleteMenu(totalSelected: Int?) {
        if (totalSelected == null || totalSelected != 0) {
            menuView?.let { menu ->
                val linearMenuItem =
                    VCollectionUtils.getItem(menu.e, 0) as LinearMenuItem?
                linearMenuItem?.let {
                    linearMenuItem.setEnabled(true)
                    menu.R_2?.notifyItemChanged(0)
                }
            }
            menuView?.isClickable = true
            menuView?.v = object : VLinearMenuView.d{
                override fun a(linearMenuItem: LinearMenuItem?) {
                    // Only item id 0 opens the confirmation dialog; any other id is ignored.
                    if(linearMenuItem!=null &&linearMenuItem.itemId!=null ){
                        val itemId = linearMenuItem.itemId
                        itemId?.let {
                            when(itemId) {
                                0-> {
                                    val context = mContext
                                    var builder: a_2
                                    // Below merged ROM version 13 the legacy builder is used with
                                    // its fields reset; from 13 on, k_2 is used. Both are then
                                    // driven through the same a_2 calls.
                                    if (VRomVersionUtils.getMergedRomVersion(context) < 13.0f) {
                                        val dialogAlertBuilder =
                                            LegacyDialogBuilder(context, -3)
                                        builder = dialogAlertBuilder
                                        val builderContext = builder.b
                                        dialogAlertBuilder.alertBuilder = null
                                        dialogAlertBuilder.positiveListener = null
                                        dialogAlertBuilder.negativeListener = null
                                        dialogAlertBuilder.neutralListener = null
                                        dialogAlertBuilder.dismissListener = null
                                        dialogAlertBuilder.cancelable = true
                                        dialogAlertBuilder.created = false
                                        // getIdentifier returns 0 when the named style does not
                                        // exist, and the dialog then falls back to the default
                                        // AlertDialog.Builder theme.
                                        val identifier =
                                            builderContext.resources.getIdentifier(
                                                "Theme.Vigour.Light.Dialog.Alert",
                                                "style",
                                                "vivo"
                                            )
                                        if (identifier > 0) {
                                            dialogAlertBuilder.alertBuilder =
                                                AlertDialog.Builder(builderContext, identifier)
                                        } else {
                                            dialogAlertBuilder.alertBuilder =
                                                AlertDialog.Builder(builderContext)
                                        }
                                    } else {
                                        builder = k_2(context, -3)
                                    }
                                    builder.u(R.string.delete_dialog_title)
                                    // The selected count is passed through toString on a nullable
                                    // Int, so a missing adapter formats as "null".
                                    builder.g(
                                        String.format(
                                            getString(R.string.delete_dialog_tips),
                                            (adapter?.selectedCount()).toString()
                                        )
                                    )
                                    // The delete button is handled by DialogClickHandler(12, this
                                    // fragment); cancel goes to DialogNoopClickListener(10).
                                    builder.q(R.string.delete, DialogClickHandler(12, this@LocalLexiconFragment))
                                    builder.j(R.string.cancel, DialogNoopClickListener(10))
                                    val dialog = builder.a()
                                    // A touch outside the dialog does not close it.
                                    dialog.setCanceledOnTouchOutside(false)
                                    dialog.show()
                                }
                            }
                        }
                    }

                }
            }
        } else {
            menuView?.let { menu ->
                val linearMenuItem =
                    VCollectionUtils.getItem(menu.e, 0) as LinearMenuItem?
                linearMenuItem?.let {
                    linearMenuItem.setEnabled(false)
                    menu.R_2?.notifyItemChanged(0)
                }
            }
            menuView?.isClickable = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The adapter is given recyclerView as it stands after super.onCreateView returns.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        adapter = LocalLexiconAdapter(mContext, recyclerView)
        recyclerView?.let {
            if (DimenUtils.needsDivider(it.context)) {
                it.addItemDecoration(
                    CustomDividerItemDecoration(
                        it.context,
                        it.context.resources.getDimensionPixelOffset(UiR.dimen.padding_03),
                        it.context.resources.getDimensionPixelOffset(UiR.dimen.padding_14)
                    )
                )
            }
        }
        recyclerView?.adapter = adapter
        // Registering here routes every selection change from the adapter's manager into
        // onSelectionChanged.
        adapter?.selectionManager?.let { it.handler.listener = this }

        menuView?.let {
            // 可见、可用，Item信息
            if (it.listMenuNew.isEmpty()) {
                val linearMenuItem = LinearMenuItem(
                    VResUtils.getDrawable(
                        it.context,
                        R.drawable.sel_custom_symbol_delete
                    ), 0, it.context.getString(UiR.string.dialog_delete)
                )
                it.setShowPopItemIcon(true)
                it.v(linearMenuItem)
                it.setItemLayoutUIMode(3)
                it.A()
                it.isClickable = true
            }
        }

        // Loads the entries synchronously. An empty result removes the toolbar's menu views;
        // otherwise an edit item 0 is added with an accessibility label and an
        // ActionCallbackHandler.
        val data = LexiconServiceHolder.service.loadLocalLexiconData()
        adapter?.dataList = data
        toolbar?.let { titleBar ->
            if (adapter?.dataList?.size == 0) {
                titleBar.menuHolder.menuLayout.removeAllViews()
            } else {
                // 编辑/完成按钮样式
                titleBar.addEditMenuItem(0)
                val item = titleBar.findMenuItem(0)
                item?.setContentDescriptionCompat(getString(R.string.accessibility_edit))
                titleBar.setMenuItemClickListener(ActionCallbackHandler(titleBar, this))
            }
            // 取消全选/全选按钮样式
            val states = arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf()
            )
            val activity = activity
            // The activity is null when the fragment is not attached to one.
            val colors = if (activity != null) {
                intArrayOf(
                    activity.getColor(R.color.disabledTextColor), SkinManager.getInstance()
                        .getSystemPrimaryColor(false), SkinManager.getInstance()
                        .getSystemPrimaryColor(false), SkinManager.getInstance().getSystemPrimaryColor(false)
                )
            } else {
                null
            }
            val colorStateList = ColorStateList(states, colors)
            titleBar.setLeftButtonTextColor(colorStateList)
            titleBar.setLeftButtonClickListener(
                FaceKeyboardClickListener(
                    6,
                    this,
                    titleBar
                )
            )
            // The right button says cancel, shares the left button's colors and is handled by
            // ActionClickListener(4).
            titleBar.setRightButtonText(getString(R.string.cancel))
            titleBar.setRightButtonTextColor(colorStateList)
            titleBar.setRightButtonClickListener(
                ActionClickListener(4, titleBar, this)
            )

        }
        // Runs after dataList is set, so the blank view reflects the entries just loaded.
        updateEmptyState()

        return view
    }

    /**
     * Dropping the adapter reference turns later selection and empty-state updates into no-ops for
     * the list.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter = null
    }
}
