/*
 * Shows the split-and-choice detail panel: the non-blank items from SplitChoiceState in a flex
 * list, with a select-all toggle and an extract button. Selection lives in the FlexboxAdapter's
 * selectedPositions, which is changed by taps, by drag ranges and by the companion functions.
 * Those functions keep the select-all label, the allSelected flag and the extract button's enabled
 * state in step with it. Toggling select-all also sets the joined selection as composing text.
 * Confirming commits the selection and goes back; extracting copies it to the clipboard, clears
 * composing text and switches to the default panel.
 */
package com.vivo.ai.ime.splitchoice.view

import android.content.ClipData
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import animation.AnimationAttributeBuilder
import com.google.android.flexbox.FlexboxLayoutManager
import com.vivo.ai.ime.clipboard.ClipboardActionListener
import com.vivo.ai.ime.clipboard.ClipboardClickListener2
import com.vivo.ai.ime.commonphrase.bar.BarClickListener
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R as CR
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.setting.view.splitchoice.FlexboxAdapter
import common.MergedCallback
import ime.present.ImeController
import ime.present.PresentManager
import ime.config2.CandidateSizeHelper
import splitstate.SplitChoiceState
import ime.background.BaseSkinStyleAdapter
import app.util2.LogUtil2
import app.util2.SystemServices

class SplitAndChoiceDetailView(context: Context) : SkinLinearLayout(context) {
    private val rootView: SkinRelativeLayout
    private val selectAllView: SkinTextView
    val extractView: SkinTextView
    /**
     * The adapter is created on first access. That happens in init when it is set on the
     * RecyclerView, so it always exists once construction ends.
     */
    private val adapterLazy = lazy { FlexboxAdapter(context) }
    private val mAdapter: FlexboxAdapter by adapterLazy
    /**
     * Tracks whether the label currently offers unselect-all. toggleSelectAll flips it, and
     * updateSelectAllState recomputes it from the adapter.
     */
    private var allSelected = false

    fun adapterOf(): FlexboxAdapter = mAdapter

    fun updateSelectAllState() {
        updateSelectAllState(this)
    }
    init {
        LayoutInflater.from(context).inflate(R.layout.split_and_choice_detail_layout, this)
        rootView = this.findViewById(R.id.root_view)
        val recyclerView: RecyclerView = this.findViewById<SkinRecyclerView>(R.id.recycler_view)
        selectAllView = this.findViewById(R.id.stv_select_all)
        extractView = this.findViewById(R.id.stv_extract)
        // Flexbox values: items laid out in rows, packed at the start of each row and centred on
        // the cross axis.
        val layoutManager = FlexboxLayoutManager(getContext()).apply {
            flexDirection = 0
            justifyContent = 0
            alignItems = 2
        }

        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(mAdapter)
        // 设置选择监听器
        mAdapter.selectListener = DetailItemSelectListener(this)
        // DragSelect 配置（使用 Mode.FirstItemDependent 模式）
        val dsConfig = DragSelectConfig(RangeSelectListener(this)).apply {
            mode = DragSelectConfig.Mode.FirstItemDependent
        }

        val dsTouchListener = DragSelectTouchListener()
        dsTouchListener.selectConfig = dsConfig
        dsTouchListener.callback = MergedCallback(17)
        recyclerView.addOnItemTouchListener(dsTouchListener)

        setupTitlebar()

        // instance!! throws if BaseSkinStyleAdapter has not been set up before this view is built.
        val skinAttribute = BaseSkinStyleAdapter.instance!!.createForView(this)

        AnimationAttributeBuilder(
            "SplitAndChoice_Detail_View",
            skinAttribute
        ).attachTo(rootView)

        AnimationAttributeBuilder(
            "SplitAndChoice_Extract_Icon",
            skinAttribute
        ).attachTo(extractView)

        AnimationAttributeBuilder(
            "SplitAndChoice_SelectAll_Icon",
            skinAttribute
        ).attachTo(selectAllView)

        val calc = CandidateSizeHelper
        val selectAllTextSize = calc.getScaledSize(15, 13).toFloat()
        val extractAndCopyTextSize = calc.getScaledSize(14, 12).toFloat()

        // Sizes are set as raw pixels, so the values from CandidateSizeHelper are used without
        // conversion.
        selectAllView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectAllTextSize)
        extractView.setTextSize(TypedValue.COMPLEX_UNIT_PX, extractAndCopyTextSize)

