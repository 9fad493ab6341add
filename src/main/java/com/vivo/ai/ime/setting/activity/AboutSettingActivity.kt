/*
 * Builds the About settings screen by overriding BaseSettingActivity's layout, title and fragment
 * properties. initView sets the version text and, on NexIme builds, shows the pro icon and
 * attaches hover text. It also gives the ICP text a click listener and sets the image card's top
 * margin. onConfigurationChanged repeats the margin step so the margin follows screen mode
 * changes.
 */
package com.vivo.ai.ime.setting.activity

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.vivo.ai.ime.clipboard.ClipboardClickListener2
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.fragment.AboutSettingFragment
import com.vivo.ai.ime.setting.fragment.BaseSettingFragment
import com.vivo.ai.ime.upgrade.UpgradeUtils
import app.util3.ImeUtils
import dimen.DimenUtils
import accessibility.hover.HoverConfigHolder
import app.refresh.ViewTouchListener
import util.path.MiscUtils
import app.util2.DeviceUtils
import app.util2.UiUtils

/**
 * 关于页
 */
class AboutSettingActivity : BaseSettingActivity() {
    override fun initView() {
        super.initView()
        // The ?.let and ?.also calls skip views missing from the layout. The layout must still
        // contain ic_pro and imgCard, because those two are used without a null check.
        findViewById<ViewGroup>(R.id.root_layout)?.let {
            DimenUtils.adaptLayout(it)
        }
        findViewById<TextView>(R.id.versionCodeTv)?.let {
            it.text = getString(R.string.jovi_input_version, UpgradeUtils.getSystemInfo())
        }

        // 对于nexIme，需要在版本名称后增加pro用于标识，并给控件设置Hover支持
        findViewById<TextView>(R.id.ic_input)?.let {
            if (ImeUtils.isNexIme()) {
                // The hover text is the ime_version string joined with "pro". It is attached only
                // on NexIme builds, the same condition that shows the ic_pro icon.
                val versionName = MiscUtils.concatTwo(getString(R.string.ime_version), "pro")
                val floatTextHolder = HoverConfigHolder.instance!!.getHoverConfig().getFloatTextHolder(versionName, "")
                floatTextHolder.attach(it, ViewTouchListener(it))
            }
        }

        findViewById<ImageView>(R.id.ic_pro).visibility = if (ImeUtils.isNexIme()) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tv_icp)?.also {
            it.setOnClickListener(ClipboardClickListener2(23, this))
        }

        if (UiUtils.isStateFlagOn()) {
            UiUtils.refreshView(findViewById<View>(R.id.imageView))
        }

        updateImageCardMargin()
    }

    override val layoutResId get() = R.layout.activity_about

    override val titleStringId: Int? get() = R.string.about_settings

    /**
     * Each read of this property creates a new AboutSettingFragment.
     */
    override val fragment: BaseSettingFragment get() = AboutSettingFragment()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateImageCardMargin()
    }

    /**
     * The top margin is 60 dp when screenModeValue is true and 90 dp otherwise, converted to
     * pixels for the current display. Assigning layoutParams back is what makes the card lay out
     * again with the new margin.
     */
    fun updateImageCardMargin() {
        val imgCard = findViewById<CardView>(R.id.imgCard)
        val imgLayoutParams = imgCard.layoutParams as ViewGroup.MarginLayoutParams
        if (JoviDeviceStateManager.Holder.instance.screenModeValue.getValue()) {
            imgLayoutParams.topMargin = DeviceUtils.dpToPx(this, 60.0f)
        } else {
            imgLayoutParams.topMargin = DeviceUtils.dpToPx(this, 90.0f)
        }
        imgCard.layoutParams = imgLayoutParams
    }

    companion object {
        const val defaultValue = 0
    }
}
