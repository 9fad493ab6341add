/*
 * Drives the keyboard's composing bar and its floating edit layout from one isEditMode flag.
 * showEditView and exitEditMode flip the flag, store it under "compose_edit_mode", refresh the
 * config and tell the engine. updateEditorView then rebuilds the layout, handing special mode to
 * ComposeTransitionHelper, whose transitionListener sets the final state. updateComposing copies
 * composingText and the error list into the edit text and the composing text view, and applySkin
 * loads icons, colours and the selected-text span. The view fields are filled from outside, and
 * context must be set before applySkin or an edit-state rebuild.
 */
package com.vivo.ai.ime.ui.panel.view.composing

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vivo.ai.ime.core.module.api.R as CoreR
import com.vivo.ai.ime.engine.bean.ComposingInfo
import com.vivo.ai.ime.engine.bean.ErrorInfo
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.common.FloatingEditText
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.vinput.common_base.R as ColorR
import appcontext.AppContextHolder
import assets.AssetLoader
import ime.background.BaseSkinStyleAdapter
import keyboard.ButtonTooltipConfig
import ime.config.ImeConfig
import engine.result.CoreEngine
import engine.result.EngineCommand
import ime.config2.AiPageController
import ime.config2.CandidateSizeHelper
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.present.ImeController
import ime.present.PresentManager
import animation.AnimationAttributeBuilder
import skinstyle.loadStyleAttribute
import app.storage.MmkvStore
import app.ime.support.CrashReportConfig
import inputmode.TooltipBinder
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.ViewUtils
import java.util.ArrayList

class ComposeEditHelper {
    /**
     * applySkin and the non-special rebuild path use this with !!, so it must be set first;
     * refreshConfig and updateLayout simply return while it is null.
     */
    var context: Context? = null
    var isAttached = false
    /**
     * Only showEditView and exitEditMode change this, and each stores the new value under
     * "compose_edit_mode".
     */
    var isEditMode = false

    var editContainer: ViewGroup? = null
    var composingBar: View? = null
    var composingLayout: SkinRelativeLayout? = null
    var composingContent: View? = null
    var composingTextView: ComposingTextView? = null
    var editLayout: View? = null
    var editText: FloatingEditText? = null
    var composingBack: View? = null
    var backIcon: SkinImageView? = null
    var composingBuilder: SpannableStringBuilder? = null
    val transitionHelper = ComposeTransitionHelper()

    init {
        val context = AppContextHolder.TaskSchedulerInstance
        DeviceUtils.dpToPx(context!!, 12f)
    }

    /**
     * onEnd runs when a transition finishes, and updateEditorView also calls it directly when a
     * hide is not animated. It makes the edit layout's visibility match isEditMode. When edit mode
     * is off, it also rebinds the layout's style, clears its system blur and resets the border
     * effect, so no edit-mode background is left behind.
     */
    val transitionListener: ComposeTransitionHelper.TransitionListener =
            object : ComposeTransitionHelper.TransitionListener {
                override fun onEnd() {
                    val editLayout = this@ComposeEditHelper.editLayout
                    if (editLayout != null) {
                        val visibility =
                                if (isEditMode) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                        editLayout.setVisibility(visibility)
                    }
                    if (!isEditMode) {
                        val skinAdapter = BaseSkinStyleAdapter.instance!!
                        val editContext = this@ComposeEditHelper.context
                        val editSource = skinAdapter.createForContext(editContext!!)
                        val animationAttributeBuilder =
                                AnimationAttributeBuilder("", editSource)
                        animationAttributeBuilder.bindTo(this@ComposeEditHelper.editLayout)
                        this@ComposeEditHelper.editLayout?.let {
                            SkinManager.getInstance().clearSystemBlur(it)
                        }
                        AiPageController.BorderEffect.reset()
                    }
                }
            }
    /**
     * updateComposing reads this, and resetComposing empties it.
     */
    var composingText = ""
    /**
     * updateLayout applies this as the edit text height, so it stays 0 until a caller sets it.
     */
    var editTextHeight = 0
    var panelHeight = 0
    var isPendingUpdate = false
    var findNameView: TextView? = null
    /**
     * Null until applySkin runs.
     */
    var selectedTextSpan: ForegroundColorSpan? = null
    /**
     * -1 means the layout was never rebuilt, 1 means it was last rebuilt in edit mode, and 0 means
     * out of edit mode; updateEditorView compares against it to skip repeat rebuilds.
     */
    var lastEditState = -1

