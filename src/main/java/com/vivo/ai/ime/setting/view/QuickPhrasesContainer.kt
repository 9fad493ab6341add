/*
 * Builds the quick-phrases panel: a tab strip above a ViewPager, with one page per phrase group.
 * The full phrase list is loaded on a background executor. Construction inflates the layout and
 * starts LoadPhrasesTask. getTabs then reads and sorts the groups, puts the built-in group at
 * index 0, builds one page and one tab per group, and applies skin styles and scaled sizes. Tab
 * and page selection are linked through PhraseTabSelectedListener and PageChangeListener, which
 * share one BooleanRef. The shared PanelTitlebar gets its listeners on attach and loses them on
 * detach.
 */
package com.vivo.ai.ime.setting.view

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.torviria.widget.tabs.VTabLayout
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.setting.QuickSettingPresent
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.activity.AddAndEditPhrasesActivity
import com.vivo.ai.ime.setting.adapter.QuickPhrasesPagerAdapter
import com.vivo.ai.ime.setting.adapter.QuickPhrasesRecyclerAdapter
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import com.vivo.vinput.common_base.R as BaseR
import executor.TaskExecutor as AsyncTaskHelper
import common.input.base.lib.feature.phrases.AddClickListener
import common.input.base.lib.feature.phrases.DeletePhraseDialog
import common.input.base.lib.feature.phrases.LoadPhrasesTask
import common.input.base.lib.feature.phrases.ManageClickListener
import common.input.base.lib.feature.phrases.PhraseTabSelectedListener
import common.input.base.lib.feature.phrases.PhrasesBackClickListener
import common.input.base.lib.feature.phrases.PhrasesHandler
import common.input.base.lib.feature.phrases.SelectDialogCancelListener
import common.input.base.lib.feature.phrases.TabOrderComparator
import common.input.base.lib.feature.phrases.TitleBackClickListener
import common.input.base.lib.module.api.config.screen.ConfigHolder
import com.vivo.ai.ime.kernel.api.config.service.DimenResolver
import common.input.base.lib.module.api.panel.InputConnector
import ime.present.PresentManager as WindowHolder
import common.input.base.lib.module.api.phrase.PhraseModule
import common.input.base.lib.module.api.skin.ExposureTracker
import common.input.base.lib.module.api.skin.StyleBase
import common.input.base.lib.module.api.skin.StyleLoader
import common.input.base.lib.module.api.skin.res.SkinResourceManager
import app.util2.TypefaceUtils
import common.input.base.lib.module.api.skin.theme.SkinThemeManager
import common.input.base.lib.phrase.db.PhraseDbHelper
import ime.core.common.lib.phrase.model.PhraseGroup
import com.vivo.ai.ime.db.bean.Phrase as QuickPhrase
import com.vivo.ai.ime.storage.SettingsStore
import shared.ime.core.base.util.ActivityHolder
import com.vivo.ai.ime.util.CollectionUtils
import com.vivo.ai.ime.util.ContextUtils
import com.vivo.ai.ime.util.Logger
import app.util2.ViewUtils
import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder
import app.util2.ToastUtils
import d.e.a.c_2
import kotlin.jvm.internal.Ref

class QuickPhrasesContainer(context : Context) :SkinFrameLayout(context){
    lateinit var bottomLayout:SkinLinearLayout
    lateinit var iconView: SkinImageView
    lateinit var viewPager: ViewPager

    var initialized: Boolean = true
    /**
     * Its size decides whether updateTitleBar shows the edit button. Nothing in this class fills
     * it.
     */
    var phraseList : MutableList<QuickPhrase> = mutableListOf()
    var recyclerLayout: NestedScrollLayout? = null
    var nestedLayout: View? = null

    var pagerAdapter: QuickPhrasesPagerAdapter? = null
    var noContentLayout: View? = null
    var noContentIcon: SkinImageView? = null
    var nameText: SkinTextView? = null

    var iconLayout: View? = null

    lateinit var tabLayout : VTabLayout
    /**
     * Holds the sorted groups with the built-in group at defaultIndex. Page index, tab index and
     * list index all name the same group, and PageChangeListener relies on this when it reads
     * tabList[position].id.
     */
    lateinit var tabList: MutableList<PhraseGroup>
    /**
     * Index of the page PageChangeListener last handled. It starts at 0, the built-in group.
     */
    var selectedPosition = 0
    /**
     * Supplies the normal and pressed drawables that updateTabBackground paints. They are replaced
     * when a skin style loads.
     */
    val styleUpdater = BottomStyleListener()


