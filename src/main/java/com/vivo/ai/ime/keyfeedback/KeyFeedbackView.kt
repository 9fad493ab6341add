/*
 * Shows and edits the keyboard's key feedback settings: a volume bar, a vibration bar (hidden on
 * tablets), and tabs that page between a key sound list and a vibration effect list. The
 * constructor inflates the layout, reads the stored volume, vibration strength and effect type
 * from SkinManager, sets the bars, and builds the pager and tabs only when talkback is off. It
 * then applies skin colours, sizes and listeners. While attached, the view listens for ringer mode
 * changes and talkback changes. On detach it reports the setting only if any of the three values
 * differs from what the constructor read, then detaches the tab wiring. The companion's
 * toggleVibrator switches vibration between off and the last used strength.
 */
package com.vivo.ai.ime.keyfeedback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.VivoPagerSnapHelper
import androidx.viewpager2.widget.ViewPager2

import appcontext.AppContextHolder
import ime.background.BaseSkinStyleAdapter
import ime.config2.CandidateSizeHelper
import ime.config2.ImeToastUtils
import ime.config2.ImeViewManagerApi
import app.keyfeedback.present.KeyboardTabListener
import app.keyfeedback.present.SoundSeekBarListener
import app.keyfeedback.present.VibratorSeekBarListener
import fixpath.FixPathHelper
import fixpath.FixPathHolder
import helper.ViewHelper
import app.lighteffect.listeners.ActionCallbackHandler
import util.path.MiscUtils
import ime.present.PresentManager
import animation.AnimationAttributeBuilder
import tabs.VTabLayoutMediator
import app.theme.tint.ColorApplier
import app.theme.tint.DelayedTask
import app.util2.ContextFlagChecker
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.SystemServices
import app.util2.ViewUtils
import vibrator2.VibratorHelper

import com.torviria.widget.drawable.VectorDrawableCompat
import com.torviria.widget.scrollbar.VFastNestedScrollView
import com.torviria.widget.tabs.VTabLayout
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat
import com.vivo.ai.ime.commonphrase.bar.DispatchingClickListener
import com.vivo.ai.ime.clipboard.ClickDispatchListener
import com.vivo.ai.ime.core.module.api.R as CoreR
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.keyfeedback.adapter.KeyFeedbackViewPagerAdapter
import com.vivo.ai.ime.keyfeedback.view.AlexCustomRecyclerView
import com.vivo.ai.ime.keyfeedback.view.KeySoundRecyclerView
import com.vivo.ai.ime.mechanicalskin.AlexType
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle
import com.vivo.ai.ime.module.api.skin.sound.KeySound
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.springkit.nestedScroll.NestedScrollLayout3

/**
 * This class is mainly used to show feedback setting view of keyboard, including sound effects,
 * alex and vibration
 */
public class KeyFeedbackView(context: Context) : SkinLinearLayout(DeviceUtils.getFixedAdjustContext(context)), AlexCustomRecyclerView.OnAlexTypeChangedListener, KeySoundRecyclerView.OnKeySoundChangedListener {
  companion object {
    const val INITIAL_PAGE = 0
    private const val TAG = "KeyFeedbackView"

    /** A click on the vibration icon: toggleVibrator. */
    @JvmStatic
    fun handleClick(view: KeyFeedbackView) = toggleVibrator(view)

    /** The view's vibration effect type (0 under talkback or without vibration). */
    @JvmStatic
    fun getAlexType(view: KeyFeedbackView): Int = view.getAlexType()

    /** Switches vibration off, or back to the last used strength when it is off. */
    @JvmStatic
    fun toggleVibrator(view: KeyFeedbackView) {
      val seekBar = view.mVibrationSeekBar
      val currentTickLevel = seekBar.getCurrentTickLevel()
      // The stored strength for the current effect type and tick is checked first. If it is above
      // zero, vibration is on and the new level is 0. Otherwise the last vibrator scale kept by
      // ImeSettings is restored.
      val level = if (VibratorHelper.getSaveStrongVibrator(view.context, view.getAlexType(), currentTickLevel) > 0) {
        0
      } else {
        ImeSettings.Companion.Holder.instance.getLastVibratorScale()
      }
      // level is a stored strength, not a tick. getUIStrongVibrator maps it to the bar's tick for
      // the current effect type before the bar and icon are updated.
      view.updateSeekBar(seekBar, VibratorHelper.getUIStrongVibrator(view.context, view.getAlexType(), level))
      // The same level goes to SkinManager, the device state manager and ContextFlagChecker, so
      // all three hold the new value.
      SkinManager.getInstance().saveVibrator(level, true)
      JoviDeviceStateManager.Holder.instance.updateVibratorStrength(level)
      ContextFlagChecker.syncVibrator(level, view.context)
      // The announcement uses the tick read before the toggle. A positive tick means vibration was
      // on and has just been closed.
      if (currentTickLevel > 0) {
        view.mVibrationIcon.announceForAccessibility(view.context.resources.getString(R.string.vibrate_close))
      } else {
        view.mVibrationIcon.announceForAccessibility(view.context.resources.getString(R.string.vibrate_open))
      }
    }
  }