    /**
     * backIcon and composingBack are asserted non-null below, so this throws NullPointerException
     * if they or context are not yet set.
     */
    fun applySkin() {
        val composingView = composingTextView
        if (composingView != null) {
            val assetLoader = AssetLoader.Holder.instance
            composingView.replaceIcon = assetLoader.loadDrawable(R.drawable.ic_error_replace)
            composingView.leakIcon = assetLoader.loadDrawable(R.drawable.ic_error_leak)
            composingView.moreIcon = assetLoader.loadDrawable(R.drawable.ic_error_more)
            composingView.exchangerIcon = assetLoader.loadDrawable(R.drawable.ic_error_exchanger)
            // Each width is read from the icon just loaded, so widths and drawables always come
            // from the same skin.
            composingView.replaceIconWidth = composingView.replaceIcon.intrinsicWidth
            composingView.leakIconWidth = composingView.leakIcon.intrinsicWidth
            composingView.moreIconWidth = composingView.moreIcon.intrinsicWidth
            composingView.exchangerIconWidth = composingView.exchangerIcon.intrinsicWidth
        }
        val style = SkinManager.loadStyleAttribute("Composing_Text_FindName")
        // Without this style the find-name view keeps the colours it already has.
        if (style != null) {
            val textView = findNameView
            if (textView != null) {
                textView.setTextColor(style.getmTextColor())
            }
            val textView2 = findNameView
            if (textView2 != null) {
                textView2.setBackgroundColor(style.getBackgroundColor())
            }
        }
        val composingSkinAdapter = BaseSkinStyleAdapter.instance!!
        val composingContext = this.context
        val composingSource = composingSkinAdapter.createForContext(composingContext!!)
        val composingTextBuilder
                = AnimationAttributeBuilder("Composing_Text", composingSource)
        composingTextBuilder.bindTo(composingTextView)
        val editSkinAdapter = BaseSkinStyleAdapter.instance!!
        val editContext = this.context
        val editSource = editSkinAdapter.createForContext(editContext!!)
        val editTextBuilder = AnimationAttributeBuilder("ComposingEdit_Text", editSource)
        editTextBuilder.bindTo(editText)
        val context = this.context
        val resources = context!!.getResources()

        val backConfig = ButtonTooltipConfig()
        backConfig.hoverText = resources.getString(R.string.desc_switch_close)

        val assetLoader = AssetLoader.Holder.instance
        // The same drawable is loaded for the normal, pressed and selected states.
        val normal = assetLoader.loadDrawable(R.drawable.ic_back_to_keyboard)
        val pressed = assetLoader.loadDrawable(R.drawable.ic_back_to_keyboard)
        val selected = assetLoader.loadDrawable(R.drawable.ic_back_to_keyboard)
        backConfig.normalDrawable = normal
        backConfig.pressedDrawable = pressed
        backConfig.selectedDrawable = selected
        backConfig.setStyleName("ComposingEditView_ButtonBack")

        val backIcon = this.backIcon!!
        val composingBack = this.composingBack!!

        TooltipBinder.bind(backIcon, composingBack, backConfig)

        // A custom theme always uses the theme colour for selected text.
        val combinationStyle = SkinManager.getInstance().loadAllStyle("ComposingEdit_SelectedText")
        val styleAttribute = combinationStyle?.getmStyleAttribute()
        // A missing style also falls back to the theme colour, so only a non-custom theme that has
        // the style uses the style's own text colour.
        val color: Int = if (styleAttribute != null) {
            if (SkinManager.getInstance().isCustomTheme()) {
                this.context!!.resources.getColor(ColorR.color.color_theme)
            } else {
                styleAttribute.getmTextColor()
            }
        } else {
            this.context!!.resources.getColor(ColorR.color.color_theme)
        }

        selectedTextSpan = ForegroundColorSpan(color)
    }