    companion object {
        const val defaultIndex = 0
    }

    val handler = PhrasesHandler(this)
    lateinit var bottomTabStyle: StyleAttribute
    /**
     * Set to true by PageChangeListener.onPageScrolled and never reset in this class. Until it is
     * set, onPageSelected ignores selections.
     */
    var userScrolled = false

    /**
     * Every QuickPhrasesRecyclerView page built in getTabs shares this one listener, so taps from
     * any group arrive here.
     */
    private val itemListener = object : QuickPhrasesRecyclerAdapter.OnItemClickListener {
        override fun onItemClick(phrase: QuickPhrase, position: Int) {
            // 打开编辑页面
            val count = SettingsStore.instance.preferences.getInt("ADD_OR_EDIT_PHRASES_COUNT", 0)
            // Editing opens only while the stored add/edit count is below 20. At 20 or more, a
            // toast is shown instead.
            if (count < 20) {
                val intent = Intent(context,AddAndEditPhrasesActivity::class.java)
                intent.putExtra("edit_type","edit_phrases")
                intent.putExtra("typePath","1")
                intent.putExtra("phrases_item",phrase)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else {
                ToastUtils.show(
                    context, context.getString(R.string.max_count_toast_tip),
                    3500
                )
            }

        }

        override fun onItemLongClick(phrase: QuickPhrase, tablePosition: Int, position: Int) {
            val content = phrase.content
            val callback = PhraseDialogCallback(this@QuickPhrasesContainer, position, tablePosition, phrase, context)
            // While a select dialog is held in the static current field, further long presses are
            // ignored. The callback carries the phrase, its group position and its list position.
            if (QuickPhrasesSelectDialog.current == null) {
                val dialog = QuickPhrasesSelectDialog(context, content, false, tablePosition, callback)
                val alertDialog = AlertDialogBuilder(dialog.context).create()
                alertDialog.setView(dialog)
                alertDialog.setCancelable(false)
                alertDialog.setCanceledOnTouchOutside(true)
                // A touch outside cancels the dialog, and SelectDialogCancelListener receives the
                // dialog view.
                alertDialog.setOnCancelListener(SelectDialogCancelListener(dialog))
                alertDialog.show()
                dialog.alertDialog = alertDialog
                // Storing the dialog here lets onDetachedFromWindow call dismissDialog on it.
                QuickPhrasesSelectDialog.current = dialog
            }
        }

        override fun onEditClick(phrase: QuickPhrase, position: Int) {
            // 粘贴内容
            val present: InputConnector = QuickSettingPresent()
            val content = phrase.content
            present.commitText(content ?: "")
            // 埋点
            PluginAgent.aop(
                "QuickPhrasesContainer", "10135",
                null, this@QuickPhrasesContainer, arrayOf<Any>(
                    context.getString(UiR.string.quick_phrases_my_phrases),
                    phrase.phraseId.toString()
                )
            )
            WindowHolder.service.showByClearTop()

            //修改短语插入时间
            phrase.time = System.currentTimeMillis()
            // The time field is changed in memory before the write. If update throws the caught
            // exception type, the error is only logged and the new time stays on the object.
            try {
                PhraseDbHelper.getInstance(ActivityHolder.context).update(phrase)
            } catch (ex: i.b.a.d_2) {
                Logger.d("PhrasesDataUtil", "updatePhrase phrase=$phrase,ex:${ex.message}")
            }
        }
    }


    /**
     * Views are looked up before getTabs runs, because getTabs uses bottomLayout, tabLayout,
     * pagerAdapter and the other views. ActivityHolder.context is assigned here, and
     * itemListener's database update reads it.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_phrases, this);
        findViewById<View>(R.id.phrases_mainLayout);
        recyclerLayout = findViewById(R.id.phrases_recyclerView_layout)
        nestedLayout = findViewById(R.id.nestedScrollLayout)
        bottomLayout = findViewById(R.id.bottom_layout)
        iconView = findViewById(R.id.icon_view)
        viewPager = findViewById(R.id.face_view_pager)
        // The adapter is attached with no groups yet. getTabs fills phraseGroups and pageViews,
        // then notifies it.
        pagerAdapter = QuickPhrasesPagerAdapter(context).also { viewPager.adapter = it }
        noContentLayout = findViewById(R.id.iconNoContentLayout)
        noContentIcon = findViewById(R.id.icon_nocontent_view)
        nameText = findViewById(R.id.tv_name)
        noContentLayout?.visibility = GONE
        iconLayout = findViewById(R.id.iconLayout)
        //加载进度
        val requestBuilder = c_2.f(context).p(R.drawable.phrase_progress_light)
        requestBuilder.B(iconView)
        iconLayout?.visibility = View.GONE
        tabLayout = findViewById(R.id.tab_view)
        ActivityHolder.context = context
        refreshPhrases()
        // 获取分组数据
        getTabs()
    }

    fun refreshPhrases() {
        AsyncTaskHelper.Holder.instance.execute(LoadPhrasesTask(this))
    }

    private fun getTabs() {
        // The cast requires queryTabPhrases to return a mutable list, because the built-in group
        // is inserted into it below.
        tabList = PhraseModule.service.queryTabPhrases() as MutableList<PhraseGroup>
        CollectionUtils.sortWith(tabList, TabOrderComparator.INSTANCE)
        // bottomLayout is shown only when the service returned at least one group. This method
        // never hides it.
        if (tabList.size != 0) {
            bottomLayout.visibility = View.VISIBLE
        }
        // The built-in group has id "0" and starts selected. Inserting it at defaultIndex moves
        // every queried group up by one, so with 3 queried groups the pages and tabs run from 0 to
        // 3.
        val phraseGroup =
            PhraseGroup("0",
                context.getString(UiR.string.quick_phrases_my_phrases), 1).also {
                it.isSelected = true
            }
        // 添加默认Tabs
        tabList.add(defaultIndex, phraseGroup)
        pagerAdapter?.also {
            it.phraseGroups = tabList
            // The built-in group is always present, so this branch always runs. It rebuilds one
            // page per group, in tabList order.
            if (it.phraseGroups.isNotEmpty()) {
                it.pageViews.clear()
                for (i in it.phraseGroups.indices) {
                    it.pageViews.add(QuickPhrasesRecyclerView(it.context, itemListener))
                }

                it.notifyDataSetChanged()
            }
        }.also {

            // The default theme and other skins read the tab text colours from different style
            // names.
            val p0 = if (SkinThemeManager.Holder.service.isDefaultTheme()) {
                ExposureTracker.instance!!.with(context).style("Symbol_Keyboard_ButtomItemLayout")
            } else {
                ExposureTracker.instance!!.with(context).style("Face_Keyboard_BottomItem")
            }


            // If the style has no attribute, no tabs, colours or indicator are added, and
            // bottomTabStyle is left unset.
            p0.getStyleAttribute()?.apply {
                bottomTabStyle = this
                val selectedColor = getmTextColor()
                val textSelectedlorPress = bottomTabStyle.getmTextColorPress()
                // A tab in state_selected matches the first row and gets the pressed text colour.
                // Every other state falls to the empty row and gets the normal colour.
                val selectedColorStateList = ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                    intArrayOf(textSelectedlorPress, selectedColor)
                )
                tabLayout.setTabItemColors(selectedColorStateList)

                // Adds one tab per tabList entry, in page order. Each tab uses a TextView sized by
                // DimenResolver.scale(14, 12) when that value is positive, and the group name
                // doubles as its content description.
                for (i in tabList.indices) {
                    val newTab = tabLayout.newTab()
                    val valueTextView = TextView(this@QuickPhrasesContainer.context).apply {
                        val size = DimenResolver.scale(14, 12)
                        if (size > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
                        text = tabList[i].name
                    }
                    newTab.customView = valueTextView
                    newTab.contentDescription = tabList[i].name
                    tabLayout.addTab(newTab)
                }


                // The indicator takes the pressed text colour of Quick_Setting_More, but only if
                // that style loads. updateTabBackground(0) then marks the built-in tab as
                // selected.
                val value = SkinThemeManager.Holder.service.loadStyle("Quick_Setting_More")
                val color = value?.getmTextColorPress()

                tabLayout.setFollowSystemColor(false)
                if (color != null) tabLayout.setIndicatorColor(color)
                updateTabBackground(0)
            }

            ExposureTracker.instance!!.of(this@QuickPhrasesContainer).style("Clipboard_MainLayout")
                .fallback("Quick_Setting_MiddleLayout").applyTo(recyclerLayout)
            // The default theme styles the container as the main keyboard and the nested layout as
            // the clipboard bottom. Other themes use the face-keyboard and quick-setting styles
            // instead.
            if (SkinThemeManager.Holder.service.isDefaultTheme()) {
                ExposureTracker.instance!!.with(context).style("KEY_Main_Keyboard").applyTo(this@QuickPhrasesContainer)
                ExposureTracker.instance!!.with(context).style("Clipboard_BottomLayout").applyTo(nestedLayout)
            } else {
                ExposureTracker.instance!!.with(context).style("Face_Keyboard_BottomLayout").applyTo(nestedLayout)
                ExposureTracker.instance!!.with(context).style("Quick_Setting_MiddleLayout")
                    .applyTo(this@QuickPhrasesContainer)
            }

            ExposureTracker.instance!!.with(context).style("KeyFeedBack_Text").applyTo(nameText)
            val iconRomWindth = DimenResolver.scale(30, 24)
            ViewUtils.setWidth(iconView, iconRomWindth)
            ViewUtils.setHeight(iconView, iconRomWindth)

            // Sets the empty-state icon to 90 dp scaled by DimenResolver's ratio. The ratio is
            // capped at 1.0, so the icon never grows. For example, a ratio of 0.8 gives 72 dp in
            // pixels, and a ratio of 1.2 stays at 90 dp.
            val iconNoContentWindth =
                (Math.min(DimenResolver.getScaleRatio(), 1.0f) * ContextUtils.dp2px(context, 90.0f)).toInt()
            ViewUtils.setWidth(noContentIcon, iconNoContentWindth)
            ViewUtils.setHeight(noContentIcon, iconNoContentWindth)
            val textDisplaySize = DimenResolver.scale(14, 12).toFloat()
            nameText?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textDisplaySize)
            }

            val tabHeight = when {
                // Landscape passes an extra third size to DimenResolver.scale for the tab height.
                ConfigHolder.service.getConfig().isLandscape() -> DimenResolver.scale(36, 34, 30)
                else -> DimenResolver.scale(36, 34)
            }
            tabLayout.layoutParams.height = tabHeight
            val areaWParaPxFixed = DimenResolver.scale(6, 4)
            val areaWParaPxMax = DimenResolver.scale(7, 4)
            // The !! requires the inflated layout to contain nestedScrollLayout. The fixed value
            // goes on both sides of the larger one, and the last margin is 0.
            ViewUtils.setMargins(nestedLayout!!, areaWParaPxFixed, areaWParaPxMax, areaWParaPxFixed, 0)
        }
        // PanelTitlebar is a shared instance. These listeners are set again in onAttachedToWindow,
        // because onDetachedFromWindow clears them.
        val titleBar = PanelTitlebar.instance
        titleBar.setAddListener(AddClickListener(this))
        titleBar.setManageListener(ManageClickListener(this))
        // The same BooleanRef goes to both the tab listener and the page listener.
        // PageChangeListener skips setSelectTab while it is true and clears it after each handled
        // selection.
        val lastPosition = Ref.BooleanRef()
        tabLayout.setOnTabSelectedListener(PhraseTabSelectedListener(this, lastPosition))
        viewPager.addOnPageChangeListener(PageChangeListener(this, lastPosition))

    }


    /**
     * Gives the tab at selectedTabPosition the pressed background and every other tab the normal
     * one. When getTabAt returns null, the safe calls skip that index.
     */
    fun updateTabBackground(selectedTabPosition: Int) {
        for (i in 0..tabList.size) {
            val tabAt = tabLayout.getTabAt(i)
            val tabView: LinearLayout? = tabAt?.view
            if (i == selectedTabPosition) {
                tabView?.setBackground(styleUpdater.pressedBackground)
            } else {
                tabView?.setBackground(styleUpdater.normalBackground)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val titleBar = PanelTitlebar.instance
        titleBar.setAddListener(AddClickListener(this))
        titleBar.setManageListener(ManageClickListener(this))
    }

    /**
     * Clears all three title-bar listeners so the shared bar stops calling into this detached
     * container. It also closes any open select or delete dialog and restores the generic manage
     * description.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val titleBar = PanelTitlebar.instance
        titleBar.setEditListener(null)
        titleBar.setAddListener(null)
        titleBar.setManageListener(null)
        QuickPhrasesSelectDialog.current?.dismissDialog()
        DeletePhraseDialog.dismiss()
        titleBar.setManageDesc(context.getString(UiR.string.desc_list_manage), "")
    }

    /**
     * Backgrounds are updated on every call. The rest runs only when position differs from
     * selectedPosition. PageChangeListener sets selectedPosition before calling, so on that path
     * only the backgrounds change.
     */
    fun onTabChanged(position: Int) {
        updateTabBackground(position)
        if (position == selectedPosition) {
            return
        }
        pagerAdapter?.pageViews?.getOrNull(position)?.also {
            val first = it.adapter.phrases?.getOrNull(0)
            // If the target page has no first phrase, the animated icon on its first row is
            // replayed. reset() returns the drawable to its start before start() runs.
            if (first == null) {
                val itemView = it.linearLayoutManager.findViewByPosition(0)
                val imageView =
                    itemView?.findViewById<ImageView>(R.id.icon_view)
                val drawable = imageView?.background
                if (drawable is AnimatedVectorDrawable) {
                    drawable.reset()
                    drawable.start()
                }
            }
        }
    }

    /**
     * Starts with a transparent normal background and the symbol-selected colour as the pressed
     * background. Once onStyleLoaded runs, both are replaced by shapes built from the observed
     * style's background colours. isLowerSkin4_0 chooses which style name is observed.
     */
    class BottomStyleListener : StyleBase.StyleItemBase() {
        lateinit var pressedBackground: Drawable
        lateinit var normalBackground: Drawable

        init {
            SkinResourceManager.getInstance().getColor(UiR.color.black)
            SkinResourceManager.getInstance().getColor(BaseR.color.color_theme)
            TypefaceUtils.getSkbTypeface()
            normalBackground = SkinResourceManager.getInstance().getDrawable(BaseR.color.transparent)
            pressedBackground = SkinResourceManager.getInstance().getDrawable(UiR.color.color_symbol_selected)
            if (SkinThemeManager.Holder.service.isLowerSkin4_0()) {
                observeStyle("Face_Keyboard_BottomItem")
            } else {
                observeStyle("Symbol_Keyboard_ButtomItemLayout")
            }
        }

        override fun onStyleLoaded(styleId: String, style: StyleLoader) {
            // With no style attribute, the current drawables are kept. Tabs already painted keep
            // their old drawables until updateTabBackground runs again.
            val value = style.getStyleAttribute() ?: return;
            value.getmTextColor();
            value.getmTextColorPress();
            val path= value.fontFamilyPath
            val typeface = SkinResourceManager.getInstance().getTypeface(path)
            if (typeface == null) {
                TypefaceUtils.getSkbTypeface()
            }
            normalBackground = SkinResourceManager.getInstance().createShapeDrawable(value.backgroundColor, value)
            pressedBackground = SkinResourceManager.getInstance().createShapeDrawable(value.backgroundColorPress, value);

        }
    }

    /**
     * Sets up the shared title bar for the phrase panel. Manage and add are shown only when the
     * flag is true, and PageChangeListener passes true only for page 0, the built-in group.
     */
    fun updateTitleBar(isUpdataTextBtn: Boolean) {
        PanelTitlebar.instance.apply {
            setTitleVisible(true)
            setSearchVisible(false)
            setMoreVisible(false)
            setTitle(this@QuickPhrasesContainer.context.getString(UiR.string.panel_phrase_title))
            setSwitchVisible(false)
            setDeleteVisible(false)
            setSelectAllVisible(false)
            setBackVisible(true)
            setBackEnabled(true)
            setBackClickListener(TitleBackClickListener.INSTANCE)

            if (isUpdataTextBtn) {
                setManageVisible(true)
                setManageEnabled(true)
                setManageDesc(this@QuickPhrasesContainer.context.getString(UiR.string.desc_my_phrases_button),
                    this@QuickPhrasesContainer.context.getString(UiR.string.desc_my_phrases_button_page))
                setAddVisible(true)
                setAddEnabled(true)
            } else {
                setManageVisible(false)
                setAddVisible(false)
            }

            setEditVisible(phraseList.size > 0) //list时候编辑显示
            // This call replaces the TitleBackClickListener set earlier in the method, so
            // PhrasesBackClickListener is the back handler that remains.
            setBackClickListener(PhrasesBackClickListener.INSTANCE)

            // The add button is dimmed to 0.3 alpha once the stored count reaches 20, the same
            // limit that blocks editing in itemListener. The count has no effect on setAddEnabled.
            val count = SettingsStore.instance.preferences.getInt("ADD_OR_EDIT_PHRASES_COUNT", 0)
            val enabled = count < 20
            addButton?.alpha = when (enabled) {
                true -> 1F
                false -> 0.3F
            }
        }
    }


}
