/*
 * Shows, edits and saves the list of custom symbols for one present type, which the subclass
 * supplies through getPresentType. onViewCreated builds the menu items, the list with its adapter,
 * drag helper, slide selection, blur offset and scroll listeners, then loads the stored symbols
 * into the adapter; onPause writes back only entries whose show and commit names are both
 * non-empty. Menu clicks add one blank row, open a restore-default confirmation dialog, or route
 * through deleteItems to a delete dialog whose DeleteDialogCallback either restores the defaults
 * or removes the checked rows. Scroll events from both the list and the NestedScrollLayout feed
 * RecyclerViewScrollBlur, which drives the host activity's blur layout. Several paths cast
 * activity to CustomSymbolActivity without a check, so the fragment must be hosted by that
 * activity.
 */
package com.vivo.ai.ime.customsymbol

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import accessibility.AccessibilityState
import appcontext.AppContextHolder
import app.blur.BlurCalculator
import app.blur.RecyclerViewScrollBlur
import app.blur.ScrollBlurListener
import com.torviria.core.utils.VBlurUtils
import com.torviria.core.utils.VResUtils
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.recyclerview.VRecyclerView
import com.torviria.widget.vlinearmenu.VLinearMenuView
import com.vivo.ai.ime.commonphrase.DialogClickHandler
import com.vivo.ai.ime.commonphrase.DialogNoopClickListener
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import app.ai.AiCreationState
import ui.dialog.CallbackDialog
import dialog.DeleteDialog
import dialog.DeleteDialogDismissListener
import dialog.DeleteDialogKeyListener
import ime.present.ImeController
import ime.present.PinyinSymbolChecker
import app.ime.support.CrashReportConfig
import logging.LogFormatter
import menu.LinearMenuItem
import scroll.NestedScrollCallback
import app.tasks.RunnableTask
import ime.config2.ImeToastUtils
import app.util2.LogUtil2
import app.util2.ScrollState
import com.vivo.ai.ime.setting.customsymbol.RootViewDeferringInsetsCallback
import java.lang.ref.WeakReference

/**
 * Subclasses only supply getPresentType; the same value keys the adapter, the initial load and
 * every save, so it must stay constant for the fragment's lifetime.
 */
abstract class CustomSymbolFragment : Fragment(R.layout.fragment_custom_symbol), NestedScrollCallback {
    /** The blur listener that the list's scroll blur tells. */
    interface ScrollCallback : ScrollBlurListener

    /** 选择状态回调 */
    var selectionListener: ((Int, Int) -> Unit)? = null

    /**
     * These view and adapter references stay null until onViewCreated assigns them, which is why
     * every use goes through a safe call.
     */
    var recyclerView: VRecyclerView? = null
    var adapter: CustomSymbolAdapter? = null
    var menuView: VLinearMenuView? = null
    var scrollLayout: NestedScrollLayout? = null

    // 菜单项
    var addMenuItem: LinearMenuItem? = null
    var resetMenuItem: LinearMenuItem? = null
    var deleteMenuItem: LinearMenuItem? = null

    // 视图组件
    var rootLayout: ConstraintLayout? = null
    var hideImeLayout: RelativeLayout? = null

    // 模糊效果相关
    var scrollHelper: RecyclerViewScrollBlur? = null
    var scrollCallback: ScrollCallback? = null
    /**
     * Top inset in pixels, taken from the activity's blurTop when the system blur switch is on and
     * 0 otherwise; it feeds the drag helper's edgeTop, the first row's top offset and the fast
     * scroller's top padding.
     */
    var blurTopOffset = 0
    /**
     * Set by the insets listener when the keyboard appears; the next drag of the list hides the
     * keyboard and clears it, and resetPanelState also clears it.
     */
    var pendingHideIme = false

    var editing = false

    val padding60Px: Int =
        AppContextHolder.appContext!!.baseContext?.resources?.getDimensionPixelSize(R.dimen.padding_60) ?: 60
    val padding92Px: Int =
        AppContextHolder.appContext!!.baseContext?.resources?.getDimensionPixelSize(R.dimen.padding_92) ?: 92