    /**
     * The engine is told the current mode even when nothing changed. This method does not call
     * updateEditorView, so the caller must do that if the views need updating.
     */
    fun exitEditMode() {
        if (isEditMode) {
            isEditMode = false
            MmkvStore.instance.putBoolean("compose_edit_mode", false)
            refreshConfig()
        }
        CoreEngine.instance.execute(EngineCommand.SET_EDIT_MODE, isEditMode)
    }

    /** Clears the composing text, and the errors shown under it. */
    fun resetComposing() {
        composingText = ""
        // A null error list clears the errors, and true scrolls the view back to the start.
        updateComposing(null, null, true)
    }

    /** Enters edit mode and shows the edit layout; the counterpart of exitEditMode. */
    fun showEditView(animate: Boolean) {
        if (!isEditMode) {
            isEditMode = true
            MmkvStore.instance.putBoolean("compose_edit_mode", true)
            refreshConfig()
        }
        CoreEngine.instance.execute(EngineCommand.SET_EDIT_MODE, isEditMode)
        updateEditorView(animate)
    }

    /**
     * A fresh builder is made from composingText on each call and kept in composingBuilder. The
     * edit text gets it only in edit mode; with null info the cursor move model is 2 and the
     * selection is 0.
     */
    fun updateComposing(list: ArrayList<ErrorInfo>?, info: ComposingInfo?, cursorAtStart: Boolean) {
        val builder = SpannableStringBuilder(this.composingText)
        this.composingBuilder = builder
        if (this.isEditMode) {
            this.editText?.applyComposing(builder, info?.cursorMoveModel ?: 2, info?.cursorSelection ?: 0)
        }
        this.composingTextView?.let {
            val errorInfos = it.errorInfos
            // Clearing before addAll replaces the old errors instead of adding to them, and a null
            // list leaves the view with no errors.
            errorInfos.clear()
            if (list != null) {
                errorInfos.addAll(list)
            }
            it.composingText = builder.toString()
            it.text = builder
            // For composing text "abc", this scrolls to offset 0 when cursorAtStart is true, and
            // to offset 3 otherwise.
            if (cursorAtStart) {
                it.scrollToOffset(0)
            } else {
                it.scrollToOffset(builder.length)
            }
        }
    }

    /**
     * Default sizes are recomputed for the current config first, then the view manager is told the
     * config changed.
     */
    fun refreshConfig() {
        val context = this.context ?: return
        ImeViewManagerApi.ManagerApi.InstanceHolder.instance.let { configHelper ->
            ImeConfigHelper.initDefaultSize(context, configHelper.getConfig())
        }
        ImeViewManagerApi.ManagerApi.InstanceHolder.instance.changedConfig()
    }

    fun updateFloatPosition(config: ImeConfig) {
        // In special mode while editing, with all three views present, this runs the transition's
        // show again without animation.
        if (config.isSpecialMode() && this.isEditMode) {
            this.editLayout?.let { editLayout ->
                this.editText?.let { mEditText ->
                    this.composingBack?.let { composingBack ->
                        transitionHelper.show(editLayout, composingBack, mEditText, transitionListener, false)
                    }
                }
            }
        }
    }

