/*
 * Builds the key-feedback settings panel: a volume bar, a vibration bar, an optional alex-type
 * list and a ringer-mode tip, sized for either the compact or the regular layout. The constructor
 * reads the stored volume, vibration and alex type from the skin manager instance. It maps
 * vibration to a tick level with transformVibration and sets both bars before it attaches the
 * click and seek listeners. updateSeekBar writes a moved level back to the store, and
 * onItemSelected re-maps the bars when a new alex type is chosen. A ringer-mode receiver, live
 * only while the view is attached, keeps the tip current, and both accessibility delegates read
 * the two public bars.
 */
package com.vivo.ai.ime.setting.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.vivo.ai.ime.core.module.api.R as ApiR
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.adapter.AlexAdapter
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.view.seekbar.VigourSeekbarCompat
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.vcodeless.PluginAgent

import app.util2.AppLogger
import util.AccessibilityUtils
import shared.ime.core.base.util.DarkModeUtils
import com.vivo.ai.ime.util.ContextUtils
import app.util2.ViewUtils
import com.vivo.ai.ime.util.Logger
import com.vivo.ai.ime.module.api.skin.SkinManager as KeyFeedbackSettings
import lib.ime.app.common.api.module.skin.ExposureTracker
import lib.ime.app.common.api.module.config.layout.ConfigHolder
import appcontext.AppContextHolder as AppConfig
import com.vivo.ai.ime.kernel.api.config.service.DimenResolver
import lib.ime.app.base.setting.PrefsUtils
import com.vivo.ai.ime.setting.bean.AlexItem
import lib.ime.app.common.setting.view.DelayedResetTask
import lib.ime.app.common.setting.view.VibrationIconClickListener
import lib.ime.app.common.setting.view.InitSeekBarTask
import lib.ime.app.common.setting.view.VolumeIconClickListener
import lib.ime.app.common.setting.view.VolumeSeekListener
import lib.ime.app.common.setting.view.VibrationSeekListener

/**
 * The given context is wrapped by ContextUtils before it reaches the layout, and the class
 * implements AlexAdapter.OnItemSelectListener so that onItemSelected can react to an alex-type
 * choice.
 */
class KeyFeedbackView(context: Context) : SkinLinearLayout(ContextUtils.wrapContext(context)), AlexAdapter.OnItemSelectListener {
    companion object {
        /**
         * Tick level that means off; the init block compares both bars against it to pick the
         * closed icons.
         */
        const val NO_VALUE = 0
        private const val TAG = "KeyFeedbackView"
    }

    /**
     * Public because the accessibility delegates read currTickLevel from these bars; both are
     * assigned in init right after inflation.
     */
    lateinit var volumeSeekBar: VigourSeekbarCompat
    lateinit var vibrationSeekBar: VigourSeekbarCompat

    private lateinit var volumeIcon: SkinImageView
    private lateinit var vibrationIcon: SkinImageView
    private lateinit var volumeTag: SkinTextView
    private lateinit var vibrationTag: SkinTextView
    private lateinit var alexTag: SkinTextView
    private lateinit var tipsText: SkinTextView

    private lateinit var alexTypeList: RecyclerView
    private var alexAdapter: AlexAdapter? = null

    /**
     * True when ContextUtils reports a machine axle. It decides the vibration tick count (6 versus
     * 11), the top level in transformVibration, and whether the alex controls appear.
     */
    private var hasMachineAxle = false
    /**
     * Alex type captured once in init, and 0 when accessibility is on or there is no axle.
     * onItemSelected does not change it, so onDetachedFromWindow can compare it with the stored
     * type to see whether a new type was saved while the view was alive.
     */
    private var currentAlexType: Int = 0

    /**
     * Main-looper handler, used only to post DelayedResetTask.task 100 ms after an alex selection.
     */
    private var handler: Handler

