/*
 * Builds and runs the panel title bar: a row of button frames (back, delete, split, setting,
 * manage, add, edit, tool edit), a title text and a container for one candidate view. init
 * inflates the layout, caches every view in module-wide fields, and points all button frames at
 * one click dispatcher and one touch listener. It then inserts the bar into the input view, sizes
 * it with updateLayout, skins it with refreshTitlebar, and registers a config observer. After
 * that, config changes set the bar's visibility and rerun layout or skinning. Callers swap click
 * listeners and toggle buttons through the setters until destroy detaches the bar and clears all
 * references.
 */
package com.vivo.ai.ime.ui.panel.view.titlebar

import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import com.vivo.ai.ime.core.module.api.R.dimen
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.speechcandidate.SpeechCandidateView
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.widget.hover.HoverEffect
import viewstate.ViewStateUtils
import ime.config.ImeConfig
import ime.config2.CandidateSizeHelper
import ime.config2.ConfigObserver
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.background.BaseSkinStyleAdapter
import ime.present.ImeController
import ime.present.ImeView
import ime.present.PresentManager
import app.util2.LogUtil2
import app.util2.ViewUtils
import app.keyboard.support.CommonCoreDelegate
import app.util3.ImeUtils
import util.path.MiscUtils
import voice.VoiceSettings
import animation.AnimationAttributeBuilder
import keyboard.ButtonTooltipConfig
import inputmode.TooltipBinder
import assets.AssetLoader

/**
 * One process-wide instance holds every view reference and listener, so all callers share the same
 * bar state.
 */
object PanelTitlebar {

    /** The title bar itself, under the names that callers reach it by. */
    @get:JvmName("instanceValue")
    val instance: PanelTitlebar
        get() = this

    /**
     * Java-style accessor returning the same object as instance.
     */
    @JvmStatic
    fun getInstance(): PanelTitlebar = this

    /** An operation's picture on the title bar, if one is set; dropped when pictures are switched off. */
    var advertiseDrawable: android.graphics.drawable.Drawable? = null

    /**
     * Only clears the reference; no view on the bar is touched here.
     */
    fun releaseAdvertiseDrawable() {
        advertiseDrawable = null
    }

    /**
     * Inflated bar root; null before init and after destroy.
     */
    private var rootView: View? = null
    /**
     * Top strip whose height updateLayout sets from ImeConfigHelper.panelTitleBarMarginTop.
     */
    private var statusBarView: View? = null
    /**
     * Row holding the buttons; updateLayout sets its height and its start and end margins.
     */
    private var contentLayout: View? = null
    private var backLayout: SkinFrameLayout? = null
    private var backIcon: ImageView? = null
    private var splitLayout: SkinFrameLayout? = null
    private var splitIcon: ImageView? = null
    /**
     * The accessibility delegate reads this frame's alpha to decide whether delete is reported as
     * disabled.
     */
    @JvmField var deleteLayout: SkinFrameLayout? = null
    private var deleteIcon: ImageView? = null
    private var settingLayout: SkinFrameLayout? = null
    private var settingIcon: ImageView? = null
    private var moreIcon: ImageView? = null
    @JvmField var manageLayout: SkinFrameLayout? = null
    @JvmField var manageIcon: ImageView? = null
    private var addLayout: SkinFrameLayout? = null
    private var searchLayout: SkinFrameLayout? = null
    private var saveLayout: SkinFrameLayout? = null
    private var dividerView: View? = null
    private var editLayout: SkinFrameLayout? = null
    @JvmField var toolEditLayout: SkinFrameLayout? = null
    private var editIcon: ImageView? = null
    private var toolEditIcon: ImageView? = null
    private var addIcon: ImageView? = null
    /**
     * Holds at most one child view, placed by setContainerView or setSpeechCandidateView.
     */
    @JvmField var candidateContainer: RelativeLayout? = null
    private var titleView: TextView? = null
    /**
     * Button configs keyed by slot: 0 back, 1 delete, 2 setting, 3 split, 4 manage, 5 add, 6 edit,
     * 7 tool edit. Being a LinkedHashMap, iteration follows insertion order in refreshTitlebar (0,
     * 1, 4, 5, 6, 3, 2, 7), not key order.
     */
    val itemConfigs = LinkedHashMap<Int, ButtonTooltipConfig>()
    /**
     * Set by init and cleared by destroy; refreshTitlebar returns early while it is null.
     */
    var context: Context? = null
    private var hoverEffect: HoverEffect? = null
    /**
     * Read by ClickDispatcher at click time, so a setter call takes effect on the next click; a
     * null listener makes that button's click do nothing.
     */
    @JvmField var backClickListener: OnClickListener? = null
    @JvmField var deleteClickListener: OnClickListener? = null
    @JvmField var splitAndChoiceListener: OnClickListener? = null
    @JvmField var manageListener: OnClickListener? = null
    @JvmField var addListener: OnClickListener? = null
    @JvmField var editListener: OnClickListener? = null
    @JvmField var toolEditListener: OnClickListener? = null
    /**
     * Side of each square button frame in pixels, recomputed by every updateLayout call.
     */
    @JvmField var frameSize: Int = 0
    /**
     * Applied as top padding of the button frames and as end padding of the more icon, not as a
     * margin.
     */
    private var topMargin: Int = 0
    /**
     * Scaled (8, 4) on phones and (0, 0) on pad; updateLayout applies it as the back frame's start
     * padding.
     */
    @JvmField var startPadding: Int = 0
    @JvmField var endPadding: Int = 0
    /**
     * Gates init, destroy, refreshTitlebar and the config callback.
     */
    private var initialized = false