    /**
     * The composing content gets half the input width, for example 540 for an input width of 1080.
     * The edit text gets the input width minus the back button width, so with 1080 and a back
     * width of 120 it is 960. Special mode uses 13.2 dp and 18 dp text instead of 15.2 dp and 24
     * dp.
     */
    fun updateLayout() {
        if (this.context == null) {
            return
        }
        val config = ImeViewManagerApi.ManagerApi.InstanceHolder.instance.getConfig()

        ViewUtils.setHeight(this.composingBar, ImeConfigHelper.composingBarHeight)
        ViewUtils.setWidth(this.composingContent, config.inputWidth / 2)

        val textSizeDp = if (config.isSpecialMode()) 13.2f else 15.2f
        // setTextSize takes pixels here, so the dp size is converted first. Special mode uses
        // smaller text.
        val textSize = DeviceUtils.dpToPx(this.context, textSizeDp)
        this.composingTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

        val editTextSizeDp = if (config.isSpecialMode()) 18f else 24f
        val editTextSize = DeviceUtils.dpToPx(this.context, editTextSizeDp)
        this.editText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize.toFloat())

        var backWidth = CandidateSizeHelper.getScaledSize(46, 36)

        ViewUtils.setWidth(this.composingBack, backWidth)
        ViewUtils.setWidth(this.editText, config.inputWidth - backWidth)

        val backIconSize = CandidateSizeHelper.getDimensionOffset(CoreR.dimen.common_icon_size, CoreR.dimen.common_float_icon_size, -1, -1)

        ViewUtils.setHeight(this.editText, this.editTextHeight)
        ViewUtils.setWidth(this.backIcon, backIconSize)
        ViewUtils.setHeight(this.backIcon, backIconSize)

        // When the selected layout flag is set, ImeConfigHelper.extraOffset is added to the size's
        // left offset, and both the edit layout and the composing bar get the same margin.
        val leftMargin = config.size.leftOffset + (if (config.layoutFlags.selected) ImeConfigHelper.extraOffset else 0)

