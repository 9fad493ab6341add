/*
 * Shows the list of selectable keyboards as RecyclerView rows and switches the active keyboard.
 * Each bind recomputes the row's selection from currentKeyboardType, then sets its skin drawables,
 * colours, settings icon, touch feedback, click handler and accessibility state. KeyboardItem
 * pulls its colours, backgrounds and typeface from the skin style, and onBindViewHolder only reads
 * them. ViewHolder.StatusListener drives the download and cancel Lottie animations from download
 * callbacks, sharing the adapter's colorFilterCache. switchKeyboard in the companion picks how
 * PresentManager shows the target type and records usage and stats first.
 */
package com.vivo.ai.ime.keyboardswitch

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PointF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.model.KeyPath
import com.vivo.ai.ime.clipboard.MultiActionClickListener
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.ffpm.ImeUsageReporter
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import app.callbacks.DispatchListener
import animation.AnimationAttributeBuilder
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.value.SimpleLottieValueCallback
import ime.stats.StatsReporter
import common.ViewEffects
import app.service.DownloadStatus
import app.service.EmptySubTypeDownloadListener
import text.TextStyleApplier as FontHelper
import accessibility.hover.HoverConfigHolder
import ime.present.PresentManager
import assets.AssetLoader
import ime.service.registry.InputModeServiceHolder
import ime.config2.CandidateSizeHelper
import ime.config2.setSize
import viewutil.setTextSizeByLayout
import app.util2.ViewUtils2.setViewHeight
import app.util2.ViewUtils2.setViewWidth as setWidth
import ime.background.BaseSkinStyleAdapter
import ime.background.SkinComponentProvider
import ime.background.TextResource
import app.engine.vivo.CompositeHelper
import com.vivo.ai.ime.handwrite.HwEngineManager
import util.DrawableTintUtils
import app.util2.LogUtil2
import app.util2.NavigationBarUtils
import app.util2.PerfTrace
import app.util2.ViewUtils
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlin.math.roundToInt

class KeyboardSwitchAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be set before the first onCreateViewHolder, which inflates rows with it;
     * onBindViewHolder also uses it for strings.
     */
    lateinit var context: Context

    /**
     * Must be assigned before the RecyclerView asks for getItemCount, or the lateinit access
     * throws.
     */
    lateinit var items: ArrayList<KeyboardItem>

    /**
     * Compared with each item's keyboardType on every bind; after changing it the rows only update
     * once they are rebound.
     */
    var currentKeyboardType: Int = 0

    /**
     * Only its y value is read, once per ViewHolder at creation, to size the container's top and
     * bottom padding.
     */
    var keyboardSize = PointF()

    /**
     * Passed to setWidth for the container when a ViewHolder is created, so later changes only
     * affect newly created holders.
     */
    var itemPaddingStart = 0

    /**
     * Passed to setViewHeight for the container when a ViewHolder is created.
     */
    var itemPaddingEnd =0

    /**
     * Shared by all holders; each updateAnimColorFilter call replaces it, and the download
     * animations add whatever value it holds when they start.
     */
    var colorFilterCache: SimpleLottieValueCallback<ColorFilter>? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val item = items[position]
        val currentKeyboardType = this.currentKeyboardType
        viewHolder.title.text = item.label
        // Holders are recycled, so any download animation left visible by a previous item is
        // hidden here.
        viewHolder.downloadAnim.visibility = View.GONE
        viewHolder.downloadCancelAnim.visibility = View.GONE
        // Rows whose label contains either hw string get an extra spoken suffix; all other rows
        // clear the description a recycled holder may still carry.
        if (item.label.contains(viewHolder.context.getString(com.vivo.ai.ime.ui.R.string.keyboard_switch_hw_half))
            || item.label.contains(viewHolder.context.getString(com.vivo.ai.ime.ui.R.string.keyboard_switch_hw_full))){
            viewHolder.title.contentDescription = item.label + viewHolder.context.getString(R.string.disenable_function)
        } else {
            viewHolder.title.contentDescription = null
        }
        // Selection is recomputed on every bind from currentKeyboardType, overwriting any value
        // stored in the item earlier.
        item.selected = item.keyboardType == currentKeyboardType
        viewHolder.container.isSelected = false
        // Clears the settings icon so a recycled holder does not keep it on a row that is not
        // selected.
        viewHolder.title.setCompoundDrawables(null, null, null, null)
        if (item.selected) {
            viewHolder.container.isSelected = true
            // Only a selected type 7 or 42 row gets the trailing settings icon, tinted with the
            // item's pressed text colour.
            if (item.keyboardType == 7 || item.keyboardType == 42) {
                val pressTextColor = item.pressedTextColor
                val settingsIcon = ContextCompat.getDrawable(
                    viewHolder.context,
                    R.drawable.ic_keyboard_settings
                )
                //复制一份着色后的图标，无法复制时沿用原图标
                val icon = if (settingsIcon != null
                    && !(settingsIcon is BitmapDrawable && settingsIcon.bitmap.isRecycled)) {
                    val newDrawable = settingsIcon.constantState?.newDrawable()
                    if (newDrawable != null) {
                        DrawableCompat.wrap(newDrawable).apply {
                            setAlpha(255)
                            DrawableCompat.setTint(this, pressTextColor)
                        }
                    } else {
                        settingsIcon
                    }
                } else {
                    null
                }
                icon?.apply {
                    // With ratio = height / width, a 48×24 icon gives 0.5, so width = 20 and
                    // height = 16 go into scaleSize for the bound width, while the bound height
                    // always comes from scaleSize(10, 8).
                    val ratio = intrinsicHeight.toFloat() / intrinsicWidth
                    val width = (10 / ratio).roundToInt()
                    val height = (8 / ratio).roundToInt()
                    val actualWidth = CandidateSizeHelper.scaleSize(width, height)
                    val actualHeight = CandidateSizeHelper.scaleSize(10, 8)
                    val padding = CandidateSizeHelper.scaleSize(2, 1)
                    setBounds(0, 0, actualWidth, actualHeight)
                    viewHolder.title.setCompoundDrawables(null, null, this, null)
                    viewHolder.title.compoundDrawablePadding = padding
                }
            }
        }
        // Applies the Keyboard_Switch_Item animation attributes of the current skin style to the
        // container; instance is force-unwrapped, so it must already exist.
        AnimationAttributeBuilder(
            "Keyboard_Switch_Item",
            BaseSkinStyleAdapter.instance!!.createForContext(viewHolder.context)
        ).applyTo(viewHolder.container)
        viewHolder.title.typeface = item.typeface
        // KeyboardItem.apply falls back to Typeface.DEFAULT when the skin has no font, and that
        // case is handed to FontHelper instead.
        if (viewHolder.title.typeface == Typeface.DEFAULT) {
            FontHelper.applyFont(viewHolder.title, null, false,"")
        }

        // Both operands of the non-short-circuit or are evaluated; a selected or pressed row shows
        // the pressed background and colour.
        viewHolder.icon.setImageDrawable(
            if (item.selected or viewHolder.container.isPressed) {
                item.pressedBackground
            } else {
                item.normalBackground
            }
        )
        viewHolder.title.setTextColor(
            if (item.selected or viewHolder.container.isPressed) {
                item.pressedTextColor
            } else {
                item.textColor
            }
        )
        //未选中项的图标和文字使用常态样式
        if (!item.selected) {
            ViewEffects.applyNormalState(viewHolder.icon)
            ViewEffects.applyNormalState(viewHolder.title)
        }
        viewHolder.itemView.isSoundEffectsEnabled = false
        // The feedback callback rebinds this item so the pressed check above runs again and swaps
        // the drawable and text colour.
        ViewUtils.setTouchFeedback(viewHolder.itemView, null, null) {
            notifyItemChanged(items.indexOf(item))
        }

        // Each bind installs a new listener bound to this item, adapter and holder, replacing the
        // one from the previous item.
        viewHolder.itemView.setOnClickListener(
            MultiActionClickListener(
                item,
                this,
                viewHolder,
                2
            )
        )
        // Types 5 and 6 count as not enabled, which matters only while TalkBack is on.
        val itemEnable =
            !(item.keyboardType == 6 ||
                    item.keyboardType == 5)
        var disable = false
        val talkbackManager = JoviDeviceStateManager.instance
        // The accessibility state is re-read only when the cached value is stale, and only if the
        // manager still holds a context; entries 0 or 2 set the TalkBack flag and entry 1 sets the
        // other accessibility setting.
        if (talkbackManager.talkbackCache.isStale()) {
            talkbackManager.contextRef?.get()?.let {context ->
                val res = NavigationBarUtils.getAccessibilityStates(context)
                disable = res[0] || res[2]
                talkbackManager.updateTalkbackSettings(disable)
                talkbackManager.updateAccessibilitySettings(res[1])
            }

        }

        // Both branches set alpha and a delegate, so a recycled holder never keeps the dimmed look
        // or disabled node from an earlier row.
        if (talkbackManager.talkbackValue.isEnabled() && !itemEnable) {
            //talkback开启时这两类键盘项置灰处理
            viewHolder.itemView.alpha = 0.5f
            ViewCompat.setAccessibilityDelegate(viewHolder.itemView, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.isEnabled = false
                }
            })
        } else {
            viewHolder.itemView.alpha = 1.0f
            // Only unselected rows announce the desc_unselect state; the delegate also reports the
            // selected flag and labels the click action with desc_select.
            if (viewHolder.itemView.isSelected) {
                ViewCompat.setStateDescription(viewHolder.itemView, "")
            } else {
                ViewCompat.setStateDescription(viewHolder.itemView, context.getString(com.vivo.ai.ime.ui.R.string.desc_unselect))
            }
            ViewCompat.setAccessibilityDelegate(viewHolder.itemView, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.isSelected = viewHolder.itemView.isSelected
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            context.getString(com.vivo.ai.ime.ui.R.string.desc_select)
                        )
                    )
                }
            })
        }
        //选中的五笔、双拼键盘使用设置入口的描述
        val contentDescription =
            if (item.keyboardType == 7 && viewHolder.itemView.isSelected) {
                context.getString(com.vivo.ai.ime.ui.R.string.desc_keyboard_switch_wubi_settings)
            } else if (item.keyboardType == 42 && viewHolder.itemView.isSelected){
                context.getString(com.vivo.ai.ime.ui.R.string.desc_keyboard_switch_suangping_settings)
            } else {
                context.getString(com.vivo.ai.ime.ui.R.string.desc_select)
            }
        // Builds the hover listener from the label and the description chosen above and binds it
        // to the whole row.
        item.label?.let { label ->
            HoverConfigHolder.instance!!.getCache().buildHoverListener(
                label,
                contentDescription
            ).bindHoverListener(viewHolder.itemView, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Uses the adapter's context rather than the parent's, so the adapter context must be set
        // before the list is laid out.
        val context = this.context
        val view = LayoutInflater.from(context).inflate(R.layout.keyboard_switch_item, parent, false)
        return ViewHolder(context, view)
    }

    /**
     * One row's data; label must be set before the first bind, and apply refreshes the
     * skin-derived fields when a theme is applied.
     */
    class KeyboardItem: TextResource.TextResourceBase() {
        lateinit var label: String
        var normalBackground: Drawable? = null
        var pressedBackground: Drawable? = null
        var selected: Boolean = false
        var keyboardType: Int? = null
        var typeface: Typeface = ViewUtils.getSkbTypeface()
        @ColorInt
        var textColor: Int = AssetLoader.instance.getColor(com.vivo.ai.ime.ui.R.color.setting_item_text_color)
        @ColorInt
        var pressedTextColor: Int = AssetLoader.instance.getColor(com.vivo.vinput.common_base.R.color.color_theme)
        /**
         * Uses the provider's style, or loads Keyboard_Switch_Pinyin9 when the provider has none;
         * if that also fails the method returns and every field keeps its current value.
         */
        override fun apply(theme: String?, provider: SkinComponentProvider) {
            var style = provider.getStyleAttribute()
            if (style == null) {
                style = CompositeHelper.loadStyleAttribute(
                    SkinManager,
                    "Keyboard_Switch_Pinyin9"
                ) ?: return
            }
            textColor = style.getmTextColor()
            // Custom themes always use the theme colour for the pressed state instead of the
            // style's pressed text colour.
            pressedTextColor = if (SkinManager.getInstance().isCustomTheme) {
                (AssetLoader.instance.getColor(com.vivo.vinput.common_base.R.color.color_theme))
            } else style.getmTextColorPress()
            val drawable = AssetLoader.instance.loadDrawable(style.backgroundImagePath)
            val pressDrawable = AssetLoader.instance.loadDrawable(style.backgroundImagePressPath)
            // If either image fails to load, neither loaded image is used and both backgrounds are
            // produced by tinting the existing normalBackground.
            if (drawable == null ||pressDrawable == null) {
                normalBackground = DrawableTintUtils.tint(normalBackground, textColor)
                pressedBackground = DrawableTintUtils.tint(normalBackground, pressedTextColor)
            } else {
                normalBackground = drawable
                pressedBackground = pressDrawable
            }
            // A missing font becomes Typeface.DEFAULT, which onBindViewHolder detects and passes
            // to FontHelper.
            typeface = AssetLoader.instance.loadTypeface(style.fontFamilyPath) ?: Typeface.DEFAULT
        }
    }

    inner class ViewHolder(
        val context: Context,
        view: View
    ) :
        RecyclerView.ViewHolder(view) {
        val container: ViewGroup = view.findViewById(R.id.keyboard_setting_item_constraintLayout)
        val icon: SkinImageView = view.findViewById(R.id.keyboard_setting_item_icon)
        val title: SkinTextView = view.findViewById(R.id.keyboard_setting_item_title)
        var pendingEndAnim = false
        val downloadAnim: LottieAnimationView = view.findViewById(R.id.anim_view_download)
        val downloadCancelAnim: LottieAnimationView = view.findViewById(R.id.anim_view_download_cancel)

        /**
         * Sizing is fixed here from the adapter fields at creation; with keyboardSize.y = 200 the
         * container gets 50 px top and 100 px bottom padding.
         */
        init {
            setWidth(itemPaddingStart, container)
            setViewHeight(itemPaddingEnd, container)

            ViewUtils.setTopPadding(container, (0.25f * keyboardSize.y).toInt())
            ViewUtils.setBottomPadding(container, (0.5f * keyboardSize.y).toInt())

            setSize(icon, 24, 20)
            setTextSizeByLayout(title, 12, 10, -1)
            title.setPadding(0, CandidateSizeHelper.scaleSize(9, 7), 0, 2)
        }

        /**
         * Reads the Drag_Button_Anim colour filter from the current skin, possibly null, and
         * stores a new callback wrapping it in the adapter-wide colorFilterCache.
         */
        fun updateAnimColorFilter() {
            val filterColor: Int? = SkinManager.getInstance().getAttribute("Drag_Button_Anim")
                ?.getmStyleAttribute()?.getColorFilter()
            this@KeyboardSwitchAdapter.colorFilterCache = DispatchListener(12, kotlin.jvm.internal.Ref.ObjectRef<Int?>().apply { element = filterColor })
        }

        /**
         * Never plays backwards: if the animation is already past the target it returns; otherwise
         * it plays only the span from the current progress to the target.
         */
        fun playAnimTo(targetProgress: Float) {
            val currentProgress = downloadAnim.progress
            if (currentProgress > targetProgress) {
                return
            }
            downloadAnim.setMinAndMaxProgress(currentProgress, targetProgress)
            downloadAnim.playAnimation()
        }

        /**
         * Disabling turns off the icon's enabled state and dims only the title; enabling restores
         * both.
         */
        fun setItemEnabled(enabled: Boolean) {
            if (enabled) {
                icon.isEnabled = true
                title.alpha = 1f
            } else {
                icon.isEnabled = false
                title.alpha = 0.5f
            }
        }

        /**
         * Maps download progress onto one Lottie timeline: 0 to 0.26 on start, 0.26 to 0.88 while
         * downloading, then on to 1 on success.
         */
        inner class StatusListener: EmptySubTypeDownloadListener() {

            /**
             * Must be assigned before any callback arrives; a holder that has been collected makes
             * every callback do nothing.
             */
            lateinit var holderRef: WeakReference<ViewHolder>

            /**
             * Starts a download: resets the pending flag, disables the row and plays the first 0
             * to 0.26 segment from zero.
             */
            override fun setId(subType: String) {
                holderRef.get()?.run {
                    val holder = this
                    pendingEndAnim = false
                    setItemEnabled(false)
                    downloadAnim.run {
                        visibility = View.VISIBLE
                        progress = 0f
                        setMinAndMaxProgress(0f, 0.26f)
                        playAnimation()
                        // Listeners from an earlier download are dropped before the success
                        // listener for this one is attached.
                        removeAllAnimatorListeners()
                        addAnimatorListener(SuccessAnimatorListener(holder))
                        // The colour filter is refreshed from the skin before it is added to every
                        // layer through the ** key path.
                        holder.updateAnimColorFilter()
                        colorFilterCache?.let {
                            addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, it)
                        }
                    }
                }
            }

            override fun onDownloadStart(subType: String, status: DownloadStatus) {
                holderRef.get()?.run {
                    when(status) {
                        DownloadStatus.SUCCESS -> {
                            // A success that arrives while a segment is still playing sets
                            // pendingEndAnim instead of cutting that segment short.
                            if (downloadAnim.isAnimating) {  //动画播放中
                                pendingEndAnim = true
                            } else {
                                LogUtil2.logInfo("KeyboardSwitchAdapter", "play end anim now")
                                playAnimTo(1f)
                            }
                        }

                        // On failure the download animation stops at once but is hidden only after
                        // 400 ms, while the cancel animation plays from the start with the current
                        // colour filter.
                        DownloadStatus.FAILED -> {
                            downloadAnim.cancelAnimation()
                            downloadAnim.postDelayed({
                                downloadAnim.visibility = View.GONE
                            }, 400L)
                            downloadCancelAnim.run {
                                visibility = View.VISIBLE
                                progress = 0f
                                playAnimation()
                            }
                            updateAnimColorFilter()
                            colorFilterCache?.let {
                                downloadCancelAnim.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, it)
                            }
                            downloadCancelAnim.addAnimatorListener(FailureAnimatorListener(this))
                        }

                        else -> {}
                    }
                }
            }

            override fun onDownloadProgress(subType: String, progress: Float) {
                holderRef.get()?.run {
                    // Progress reported while a segment is playing is dropped; otherwise 0.5 maps
                    // to 0.5 × 0.62 + 0.26 = 0.57 and plays up to that point.
                    if (!downloadAnim.isAnimating) {
                        playAnimTo(progress * 0.62f + 0.26f)
                    }

                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun switchKeyboard(targetType: Int, isSelect: Boolean) {
            val traceName = "switchKeyboard"
            PerfTrace.beginTrace(traceName)
            val presentManager = PresentManager.instance
            val previousType = presentManager.previousPresentType
            LogUtil2.logInfo(
                "KeyboardSwitchAdapter",
                "switchKeyboard(), target KeyboardType = $targetType,previous KeyboardType = $previousType"
            )
            // Usage is reported with the previous and target types before anything changes,
            // including when both are equal.
            ImeUsageReporter.instance.onSwitchKeyboard(previousType,targetType)
            if (previousType != targetType) {
                //重置小键盘大小写状态为原始状态
                InputModeServiceHolder.service.changePinyinCaseMode(false)
            }

            // Type 18 goes straight to showByClear, skipping both the English check and the
            // type-specific steps.
            if (targetType == 18) {
                presentManager.showByClear(targetType)
            } else if (presentManager.isEnKeyboard(targetType)) {
                presentManager.showEngKeyboard()
            } else {
                when (targetType) {
                    // Types 5 and 6 run the HwEngineManager instance's execute before the keyboard
                    // is shown.
                    5, 6 -> {
                        HwEngineManager.getInstance().execute()
                    }
                    7 -> {
                        if (isSelect) {
                            // The previous type is read and stored before showByClear runs, so the
                            // stats keep the type that was active before this keyboard.
                            StatsReporter.typeBeforeWubi = presentManager.previousPresentType
                        }
                    }
                    42 -> {
                        if (isSelect) {
                            StatsReporter.typeBeforeShuangpin = presentManager.previousPresentType
                        }
                    }

                    else -> {

                    }
                }
                // Every type other than 18 and the English types ends here, after its
                // type-specific step.
                presentManager.showByClear(targetType)
            }
            // Closes the trace opened at the start under the same name.
            PerfTrace.endTrace(traceName, 1L)
        }
    }
}