    /**
     * Registered with ImeViewManagerApi in init; each config change updates visibility, then
     * layout, then skin.
     */
    private class ConfigListener : ConfigObserver {
        override fun getKey(): String = "PanelTitlebar"

        override fun onConfigChanged(config: ImeConfig) {
            // Callbacks arriving before init finishes or after destroy do nothing.
            if (!initialized) return
            // The bar shows while the present asks for it (ImeConfigHelper.updatePresentFlags).
            setTitleBarVisible(config.layoutFlags.showPanelTitleBar)
            val configInfo = config.showInfo
            // Layout is redone only when size, mode or orientation changed and layout is enabled;
            // for example, a rotation while layoutEnabled is false leaves the sizes as they were.
            if ((configInfo.sizeChanged || configInfo.modeChanged || configInfo.orientationChanged) && config.layoutFlags.layoutEnabled) {
                updateLayout()
            }
            // Skin or theme changes rebuild the background, icons and tooltips, except while the
            // current present type is 43.
            if ((configInfo.skinChanged || configInfo.themeChanged) && PresentManager.getInstance().currentPresentType != 43) {
                refreshTitlebar()
            }
        }
    }

    /**
     * A single observer instance is kept for the object's lifetime and passed to listenerConfig.
     */
    private val configListener = ConfigListener()

    /**
     * Makes the bar (panel_titlebar) in the input view, under the candidate bar, gives its buttons
     * the click dispatch, and hears the input view's configuration. Runs once until destroy().
     */
    fun init(context: Context, imeView: ImeView) {
        if (initialized) return
        this.context = context
        // Inflated without a parent, so the root's XML layout parameters are not applied; the bar
        // gets its place from insertView.
        val root = LayoutInflater.from(context).inflate(R.layout.panel_titlebar, null)
        rootView = root
        statusBarView = root.findViewById(R.id.title_status_bar)
        contentLayout = root.findViewById(R.id.title_content_layout)
        backLayout = root.findViewById(R.id.title_back_layout)
        backIcon = root.findViewById(R.id.title_back_icon)
        splitLayout = root.findViewById(R.id.title_split_layout)
        splitIcon = root.findViewById(R.id.title_split_icon)
        deleteLayout = root.findViewById(R.id.title_delete_layout)
        deleteIcon = root.findViewById(R.id.title_delete_icon)
        settingLayout = root.findViewById(R.id.title_setting_layout)
        settingIcon = root.findViewById(R.id.title_setting_icon)
        manageLayout = root.findViewById(R.id.title_manage_layout)
        manageIcon = root.findViewById(R.id.title_manage_icon)
        addLayout = root.findViewById(R.id.title_add_layout)
        addIcon = root.findViewById(R.id.title_add_icon)
        editLayout = root.findViewById(R.id.title_edit_layout)
        editIcon = root.findViewById(R.id.title_edit_icon)
        toolEditLayout = root.findViewById(R.id.title_tool_edit_layout)
        toolEditIcon = root.findViewById(R.id.title_tool_edit_icon)
        candidateContainer = root.findViewById(R.id.title_candidate_container)
        titleView = root.findViewById(R.id.title_text)
        // Every frame shares one dispatcher, which picks the listener by view identity, and one
        // touch listener. The setting frame has no branch in the dispatcher, so its click calls no
        // listener.
        for (button in listOf(backLayout, splitLayout, deleteLayout, settingLayout, manageLayout, addLayout, editLayout, toolEditLayout)) {
            button?.setOnClickListener(skinListener)
            button?.setOnTouchListener(resizeListener)
        }
        // This must be set before updateLayout and refreshTitlebar below, because refreshTitlebar
        // returns early while initialized is false.
        initialized = true
        // The column of the input view: top bar, candidate bar, this bar, then the keyboard.
        imeView.insertView(2, root)
        updateLayout()
        refreshTitlebar()
        // From here on, config changes drive the bar's visibility, layout and skin.
        ImeViewManagerApi.getInstance().listenerConfig(configListener)
    }