    //设置震动和音量的view
    init {
        // Inflates into this layout itself, so every findViewById below must run after this line.
        LayoutInflater.from(context).inflate(R.layout.key_feedback_layout_new, this)
        volumeSeekBar = findViewById(R.id.seekbar_feedback_volume)
        vibrationSeekBar = findViewById(R.id.seekbar_feedback_vibration)
        val isDark = DarkModeUtils.isDark()
        val isDarkMode = DarkModeUtils.isDarkMode(getContext())
        // True only when DarkModeUtils.isDark() holds but isDarkMode for this context does not; in
        // that case both bars get the light progress drawable.
        val isDarkElder = isDark && !isDarkMode
        if (isDarkElder) {
            volumeSeekBar.seekBar.setProgressDrawable(
                VectorDrawableCompat.create(
                    getContext().resources,
                    UiR.drawable.vigour_seekbar_level_horizontal_light_game_os_2_5,
                    null
                )
            )
        }
        if (isDarkElder) {
            vibrationSeekBar.seekBar.setProgressDrawable(
                VectorDrawableCompat.create(
                    getContext().resources,
                    UiR.drawable.vigour_seekbar_level_horizontal_light_game_os_2_5,
                    null
                )
            )
        }
        volumeIcon = findViewById(R.id.iv_feedback_volume_icon)
        // Sound effects are off on both icons, so tapping them plays no click sound.
        volumeIcon.isSoundEffectsEnabled = false
        vibrationIcon = findViewById(R.id.iv_feedback_vibration_icon)
        vibrationIcon.isSoundEffectsEnabled = false
        volumeTag = findViewById(R.id.tv_feedback_volume_tag)
        vibrationTag = findViewById(R.id.tv_feedback_vibration_tag)
        alexTag = findViewById(R.id.tv_feedback_alex_tag)
        tipsText = findViewById(R.id.tv_feedback_tips)
        alexTypeList = findViewById(R.id.rv_feedback_alex_type)
        // Checks the bars' level right after inflation; the icons are set again from the stored
        // values further down.
        if (volumeSeekBar.currTickLevel == NO_VALUE) {
            volumeIcon.setImageResource(R.drawable.ic_key_feedback_voice_closed_selector)
        }
        if (vibrationSeekBar.currTickLevel == NO_VALUE) {
            vibrationIcon.setImageResource(R.drawable.ic_key_feedback_vibration_closed_selector)
        }

        hasMachineAxle = ContextUtils.hasMachineAxle()
        val isOpenAccessibility = AccessibilityUtils.isAccessibilityEnabled(context)
        // The alex label and list appear only with a machine axle and accessibility off. Outside
        // that condition currentAlexType is forced to 0 and the InitSeekBarTask post below is
        // skipped.
        alexTag.visibility = if (hasMachineAxle && !isOpenAccessibility) VISIBLE else GONE
        alexTypeList.visibility = if (hasMachineAxle && !isOpenAccessibility) VISIBLE else GONE
        // Volume has 11 ticks, levels 0–10. The vibration count set here is provisional, because
        // updateVibrationSeekBar below resets it from the alex type.
        volumeSeekBar.setTickCount(11)
        vibrationSeekBar.setTickCount(if (hasMachineAxle) 6 else 11)
        handler = Handler(Looper.getMainLooper())
        val instance = KeyFeedbackSettings.Companion.Holder.instance
        val mCurrVolume = instance.readSoundVolume()
        val mCurrVibration = instance.readVibrator()
        // Example: with an axle, accessibility off, stored type 2 and stored vibration 9,
        // currentAlexType is 2, the tick level is 3 and the bar has 4 ticks.
        currentAlexType =
            if (isOpenAccessibility || !hasMachineAxle) 0 else instance.alexType
        val builder = AppLogger.createBuilder("init hasMachineAxle=")
        builder.append(hasMachineAxle)
        builder.append(" currAlex=")
        AppLogger.appendValues(builder, currentAlexType, " curVibration=", mCurrVibration, " currVolume=")
        AppLogger.logBuilder(builder, mCurrVolume, TAG)
        val alexType = currentAlexType
        volumeSeekBar.setCurrentTickLevel(mCurrVolume)
        // Only a nonzero volume is copied to soundScaleLast, so muting never overwrites the last
        // audible level; vibrateScaleLast follows the same rule below.
        if (mCurrVolume > 0) {
            PrefsUtils.putInt("soundScaleLast", mCurrVolume)
        }
        volumeIcon.setImageResource(
            if (mCurrVolume == 0) R.drawable.ic_key_feedback_voice_closed_selector else R.drawable.ic_key_feedback_voice_selector
        )
        // Converts with the local alexType, not the stored one. When accessibility is on or there
        // is no axle, the bar therefore uses type 0 even if another type is stored.
        val currTickLevel = transformVibration(alexType, mCurrVibration)
        if (mCurrVibration > 0) {
            PrefsUtils.putInt("vibrateScaleLast", mCurrVibration)
        }
        updateVibrationSeekBar(alexType, currTickLevel)
        vibrationIcon.setImageResource(
            if (mCurrVibration == 0) R.drawable.ic_key_feedback_vibration_closed_selector else R.drawable.ic_key_feedback_vibration_selector
        )
        if (hasMachineAxle && !isOpenAccessibility) {
            // Queued with View.post, so the task runs only once the view has been attached, not
            // during construction.
            post(InitSeekBarTask(this, currentAlexType))
        }
        // The delegates read the bar levels each time accessibility info is built, so the spoken
        // state follows the current level.
        ViewCompat.setAccessibilityDelegate(volumeIcon, VolumeAccessibilityDelegate(this))
        ViewCompat.setAccessibilityDelegate(vibrationIcon, VibrationAccessibilityDelegate(this))
        // Volume descriptions run 0%, 10% … 100%, one for each tick of the 11-tick bar.
        if (volumeSeekBar.supportsTickContentDes) {
            val volumeTickContentDesList = arrayListOf<String>()
            for (index in 0 until 11) {
                volumeTickContentDesList.add("${index * 10}%")
            }
            volumeSeekBar.setTickContentDes(volumeTickContentDesList)
        }
        if (vibrationSeekBar.supportsTickContentDes) {
            val vibrationCount: Int = if (hasMachineAxle) 6 else 11
            // With 6 ticks the interval is 100 / 5 = 20, giving 0%, 20% … 100%; with 11 ticks it
            // is 10.
            val interval = 100 / (vibrationCount - 1)
            val vibrationTickContentDesList = arrayListOf<String>()
            for (index in 0 until vibrationCount) {
                vibrationTickContentDesList.add("${interval * index}%")
            }
            vibrationSeekBar.setTickContentDes(vibrationTickContentDesList)
        }
        val appConfig: AppConfig = ConfigHolder.appConfig
        // Compact layouts get smaller start and end padding; both branches set all four sides.
        if (appConfig.config.isCompactLayout()) {
            val paddingStart = DimenResolver.resolveWidth(24, 18)
            val paddingEnd = DimenResolver.resolveWidth(24, 18)
            val paddingTop = DimenResolver.resolveHeight(0, 0)
            val paddingBottom = DimenResolver.resolveHeight(30, 20, 12)
            ViewUtils.setPadding(this, paddingStart, paddingTop, paddingEnd, paddingBottom)
        } else {
            val paddingStart = DimenResolver.resolveWidth(90, 18)
            val paddingEnd = DimenResolver.resolveWidth(80, 18)
            val paddingTop = DimenResolver.resolveHeight(20, 0)
            val paddingBottom = DimenResolver.resolveHeight(30, 20)
            ViewUtils.setPadding(this, paddingStart, paddingTop, paddingEnd, paddingBottom)
        }
        ViewUtils.setTopMargin(volumeTag, DimenResolver.resolveHeight(14, 11))
        ViewUtils.setTopMargin(vibrationTag, DimenResolver.resolveHeight(19, 16))
        ViewUtils.setTopMargin(alexTag, DimenResolver.resolveHeight(25, 18))
        ViewUtils.setMarginStart(alexTag, DimenResolver.resolveHeight(3, 2))
        ViewUtils.setTopMargin(tipsText, DimenResolver.resolveHeight(30, 20))
        // Both icons get the same square size from the dimension resolver.
        val iconSize = DimenResolver.resolveIconSize(ApiR.dimen.common_icon_size, ApiR.dimen.common_float_icon_size)
        ViewUtils.setWidth(volumeIcon, iconSize)
        ViewUtils.setHeight(volumeIcon, iconSize)
        ViewUtils.setWidth(vibrationIcon, iconSize)
        ViewUtils.setHeight(vibrationIcon, iconSize)
        val seekBarMarginStart = DimenResolver.resolveWidth(12, 10)
        ViewUtils.setMarginStart(volumeSeekBar.getView(), seekBarMarginStart)
        ViewUtils.setMarginStart(vibrationSeekBar.getView(), seekBarMarginStart)
        // All three labels share one resolved pixel size, and the tip text gets a smaller one.
        val tagTextSize = DimenResolver.resolveTextSize(14, 12).toFloat()
        volumeTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize)
        vibrationTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize)
        alexTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize)
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            DimenResolver.resolveTextSize(12, 10).toFloat()
        )
        // Binds exposure events: one for the whole panel, and the same KeyFeedBack_TitleView name
        // for each of the four text views.
        ExposureTracker.instance!!.track(getContext())
            .setEventName("Quick_Setting_MiddleLayout")
            .bind(this)
        ExposureTracker.instance!!.track(getContext())
            .setEventName("KeyFeedBack_TitleView")
            .bind(volumeTag)
        ExposureTracker.instance!!.track(getContext())
            .setEventName("KeyFeedBack_TitleView")
            .bind(vibrationTag)
        ExposureTracker.instance!!.track(getContext())
            .setEventName("KeyFeedBack_TitleView")
            .bind(alexTag)
        ExposureTracker.instance!!.track(getContext())
            .setEventName("KeyFeedBack_TitleView")
            .bind(tipsText)
        // Icon exposure is tracked only for a non-default theme or when skin icons are enabled.
        if (!instance.isDefaultTheme || appConfig.config.isSkinIconEnabled()) {
            ExposureTracker.instance!!.track(getContext())
                .setEventName("KeyFeedBack_VoiceIcon")
                .bind(volumeIcon)
            ExposureTracker.instance!!.track(getContext())
                .setEventName("KeyFeedBack_VibratorIcon")
                .bind(vibrationIcon)
        }
        // Skin colour for both bars. A non-null seekBarProgressColor string is parsed with
        // Color.parseColor, which throws on a string it cannot parse; otherwise the style's
        // background colour is used. Without a style or attribute the bars are not recoloured.
        val loadAllStyle: CombinationStyle? = instance.loadAllStyle("KeyFeedBack_SeekBar_bg")
        if (loadAllStyle != null) {
            val attribute: StyleAttribute? = loadAllStyle.getmStyleAttribute()
            if (attribute != null) {
                val progressColStr = attribute.seekBarProgressColor
                val progressColor = if (progressColStr != null) {
                    Color.parseColor(progressColStr)
                } else  {
                    attribute.backgroundColor
                }
                Logger.d(TAG ,"seekBarProgressColor=" + progressColStr + " track color=" + progressColor)
                volumeSeekBar.setTuckColor(getContext(), progressColor)
                vibrationSeekBar.setTuckColor(getContext(), progressColor)
            }
        }
        // Listeners are attached only after the initial levels and icons are set, so those startup
        // writes happen with no listener registered.
        vibrationIcon.setOnClickListener(VibrationIconClickListener(this))
        volumeIcon.setOnClickListener(VolumeIconClickListener(this))
        volumeSeekBar.setOnSeekBarChangeListener(VolumeSeekListener(this))
        vibrationSeekBar.setOnSeekBarChangeListener(VibrationSeekListener(this))
        // Sets the initial tip; the receiver keeps it updated while the view is attached.
        refreshRingerModeTip()
    }

    /**
     * Alex type 0 gives 6 ticks with an axle and 11 without; any other type gives 4 ticks, levels
     * 0–3. The count is set before the level, and callers pass a level already converted by
     * transformVibration.
     */
    fun updateVibrationSeekBar(alexType: Int, currTickLevel: Int) {
        var count: Int
        if (alexType == 0) {
            count = if (hasMachineAxle) 6 else 11
        } else {
            count = 4
        }
        vibrationSeekBar.setTickCount(count)
        vibrationSeekBar.setCurrentTickLevel(currTickLevel)
    }

    /**
     * Takes a new tick level for one of the two bars, matched by identity, so any other bar does
     * nothing. It sets the bar and its icon, saves the value and records the last nonzero level.
     */
    fun updateSeekBar(seekBar: VigourSeekbarCompat, progress: Int) {
        val templeProgress = progress
        if (seekBar === volumeSeekBar) {
            AppLogger.logValue(templeProgress, "updateSeekBar volume progress: ", TAG)
            volumeSeekBar.setCurrentTickLevel(templeProgress)
            volumeIcon.setImageResource(
                if (templeProgress == 0) R.drawable.ic_key_feedback_voice_closed_selector else R.drawable.ic_key_feedback_voice_selector
            )
            KeyFeedbackSettings.Companion.Holder.instance.saveSoundVolume(templeProgress, true)
            if (templeProgress > 0) {
                PrefsUtils.putInt("soundScaleLast", templeProgress)
            }
        } else if (seekBar === vibrationSeekBar) {
            var mTempleProgress = templeProgress
            AppLogger.logValue(templeProgress, "updateSeekBar vibration progress: ", TAG)
            vibrationSeekBar.setCurrentTickLevel(mTempleProgress)
            vibrationIcon.setImageResource(
                if (mTempleProgress == 0) R.drawable.ic_key_feedback_vibration_closed_selector else R.drawable.ic_key_feedback_vibration_selector
            )
            // readSoundVolume holds the stored alex type here, not a volume.
            val readSoundVolume = KeyFeedbackSettings.Companion.Holder.instance.alexType
            // With a nonzero stored type, an axle and accessibility off, the level is stored times
            // three: levels 1, 2 and 3 become 3, 6 and 9, which transformVibration maps back to 1,
            // 2 and 3. Otherwise the level is stored unchanged.
            if (readSoundVolume != 0 && hasMachineAxle && !AccessibilityUtils.isAccessibilityEnabled(context)) {
                mTempleProgress *= 3
            }
            KeyFeedbackSettings.Companion.Holder.instance.saveVibrator(mTempleProgress, true)
            if (mTempleProgress > 0) {
                PrefsUtils.putInt("vibrateScaleLast", mTempleProgress)
            }
        }
    }

    /**
     * Ringer modes 0 and 1 (silent and vibrate in AudioManager) show the vibrate tip, and mode 2
     * (normal) hides it. Any other value leaves the tip as it was.
     */
    fun refreshRingerModeTip() {
        val audioManager = getContext().getSystemService("audio") as AudioManager
        val ringerMode = audioManager.ringerMode
        if (ringerMode == 0 || ringerMode == 1) {
            tipsText.setText(R.string.key_feedback_vibrate_tip)
            tipsText.visibility = VISIBLE
        } else if (ringerMode == 2) {
            tipsText.visibility = GONE
        }
    }

    /**
     * The receiver is registered only while the view is attached, and onDetachedFromWindow
     * unregisters it, so each attach must be matched by a detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.media.RINGER_MODE_CHANGED")
        getContext().registerReceiver(ringerModeReceiver, intentFilter)
    }

    override fun onDetachedFromWindow() {
        getContext().unregisterReceiver(ringerModeReceiver)
        // If the stored alex type differs from the one read at construction, a PluginAgent.aop
        // call is made with this view before super.onDetachedFromWindow runs.
        val readAlexType = KeyFeedbackSettings.Companion.Holder.instance.alexType
        if (readAlexType != currentAlexType) {
            PluginAgent.aop(
                "MechanicalSkinSetting",
                "10229",
                null,
                this,
                arrayOf<Any>(1)
            )
        }
        super.onDetachedFromWindow()
    }

    /**
     * Saves the chosen type first so that later reads and the detach check see it, then re-reads
     * vibration and volume and redraws both bars. Example: with an axle and stored vibration 8,
     * type 1 gives level 3 on a 4-tick bar, while type 0 gives min(8, 5) = 5 on a 6-tick bar.
     */
    override fun onItemSelected(alex: AlexItem) {
        val instance = KeyFeedbackSettings.Companion.Holder.instance
        instance.saveAlexType(alex.type, true)
        // The reset task runs on the main looper 100 ms after the save.
        this.handler.postDelayed(DelayedResetTask.task, 100L)
        val readVibrator = instance.readVibrator()
        val mCurrVolume = instance.readSoundVolume()
        val transformVibration = transformVibration(alex.type, readVibrator)
        val builder = AppLogger.createBuilder("onAlexItemClick alex: ")
        AppLogger.appendValues(
            builder,
            alex.type,
            " curVibration: ",
            readVibrator,
            " currVolume: "
        )
        Log.i(
            TAG,
            builder.append(mCurrVolume).append(" transformVibration: ").append(transformVibration).toString()
        )
        volumeSeekBar.setCurrentTickLevel(mCurrVolume)
        volumeIcon.setImageResource(
            if (mCurrVolume == 0) R.drawable.ic_key_feedback_voice_closed_selector else R.drawable.ic_key_feedback_voice_selector
        )
        vibrationIcon.setImageResource(
            if (transformVibration == 0) R.drawable.ic_key_feedback_vibration_closed_selector else R.drawable.ic_key_feedback_vibration_selector
        )
        updateVibrationSeekBar(alex.type, transformVibration)
    }

    /**
     * Converts a stored vibration value to a tick level. For alex type 0 the value is returned
     * unchanged up to the bar's top tick (5 with hasMachineAxle, else 10), so a 6 or 9 saved under
     * another type gives 5. For any other type: 0 gives 0, 1–3 gives 1, 4–6 gives 2, 7–10 gives 3,
     * and values above 10 give 0.
     */
    fun transformVibration(alexType: Int, vibration: Int): Int {
        var currTickLevel = vibration
        if (alexType != 0) {
            if (currTickLevel != 0) {
                if (currTickLevel <= 3) {
                    return 1
                }
                if (currTickLevel <= 6) {
                    return 2
                }
                if (currTickLevel <= 10) {
                    return 3
                }
            }
            return 0
        }
        return minOf(currTickLevel, if (hasMachineAxle) 5 else 10)
    }

    /**
     * Rebuilds the tip only for RINGER_MODE_CHANGED broadcasts, which it receives only while the
     * view is attached.
     */
    private val ringerModeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals("android.media.RINGER_MODE_CHANGED")) {
                refreshRingerModeTip()
            }
        }
    }
}
