/*
 * Binds a settings row with two gear seek bars and two icons, one pair for key-press sound volume
 * and one for vibration strength, loading stored levels from SkinManager into tick positions and
 * building spoken tick descriptions and hover info. A touch drag sets seekBarTracking between
 * onStartTrackingTouch and onStopTrackingTouch. While it is set, onProgressChanged plays the new
 * level through applySeekBarLevel, and the stop callback saves it. With TalkBack enabled, user
 * changes only move the tick and icon, while other changes are applied. Tapping an icon toggles
 * its level between zero and the last remembered non-zero level.
 */
package com.vivo.ai.ime.setting.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import appcontext.AppContextHolder
import app.ime.support.CrashReportConfig
import dimen.DimenUtils
import app.refresh.ViewTouchListener
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.NavigationBarUtils
import app.util2.ViewUtils
import accessibility.hover.HoverConfigHolder
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.ui.R.dimen
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import ime.config2.setBottomMargin
import vibrator2.VibratorHelper

/**
 * 按键音量调节器
 */
class KeyboardFeedbackPreference constructor(
    context: Context,
    attrs: AttributeSet?
) : Preference(context, attrs),
    VGearSeekbarCompat.e_2,
    View.OnClickListener {

    private var volumeSeekBar: VGearSeekbarCompat? = null
    /**
     * Vibration levels on this bar are tick positions. applySeekBarLevel and onStopTrackingTouch
     * scale them to the stored strength, and the bind and onClick convert the other way with
     * VibratorHelper.getUIStrongVibrator.
     */
    private var vibrationSeekBar: VGearSeekbarCompat? = null
    private var volumeIcon: SkinImageView? = null
    private var vibrationIcon: SkinImageView? = null

    /**
     * True only from onStartTrackingTouch to onStopTrackingTouch. Without TalkBack,
     * onProgressChanged applies levels only while it is set, so changes reported outside a drag
     * are not applied.
     */
    private var seekBarTracking = false

    /**
     * Created on first use in the accessibility updaters and reused on every later bind and
     * progress change.
     */
    private var voiceIconDelegate: ViewTouchListener? = null
    private var vibrationIconDelegate: ViewTouchListener? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val view = holder.itemView
        // 设置文字大小自适应
        val voiceTitleTextView = view.findViewById<TextView>(R.id.voice_title)
        // Title text size and padding go through DimenUtils with a base of 16f and the
        // padding_14/padding_30 resources. The same pattern repeats for the other title, the icons
        // and the seek bars.
        DimenUtils.adaptTextSize(voiceTitleTextView, 16f)
        view.context.resources.getDimensionPixelOffset(dimen.padding_14).also { start ->
            view.context.resources.getDimensionPixelOffset(dimen.padding_30).also { end ->
                DimenUtils.adaptPadding(voiceTitleTextView!!, start, end)
            }
        }

        val vibrateTitleTextView = view.findViewById<TextView>(R.id.vibrate_title)
        DimenUtils.adaptTextSize(vibrateTitleTextView, 16f)
        view.context.resources.getDimensionPixelOffset(dimen.padding_14).also { start ->
            view.context.resources.getDimensionPixelOffset(dimen.padding_30).also { end ->
                DimenUtils.adaptPadding(vibrateTitleTextView!!, start, end)
            }
        }

        // Parents are adapted only when present in the inflated layout. The vibration parent also
        // gets a padding_16 margin before its layout is adapted.
        val voiceFeedbackParent = view.findViewById<LinearLayout>(R.id.voice_feedback_parent)
        if (voiceFeedbackParent != null) {
            DimenUtils.adaptLayout(voiceFeedbackParent)
        }
        val vibrateParent = view.findViewById<LinearLayout>(R.id.vibrate_parent)
        if (vibrateParent != null) {
            DimenUtils.adaptMargin(vibrateParent, view.context.resources.getDimensionPixelOffset(dimen.padding_16), 0)
            DimenUtils.adaptLayout(vibrateParent)
        }

        // 设置底部间距
        val volumeLayout = view.findViewById<LinearLayout>(R.id.volume_seek_bar_layout)
        if (volumeLayout != null) {
            view.context.resources.getDimensionPixelSize(dimen.padding_16)
                .also { margin -> volumeLayout.setBottomMargin(margin) }
        }

        val vibrateLayout = view.findViewById<LinearLayout>(R.id.vibrate_seek_bar_layout)
        if (vibrateLayout != null) {
            view.context.resources.getDimensionPixelSize(dimen.padding_16)
                .also { margin -> vibrateLayout.setBottomMargin(margin) }
        }

        // Both seek bars get the same setup and this preference as listener, so every callback
        // below tells them apart by comparing against the two fields.
        volumeSeekBar = view.findViewById(R.id.seekbar_keyboard_setting_volume)
        volumeSeekBar?.also {
            it.g(-2,true)
            it.setFollowSystemColor(true)
            it.e()
            it.setOnSeekBarChangeListener(this)
            view.context.resources.getDimensionPixelSize(dimen.padding_4)
                .also { start -> view.context.resources.getDimensionPixelSize(dimen.padding_30)
                    .also { end -> DimenUtils.adaptSeekBarPadding(it, start, end) } }
        }
        vibrationSeekBar = view.findViewById(R.id.seekbar_keyboard_setting_vibration)
        vibrationSeekBar?.also {
            it.g(-2,true)
            it.setFollowSystemColor(true)
            it.e()
            it.setOnSeekBarChangeListener(this)
            view.context.resources.getDimensionPixelSize(dimen.padding_4)
                .also { start -> view.context.resources.getDimensionPixelSize(dimen.padding_30)
                    .also { end -> DimenUtils.adaptSeekBarPadding(it, start, end) } }
        }

        volumeIcon = view.findViewById(R.id.iv_feedback_volume_icon)
        volumeIcon?.apply {
            setOnClickListener(this@KeyboardFeedbackPreference)
            view.context.resources.getDimensionPixelSize(dimen.padding_14)
                .also { start -> view.context.resources.getDimensionPixelSize(dimen.padding_30)
                    .also { end -> DimenUtils.adaptPadding(this, start, end) } }
        }
        vibrationIcon = view.findViewById(R.id.iv_feedback_vibration_icon)
        vibrationIcon?.apply {
            setOnClickListener(this@KeyboardFeedbackPreference)
            view.context.resources.getDimensionPixelSize(dimen.padding_14)
                .also { start -> view.context.resources.getDimensionPixelSize(dimen.padding_30)
                    .also { end -> DimenUtils.adaptPadding(this, start, end) } }
        }
        // Both progress bars are set to a 10 dp height, converted with DeviceUtils.dpToPx.
        ViewUtils.setProgressHeight(volumeSeekBar?.getProgressBar(), DeviceUtils.dpToPx(context, 10F))
        ViewUtils.setProgressHeight(vibrationSeekBar?.getProgressBar(), DeviceUtils.dpToPx(context, 10F))

        // Sound resources are loaded before the stored volume is read here, and before any later
        // playDefaultSound call from a drag.
        SkinManager.getInstance().loadSoundResource()

        // alexType is 0 whenever TalkBack is on or vibration is unsupported (see
        // getUsableAlexType). It picks the vibration tick count, the UI level and the number of
        // tick descriptions below.
        alexType = getUsableAlexType()
        voiceVolume = SkinManager.getInstance().readSoundVolume()
        vibratorStrong = SkinManager.getInstance().readVibrator()
        CrashReportConfig.appendIntAndLog(
            StringBuilder("updateVoiceAndVibratorSeekbar voiceVolume =$voiceVolume vibratorStrong=$vibratorStrong alexType="),TAG,
            alexType
        )

        // Eleven ticks give volume levels 0 to 10, and the stored volume is used directly as the
        // tick index. Level 0 swaps in the closed icon.
        val voiceTickCount = 11
        volumeSeekBar?.setTickCount(voiceTickCount)
        volumeSeekBar?.setCurrentTickLevel(voiceVolume)
        volumeIcon?.setImageResource(if (voiceVolume == 0) R.drawable.ic_key_feedback_preference_voice_closed_selector else R.drawable.ic_key_feedback_preference_voice_selector)


        // Stored vibration strength is on a different scale from the ticks, so it is converted to
        // a UI level first. The closed icon again marks level 0.
        val vibratorTickCount = VibratorHelper.getStrongLevelForType(alexType, context)
        val uiStrong = VibratorHelper.getUIStrongVibrator(context, alexType, vibratorStrong)
        vibrationSeekBar?.setTickCount(vibratorTickCount)
        vibrationSeekBar?.setCurrentTickLevel(uiStrong)
        vibrationIcon?.setImageResource(if (uiStrong == 0) R.drawable.ic_key_feedback_preference_vibration_closed_selector else R.drawable.ic_key_feedback_preference_vibration_selector)

        // Runs after setCurrentTickLevel because it chooses the on or off hover text from the
        // bar's current level.
        updateVoiceAccessibility()
        // Tick i is described as i*10 percent, so the eleven ticks read 0% to 100%.
        val tickTextVoiceList = ArrayList<String>()
        for (index in 0 until voiceTickCount) {
            tickTextVoiceList.add("${index * 10}%")
        }
        volumeSeekBar?.setTickContentDes(tickTextVoiceList)

        updateVibrationAccessibility()
        // 震动档位的无障碍描述数量
        val vibratorTickDesCount = if (alexType == 0) {
            if (DeviceUtils.isVibrationSupported(context)) 6 else 11
        } else {
            4
        }
        val tickTextVibratorList = ArrayList<String>()
        for (index in 0 until vibratorTickDesCount) {
            // The step uses integer division. With 6 entries, 100/5=20 gives 0%, 20% … 100%. With
            // 11 entries the step is 10. With 4 entries, 100/3=33 gives 0%, 33%, 66%, 99%.
            tickTextVibratorList.add("${100 / (vibratorTickDesCount - 1) * index}%")
        }
        vibrationSeekBar?.setTickContentDes(tickTextVibratorList)
        // On tablets the whole vibration row is hidden after its bar and descriptions are set.
        if (DeviceUtils.isTablet()) {
            val vibrateParentP = view.findViewById<LinearLayout>(R.id.vibrate_parent)
            vibrateParentP.visibility = View.GONE
        }
    }

    /**
     * Cached at bind for the tick setup only. The handlers below call getUsableAlexType again, so
     * they use the TalkBack state current at that moment.
     */
    private var alexType = 0
    /** Binds the views again, so the seek bars show the stored volume and vibration. */
    fun refresh() = notifyChanged()

    /**
     * These hold the stored volume and vibration strength as read in onBindViewHolder, which is
     * the only place this class assigns them.
     */
    var voiceVolume = 0
    var vibratorStrong = 0

    /**
     * Plays feedback for a bar's current tick without saving it. For vibration the tick is scaled
     * to stored strength: with vibration supported, alexType 0 doubles it (tick 3 gives 6) and
     * other types triple it (tick 3 gives 9). Otherwise the tick is used as is.
     */
    private fun applySeekBarLevel(seekBar: VGearSeekbarCompat) {
        if (seekBar == vibrationSeekBar) {
            val originProgress = vibrationSeekBar?.getCurrentTickLevel() ?: 0
            val context = context
            val alexType = getUsableAlexType()
            val fixProgress = if (DeviceUtils.isVibrationSupported(context)) {
                if (alexType == 0) {
                    originProgress * 2 - 0
                } else {
                    originProgress * 3 - 0
                }
            } else {
                originProgress
            }
            CrashReportConfig.appendIntAndLog(
                StringBuilder("getSaveStrongVibrator originStrong =$originProgress,fixStrong=$fixProgress,alexType="),
                "VibratorHelper",
                alexType
            )
            // Compared with the stored strength, which is saved by onStopTrackingTouch or onClick,
            // never here.
            val preProgress = SkinManager.getInstance().readVibrator()
            LogUtil2.logd(TAG, "seek strong preStrong=$preProgress curStrong=$fixProgress")
            // Only a switch between off and on is posted to the device state manager and
            // navigation bar. A change from 0 to 4 or from 4 to 0 notifies, but 3 to 5 does not.
            if ((fixProgress == 0 && preProgress != 0) || (fixProgress != 0 && preProgress == 0)) {
                JoviDeviceStateManager.Holder.instance.postInputVibratorSetting(fixProgress)
                NavigationBarUtils.notifyVibratorChanged(fixProgress, context)
            }
            // Non-zero strengths are remembered so onClick can restore the last one after
            // vibration was turned off.
            if (fixProgress > 0) {
                ImeSettings.Store.Holder.chineseAssociateConfig.setLastVibratorScale(fixProgress)
            }
            // Vibration plays at the scaled strength, so the user feels the chosen level.
            SkinManager.getInstance().playVibrator(fixProgress, true)
        } else if (seekBar == volumeSeekBar) {
            val preVolume = SkinManager.getInstance().readSoundVolume()
            val curVolume = volumeSeekBar?.getCurrentTickLevel() ?: 0
            LogUtil2.logd(TAG, "seek volume preVolume=$preVolume curVolume=$curVolume")
            // Uses the same off/on edge rule as vibration, with the raw tick as the volume.
            if ((curVolume == 0 && preVolume != 0) || (curVolume != 0 && preVolume == 0)) {
                JoviDeviceStateManager.Holder.instance.postInputSoundSetting(curVolume)
                NavigationBarUtils.notifySoundChanged(curVolume, context)
            }
            if (curVolume > 0){
                // The last non-zero volume is kept under soundScaleLast in SettingCache.
                SettingCache.setInt("soundScaleLast", curVolume)
            }
            SkinManager.getInstance().playDefaultSound(curVolume)
        }
    }

    /**
     * Only moves the tick and swaps the icon; it neither saves nor plays anything. progress must
     * already be a tick level, not a stored strength.
     */
    private fun updateSeekBarIcon(seekBar: VGearSeekbarCompat,progress: Int) {
        if (seekBar == volumeSeekBar) {
            LogUtil2.logd(TAG, "updateSeekBar volume progress: $progress")
            volumeSeekBar?.setCurrentTickLevel(progress)
            volumeIcon?.setImageResource(if (progress == 0) R.drawable.ic_key_feedback_preference_voice_closed_selector else R.drawable.ic_key_feedback_preference_voice_selector)
        } else if (seekBar == vibrationSeekBar) {
            LogUtil2.logd(TAG, "updateSeekBar vibration progress: $progress")
            vibrationSeekBar?.setCurrentTickLevel(progress)
            vibrationIcon?.setImageResource(if (progress == 0) R.drawable.ic_key_feedback_preference_vibration_closed_selector else R.drawable.ic_key_feedback_preference_vibration_selector)
        }
    }

    /**
     * 更新震动的无障碍属性
     */
    private fun updateVibrationAccessibility() {
        val vibration = context.getString(R.string.accessibility_vibrate_on)
        val noVibration = context.getString(R.string.accessibility_vibrate_off)
        val turnOnVibration = context.getString(R.string.accessibility_turn_on_vibrate)
        val turnOffVibration = context.getString(R.string.accessibility_turn_off_vibrate)
        // The delegate is built once from the icon present at that time and bound again on each
        // call.
        if (vibrationIconDelegate == null) {
            vibrationIconDelegate = ViewTouchListener(vibrationIcon)
        }
        // Above zero, the hover info describes vibration as on with turn-off as the action;
        // otherwise it describes it as off with turn-on.
        if ((vibrationSeekBar?.getCurrentTickLevel() ?: 0) > 0) {
            // 震动
            HoverConfigHolder.instance!!.getCache().createHoverInfo(vibration, turnOffVibration).bindHoverListener(vibrationIcon!!, vibrationIconDelegate)
        } else {
            HoverConfigHolder.instance!!.getCache().createHoverInfo(noVibration, turnOnVibration).bindHoverListener(vibrationIcon!!, vibrationIconDelegate)
        }
    }

    /**
     * 更新Voice的无障碍属性
     */
    private fun updateVoiceAccessibility() {
        val voice = context.getString(R.string.accessibility_voice_on)
        val noVoice = context.getString(R.string.accessibility_voice_off)
        val turnOnVoice = context.getString(R.string.accessibility_turn_on_voice)
        val turnOffVoice = context.getString(R.string.accessibility_turn_off_voice)
        if (voiceIconDelegate == null) {
            voiceIconDelegate = ViewTouchListener(volumeIcon)
        }
        // Uses the same on/off rule as vibration, based on the volume bar's current tick.
        if ((volumeSeekBar?.getCurrentTickLevel() ?: 0) > 0) {
            // 声音
            HoverConfigHolder.instance!!.getCache().createHoverInfo(voice, turnOffVoice).bindHoverListener(volumeIcon!!, voiceIconDelegate)
        } else {
            //静音
            HoverConfigHolder.instance!!.getCache().createHoverInfo(noVoice, turnOnVoice).bindHoverListener(volumeIcon!!, voiceIconDelegate)
        }
    }

    /**
     * Tapping an icon toggles its bar: a level above zero goes to 0, and 0 returns to the last
     * remembered non-zero level. Unlike a drag, the result is saved and posted at once. The
     * announcement is based on the level before the tap.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.iv_feedback_volume_icon) {
            val cur = volumeSeekBar?.getCurrentTickLevel() ?: 0
            // The volume restore value comes from chineseAssociateConfig.getLastVoiceSoundScale
            // and is used directly as the tick level.
            val level = if (cur <= 0) {
                ImeSettings.Store.Holder.chineseAssociateConfig.getLastVoiceSoundScale()
            } else {
                0
            }
            updateSeekBarIcon(volumeSeekBar!!, level)
            SkinManager.getInstance().saveSoundVolume(level, true)
            JoviDeviceStateManager.Holder.instance.postInputSoundSetting(level)
            NavigationBarUtils.notifySoundChanged(level, context)
            val density = DeviceUtils.densityScale
            if (cur > 0) {
                volumeIcon?.announceForAccessibility(context.resources.getString(R.string.voice_close))
            } else {
                volumeIcon?.announceForAccessibility(context.resources.getString(R.string.voice_open))
            }
        } else if (v.id == R.id.iv_feedback_vibration_icon) {
            val cur = vibrationSeekBar?.getCurrentTickLevel() ?: 0
            // level is in stored-strength units here. It is converted to a tick for the bar, but
            // saved and posted unconverted.
            val level = if (cur <= 0) {
                ImeSettings.Store.Holder.chineseAssociateConfig.getLastVibratorScale()
            } else {
                0
            }
            val type = getUsableAlexType()
            val uiLevel = VibratorHelper.getUIStrongVibrator(context, type, level)
            updateSeekBarIcon(vibrationSeekBar!!, uiLevel)
            SkinManager.getInstance().saveVibrator(level, true)
            JoviDeviceStateManager.Holder.instance.postInputVibratorSetting(level)
            NavigationBarUtils.notifyVibratorChanged(level, context)
            val density = DeviceUtils.densityScale
            if (cur > 0) {
                vibrationIcon?.announceForAccessibility(context.resources.getString(R.string.vibrate_close))
            } else {
                vibrationIcon?.announceForAccessibility(context.resources.getString(R.string.vibrate_open))
            }
        }
    }

    /**
     * Refreshes both hover texts and the cached TalkBack state on every change. Without TalkBack,
     * only user changes during a touch drag are applied. With TalkBack, user changes just move the
     * tick and icon, and non-user changes are applied, which plays feedback.
     */
    override fun onProgressChanged(seekBar: VGearSeekbarCompat, progress: Int, fromUser: Boolean) {
        LogUtil2.logInfo("KeyboardFeedbackPreference", "progress=$progress" + "  fromUser=" + fromUser)
        updateVoiceAccessibility()
        updateVibrationAccessibility()
        val spm = JoviDeviceStateManager.Holder.instance
        // The accessibility state is read again only when the cache reports valid. The first and
        // third flags together set TalkBack, and the second sets accessibility.
        if (spm.talkbackCache.isValid()) {
            val context = spm.contextRef?.get()
            if (context != null) {
                val arr = NavigationBarUtils.readAccessibilityState(context)
                spm.updateTalkbackSettings(arr[0] || arr[2])
                spm.updateAccessibilitySettings(arr[1])
            }
        }
        val talkBackValue = spm.talkbackValue.isEnabled()
        if ((seekBarTracking || talkBackValue)) {
            if (!talkBackValue) {
                if (fromUser) {
                    applySeekBarLevel(seekBar)
                }
            } else {
                if (fromUser) {
                    // The current tick is read again from the bar. -1 marks a bar that is neither
                    // of the two and skips the icon update.
                    val current = when (seekBar) {
                        volumeSeekBar -> {volumeSeekBar!!.getCurrentTickLevel()}
                        vibrationSeekBar -> {vibrationSeekBar!!.getCurrentTickLevel()}
                        else -> {-1}
                    }
                    if (current != -1) {
                        updateSeekBarIcon(seekBar, current)
                    }
                } else {
                    applySeekBarLevel(seekBar)
                }
            }
        }
    }

    /**
     * Starts a drag. Without TalkBack, onProgressChanged applies user changes only while this flag
     * is set.
     */
    override fun onStartTrackingTouch(seekBar: VGearSeekbarCompat) {
        seekBarTracking = true
    }

    /**
     * Ends a drag and saves the final level. Volume is saved as the raw tick, and vibration is
     * saved after the same scaling as applySeekBarLevel. The icon is then updated with the
     * unscaled tick, and -1 skips this for an unknown bar.
     */
    override fun onStopTrackingTouch(seekBar: VGearSeekbarCompat) {
        var progress = -1
        seekBarTracking = false
        if (seekBar == volumeSeekBar) {
            progress = volumeSeekBar?.getCurrentTickLevel() ?: 0
            SkinManager.getInstance().saveSoundVolume(progress, true)
        } else if (seekBar == vibrationSeekBar) {
            val originProgress = vibrationSeekBar?.getCurrentTickLevel() ?: 0
            progress = originProgress
            val context = context
            val alexType = getUsableAlexType()
            val fixProgress = if (DeviceUtils.isVibrationSupported(context)) {
                if (alexType == 0) {
                    (originProgress * 2) - 0
                } else {
                    originProgress * 3 - 0
                }
            } else {
                originProgress
            }
            CrashReportConfig.appendIntAndLog(
                StringBuilder("getSaveStrongVibrator originStrong =$originProgress,fixStrong=$fixProgress,alexType="),
                "VibratorHelper",
                alexType
            )
            SkinManager.getInstance().saveVibrator(fixProgress, true)
        }
        if (progress != -1) {
            updateSeekBarIcon(seekBar, progress)
        }

        LogUtil2.logd(TAG, "onStopTrackingTouch progress = $progress")
    }

    companion object {
        private const val TAG = "KeyboardFeedbackPreference"

        /**
         * Refreshes the TalkBack state first when its cache reports valid. It returns the
         * SkinManager alexType only when TalkBack is off and the device supports vibration,
         * otherwise 0. It uses the context from AppContextHolder, so it needs no preference
         * instance.
         */
        @JvmStatic
        fun getUsableAlexType(): Int {
            val context = AppContextHolder.taskSchedulerInstance!!
            val vibrationSupported = DeviceUtils.isVibrationSupported(context)
            val jovi = JoviDeviceStateManager.Holder.instance
            if (jovi.talkbackCache.isValid()) {
                val refContext = jovi.contextRef?.get()
                if (refContext != null) {
                    val arr = NavigationBarUtils.readAccessibilityState(refContext)
                    jovi.updateTalkbackSettings(arr[0] || arr[2])
                    jovi.updateAccessibilitySettings(arr[1])
                }
            }
            if (!jovi.talkbackValue.isEnabled() && vibrationSupported) {
                return SkinManager.getInstance().getAlexType()
            }
            return 0
        }
    }
}