    /**
     * Each listener setter below only replaces a field; no view is rebound.
     */
    fun setManageListener(listener: OnClickListener?) {
        manageListener = listener
    }

    fun setAddListener(listener: OnClickListener?) {
        addListener = listener
    }

    fun setEditListener(listener: OnClickListener?) {
        editListener = listener
    }

    fun setToolEditListener(listener: OnClickListener?) {
        toolEditListener = listener
    }

    /**
     * Shared by the seven frames registered in refreshTitlebar (all except tool edit). Each is
     * reported as a Button; the back frame also gets a click action labelled with the back text
     * joined to the current keyboard name.
     */
    private val accessibilityDelegate = object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(view: View, nodeInfo: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(view, nodeInfo)
            nodeInfo.className = "android.widget.Button"
            if (view.id == R.id.title_back_layout) {
                // concatTwo joins the back description and the keyboard name into the click
                // action's label.
                val concatTwo = MiscUtils.concatTwo(
                    (context?.getString(R.string.desc_panel_back)),
                    CommonCoreDelegate.getCurrentKeyboardName(context!!)
                )
                nodeInfo.addAction(AccessibilityActionCompat(AccessibilityActionCompat.ACTION_CLICK.id, concatTwo))
            }
            // A dimmed delete button is reported as disabled and not clickable
            if (view.id == R.id.title_delete_layout && 1.0f != deleteLayout?.alpha) {
                nodeInfo.isEnabled = false
                nodeInfo.removeAction(AccessibilityActionCompat.ACTION_CLICK)
            }
        }
    }

    /**
     * Re-skins the root and title, then rebuilds every button's config and rebinds icons and
     * tooltips. It returns early before init and after destroy, so every !! below runs only on a
     * built bar.
     */
    fun refreshTitlebar() {
        if (context == null || rootView == null || !initialized) return
        
        // In special mode the floating background key is used instead of the normal one.
        val key = if (ImeViewManagerApi.getInstance().config.isSpecialMode) "Title_Bar_Float_Bg" else "Title_Bar_Bg"
        val skinAdapter = BaseSkinStyleAdapter.instance!!
        val skinContext = context!!
        AnimationAttributeBuilder(key, skinAdapter.createForContext(skinContext)).bind(rootView)
        
        val titleKey = "Title_Bar_Title"
        val titleSkinAdapter = BaseSkinStyleAdapter.instance!!
        val titleContext = context!!
        AnimationAttributeBuilder(titleKey, titleSkinAdapter.createForContext(titleContext)).bind(titleView)
        
        // Cleared first so each call starts from new configs; the slot keys set below are read
        // again by the TooltipBinder calls at the end.
        itemConfigs.clear()
        val resources = context!!.resources
        val instance = AssetLoader.getInstance()

        // Each config holds a description, a normal icon, one pressed image loaded twice for
        // pressIcon and pressedIcon, and a skin key.
        val backConfig = ButtonTooltipConfig()
        backConfig.description = resources.getString(R.string.desc_panel_back)
        backConfig.normalIcon = instance.load(R.drawable.ic_titlebar_back_normal)
        backConfig.pressIcon = instance.load(R.drawable.ic_titlebar_back_press)
        backConfig.pressedIcon = instance.load(R.drawable.ic_titlebar_back_press)
        backConfig.setKey("Title_Bar_Back")
        itemConfigs[0] = backConfig

        val deleteConfig = ButtonTooltipConfig()
        deleteConfig.description = resources.getString(R.string.desc_panel_clip_delete)
        deleteConfig.normalIcon = instance.load(R.drawable.ic_titlebar_delete_normal)
        deleteConfig.pressIcon = instance.load(R.drawable.ic_titlebar_delete_press)
        deleteConfig.pressedIcon = instance.load(R.drawable.ic_titlebar_delete_press)
        deleteConfig.setKey("Title_Bar_Delete")
        itemConfigs[1] = deleteConfig

        val manageConfig = ButtonTooltipConfig()
        manageConfig.description = resources.getString(R.string.desc_list_manage)
        manageConfig.normalIcon = instance.load(R.drawable.ic_titlebar_manage_normal)
        manageConfig.pressIcon = instance.load(R.drawable.ic_titlebar_manage_press)
        manageConfig.pressedIcon = instance.load(R.drawable.ic_titlebar_manage_press)
        manageConfig.setKey("Title_Bar_Manage")
        itemConfigs[4] = manageConfig

        val addConfig = ButtonTooltipConfig()
        addConfig.description = resources.getString(R.string.desc_add)
        addConfig.normalIcon = instance.load(R.drawable.ic_titlebar_add_normal)
        addConfig.pressIcon = instance.load(R.drawable.ic_titlebar_add_press)
        addConfig.pressedIcon = instance.load(R.drawable.ic_titlebar_add_press)
        addConfig.setKey("Title_Bar_Add")
        itemConfigs[5] = addConfig

        val editConfig = ButtonTooltipConfig()
        editConfig.description = resources.getString(R.string.desc_edit)
        editConfig.normalIcon = instance.load(R.drawable.ic_quick_phrases_edit_normal)
        editConfig.pressIcon = instance.load(R.drawable.ic_quick_phrases_edit_press)
        editConfig.pressedIcon = instance.load(R.drawable.ic_quick_phrases_edit_press)
        editConfig.setKey("Title_Bar_Edit")
        itemConfigs[6] = editConfig

        val splitConfig = ButtonTooltipConfig()
        splitConfig.description = resources.getString(R.string.split_word_choice)
        splitConfig.normalIcon = instance.load(R.drawable.ic_titlebar_split_and_choice_bar_normal)
        splitConfig.pressIcon = instance.load(R.drawable.ic_titlebar_split_and_choice_bar_pressed)
        splitConfig.pressedIcon = instance.load(R.drawable.ic_titlebar_split_and_choice_bar_pressed)
        splitConfig.setKey("Title_Bar_Split")
        // Split sits in slot 3 and setting in slot 2, so the slot numbers do not follow the order
        // of the blocks.
        itemConfigs[3] = splitConfig

        val settingConfig = ButtonTooltipConfig()
        settingConfig.description = resources.getString(R.string.desc_voice_setting)
        settingConfig.normalIcon = instance.load(R.drawable.ic_titlebar_setting_normal)
        settingConfig.pressIcon = instance.load(R.drawable.ic_titlebar_setting_press)
        settingConfig.pressedIcon = instance.load(R.drawable.ic_titlebar_setting_press)
        settingConfig.setKey("Title_Bar_Setting")
        itemConfigs[2] = settingConfig

        val toolEditConfig = ButtonTooltipConfig()
        toolEditConfig.description = resources.getString(R.string.tool_edit)
        toolEditConfig.normalIcon = instance.load(R.drawable.ic_quick_phrases_edit_normal)
        toolEditConfig.pressIcon = instance.load(R.drawable.ic_quick_phrases_edit_press)
        toolEditConfig.pressedIcon = instance.load(R.drawable.ic_quick_phrases_edit_press)
        // Tool edit shares the Title_Bar_Edit key and the edit icons with the edit button.
        toolEditConfig.setKey("Title_Bar_Edit")
        itemConfigs[7] = toolEditConfig

        // The tool edit frame gets no delegate here, so it keeps the default accessibility info.
        ViewCompat.setAccessibilityDelegate(backLayout!!, accessibilityDelegate)
        ViewCompat.setAccessibilityDelegate(deleteLayout!!, accessibilityDelegate)
        ViewCompat.setAccessibilityDelegate(splitLayout!!, accessibilityDelegate)
        ViewCompat.setAccessibilityDelegate(settingLayout!!, accessibilityDelegate)
        ViewCompat.setAccessibilityDelegate(manageLayout!!, accessibilityDelegate)
        ViewCompat.setAccessibilityDelegate(addLayout!!, accessibilityDelegate)
        ViewCompat.setAccessibilityDelegate(editLayout!!, accessibilityDelegate)

        // Each icon is bound to its own frame and slot; a slot number here that had not been put
        // above would pass null to bind.
        TooltipBinder.bind(backIcon!!, backLayout!!, itemConfigs[0])
        TooltipBinder.bind(deleteIcon!!, deleteLayout!!, itemConfigs[1])
        TooltipBinder.bind(splitIcon!!, splitLayout!!, itemConfigs[3])
        TooltipBinder.bind(settingIcon!!, settingLayout!!, itemConfigs[2])
        TooltipBinder.bind(manageIcon!!, manageLayout!!, itemConfigs[4])
        TooltipBinder.bind(addIcon!!, addLayout!!, itemConfigs[5])
        TooltipBinder.bind(editIcon!!, editLayout!!, itemConfigs[6])
        TooltipBinder.bind(toolEditIcon!!, toolEditLayout!!, itemConfigs[7])
    }

    // Forwards title bar button clicks to the registered listeners
    private class ClickDispatcher : OnClickListener {
        /**
         * The view is matched by identity against the current fields; after destroy, all fields
         * are null and no branch matches.
         */
        override fun onClick(view: View) {
            when (view) {
                backLayout -> backClickListener?.onClick(view)
                deleteLayout -> deleteClickListener?.onClick(view)
                splitLayout -> splitAndChoiceListener?.onClick(view)
                manageLayout -> manageListener?.onClick(view)
                addLayout -> addListener?.onClick(view)
                editLayout -> editListener?.onClick(view)
                toolEditLayout -> toolEditListener?.onClick(view)
            }
        }
    }

    /**
     * Installed on every button frame in init.
     */
    private class TouchDispatchListener : View.OnTouchListener {
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            val actionMasked = motionEvent.actionMasked
            // On release or cancel, the state-list animation is jumped to its end so the pressed
            // look does not linger.
            if (actionMasked == MotionEvent.ACTION_CANCEL || actionMasked == MotionEvent.ACTION_UP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view.stateListAnimator != null) {
                    view.stateListAnimator?.jumpToCurrentState()
                }
            }
            // Returns false so the touch still reaches the view and its normal click handling
            // runs.
            return false
        }
    }

    /**
     * Single instances shared by all frames; init attaches them.
     */
    private val skinListener = ClickDispatcher()
    private val resizeListener = TouchDispatchListener()

    fun setSplitAndChoiceListener(onClickListener: OnClickListener?) { splitAndChoiceListener = onClickListener }
    fun setBackClickListener(onClickListener: OnClickListener?) { backClickListener = onClickListener }
    fun setMoreClickListener(onClickListener: OnClickListener?) {}
    fun setDeleteClickListener(onClickListener: OnClickListener?) { deleteClickListener = onClickListener }
    /**
     * Hands the back frame, the title and each button icon except the back icon to
     * ViewStateUtils.resetState.
     */
    fun resetViewStates() {
        ViewStateUtils.resetState(backLayout)
        ViewStateUtils.resetState(titleView)
        ViewStateUtils.resetState(splitIcon)
        ViewStateUtils.resetState(deleteIcon)
        ViewStateUtils.resetState(settingIcon)
        ViewStateUtils.resetState(manageIcon)
        ViewStateUtils.resetState(addIcon)
        ViewStateUtils.resetState(editIcon)
        ViewStateUtils.resetState(toolEditIcon)
    }

    /**
     * Empties the candidate container and clears all seven click listeners. Views and the
     * initialized flag are kept, so the bar stays usable once new listeners are set.
     */
    fun release() {
        LogUtil2.logInfo("PanelTitlebar", "releaseAll called")
        candidateContainer?.removeAllViews()
        setContainerView(null)
        setBackClickListener(null)
        setDeleteClickListener(null)
        setSplitAndChoiceListener(null)
        setManageListener(null)
        setAddListener(null)
        setEditListener(null)
        setToolEditListener(null)
    }

    fun hideAddLayout() { addLayout?.visibility = View.GONE }

    /**
     * A disabled back frame is drawn at 0.3 alpha; the accessibility delegate checks alpha only
     * for delete, not back.
     */
    fun setBackEnabled(isEnabled: Boolean) {
        backLayout?.let { layout ->
            layout.isEnabled = isEnabled
            layout.alpha = if (isEnabled) 1.0f else 0.3f
        }
    }

    fun setBackVisible(visible: Boolean) { backLayout?.visibility = if (visible) View.VISIBLE else View.GONE }

    fun setSettingVisible(visible: Boolean) { settingLayout?.visibility = if (visible) View.VISIBLE else View.GONE }

    fun setMoreVisible(visible: Boolean) { moreIcon?.visibility = if (visible) View.VISIBLE else View.GONE }

    fun setAddVisible(visible: Boolean) { addLayout?.visibility = if (visible) View.VISIBLE else View.GONE }

    fun setManageVisible(visible: Boolean) { manageLayout?.visibility = if (visible) View.VISIBLE else View.GONE }

    fun setSearchVisible(visible: Boolean) { searchLayout?.visibility = if (visible) View.VISIBLE else View.GONE }

    fun setSaveVisible(visible: Boolean) { saveLayout?.visibility = if (visible) View.VISIBLE else View.GONE }

    fun setDividerVisible(visible: Boolean) { dividerView?.visibility = if (visible) View.VISIBLE else View.GONE }

    /**
     * Keeps at most one child. Null empties the container. A view with another parent is detached,
     * the container is emptied, and the view is added. A view already in the container is left as
     * is, so repeated calls do not re-add it.
     */
    fun setContainerView(view: View?) {
        candidateContainer?.let { container ->
            when {
                view == null -> container.removeAllViews()
                view.parent != candidateContainer -> {
                    ViewUtils.detachFromParent(view)
                    candidateContainer?.removeAllViews()
                    candidateContainer?.addView(view)
                }
            }
        }
    }

    /**
     * The hidden state is INVISIBLE rather than GONE, so the container keeps its space in the row.
     */
    fun setContainerVisible(visible: Boolean) { candidateContainer?.visibility = if (visible) View.VISIBLE else View.INVISIBLE }

    fun setDeleteVisible(isVisible: Boolean) { deleteLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE }

    fun hideEditLayout() { editLayout?.visibility = View.GONE }

    fun setEditVisible(visible: Boolean) { editLayout?.visibility = if (visible) View.VISIBLE else View.GONE }

    fun hideManageLayout() { manageLayout?.visibility = View.GONE }

    fun hideSettingLayout() {
        settingLayout?.visibility = View.GONE
        // The more icon stays visible only while VoiceSettings reports it is available.
        moreIcon?.visibility = if (!VoiceSettings.isAvailable()) View.GONE else View.VISIBLE
    }

    fun setSplitVisible(visible: Boolean) { splitLayout?.visibility = if (visible) View.VISIBLE else View.GONE }

    /**
     * Every call also announces the title through setTitleDescription, even if the text has not
     * changed.
     */
    fun setTitleText(titleString: String) {
        titleView?.text = titleString
        setTitleDescription(titleString)
    }

    fun setTitleDescription(des: String) { titleView?.contentDescription = des; titleView?.announceForAccessibility(des) }

    fun setTitleVisible(isVisible: Boolean) { titleView?.visibility = if (isVisible) View.VISIBLE else View.GONE }

    /**
     * ConfigListener calls this on every config change with showPanelTitleBar, so a value set here
     * lasts only until the next change.
     */
    fun setTitleBarVisible(visible: Boolean) { rootView?.visibility = if (visible) View.VISIBLE else View.GONE }

    /**
     * Changes only the background's alpha; the bar keeps its space and the buttons stay visible.
     */
    fun setBackgroundVisible(visible: Boolean) { rootView?.background?.alpha = if (visible) 255 else 0 }

    /**
     * Same placement rules as setContainerView, but the view is added with wrap-content size and
     * aligned to the container's right edge.
     */
    fun setSpeechCandidateView(view: SpeechCandidateView?) {
        candidateContainer?.let { container ->
            when {
                view == null -> container.removeAllViews()
                view.parent != candidateContainer -> {
                    ViewUtils.detachFromParent(view)
                    candidateContainer?.removeAllViews()
                    val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    candidateContainer?.addView(view, layoutParams)
                }
            }
        }
    }

    /**
     * Tears down in order: configs and hover effect, context, the root's detachment from the input
     * view, every view reference, then listeners through release. Finally, it calls dismissAll on
     * the controller's current IME view, if any.
     */
    fun destroy() {
        if (!initialized) return
        // Cleared first so config callbacks and refreshTitlebar stop at once, and a second destroy
        // returns early.
        initialized = false
        itemConfigs.clear()
        hoverEffect?.destroyEffect()
        hoverEffect?.setHoverEventHelper(null)
        hoverEffect = null
        context = null
        // The bar leaves the input view too: init makes a new one.
        ViewUtils.detachFromParent(rootView)
        rootView = null
        statusBarView = null
        contentLayout = null
        backLayout = null
        backIcon = null
        splitLayout = null
        splitIcon = null
        deleteLayout = null
        deleteIcon = null
        settingLayout = null
        settingIcon = null
        moreIcon = null
        manageLayout = null
        manageIcon = null
        addLayout = null
        addIcon = null
        searchLayout = null
        saveLayout = null
        dividerView = null
        editLayout = null
        editIcon = null
        toolEditLayout = null
        toolEditIcon = null
        candidateContainer = null
        titleView = null
        // Runs after the references are nulled, so its container calls do nothing; only the
        // listeners are cleared.
        release()
        ImeController.getInstance().imeView?.dismissAll()
    }

    /**
     * Pushes sizes from ImeConfigHelper, CandidateSizeHelper and the current config onto every
     * cached view; it is run by init and on size, mode or orientation changes.
     */
    fun updateLayout() {
        // The root, the top strip and the content row each take their own height from
        // ImeConfigHelper.
        ViewUtils.setHeight(rootView, ImeConfigHelper.panelTitleBarTotal)
        ViewUtils.setHeight(statusBarView, ImeConfigHelper.panelTitleBarMarginTop)
        ViewUtils.setHeight(contentLayout, ImeConfigHelper.panelTitleBarHeight)
        val config = ImeViewManagerApi.getInstance().getConfig()
        val layoutFlags = config.layoutFlags
        val imeSize = config.size
        // Content margins follow the keyboard's side offsets plus any toolbar width; for example,
        // a leftOffset of 10 with a 48-wide left toolbar gives a start margin of 58.
        var startMargin = imeSize.leftOffset
        var endMargin = imeSize.rightOffset
        if (layoutFlags.hasLeftToolbar) {
            startMargin += ImeConfigHelper.leftToolbarWidth
        }
        if (layoutFlags.hasRightToolbar) {
            endMargin += ImeConfigHelper.rightToolbarWidth
        }
        ViewUtils.setMarginStart(contentLayout, startMargin)
        ViewUtils.setMarginEnd(contentLayout, endMargin)
        val calculator = CandidateSizeHelper

        // Frames are scaled (46, 40) on pad and (40, 36) otherwise.
        frameSize = if (ImeUtils.isPadIme()) {
            calculator.getScaledSize(46, 40)
        } else {
            calculator.getScaledSize(40, 36)
        }

        // Icons are scaled (24, 24) on pad and (24, 20) otherwise.
        val size = if (ImeUtils.isPadIme()) {
            calculator.getScaledSize(24, 24)
        } else {
            calculator.getScaledSize(24, 20)
        }
        // The more icon's size comes from two dimension resources rather than a scaled pair.
        val dimensionOffset = calculator.getDimensionOffset(
            dimen.redtips_icon_size,
            dimen.redtips_float_icon_size,
            -1,
            -1
        )

        // Every frame becomes a square of frameSize, and every icon except more becomes a square
        // of size.
        ViewUtils.setWidth(backLayout, frameSize)
        ViewUtils.setHeight(backLayout, frameSize)
        ViewUtils.setWidth(deleteLayout, frameSize)
        ViewUtils.setHeight(deleteLayout, frameSize)
        ViewUtils.setWidth(settingLayout, frameSize)
        ViewUtils.setHeight(settingLayout, frameSize)
        ViewUtils.setWidth(manageLayout, frameSize)
        ViewUtils.setHeight(manageLayout, frameSize)
        ViewUtils.setWidth(addLayout, frameSize)
        ViewUtils.setHeight(addLayout, frameSize)
        ViewUtils.setWidth(editLayout, frameSize)
        ViewUtils.setHeight(editLayout, frameSize)
        ViewUtils.setWidth(toolEditLayout, frameSize)
        ViewUtils.setHeight(toolEditLayout, frameSize)
        ViewUtils.setWidth(splitLayout, frameSize)
        ViewUtils.setHeight(splitLayout, frameSize)
        ViewUtils.setWidth(backIcon, size)
        ViewUtils.setHeight(backIcon, size)
        ViewUtils.setWidth(deleteIcon, size)
        ViewUtils.setHeight(deleteIcon, size)
        ViewUtils.setWidth(manageIcon, size)
        ViewUtils.setHeight(manageIcon, size)
        ViewUtils.setWidth(addIcon, size)
        ViewUtils.setHeight(addIcon, size)
        ViewUtils.setWidth(editIcon, size)
        ViewUtils.setHeight(editIcon, size)
        ViewUtils.setWidth(toolEditIcon, size)
        ViewUtils.setHeight(toolEditIcon, size)
        ViewUtils.setWidth(settingIcon, size)
        ViewUtils.setHeight(settingIcon, size)
        ViewUtils.setWidth(moreIcon, dimensionOffset)
        ViewUtils.setHeight(moreIcon, dimensionOffset)
        ViewUtils.setWidth(splitIcon, size)
        ViewUtils.setHeight(splitIcon, size)

        topMargin = calculator.getScaledMargin(8, 4)
        startPadding = if (ImeUtils.isPadIme()) calculator.getScaledMargin(0, 0) else calculator.getScaledMargin(8, 4)
        endPadding = if (ImeUtils.isPadIme()) calculator.getScaledMargin(0, 0) else calculator.getScaledMargin(8, 4)

        ViewUtils.setPaddingStart(backLayout, startPadding)
        ViewUtils.setPaddingTop(backLayout, topMargin)
        ViewUtils.setPaddingTop(deleteLayout, topMargin)
        ViewUtils.setPaddingTop(settingLayout, topMargin)
        ViewUtils.setPaddingTop(manageLayout, topMargin)
        ViewUtils.setPaddingTop(addLayout, topMargin)
        ViewUtils.setPaddingTop(editLayout, topMargin)
        ViewUtils.setPaddingTop(moreIcon, topMargin)
        // The more icon's top padding is set twice; this scaled (6, 3) value is the one left in
        // place.
        val scaledMargin = calculator.getScaledMargin(6, 3)
        ViewUtils.setPaddingTop(moreIcon, scaledMargin)
        ViewUtils.setPaddingEnd(moreIcon, topMargin)
        // The title size is scaled (16, 16) on pad and (15, 13) otherwise.
        var titleFontSize = if (ImeUtils.isPadIme()) {
            calculator.getScaledSize(16, 16).toFloat()
        } else {
            calculator.getScaledSize(15, 13).toFloat()
        }
        // The size is applied as raw pixels with no further sp scaling.
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize)
    }

}