    /** 处理选中数量变化 */
    private val selectionCallback: (Int, Int) -> Unit = { selectedSize, totalCount ->
        deleteMenuItem?.isChecked = selectedSize != 0
        val isAllSelected = selectedSize == totalCount && totalCount != 0
        (activity as CustomSymbolActivity).updateSelection(selectedSize, totalCount, isAllSelected)
    }

    /** 恢复默认 */
    private val restoreDefaultAction: () -> Unit = {
        deleteItems(1, 0, 0)
    }

    /**
     * Key under which PinyinSymbolChecker loads and saves this fragment's list.
     */
    abstract fun getPresentType(): Int

    override fun OnFlingOverScrollEnd() {}

    override fun OnFlingOverScrollStart() {}

    /**
     * Movement of the nested scroll layout re-runs the same blur update as the list's own
     * onScrolled, so the header blur follows either source.
     */
    override fun OnScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        scrollHelper?.applyBlur(recyclerView, (activity as CustomSymbolActivity).blurLayout, scrollCallback)
    }

    /**
     * Uses the layout's child top padding, or 0 when the layout or padding is missing, with the
     * helper's threshold and blur ratio; nothing runs unless both the helper and the blur callback
     * exist.
     */
    override fun OnTransContent(offset: Float) {
        val topPadding = scrollLayout?.childTopPadding
        scrollHelper?.let { helper ->
            val padding = topPadding ?: 0
            scrollCallback?.let { listener ->
                BlurCalculator.applyScrollBlur(offset, padding, helper.threshold, helper.blurRatio, listener)
            }
        }
    }

    override fun OnUserInterruptScroll() {}

    /**
     * Leaving edit mode first drops all checks and focus. Item animations are off while editing
     * and a fresh DefaultItemAnimator is installed on exit. A full rebind follows because every
     * row binds differently per mode, and adapter positions shift by two between modes, as
     * setAllChecked shows.
     */
    fun setEditMode(editMode: Boolean) {
        if (!editMode) {
            adapter?.clearChecked()
            recyclerView?.clearFocus()
        }
        recyclerView?.itemAnimator = if (editMode) null else DefaultItemAnimator()
        adapter?.let {
            it.editMode = editMode
            it.notifyDataSetChanged()
        }
        CrashReportConfig.logBooleanWithTag("setEditMode editMode:", "SymbolTabFragment", editMode)
    }

    // 更新菜单状态
    fun refreshMenu(editMode: Boolean) {
        // After e, g and f are cleared, setupMenu re-adds the items for the requested mode;
        // nothing happens when the menu view is not yet bound.
        menuView?.let {
            it.e.clear()
            it.g.clear()
            it.f.clear()
            menuView?.let { menuView ->
                setupMenu(menuView, editMode)
            }
        }
    }

    /**
     * Only rows whose flag actually changes are rebound. Outside edit mode a row's adapter
     * position is its list index plus 2, so index 3 refreshes position 3 while editing and
     * position 5 otherwise.
     */
    fun setAllChecked(checked: Boolean) {
        adapter?.let { adapter ->
            adapter.symbolList.forEachIndexed { index, symbolTwoBean ->
                if (symbolTwoBean.checked != checked) {
                    symbolTwoBean.checked = checked
                    if (adapter.editMode) adapter.notifyItemChanged(index) else adapter.notifyItemChanged(index + 2)
                }
            }
        }
    }

    /**
     * 恢复面板默认状态
     */
    fun resetPanelState() {
        // Puts the menu back in place of the hide-keyboard bar. Checks survive only while the AI
        // creation component is showing, and a list with no valid entry opens the restore-default
        // dialog (type 1, counts 0).
        menuView?.visibility = View.VISIBLE
        hideImeLayout?.visibility = View.GONE
        if (!AiCreationState.instance.isComponentShowing()) {
            adapter?.clearChecked()
        }
        if (isListEmpty()) {
            deleteItems(1, 0, 0)
        }
        pendingHideIme = false
    }

    /**
     * Drops list focus and all checks; used by the hide-keyboard button and after every delete
     * confirmation.
     */
    fun clearEditFocus() {
        LogUtil2.logInfo("SymbolTabFragment", "===================373清除焦点")
        recyclerView?.clearFocus()
        adapter?.clearChecked()
    }

    /**
     * True when there is no adapter or no entry has both names filled, so a list holding only a
     * freshly added blank row counts as empty.
     */
    fun isListEmpty(): Boolean {
        return adapter?.symbolList?.filter { it.showName.isNotEmpty() && it.commitName.isNotEmpty() }?.isEmpty() ?: true
    }

    /** 恢复默认符号 */
    fun restoreDefaultSymbols() {
        // Each default is a map with "show" and "commit" keys; a missing key throws at the !!. The
        // adapter's list is cleared and refilled in place, so every row is rebound and the
        // activity is told the symbols changed.
        val adapter = adapter ?: return
        LogUtil2.logInfo("CustomSymbolTabAdapter", "restoreDefaultSymbols")
        val defaultBeans = adapter.defaultSymbols.map { map ->
            SymbolTwoBean(map["show"]!!, map["commit"]!!, 28, false)
        }
        adapter.symbolList.apply {
            clear()
            addAll(defaultBeans)
        }
        adapter.notifyDataSetChanged()
        (activity as CustomSymbolActivity).notifySymbolsChanged()
    }

    /** 存储 */
    fun saveSymbolList() {
        // Entries with an empty show or commit name are dropped, so a blank row added but never
        // filled is not stored; each kept entry becomes a map with "show" and "commit" keys and
        // the list is copied into an ArrayList for the save.
        val adapter = adapter ?: return
        val validSymbols = adapter.symbolList.items.filter { it.showName.isNotEmpty() && it.commitName.isNotEmpty() }
        val entityMap = validSymbols.map { bean ->
            hashMapOf("show" to bean.showName, "commit" to bean.commitName)
        }
        LogUtil2.logInfo("SymbolTabFragment", "saveSymbolList symbolList:$entityMap")
        val presentType = this.getPresentType()
        PinyinSymbolChecker.instance.saveSymbolListByPresentTypeTwo(
            presentType, ArrayList(entityMap))
    }

    /**
     * Saving on every pause means edits persist whenever the screen leaves the foreground, without
     * an explicit save action.
     */
    override fun onPause() {
        super.onPause()
        saveSymbolList()
    }

    /**
     * Both callbacks are reinstalled on each resume rather than once at creation.
     */
    override fun onResume() {
        super.onResume()
        selectionListener = selectionCallback
        adapter?.restoreCallback = restoreDefaultAction
    }

    /**
     * Order matters here: blurTopOffset is computed before the drag helper edges, the item
     * decoration and the fast scroller padding read it, and the adapter exists before it is
     * attached and filled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val symbolActivity = activity as? CustomSymbolActivity
        // The safe cast lets a missing host activity fall back to an offset of 0 instead of
        // throwing.
        blurTopOffset = if (symbolActivity != null) {
            val blurEnabled = VBlurUtils.isSystemBlurSwitchOpened(symbolActivity)
            CrashReportConfig.logBooleanWithTag("isBlurEnable=", "BlurSysBaseUtils", blurEnabled)
            if (blurEnabled) symbolActivity.blurTop else 0
        } else {
            0
        }
        // The helper is created before any scroll listener can call applyBlur on it.
        scrollHelper = RecyclerViewScrollBlur()
        // 模糊回调
        scrollCallback = object : ScrollCallback {
            // u is set from whether alpha is positive, each child of the blur layout is tagged
            // with the show-divider tag set to false, the layout is redrawn, and then the blur and
            // material alpha are set to the same alpha.
            override fun onScrollTopCalculated(alpha: Float) {
                val blurLayout = (activity as CustomSymbolActivity).blurLayout
                blurLayout?.apply {
                    u = alpha > 0f
                    for (i in 0 until childCount) {
                        VViewUtils.setTag(getChildAt(i), com.torviria.core.R.id.tag_child_view_show_divider, false)
                    }
                    invalidate()
                }
                if ((activity as CustomSymbolActivity).blurLayout != null) {
                    (activity as CustomSymbolActivity).blurLayout?.setBlurAlphaAndMaterialAlpha(alpha)
                }
            }

            override fun onScrollBottomCalculated(alpha: Float) {
            }
        }
        // 初始化菜单项
        addMenuItem = LinearMenuItem(
            VResUtils.getDrawable(context, R.drawable.menu_symbol_add),
            0,
            getString(R.string.custom_symbol_add)
        )
        // The click listener picks the action by comparing item titles, not the 0, 1, 2 ids, so
        // the add, reset and delete titles must remain distinct strings.
        resetMenuItem = LinearMenuItem(
            VResUtils.getDrawable(context, R.drawable.menu_symbol_revert),
            1,
            getString(com.vivo.ai.ime.ui.R.string.custom_symbol_reset)
        )
        deleteMenuItem = LinearMenuItem(
            VResUtils.getDrawable(context, R.drawable.sel_custom_symbol_delete),
            2,
            getString(R.string.cyvito_text_delete)
        )

        rootLayout = view.findViewById(R.id.custom_symbol_tab_fragment)
        hideImeLayout = view.findViewById(R.id.iv_hide_ime_layout)

        // 初始化菜单以便动态切换两状态
        menuView = view.findViewById(R.id.linear_menu_view)
        // The menu starts in the non-edit layout, with add and reset.
        menuView?.let { setupMenu(it, false) }

        // 初始化键盘收起按钮
        val hideImeButton = view.findViewById<SkinImageView>(R.id.iv_hide_ime)
        // Hides the keyboard, clears focus and checks, and swaps the hide-keyboard bar back for
        // the menu.
        hideImeButton.setOnClickListener {
            ImeController.ImeApiGroup.imeApiHolder.imeService.hideIME(0)
            clearEditFocus()
            menuView?.visibility = View.VISIBLE
            hideImeLayout?.visibility = View.GONE
        }

        // 初始化RecyclerView
        recyclerView = view.findViewById(R.id.recycler_view)

        // 初始化适配器
        adapter = CustomSymbolAdapter(context, getPresentType()).apply {
            // The adapter's edit-entry and edit-exit callbacks toggle the checked state of the add
            // item.
            onEnterEdit = { addMenuItem?.isChecked = true }
            onExitEdit = { addMenuItem?.isChecked = false }
        }

        // 初始化RecyclerView
        recyclerView?.let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.VERTICAL, false)
            // 将拖拽辅助绑定到当前列表
            // Rebinding runs only when the helper is attached to a different list. The old
            // list first loses the decoration, touch listener and child-attach listener, so
            // one helper never receives events from two lists; swipe velocities and touch slop
            // are read from the new list's resources and context.
            adapter?.itemTouchHelper?.attachToRecyclerView(rv)
            // Only edgeTop can be non-zero; it takes blurTopOffset clamped at 0, and the other
            // three edges are 0.
            adapter?.itemTouchHelper?.let { helper ->
                val topOffset = blurTopOffset
                helper.edgeLeft = maxOf(0, 0)
                helper.edgeTop = maxOf(0, topOffset)
                helper.edgeRight = maxOf(0, 0)
                helper.edgeBottom = maxOf(0, 0)
            }
            rv.adapter = adapter

            // The slide-selection helper is bound to this list with the symbol checkbox view id
            // and a SlideSelectListener for this fragment; it is not kept in a field.
            ScrollState(rv.context, rv).apply {
                viewId = R.id.cb_symbol
                listener = SlideSelectListener(this@CustomSymbolFragment)
            }
            rv.isVerticalScrollBarEnabled = false
            // The decoration is added only when there is an offset, and it pushes just adapter
            // position 0 down; with an offset of 120 the first row starts 120 px lower and later
            // rows are untouched.
            if (blurTopOffset != 0) {
                rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.top = blurTopOffset
                        }
                    }
                })
            }
            rv.context?.let { rvContext ->
                val blurEnabled = VBlurUtils.isSystemBlurSwitchOpened(rvContext)
                CrashReportConfig.logBooleanWithTag("isBlurEnable=", "BlurSysBaseUtils", blurEnabled)
                // With blur on, only the top padding is replaced by blurTopOffset; otherwise a
                // Rect with the same four values is set.
                rv.vFastSCrollerPadding =
                    if (blurEnabled) {
                        Rect(rv.vFastSCrollerPadding.left, blurTopOffset, rv.vFastSCrollerPadding.right, rv.vFastSCrollerPadding.bottom)
                    } else {
                        Rect(rv.vFastSCrollerPadding.left, rv.vFastSCrollerPadding.top, rv.vFastSCrollerPadding.right, rv.vFastSCrollerPadding.bottom)
                    }
            }
        }

        val swipeLayout = view.findViewById<NestedScrollLayout>(R.id.vScrollLayout)
        scrollLayout = swipeLayout
        // Routes the layout's scroll and translation events to this fragment's
        // NestedScrollCallback methods.
        scrollLayout?.setNestedListener(this)

        // 加载数据
        val symbolList = PinyinSymbolChecker.instance.loadSymbolListByPresentTypeTwo(getPresentType())
        // Each stored map must hold "show" and "commit" keys or the !! throws during view
        // creation.
        val entityList = symbolList.map { map ->
            SymbolTwoBean(map["show"]!!, map["commit"]!!, 28, false)
        }
        val mutableList = entityList.toMutableList()
        adapter?.setSymbols(mutableList)

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollHelper?.applyBlur(
                    this@CustomSymbolFragment.recyclerView,
                    (activity as CustomSymbolActivity).blurLayout,
                    scrollCallback
                )
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A pending keyboard hide fires once, on the first drag after the keyboard
                // appeared, and is then cleared.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && pendingHideIme) {
                    ImeController.ImeApiGroup.imeApiHolder.imeService.hideIME(0)
                    pendingHideIme = false
                }
            }
        })

        LogUtil2.logInfo("SymbolTabFragment", "loadSymbolData symbolList:$mutableList")

        // The listener is added to the root view's tree observer and holds both the view and this
        // fragment.
        view.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(view, this@CustomSymbolFragment))

        // The deferring callback is given a first argument of 0 and the IME inset type.
        val callback = RootViewDeferringInsetsCallback(0, WindowInsetsCompat.Type.ime())
        rootLayout?.let {
            ViewCompat.setWindowInsetsAnimationCallback(it, callback)
            // Reacts only when the IME inset is visible; hiding the keyboard does not restore the
            // menu here, which is left to the hide button and resetPanelState. The insets are
            // returned unchanged.
            ViewCompat.setOnApplyWindowInsetsListener(it) { _, insets ->
                // 键盘弹出时显示收起按钮
                if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    menuView?.visibility = View.GONE
                    hideImeLayout?.visibility = View.VISIBLE
                    pendingHideIme = true
                }
                insets
            }
        }
    }

    /**
     * Edit mode shows only the delete item and unchecks it, so it starts unchecked until something
     * is selected; otherwise add and reset are shown. It then sets item layout mode 3, calls A,
     * makes the menu clickable and assigns menuItemClickListener to v.
     */
    fun setupMenu(menu: VLinearMenuView, editMode: Boolean) {
        menu.setShowPopItemIcon(true)
        if (editMode) {
            // 仅显示删除
            menu.v(deleteMenuItem)
            deleteMenuItem?.isChecked = false
        } else {
            // 仅显示添加/恢复默认
            menu.v(addMenuItem)
            menu.v(resetMenuItem)
        }
        menu.setItemLayoutUIMode(3)
        menu.A()
        menu.isClickable = true
        menu.v = menuItemClickListener
    }

    /**
     * Dispatches on the clicked item's title: add, restore defaults, or delete checked rows.
     */
    private val menuItemClickListener = object : VLinearMenuView.d {
        override fun a(item: LinearMenuItem?) {
            when {
                item?.title == getString(R.string.custom_symbol_add) -> {
                    // The list is capped at 20 entries; at 20 or more a toast is shown instead of
                    // adding.
                    if ((adapter?.symbolList?.items?.size ?: 0) < 20) {
                        // A click during a running item animation is ignored, and animations are
                        // then turned off for the insertion.
                        if (recyclerView?.itemAnimator?.isRunning == true) return
                        recyclerView?.let { rv ->
                            rv.itemAnimator = null
                            adapter?.let { symbolAdapter ->
                                val dataList = symbolAdapter.symbolList
                                // Only one blank row may exist at a time; a click while any entry
                                // has an empty name only logs.
                                if (dataList.any { it.commitName.isEmpty() || it.showName.isEmpty() }) {
                                    LogUtil2.logInfo("CustomSymbolTabAdapter", "insertItem contains empty item!!")
                                } else {
                                    LogUtil2.logInfo("CustomSymbolTabAdapter", "insertItem before dataList.size:${dataList.items.size}")
                                    dataList.add(SymbolTwoBean("", "", 28, false))
                                    // newItemPosition holds the list index of the blank row, while
                                    // notifications use adapter positions: if itemCount becomes 8,
                                    // position 7 is inserted, position 6 is rebound and the list
                                    // scrolls to 7.
                                    symbolAdapter.newItemPosition = dataList.items.size - 1
                                    symbolAdapter.notifyItemInserted(symbolAdapter.itemCount - 1)
                                    symbolAdapter.notifyItemChanged(symbolAdapter.itemCount - 2)
                                    rv.scrollToPosition(symbolAdapter.itemCount - 1)
                                    rv.viewTreeObserver.addOnGlobalLayoutListener(InsertItemLayoutListener(rv, symbolAdapter))
                                }
                            }
                            // RunnableTask is posted with 10 and this fragment, so it runs after
                            // the current layout pass.
                            recyclerView?.post(
                                RunnableTask(
                                    10,
                                    this@CustomSymbolFragment
                                )
                            )
                        }
                    } else {
                        ImeToastUtils.showToastText(
                            requireActivity(),
                            getString(R.string.custom_symbol_max_line)
                        )
                    }
                }

                // Current entries are turned into show/commit maps and compared pairwise with the
                // defaults; with equal sizes and all pairs equal only a toast is shown, and any
                // difference in length or content opens the confirmation dialog.
                item?.title == getString(com.vivo.ai.ime.ui.R.string.custom_symbol_reset) -> {
                    adapter?.let {
                        val currentList = it.symbolList.map { bean ->
                            mapOf("show" to bean.showName, "commit" to bean.commitName)
                        }
                        if (currentList.size == it.defaultSymbols.size) {
                            val compareResult = currentList.zip(it.defaultSymbols)
                            if (compareResult.all { pair -> pair.first == pair.second }) {
                                // 已是默认符号时仅提示
                                ImeToastUtils.showToastText(
                                    requireContext(),
                                    getString(R.string.custom_symbol_defulte_toast)
                                )
                                return
                            }
                        }
                    }
                    // Falls back to the application's base context when no activity is attached;
                    // the dialog is shown only if that context is a live Activity.
                    val hostContext = activity ?: AppContextHolder.appContext!!.baseContext
                    if (activity != null && activity?.isFinishing != true && activity?.isDestroyed != true && isAdded) {
                        // 检查是否已有弹窗
                        if (CallbackDialog.currentDialogRef?.get()?.isShowing == true) return
                        val callback = RestoreDefaultSymbolDialogCallback(this@CustomSymbolFragment, hostContext!!)
                        val hostActivity = hostContext as? Activity
                        if (hostActivity == null) {
                            LogUtil2.logWarn("RestoreDefaultSymbolDialog", "show abort: context is not Activity")
                        } else if (!hostActivity.isFinishing && !hostActivity.isDestroyed) {
                            if (CallbackDialog.currentDialogRef?.get()?.isShowing == true) return
                            // The dialog is built with -3, its callback and title, message,
                            // confirm and cancel buttons, and cannot be dismissed by an outside
                            // touch.
                            val restoreDialog = CallbackDialog(hostActivity, -3)
                            restoreDialog.callback = callback
                            restoreDialog.setTitle(com.vivo.ai.ime.ui.R.string.custom_symbol_reset_title)
                            restoreDialog.setMessage(com.vivo.ai.ime.ui.R.string.custom_symbol_reset_msg)
                            restoreDialog.setPositiveButton(
                                com.vivo.ai.ime.ui.R.string.custom_symbol_reset,
                                DialogClickHandler(9, restoreDialog)
                            )
                            restoreDialog.setNegativeButton(com.vivo.ai.ime.ui.R.string.dialog_cancel, DialogNoopClickListener(6))
                            val dialog = restoreDialog.create()
                            dialog.setCanceledOnTouchOutside(false)
                            // The reference is stored only after show succeeds; a failed show is
                            // logged and leaves the previous reference in place.
                            try {
                                dialog.show()
                                CallbackDialog.currentDialogRef = WeakReference(dialog)
                                LogUtil2.logInfo("RestoreDefaultSymbolDialog", "showDialog success")
                            } catch (e: Exception) {
                                LogUtil2.logError("RestoreDefaultSymbolDialog", "showDialog failed", e)
                            }
                        } else {
                            LogUtil2.logWarn("RestoreDefaultSymbolDialog", "show abort: activity invalid")
                        }
                    }
                }

                // Selecting every row turns deletion into type 1, the restore-defaults path; with
                // an empty list 0 equals 0, so type 1 is chosen as well.
                item?.title == getString(R.string.cyvito_text_delete) -> {
                    val selectedSize = adapter?.checkedCount() ?: 0
                    val count = adapter?.symbolList?.items?.size ?: 0
                    val isAllSelected = selectedSize == count
                    LogUtil2.logInfo("SymbolTabFragment", "onDeleteSelectedItems selectedSize:$selectedSize,count:$count")
                    deleteItems(if (isAllSelected) 1 else 0, selectedSize, count)
                }
            }
        }
    }

    /**
     * Type 1 restores the defaults on confirm and any other type removes the checked rows. The
     * dialog lives in the shared DeleteDialog.dialog and is built only when that is null, so an
     * existing instance is shown as it is.
     */
    fun deleteItems(type: Int, selectedSize: Int, total: Int) {
        if (activity != null && activity?.isFinishing != true && activity?.isDestroyed != true && isAdded) {
            if (DeleteDialog.dialog?.isShowing != true) {
                val context = activity as CustomSymbolActivity
                val dialogCallback = DeleteDialogCallback(type, this, total)
                val isDialogNull = DeleteDialog.dialog == null
                LogFormatter.logWithFlag(
                    "showDialog,type:$type,count:$selectedSize,dialog==null:",
                    isDialogNull,
                    "CustomSymbolDeleteDialog"
                )
                if (DeleteDialog.dialog == null) {
                    DeleteDialog.dialog = DeleteDialog(context, type, selectedSize, dialogCallback).builder.create()
                    DeleteDialog.dialog?.setCanceledOnTouchOutside(false)
                    DeleteDialog.dialog?.setOnKeyListener(DeleteDialogKeyListener())
                    DeleteDialog.dialog?.setOnDismissListener(DeleteDialogDismissListener())
                }
                // Showing is skipped when the host activity is finishing or destroyed, and again
                // when the dialog is already visible.
                if (!context.isFinishing && !context.isDestroyed) {
                    if (DeleteDialog.dialog?.isShowing != true) {
                        DeleteDialog.dialog?.show()
                        LogUtil2.logInfo("CustomSymbolDeleteDialog", "showDialog")
                    }
                } else {
                    LogUtil2.logDebug("CustomSymbolDeleteDialog", "show context is not Activity")
                }
            }
        }
    }

    /**
     * Receives the delete dialog's confirm and cancel; total is the entry count captured when
     * deleteItems ran.
     */
    class DeleteDialogCallback(
        private val type: Int,
        private val fragment: CustomSymbolFragment,
        private val total: Int
    ) : DeleteDialog.DeleteDialogCallback {
        override fun onConfirmDelete() {
            if (type == 1) {
                fragment.restoreDefaultSymbols()
            } else {
                fragment.adapter?.let { adapter ->
                    val removedList = mutableListOf<Int>()
                    val symbolList = adapter.symbolList
                    val dataList = symbolList.items
                    // Walking from the end keeps indices of unvisited rows valid during removeAt,
                    // so removedList is in descending order: with rows 1 and 3 checked, 3 and then
                    // 1 are removed, and positions 3, 1 are notified while editing, or 5, 3
                    // otherwise.
                    var index = dataList.size - 1
                    while (index >= 0) {
                        if (dataList[index].checked) {
                            symbolList.removeAt(index)
                            removedList.add(index)
                        }
                        index--
                    }
                    LogUtil2.logInfo("CustomSymbolTabAdapter", "deleteCheckedItems removed:${removedList.size}, afterDel dataList.size:${dataList.size}")
                    if (removedList.isNotEmpty()) {
                        if (adapter.editMode) {
                            removedList.forEach {
                                adapter.notifyItemRemoved(it)
                            }
                        } else {
                            removedList.forEach {
                                adapter.notifyItemRemoved(it + 2)
                            }
                        }
                        // If the blank row was removed, newItemPosition returns to -1.
                        if (removedList.contains(adapter.newItemPosition)) {
                            adapter.newItemPosition = -1
                        }
                        adapter.context?.let { context ->
                            if (AccessibilityState.isAccessibilityEnabled(context) && dataList.isNotEmpty()) {
                                if (adapter.editMode) {
                                    adapter.notifyItemChanged(0)
                                    adapter.notifyItemChanged(dataList.size - 1)
                                } else {
                                    adapter.notifyItemChanged(2)
                                    adapter.notifyItemChanged(dataList.size + 1)
                                }
                            }
                        }
                    }
                }
            }
            // Runs after either branch: checks and focus are cleared, the activity is told nothing
            // is selected out of the total captured earlier, and the delete item is unchecked.
            fragment.clearEditFocus()
            (fragment.activity as? CustomSymbolActivity)?.updateSelection(0, total, false)
            fragment.deleteMenuItem?.isChecked = false
        }

        override fun onCancelDelete() {
            fragment.recyclerView?.clearFocus()
            fragment.adapter?.let { adapter ->
                val symbolList = adapter.symbolList
                // When the only entry has an empty name and a backup exists, its names are copied
                // back into that entry and position 2 is rebound; the backup is cleared in every
                // case.
                if (symbolList.items.size == 1) {
                    val dataList = symbolList.items
                    if (dataList.any { symbolTwoBean ->
                            symbolTwoBean.showName.isEmpty() || symbolTwoBean.commitName.isEmpty()
                        }) {
                        adapter.backupSymbol?.let { bean ->
                            dataList[0].apply {
                                showName = bean.showName
                                commitName = bean.commitName
                            }
                            LogUtil2.logInfo("CustomSymbolTabAdapter", "restoreSingleSymbol symbolShowName:${bean.showName},symbolCommitName:${bean.commitName}")
                            adapter.notifyItemChanged(2)
                        }
                    }
                }
                adapter.backupSymbol = null
            }
        }
    }
}