        ViewUtils.setMarginLeft(this.editLayout, leftMargin)
        ViewUtils.setMarginLeft(this.composingBar, leftMargin)
    }

    /**
     * The first part runs only for a floating IME view and rebuilds the edit layout when the edit
     * state changed. Outside special mode it sets visibility and moves the layout into
     * editContainer. In special mode it shows or hides the layout through the transition helper.
     * The visibility sync at the end runs on every call.
     */
    fun updateEditorView(animate: Boolean) {
        val imeApi = ImeController.ImeApiGroup.ImeApiHolder.instance
        val imeView = imeApi.getImeView()
        if (imeView != null && imeView.isFloating()) {
            val lastState = this.lastEditState
            // Rebuild only when the edit state changed since the last update.
            if (this.editLayout != null && (lastState == -1 || (lastState == 1) != this.isEditMode)) {
                CrashReportConfig.logBooleanWithTag("updateEditorView editor=", "ComposeHelper", this.isEditMode)
                val viewManager = ImeViewManagerApi.ManagerApi.InstanceHolder.instance
                val imeConfig = viewManager.getConfig()
                if (!imeConfig.isSpecialMode()) {
                    if (this.editLayout != null) {
                        this.editLayout!!.visibility = (if (this.isEditMode) View.VISIBLE else View.GONE)
                    }
                    if (this.isEditMode) {
                        // The layout is added only when its parent is not already editContainer.
                        // It is removed from its old parent first, because Android throws
                        // IllegalStateException when adding a view that still has a parent.
                        if (this.editLayout?.parent !== this.editContainer) {
                            ViewUtils.removeFromParent(this.editLayout)
                            editContainer?.addView(this.editLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        }
                    }
                } else if (this.isEditMode) {
                    // In special mode, editLayout, editText and composingBack are asserted
                    // non-null.
                    val editLayout = this.editLayout!!
                    val mEditText = this.editText!!
                    val composingBack = this.composingBack!!
                    transitionHelper.show(editLayout, composingBack, mEditText, transitionListener, animate)
                    val presentType =
                            PresentManager.PresentApiGroup.PresentManagerHolder.instance.getCurrentPresentType()
                    // With blur skin allowed for the current present type the layout gets a system
                    // blur of radius 20; otherwise any earlier blur is cleared.
                    if (viewManager.getConfig().shouldShowBlurSkin(presentType)) {
                        this.editLayout?.let {
                            SkinManager.getInstance().setSystemBlur(it, 20f)
                        }
                    } else {
                        this.editLayout?.let {
                            SkinManager.getInstance().clearSystemBlur(it)
                        }
                    }
                    // Both conditions of updateFloatPosition hold here, so show runs once more,
                    // this time without animation.
                    updateFloatPosition(imeConfig)
                } else {
                    val editLayout = this.editLayout!!
                    val mEditText = this.editText!!
                    val composingBack = this.composingBack!!
                    val helper = this.transitionHelper
                    // Nothing is hidden, and onEnd is not called, unless the helper has a view
                    // showing.
                    if (helper.showingView != null) {
                        LogUtil2.info("FloatComposeHelper", "hide called")
                        val listener = this.transitionListener
                        // Animate the hide only when asked and no animation is running; else finish at once.
                        if (animate && !helper.animating) {
                            helper.hide(editLayout, composingBack, mEditText, listener, animate)
                        } else {
                            // Calling onEnd directly applies the final hidden state: GONE, the
                            // style rebound, the blur cleared and the border reset. reset then
                            // clears the helper's state.
                            listener.onEnd()
                            helper.reset()
                        }
                    }
                }
                // The background is chosen in order: with AI skin and shouldAi, a border effect is
                // applied; failing that, with blur skin, the border is reset and blur applied;
                // otherwise the border is reset and the "Compose_Float_Edit_Bg" style is bound.
                if (this.isEditMode) {
                    val imeConfigCurrent = viewManager.getConfig()
                    val presentType =
                            PresentManager.PresentApiGroup.PresentManagerHolder.instance.getCurrentPresentType()
                    this.editLayout?.let { editView ->
                        if (imeConfigCurrent.shouldShowAiSkin(presentType) &&
                                        imeConfigCurrent.shouldAi) {
                            AiPageController.BorderEffect.applyEffect(
                                    editView,
                                    5,
                                    20f
                            )
                        } else if (viewManager.getConfig().shouldShowBlurSkin(presentType)) {
                            AiPageController.BorderEffect.reset()
                            this.editLayout?.let {
                                SkinManager.getInstance().setSystemBlur(it, 20f)
                            }
                        } else {
                            AiPageController.BorderEffect.reset()
                            val skinAdapter = BaseSkinStyleAdapter.instance!!
                            val provider = skinAdapter.createForContext(this.context!!)
                            AnimationAttributeBuilder("Compose_Float_Edit_Bg", provider).bindTo(this.editLayout)
                        }
                    }
                }
                updateLayout()
                // Recording the mode here makes the next call in the same mode skip the rebuild.
                this.lastEditState = if (this.isEditMode) 1 else 0
            }
        }
        val config = ImeViewManagerApi.ManagerApi.InstanceHolder.instance.getConfig()
        if (this.composingBar != null) {
            // For example, when not editing and not in classic UI mode the bar is VISIBLE, and
            // editing always hides it.
            this.composingBar!!.visibility =
                    (if (this.isEditMode || config.isClassicUiMode()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    })
        }
        if (this.editContainer != null) {
            this.editContainer!!.visibility = (if (this.isEditMode) {
                View.VISIBLE
            } else {
                View.GONE
            })
        }
        if (this.composingBack != null) {
            // Opacity is set back to 1 on every call, whatever value a transition left.
            this.composingBack!!.alpha = 1f
        }
        // In special mode the edit layout's visibility is left to the transition helper and
        // transitionListener.onEnd.
        if (!config.isSpecialMode()) {
            if (this.editLayout != null) {
                this.editLayout!!.visibility = (if (this.isEditMode) {
                    View.VISIBLE
                } else {
                    View.GONE
                })
            }
        }
    }
}
