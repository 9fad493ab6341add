/*
 * Positions and skins a floating view over the input method window, driven by the current floating
 * config. On inflation it loads saved margins from a key-value store, wires the up button and
 * registers a config listener, then lays itself out. Each later config change re-runs the layout,
 * unless floating is disabled or the window is both hidden and full screen. Layout writes four
 * margins into the shared menu object and hands them to ViewUtils.layout. The listener is removed
 * when the view is detached.
 */
package com.vivo.ai.ime.main.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import com.vivo.ai.ime.framework.JoviDeviceStateManager.ThemeStateHolder
import com.vivo.ai.ime.main.IMEService
import com.vivo.ai.ime.main.R
import com.vivo.ai.ime.main.RtpLayoutHelper
import com.vivo.ai.ime.module.api.uiframwork.bean.ImeFloatRTPMenu
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import storage.KvStoreProvider
import app.util2.DensityUtils
import app.util2.DeviceUtils
import app.util2.ViewUtils
import ia.ResourceProvider
import appcontext.AppContextHolder
import ta.FloatConfig
import ime.core.app.base.module.api.window.ImeViewHolder
import va.ConfigListener
import va.ConfigManager
import ime.config2.ImeDimens

class FloatRTPView : SkinLinearLayout {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    var upButton: SkinImageView? = null
    /**
     * Holds the margins that are passed to ViewUtils.layout; updateLayout rewrites all four fields
     * on every call.
     */
    val menu = ImeFloatRTPMenu()

    val configListener = object : ConfigListener {
        override fun getName(): String {
            return "FloatRTPView"
        }

        override fun onConfigChanged(config: FloatConfig) {
            // A config that is only hidden, or only full screen, still triggers a relayout.
            if (!config.state.enabled || (config.isHidden && config.isFullScreen)) {
                return
            }
            updateLayout(config)
        }
    }