        selectAllView.setOnClickListener(ClipboardActionListener(12, this))
        extractView.setOnClickListener(ClipboardClickListener2(14, this))
        // initData runs last, after the adapter is attached, so notifyDataSetChanged reaches the
        // list.
        initData()
    }

    /**
     * 初始化列表数据
     */
    private fun initData(){
        // Blank items are dropped, but the items kept are not trimmed: "  " is skipped and " a "
        // stays " a ".
        val content = SplitChoiceState.get().items
        val sourceArray = ArrayList<String>()
        //过滤仅含空白字符的条目
        content.forEach { item ->
            if (item.trim().isNotEmpty()) {
                sourceArray.add(item)
            }
        }
        val adapter = mAdapter
        adapter.items.clear()
        adapter.items.addAll(sourceArray)
        // The old selection is cleared along with the items, because positions from an earlier
        // list would point at different words.
        adapter.selectedPositions.clear()
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun adapterOf(view: SplitAndChoiceDetailView): FlexboxAdapter {
            return view.mAdapter
        }

        @JvmStatic
        fun toggleSelectAll(view: SplitAndChoiceDetailView) {
            android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.instance)
            // When everything is already selected, this clears the selection and shows the
            // select-all label. Otherwise it adds every index from 0 to size−1 and shows
            // unselect-all; for example, 3 items give positions 0, 1 and 2.
            if (view.allSelected) {
                view.selectAllView.text = view.context.getString(CR.string.select_all)
                val adapter = view.mAdapter
                adapter.selectedPositions.clear()
                adapter.notifyDataSetChanged()
            } else {
                view.selectAllView.text = view.context.getString(CR.string.unselect_all)
                val adapter = view.mAdapter
                val size = adapter.items.size
                for (i in 0 until size) {
                    adapter.selectedPositions.add(i)
                }
                adapter.notifyDataSetChanged()
            }
            // The flag flips after the branch. Extract is enabled only when at least one position
            // is selected, so unselecting all disables it.
            view.allSelected = !view.allSelected
            view.extractView.isEnabled = view.mAdapter.selectedPositions.size != DEFAULT_STATE
            LogUtil2.logInfo("SplitAndChoiceDetailView", "selectString:${view.mAdapter.getSelectedText()} countSelected:${view.mAdapter.selectedPositions.size}")
            // The current selection goes straight into the composing text, so it follows every
            // toggle.
            ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.setComposingText(view.mAdapter.getSelectedText())
        }

        /** A click on the select-all view, as the shared click listeners hand it on. */
        @JvmStatic
        fun handleClick(view: SplitAndChoiceDetailView) = toggleSelectAll(view)

        @JvmStatic
        fun onConfirmClick(view: SplitAndChoiceDetailView) {
            val imeApi = ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder
            // Composing text is emptied, then the selection is committed with true, then the panel
            // goes back.
            imeApi.setComposingText("")
            imeApi.commitText(view.mAdapter.getSelectedText(), true)
            PresentManager.PresentApiGroup.PresentApiHolder.instance.back()
        }

        @JvmStatic
        fun updateSelectAllState(view: SplitAndChoiceDetailView) {
            // Recomputed from the sizes: 5 items with 5 positions gives true. An empty list also
            // gives true, because both sizes are 0, so the unselect label shows.
            view.allSelected = view.mAdapter.selectedPositions.size == view.mAdapter.items.size
            if (view.allSelected) {
                view.selectAllView.text = view.context.getString(CR.string.unselect_all)
            } else {
                view.selectAllView.text = view.context.getString(CR.string.select_all)
            }
        }

        @JvmStatic
        fun extractAndCopy(view: SplitAndChoiceDetailView) {
            android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.instance)
            // The action is recorded before the copy, so it counts even if the clipboard call
            // throws.
            SplitChoiceState.get().recordAction(2)

            val selectText = view.mAdapter.getSelectedText()
            try {
                // Any exception from the clipboard is swallowed; the composing text is still
                // cleared and the panel still switches below.
                SystemServices.getClipboardManager().setPrimaryClip(ClipData.newPlainText("SplitAndChoice", selectText))
                LogUtil2.logInfo("SplitAndChoiceDetailView", "extract button copy str: ${selectText}")
            } catch (ignored: Exception) {
                // 复制失败时忽略
            }
            ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.setComposingText("")
            val presentApi = PresentManager.PresentApiGroup.PresentApiHolder.instance
            // Shows the default present type through showByClear, which leaves this detail panel.
            presentApi.showByClear(presentApi.defaultPresentType)
        }
    }
    private fun setupTitlebar() {
        val resources = context.getResources()
        val title = resources.getString(CR.string.split_word_choice)
        // PanelTitlebar.instance is shared, so this setup overwrites the previous panel's
        // settings. The title text and description both get the split title, the other controls
        // are hidden, and back is shown, enabled and routed to this view.
        val config = PanelTitlebar.instance
        config.setTitleText(title)
        config.setTitleDescription(title)
        config.setContainerVisible(false)
        config.setTitleVisible(true)
        config.setDeleteVisible(false)
        config.hideAddLayout()
        config.hideManageLayout()
        config.hideEditLayout()
        config.hideSettingLayout()
        config.setBackEnabled(true)
        config.setBackVisible(true)
        config.setBackClickListener(BarClickListener(10, this))
    }

    /**
     * Does the same steps as onConfirmClick, on this view's own adapter.
     */
    fun commitSelection() {
        val imeApi = ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder
        imeApi.setComposingText("")
        imeApi.commitText(mAdapter.getSelectedText(), true)
        PresentManager.PresentApiGroup.PresentApiHolder.instance.back()
    }
}