  /**
   * Created only when talkback is off. alexRecyclerView also needs vibration support, so it stays
   * null otherwise.
   */
  private var keySoundRecyclerView: KeySoundRecyclerView? = null
  private var alexRecyclerView: AlexCustomRecyclerView? = null
  private val mParentLayout: LinearLayout
  private val mVolumeSeekBar: VGearSeekbarCompat
  private val mVibrationSeekBar: VGearSeekbarCompat
  /** The volume and vibration bars, as their seek bar listeners read them. */
  val volumeSeekBar: VGearSeekbarCompat get() = mVolumeSeekBar
  val vibrationSeekBar: VGearSeekbarCompat get() = mVibrationSeekBar
  /** The volume icon, which the mute click announces on. */
  val volumeView: SkinImageView get() = mVolumeIcon
  private val mTabLayout: VTabLayout
  private val mTabContainer: LinearLayout
  private val mVolumeIcon: SkinImageView
  private val mVibrationIcon: SkinImageView
  private val mVolumeTitle: SkinTextView
  private val mVibrationTitle: SkinTextView
  private var mKeyFeedbackTabLayoutMediator: VTabLayoutMediator? = null
  /**
   * The last page TabPageChangeCallback acted on. A new selection equal to this value is ignored.
   */
  private var selectedPage: Int = INITIAL_PAGE
  /**
   * Main looper handler that onAlexTypeChanged uses to post its delayed task.
   */
  private var handler = Handler(Looper.getMainLooper())
  /**
   * Snapshot taken in the constructor. onDetachedFromWindow compares it with the current values to
   * decide whether to report.
   */
  private val alexType: Int
  private val soundVolume: Int
  private val vibratorStrength: Int
  /**
   * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow. It repeats the
   * constructor's silent/vibrate tip whenever the ringer mode changes while the panel is shown.
   */
  private val vibratorRingerReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      val action = intent.action
      if (TextUtils.equals(
          action,
          AudioManager.RINGER_MODE_CHANGED_ACTION
        )
      ) {

        val audioManager = SystemServices.getAudioManager()
        val currentRingerMode = audioManager.getRingerMode()
        if (currentRingerMode == AudioManager.RINGER_MODE_SILENT || currentRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
          ImeToastUtils.showToastResource(R.string.key_feedback_vibrate_tip, this@KeyFeedbackView.context)
        }
      }
    }
  }

  /**
   * First refreshes the cached talkback and accessibility state when the cache is stale and the
   * held context is still alive. It returns the skin's effect type only when talkback is off and
   * the device can vibrate, and 0 in every other case.
   */
  private fun getAlexType(): Int {
    val isSupportVibration = DeviceUtils.isVibrationSupported(AppContextHolder.context!!)
    val jdStateManager = JoviDeviceStateManager.Holder.instance
    val needRefresh = jdStateManager.talkbackCache.isStale()
    if (needRefresh) {
      val contextRef = jdStateManager.contextRef
      if (contextRef != null) {
        val context = contextRef.get() as Context?
        if (context != null) {
          val settingValues = ContextFlagChecker.readAccessibilityFlags(context)
          // Talkback counts as on when either the first or the third flag read is true. The second
          // flag alone feeds the accessibility setting.
          jdStateManager.updateTalkbackSettings(settingValues[0] || settingValues[2])
          jdStateManager.updateAccessibilitySettings(settingValues[1])
        }
      }
    }
    if (!jdStateManager.talkbackValue.isEnabled() && isSupportVibration) {
      return SkinManager.getInstance().getAlexType()
    }
    // For example, with talkback on, a stored effect type gives 0 here. The vibration bar then
    // uses the tick count for type 0.
    return 0
  }

  init{
    // Inflates with attachToRoot true, so the layout's children become children of this view and
    // the findViewById calls below resolve.
    LayoutInflater.from(context).inflate(R.layout.key_feedback_layout2, this, true)
    mVolumeSeekBar = findViewById<VGearSeekbarCompat>(R.id.seekbar_feedback_volume)
    mVolumeSeekBar.g(-2, true)
    mVolumeSeekBar.setFollowSystemColor(SkinManager.getInstance().needChangeColor())
    mVolumeSeekBar.e()
    mVibrationSeekBar = findViewById<VGearSeekbarCompat>(R.id.seekbar_feedback_vibration)
    mVibrationSeekBar.g(-2, true)
    mVibrationSeekBar.setFollowSystemColor(SkinManager.getInstance().needChangeColor())
    mVibrationSeekBar.e()
    val vFastNestedScrollView =
      findViewById<VFastNestedScrollView>(R.id.v_fast_nestedscrollview)
    vFastNestedScrollView.setScrollBarEnabled(true);

    mParentLayout = findViewById(R.id.parentLinear)
    mVolumeIcon = findViewById<SkinImageView>(R.id.iv_feedback_volume_icon)
    mVolumeIcon.setSoundEffectsEnabled(false)
    mVibrationIcon = findViewById<SkinImageView>(R.id.iv_feedback_vibration_icon)
    mVibrationIcon.setSoundEffectsEnabled(false)
    val llFeedbackVibrationParent: ViewGroup = findViewById(R.id.ll_feedback_vibration_parent)
    val llFeedbackVolumeParent: ViewGroup = findViewById(R.id.ll_feedback_volume_parent)

    mVolumeTitle = findViewById(R.id.tv_feedback_volume_tag)
    mVibrationTitle = findViewById(R.id.tv_feedback_vibration_tag)
    // alexType must be read before updateVoiceAndVibratorSeekbar, because the vibration bar's tick
    // count and mapping depend on it.
    alexType = getAlexType()
    soundVolume = SkinManager.getInstance().readSoundVolume()
    vibratorStrength = SkinManager.getInstance().readVibrator()
    updateVoiceAndVibratorSeekbar(soundVolume, vibratorStrength, alexType)
    // On tablets the vibration title and its whole row are hidden. Only the volume bar stays
    // visible.
    mVibrationTitle.visibility = if (DeviceUtils.isTablet()) View.GONE else View.VISIBLE
    llFeedbackVibrationParent.visibility =
      if (DeviceUtils.isTablet()) View.GONE else View.VISIBLE
    val viewPager = findViewById<ViewPager2>(R.id.key_feedback_view_pager)
    val scrollLayout = findViewById<NestedScrollLayout3>(R.id.key_feedback_scrolllayout)
    mTabLayout = findViewById<VTabLayout>(R.id.tab_key_feedback)
    mTabContainer = findViewById<LinearLayout>(R.id.lin_tab)
    var isSupportVibration = DeviceUtils.isVibrationSupported(AppContextHolder.context!!)
    val jdStateManager = JoviDeviceStateManager.Holder.instance
    // Same stale-cache refresh as getAlexType, so talkbackValue below reflects the current
    // setting.
    if (jdStateManager.talkbackCache.isStale()) {
      val contextRef = jdStateManager.contextRef
      if (contextRef != null) {
        val context = contextRef.get() as Context?
        if (context != null) {
          val settingValues = ContextFlagChecker.readAccessibilityFlags(context)
          jdStateManager.updateTalkbackSettings(settingValues[0] || settingValues[2])
          jdStateManager.updateAccessibilitySettings(settingValues[1])
        }
      }
    }
    val talkback = jdStateManager.talkbackValue.isEnabled()
    // Under talkback the tab container is hidden and the pager gets no adapter or pages. Only the
    // two bars remain usable.
    if (talkback) {
      mTabContainer.visibility = View.GONE
    } else {
      val data = this.context.resources.getStringArray(R.array.key_feedback_tab)
      val adapterViews: MutableList<FrameLayout> = mutableListOf()
      keySoundRecyclerView = KeySoundRecyclerView(this.context, this)
      adapterViews.add(this.keySoundRecyclerView!!)
      // The vibration effect page is added only on devices that can vibrate, so the pager has one
      // page or two.
      if (isSupportVibration){
        alexRecyclerView = AlexCustomRecyclerView(
            this.context,
            isSupportVibration,
            talkback,
            alexType,this
        )
        adapterViews.add(this.alexRecyclerView!!)
      }
      val adapter = KeyFeedbackViewPagerAdapter(
          this.context,
          adapterViews
      )
      // The adapter must be set before the mediator reads viewPager.adapter, or the check below throws.
      viewPager.setAdapter(adapter)

      // 初始化 TabLayout 和 ViewPager2
      mTabLayout.setBlurEnable(false)
      mTabLayout.setShowEffectBorder(true)
      mTabLayout.setSupportNewAmbientLight(true)
      mTabLayout.setBackgroundColor(Color.TRANSPARENT)
      mTabLayout.setTabMode(1)
      mTabLayout.setAnimationType(0)
      // The tab title array is passed to this handler, which the mediator uses when it builds the
      // tabs.
      val platterWrapperTabSelectedListener = ActionCallbackHandler(this, data)
      val mediator = VTabLayoutMediator(mTabLayout, viewPager, platterWrapperTabSelectedListener)
      mKeyFeedbackTabLayoutMediator = mediator
      // From here the mediator is attached by hand. The guard runs first, then the adapter is
      // stored, then the two-way listeners are registered. Pager changes move the tab, and tab
      // selection moves the pager.
      if (mediator.attached) {
        throw IllegalStateException("TabLayoutMediator is already attached")
      }
      val pagerAdapter = viewPager.adapter
      mediator.adapter = pagerAdapter
      if (pagerAdapter == null) {
        throw IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter")
      }
      mediator.attached = true
      val pageChangeCallback = VTabLayoutMediator.PageChangeCallback(mTabLayout)
      mediator.pageChangeCallback = pageChangeCallback
      viewPager.registerOnPageChangeCallback(pageChangeCallback)
      val tabSelectedListener = VTabLayoutMediator.TabSelectedListener(viewPager, true)
      mediator.tabSelectedListener = tabSelectedListener
      mTabLayout.addOnTabSelectedListener(tabSelectedListener)
      // The adapter observer rebuilds tabs when the pager's data changes. populateTabs must run
      // after the adapter is stored on the mediator.
      val adapterObserver = mediator.AdapterObserver()
      mediator.adapterObserver = adapterObserver
      mediator.adapter.registerAdapterDataObserver(adapterObserver)
      mediator.populateTabs()
      // Moves the tab indicator to the pager's current item without waiting for a page event.
      mTabLayout.setScrollPosition(viewPager.currentItem, 0f, true)
      // These listeners are added after the mediator's, so the mediator's own syncing runs first.
      mTabLayout.addOnTabSelectedListener(KeyboardTabListener(this))
      viewPager.registerOnPageChangeCallback(TabPageChangeCallback(adapter))
      // The starting page is chosen only when both pages exist. With a key sound record, page 1
      // opens unless its key sound or default is selected. Without a record, a stored axle type of
      // -1 opens page 0 and any other value opens page 1.
      if (adapterViews.size == 2) {
        FixPathHolder.instance.getKeySound()?.let {
          if (!it.isKeySoundSelected && !it.isDefaultSelected) {
            viewPager.setCurrentItem(1, false)
            mTabLayout.setSelectTab(1)
          } else {
            viewPager.setCurrentItem(0, false)
            mTabLayout.setSelectTab(0)
          }
        } ?: kotlin.run {
          var defaltSoundType = FixPathHolder.instance.manageAxleTypeKV(FixPathHelper.KvMode.get, -1)
          if (defaltSoundType == -1) {
            viewPager.setCurrentItem(0, false)
            mTabLayout.setSelectTab(0)
          } else {
            viewPager.setCurrentItem(1, false)
            mTabLayout.setSelectTab(1)
          }
        }
      }
    }
    // Configures the nested scroll layout for a pager inside it.
    scrollLayout.setIsDisplacement(false)
    scrollLayout.setIsViewPager(true)
    // ViewPager2 holds its pages in an inner RecyclerView as its first child. The snap helper is
    // attached to that child and shared with the scroll layout.
    val viewPagerChild = viewPager.getChildAt(0)
    if (viewPagerChild is RecyclerView) {
      val pagerSnapHelper = VivoPagerSnapHelper()
      pagerSnapHelper.attachToRecyclerView(viewPagerChild)
      scrollLayout.setVivoPagerSnapHelper(pagerSnapHelper)
    }
    // The description states the current state: a nonzero tick reads as open. The click action
    // names the opposite step: at tick 0 the description says closed and the action offers open.
    ViewCompat.setAccessibilityDelegate(
        mVolumeIcon,
        object : AccessibilityDelegateCompat() {
          override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.setContentDescription(
                if (mVolumeSeekBar.getCurrentTickLevel() != 0)
                    this@KeyFeedbackView.context.getString(UiR.string.desc_voice_switch_open)
                else this@KeyFeedbackView.context.getString(UiR.string.desc_voice_switch_close)
            )
            val openOrClose =
              if (mVolumeSeekBar.getCurrentTickLevel() == 0) this@KeyFeedbackView.context.getString(UiR.string.desc_switch_open)
              else this@KeyFeedbackView.context.getString(UiR.string.desc_switch_close)
            info.addAction(
                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                    MiscUtils.concatTwo(openOrClose, this@KeyFeedbackView.context.getString(UiR.string.desc_sound))
                )
            )
            info.setRoleDescription(this@KeyFeedbackView.context.getString(UiR.string.desc_button))
          }
        }
    )
    // Same pattern for the vibration icon, based on the vibration bar's current tick.
    ViewCompat.setAccessibilityDelegate(
        mVibrationIcon,
        object : AccessibilityDelegateCompat() {
          override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.setContentDescription(
                if (mVibrationSeekBar.getCurrentTickLevel() != 0)
                    this@KeyFeedbackView.context.getString(UiR.string.desc_vibrate_switch_open)
                else this@KeyFeedbackView.context.getString(UiR.string.desc_vibrate_switch_close)
            )
            val openOrClose =
              if (mVibrationSeekBar.getCurrentTickLevel() == 0) this@KeyFeedbackView.context.getString(UiR.string.desc_switch_open)
              else this@KeyFeedbackView.context.getString(UiR.string.desc_switch_close)
            info.addAction(
                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                    MiscUtils.concatTwo(openOrClose, this@KeyFeedbackView.context.getString(UiR.string.desc_vibration))
                )
            )
            info.setRoleDescription(this@KeyFeedbackView.context.getString(UiR.string.desc_button))
          }
        }
    )
    // Eleven labels, 0% to 100% in steps of 10, matching the eleven ticks set in
    // updateVoiceAndVibratorSeekbar.
    val volumeTickContentList: MutableList<String> = mutableListOf()
    for (index in 0 until 11) {
      volumeTickContentList.add((index * 10).toString() + "%")
    }
    mVolumeSeekBar.setTickContentDes(volumeTickContentList)
    var maxTickCount = 0
    // The label count follows the constructor's effect type. Type 0 gives 6 ticks on a vibrating
    // device and 11 otherwise, and any other type gives 4.
    maxTickCount = if (alexType == 0) {
      if (DeviceUtils.isVibrationSupported(this.context)) {
        6
      } else {
        11
      }
    } else {
      4
    }
    val tickContentList: MutableList<String> = mutableListOf()
    for (i in 0 until maxTickCount) {
      // Integer division happens before the multiply. With 6 ticks the step is 20, giving 0% to
      // 100%. With 4 ticks the step is 100/3 = 33, giving 0%, 33%, 66% and 99%.
      tickContentList.add((100 / (maxTickCount - 1) * i).toString() + "%")
    }
    mVibrationSeekBar.setTickContentDes(tickContentList)

    // Landscape on a pad uses a different padding set for the outer layout. The values are passed
    // through CandidateSizeHelper scaling.
    var isPadLand = ImeViewManagerApi.instance.config.isPadLand()
    if (isPadLand) {
      ViewUtils.setPadding(
          mParentLayout,
          CandidateSizeHelper.getScaledSize(24, 18),
          CandidateSizeHelper.getHeightSizeDefault(0, 0, 0, 12),
          CandidateSizeHelper.getScaledSize(24, 18),
          CandidateSizeHelper.getHeightSizeDefault(30, 20, 12, 8),
      )
    } else {
      ViewUtils.setPadding(
          mParentLayout,
          CandidateSizeHelper.getScaledSize(90, 18),
          CandidateSizeHelper.getHeightSizeDefault(20, 0, 0, 12),
          CandidateSizeHelper.getScaledSize(80, 18),
          CandidateSizeHelper.getHeightSizeDefault(30, 20, 0, 12),
      )
    }
    // Title and tab top margins are scaled the same way as the padding above.
    ViewUtils.setTopMargin(mVolumeTitle, CandidateSizeHelper.getHeightSizeDefault(14, 11, 0, 12))
    ViewUtils.setTopMargin(mVibrationTitle, CandidateSizeHelper.getHeightSizeDefault(19, 16, 0, 12))
    ViewUtils.setTopMargin(mTabLayout, CandidateSizeHelper.getHeightSizeDefault(14, 12, 0, 12))
    // One square size from the dimens is applied to both icons.
    val iconSize = CandidateSizeHelper.getDimensionOffset(CoreR.dimen.key_feedback_icon_size ,CoreR.dimen.key_feedback_icon_size_float , -1, -1)
    ViewUtils.setWidth(mVolumeIcon, iconSize)
    ViewUtils.setHeight(mVolumeIcon, iconSize)
    ViewUtils.setWidth(mVibrationIcon, iconSize)
    ViewUtils.setHeight(mVibrationIcon, iconSize)
    // Both progress bar heights and both title text sizes are set in pixels from the scaled sizes.
    ViewUtils.setProgressBarHeight(
        mVolumeSeekBar.getProgressBar(),
        CandidateSizeHelper.getScaledSize(12, 10)
    )
    ViewUtils.setProgressBarHeight(
        mVibrationSeekBar.getProgressBar(),
        CandidateSizeHelper.getScaledSize(12, 10)
    )
    mVolumeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, CandidateSizeHelper.getScaledSizeFloat(14, 12))
    mVibrationTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, CandidateSizeHelper.getScaledSizeFloat(14, 12))

    // Attaches the named animation styles to the whole panel and to both titles.
    AnimationAttributeBuilder("KeyFeedBack_MiddleLayout", BaseSkinStyleAdapter.instance!!.createForContext(this.context)).attachTo(this)
    AnimationAttributeBuilder("KeyFeedBack_TitleView", BaseSkinStyleAdapter.instance!!.createForContext(this.context)).attachTo(mVolumeTitle)
    AnimationAttributeBuilder("KeyFeedBack_TitleView", BaseSkinStyleAdapter.instance!!.createForContext(this.context)).attachTo(mVibrationTitle)
    // Tints the volume icon from the skin. When the style carries a background colour string, a
    // vector background is built and its path1 fill is set to that colour.
    BaseSkinStyleAdapter.instance!!.createForContext(this.context).getStyleAttribute("KeyFeedBack_VoiceIcon")?.let {
      mVolumeIcon.setColorFilter(it.colorFilter)
      if (it.backgroundStringColor != null) {
        val drawable = VectorDrawableCompat.create(
          mVolumeIcon.resources,
          R.drawable.ic_keyfeedback_icon_bg,
          null
        )
        val path1 = drawable?.getTargetByName("path1")
        (path1 as VectorDrawableCompat.VFullPath).fillColor = it.backgroundColor
        mVolumeIcon.background = drawable
      }
    }
    // Same tint and background treatment for the vibration icon.
    BaseSkinStyleAdapter.instance!!.createForContext(this.context).getStyleAttribute("KeyFeedBack_VibratorIcon")?.let {
      val colorFilter = it.colorFilter
      mVibrationIcon.setColorFilter(colorFilter)
      if (it.backgroundStringColor != null) {
        val drawable = VectorDrawableCompat.create(
          mVolumeIcon.resources,
          R.drawable.ic_keyfeedback_icon_bg,
          null
        )
        val path1 = drawable?.getTargetByName("path1")
        (path1 as VectorDrawableCompat.VFullPath).fillColor = it.backgroundColor
        mVibrationIcon.background = drawable
      }
    }

    // Runs only when the skin attribute is a CombinationStyle that has a style attribute.
    // Background and tick mark colours are picked from the day or night resource by the light
    // theme flag.
    SkinManager.getInstance().getAttribute("KeyFeedBack_SeekBar_bg")?.let {
      val skinBean =
        (it as CombinationStyle?) ?: return@let
      val mAttribute =
        skinBean.getmStyleAttribute()
      if (mAttribute != null) {
        val color_contain: Int
        val tick_mark_color: Int
        if (SkinManager.getInstance().isLightTheme) {
          color_contain = this.context.getColor(
            R.color.torviria_seekbar_color_seekbar_background_rom13_5_day
          )
          tick_mark_color = this.context.getColor(
            R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5_day
          )
        } else {
          color_contain = this.context.getColor(
            R.color.torviria_seekbar_color_seekbar_background_rom13_5_night
          )
          tick_mark_color = this.context.getColor(
            R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5_night
          )
        }
        // The background container colour is applied to each bar only when h() returns true. The
        // tick mark colour is applied unconditionally.
        if (mVolumeSeekBar.h()) {
          mVolumeSeekBar.a
            .M(color_contain)
        }
        if (mVibrationSeekBar.h()) {
          mVibrationSeekBar.a
            .M(color_contain)
        }
        mVolumeSeekBar.setTickMarkColor(tick_mark_color)
        mVibrationSeekBar.setTickMarkColor(tick_mark_color)
        // On the i-theme, a thumb vector is created for each bar. Its stroke path is filled with
        // the style's text colour and stroked with its selected text colour.
        if (SkinManager.getInstance().isITheme) {
          val thumb_color: Int = mAttribute.getmTextColorSelected()
          val thumb_fill_color: Int = mAttribute.getmTextColor()
          var thumb: VectorDrawableCompat? = VectorDrawableCompat.create(
            this.context.resources,
            UiR.drawable.vigour_seekbar_level_thumb_default_os25,
            null
          )
          if (thumb != null) {
            val thumb_stroke = thumb.getTargetByName("thumb_stroke") as VectorDrawableCompat.VFullPath
            thumb_stroke.fillColor = thumb_fill_color
            thumb_stroke.strokeColor = thumb_color
          }
          var levelThumb: VectorDrawableCompat? = VectorDrawableCompat.create(
            this.context.resources,
            UiR.drawable.vigour_seekbar_level_thumb_default_os25,
            null
          )
          if (levelThumb != null) {
            val thumb_stroke =
              levelThumb.getTargetByName("thumb_stroke") as VectorDrawableCompat.VFullPath
            thumb_stroke.fillColor = thumb_fill_color
            thumb_stroke.strokeColor = thumb_color
          } else {
            levelThumb = null
          }
          mVolumeSeekBar.setThumb(thumb)
          mVibrationSeekBar.setThumb(levelThumb)
        }
      }
    }
    ColorApplier.syncFollowSystemColor(mTabLayout)

    // Selected tabs use the style's pressed text colour. The empty state set matches any other
    // state, so it is the fallback and must stay last.
    BaseSkinStyleAdapter.instance!!.createForView(this).apply {
      this.getStyleAttribute("Face_Keyboard_TopItemLayout")?.let {
        val tabNormalTextColor = it.getmTextColor()
        val tabSelectTextColor = it.getmTextColorPress()
        val tabIndicatorColor = it.indicatorColor
        val stateList = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )
        val colorList = intArrayOf(
            tabSelectTextColor,
            tabNormalTextColor
        )
        mTabLayout.setTabItemColors(ColorStateList(stateList, colorList))
        mTabLayout.setIndicatorColor(tabIndicatorColor)
      }
    }
    // Click and seek listeners receive this view and reach the bars and icons through its public
    // getters.
    mVibrationIcon.setOnClickListener(DispatchingClickListener(20, this))
    mVolumeIcon.setOnClickListener(ClickDispatchListener(21, this))
    mVolumeSeekBar.setOnSeekBarChangeListener(SoundSeekBarListener(this))
    mVibrationSeekBar.setOnSeekBarChangeListener(VibratorSeekBarListener(this))

    // Shows the tip at construction if the ringer is already silent or vibrate. Later changes are
    // covered by vibratorRingerReceiver.
    val audioManager = SystemServices.getAudioManager()
    val currentRingerMode = audioManager.getRingerMode()
    if (currentRingerMode == AudioManager.RINGER_MODE_SILENT || currentRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
      ImeToastUtils.showToastResource(R.string.key_feedback_vibrate_tip, this.context)
    }
    // Applies ViewHelper defaults to the tabs, icons and titles after all the styling above.
    if (mTabLayout != null) {
      ViewHelper.applyDefaults(mTabLayout)
    }
    if (mVibrationIcon != null) {
      ViewHelper.applyDefaults(mVibrationIcon)
    }
    if (mVolumeIcon != null) {
      ViewHelper.applyDefaults(mVolumeIcon)
    }

    if (mVolumeTitle != null) {
      ViewHelper.applyDefaults(mVolumeTitle)
    }

    if (mVibrationTitle != null) {
      ViewHelper.applyDefaults(mVibrationTitle)
    }

  }

  /**
   * The receiver and the device state listener live only while the view is attached. From Android
   * 13 a registration must declare its export flag, and RECEIVER_EXPORTED is used there.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    val filter = IntentFilter()
    filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION)
    if (DeviceUtils.isAtLeastTiramisu()) {
      context.registerReceiver(vibratorRingerReceiver, filter, Context.RECEIVER_EXPORTED)
    } else {
      context.registerReceiver(vibratorRingerReceiver, filter)
    }
    JoviDeviceStateManager.Holder.instance.addListener(mDeviceStateListener)
  }
  override fun onDetachedFromWindow() {
    // Unregistering pairs with the registration in onAttachedToWindow.
    context.unregisterReceiver(vibratorRingerReceiver)
    val volume = SkinManager.getInstance().readSoundVolume()
    val strength = SkinManager.getInstance().readVibrator()
    // Reports once if the effect type, volume or strength differs from the constructor snapshot.
    // The type is re-read through getAlexType, so turning talkback on also counts as a change when
    // a type was stored.
    if (alexType != getAlexType() || soundVolume != volume || vibratorStrength != strength) {
      // 上报音效震动打点
      PluginAgent.aop("MechanicalSkinSetting", "10229", null, this, arrayOf<Any>(1))
    }
    super.onDetachedFromWindow()
    // Tears down the tab wiring built in the constructor and stops any playing key sound. The
    // mediator is null under talkback, so detach is skipped.
    mKeyFeedbackTabLayoutMediator?.detach()
    mTabLayout.clearOnTabSelectedListeners()
    SkinManager.getInstance().stopSound()
    JoviDeviceStateManager.Holder.instance.removeListener(mDeviceStateListener)
  }
  /**
   * The volume bar always has 11 ticks. The vibration bar's tick count comes from VibratorHelper
   * for the given type, and the stored strength is mapped to a tick for that type. Tick counts are
   * set before the levels.
   */
  fun updateVoiceAndVibratorSeekbar(voiceVolume : Int, vibratorStrong : Int ,alexType:Int) {
    mVolumeSeekBar.setTickCount(11)
    updateSeekBar(mVolumeSeekBar, voiceVolume)
    val maxCount = VibratorHelper.getStrongLevelForType(alexType, context)
    var uiStrong =
      VibratorHelper.getUIStrongVibrator(context, alexType, vibratorStrong)
    mVibrationSeekBar.setTickCount(maxCount)
    updateSeekBar(mVibrationSeekBar, uiStrong)
    LogUtil2.logInfo(
        TAG,
        "updateVoiceAndVibratorSeekbar voiceVolume =$voiceVolume vibratorStrong=$vibratorStrong alexType=$alexType maxCount = $maxCount uiStrong=$uiStrong"
    )
  }
  /**
   * Acts only on the two bars of this view, compared by equality. A value of 0 shows the closed
   * icon and any other value the open icon. Any other bar is ignored.
   */
  public fun updateSeekBar(
    seekbar: VGearSeekbarCompat,
    data: Int
  ) {
    if (seekbar == mVolumeSeekBar) {
      LogUtil2.logInfo(TAG, "updateSeekBar volume progress: $data")
      seekbar.setCurrentTickLevel(data)
      mVolumeIcon.setImageResource(
          if (data == 0) R.drawable.ic_key_feedback_voice_closed_selector
          else
              R.drawable.ic_key_feedback_voice_selector
      )
    } else if (seekbar == mVibrationSeekBar) {
      LogUtil2.logInfo(TAG, "updateSeekBar vibration progress: $data")
      seekbar.setCurrentTickLevel(data)
      mVibrationIcon.setImageResource(
          if (data == 0) R.drawable.ic_key_feedback_vibration_closed_selector
          else
              R.drawable.ic_key_feedback_vibration_selector
      )
    }
  }

  /**
   * Saves the new type code and posts DelayedTask to run 100 ms later on the main thread. It then
   * redraws both bars from freshly read volume and strength, with the type taken through
   * getAlexType.
   */
  public override fun onAlexTypeChanged(utils: AlexType) {
    SkinManager.getInstance().saveAlexType(utils.code, true)
    handler.postDelayed(DelayedTask(8), 100)
    val strength = SkinManager.getInstance().readVibrator()
    updateVoiceAndVibratorSeekbar(SkinManager.getInstance().readSoundVolume(), strength, getAlexType());
  }

  /**
   * A key sound change needs no bar update here, so the callback is empty.
   */
  override fun onKeySoundChanged(sound: KeySound) {
  }

  private inner class TabPageChangeCallback(
      private val adapter: KeyFeedbackViewPagerAdapter
  ) : ViewPager2.OnPageChangeCallback() {
    /**
     * Acts only when the position differs from selectedPage. onShown is called on the page that
     * became visible, and the tab is then kept in step.
     */
    override fun onPageSelected(position: Int) {
      if (selectedPage != position) {
        val itemView = adapter.views.getOrNull(position)
        val alexView = alexRecyclerView as AlexCustomRecyclerView
        if (position == 1) {
          alexView.onShown()
        }
        val keySoundView = keySoundRecyclerView as KeySoundRecyclerView
        if (position == 0) {
          keySoundView.onShown()
        }
        mTabLayout.setSelectTab(position)
        selectedPage = position
      }
    }
  }

  private val mDeviceStateListener: DeviceStateListener = DeviceStateListener()

  /**
   * Any talkback change triggers PresentManager's back(). The panel's tab layout was built for the
   * talkback state at construction.
   */
  private class DeviceStateListener : JoviDeviceStateManager.EmptyDeviceStateListener(){

    override fun onTalkbackChanged(enabled: Boolean) {
      PresentManager.Companion.Holder.instance.back()
    }
  }

}