    val clickListener = RtpClickListener(0);

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!, attrs, defStyleAttr
    )

    override fun getHandler(): Handler {
        return super.getHandler()
    }

    fun updateLayout(config: FloatConfig) {
        var imeViewHolder = ImeViewHolder.instance

        val inputRect = DensityUtils.getInputRect(
            imeViewHolder.getInputMethodService(),
            ImeDimens.screenWidth,
            ImeDimens.screenHeight
        )
        updateBackground(config)
        val menu = menu
        // Three cases set the right and bottom margins: split mode, then undocked or position off,
        // then docked with position on, which consults RtpLayoutHelper.
        if (config.isSplit) {
            val imeSize = config.size
            // For example, with an ime view width of 1080, a split width of 400 and a 96 px
            // default margin, the right margin is 1080 + 400 - 96 + 40 = 1424.
            menu.marginRight =
                (imeViewHolder.imeView!!.width + imeSize.width - Spacing.getDefaultMargin()) + 40
            menu.marginBottom = inputRect.bottom + DensityUtils.dpToPx(context, 20f) - imeSize.height - 23
        } else if (!config.isDocked || !config.position) {
            menu.marginBottom =
                imeViewHolder.imeView!!.height
            menu.marginRight = imeViewHolder.imeView!!.width - Spacing.getDefaultMargin()
        } else {
            var layoutHelper = RtpLayoutHelper.instance
            val rect = layoutHelper!!.computeRect(config!!, IMEService.defaultState)
            menu.marginBottom= imeViewHolder.imeView!!.height
            // When the computed rect starts within 300 px of the left edge, the right margin uses
            // the full screen width instead of the ime view width.
            if (rect.left < 300) {
                menu.marginRight = ImeDimens.screenWidth - Spacing.getDefaultMargin()
            } else {
                menu.marginRight = imeViewHolder.imeView!!.width - Spacing.getDefaultMargin()
            }
        }
        val inputRect1 = DensityUtils.getInputRect(
            imeViewHolder.getInputMethodService(),
            ImeDimens.screenWidth,
            ImeDimens.screenHeight
        )
        // For example, a 1080 px screen with a 984 px right margin and a 96 px default margin
        // gives a left margin of 0.
        menu.marginLeft =
            ImeDimens.screenWidth - menu.marginRight - Spacing.getDefaultMargin()
        // Split mode subtracts 27 dp after adding 20 dp. Otherwise the two 20 dp terms offset each
        // other when both contexts share a density, which leaves the input rect bottom minus the
        // bottom margin.
        menu.marginTop = if (config.isSplit) {
            inputRect1.bottom + DensityUtils.dpToPx(context, 20f) - DensityUtils.dpToPx(
                AppContextHolder.instance!!,
                27f
            ) - menu.marginBottom
        } else {
            inputRect1.bottom + DensityUtils.dpToPx(context, 20f) - DensityUtils.dpToPx(
                AppContextHolder.instance!!,
                20f
            ) - menu.marginBottom
        }
        // The margins are passed in left, top, right, bottom order as the layout bounds.
        ViewUtils.layout(this, menu.marginLeft, menu.marginTop,
            menu.marginRight, menu.marginBottom)
    }

    /**
     * Only pads get a background, and on other devices it is left unchanged. Split mode uses the
     * float selector drawables and other modes the up-arrow ones, with night variants in night
     * mode.
     */
    fun updateBackground(config: FloatConfig) {
        if (config.isSplit) {
            if (DeviceUtils.isPad()) {
                if (ThemeStateHolder.instance!!.isNightMode()) {
                    background =
                        ResourceProvider.Holder.instance.getDrawable(R.drawable.rtp_float_icon_night_float_selector)
                } else {
                    background =
                        ResourceProvider.Holder.instance.getDrawable(R.drawable.rtp_float_icon_float_selector)
                }
            }
        } else {
            if (DeviceUtils.isPad()) {
                if (ThemeStateHolder.instance!!.isNightMode()) {
                    background =
                        ResourceProvider.Holder.instance.getDrawable(R.drawable.ic_rtp_arrow_up_night)
                } else {
                    background = ResourceProvider.Holder.instance.getDrawable(R.drawable.ic_rtp_arrow_up)
                }
            }
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering stops the config manager from calling updateLayout on a detached view.
        ConfigManager.Provider.Holder.instance.unListenerConfig(configListener)
    }

    /**
     * Order: set the background from the current config, attach the click listener, register the
     * listener, re-read the config, load the saved margins, then lay out.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        upButton = findViewById<SkinImageView>(R.id.float_rtp_up)

        val configManager: ConfigManager = ConfigManager.Provider.Holder.instance
        val config: FloatConfig = configManager!!.getConfig()
        updateBackground(config)

        upButton?.setOnClickListener(clickListener)

        configManager!!.listenerConfig(configListener)

        val config1: FloatConfig = configManager!!.getConfig()
        // The key ends with the config's position value, so each position keeps its own saved
        // margins.
        val key: String = StringBuffer().append("rtp_position_pos").append(config1.position).toString()
        val defaultMenu = ImeFloatRTPMenu()
        // These defaults apply only when the store has nothing under the key.
        defaultMenu.marginBottom = ImeViewHolder.instance.imeView!!.height - ImeDimens.navHeight
        defaultMenu.marginRight = ImeDimens.screenWidth - DensityUtils.dpToPx(AppContextHolder.instance!!, 26f)

        val menu: ImeFloatRTPMenu = KvStoreProvider.instance!!.store.get(key, ImeFloatRTPMenu::class.java, defaultMenu)
        // The values are copied field by field because menu is a read-only property.
        this.menu.marginLeft = menu.marginLeft
        this.menu.marginTop = menu.marginTop
        this.menu.marginRight = menu.marginRight
        this.menu.marginBottom = menu.marginBottom
        updateLayout(config1)
    }

    object Spacing {
        /**
         * 32 dp converted to pixels with the application context.
         */
        fun getDefaultMargin() = DensityUtils.dpToPx(AppContextHolder.instance!!, 32f)
    }
}
