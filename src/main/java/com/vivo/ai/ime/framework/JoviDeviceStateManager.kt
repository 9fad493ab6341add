/*
 * Keeps one shared snapshot of device and system settings (charging, rotation, accessibility,
 * sound and vibration modes, picture mode, navigation bar style and others) and passes changes on
 * to registered listeners. registerListeners reads every setting once and posts the values to the
 * main looper. On its first successful call it also registers broadcast receivers, content
 * observers and a freeform-state callback that keep the snapshot current. The update methods store
 * a value and notify listeners only when it differs, and the paired Cache ints record that a value
 * was read. The isXxx getters therefore query the system again only after resetCache clears them.
 */
package com.vivo.ai.ime.framework

import android.util.FtFeature
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.database.ContentObserver
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.IVivoFreeformSettingsStateCallback
import android.view.Surface
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import cache.BooleanCache
import cache.IntCache
import com.vivo.provider.VivoSettings
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import app.threading.HandlerHub
import app.util2.AppLogger
import app.util2.DeviceUtils
import app.util2.FreeformUtils
import app.util2.NavigationBarUtils
import app.util2.PipWindowUtils
import app.util2.SystemUtils
import app.util2.WindowUtils

/**
 * Most state changes reach this class through mainHandler. The exceptions are
 * deviceProvisionedObserver, which calls updateBootUp directly on the observer's handler, and
 * lifecycleObserver, which writes activityVisibleValue directly.
 */
class JoviDeviceStateManager {
    /**
     * Handler on the main looper. Receivers, observers and registerListeners post through it, so
     * the update methods they trigger, and the listener callbacks inside them, run on the main
     * thread in the order they were posted.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Only 0 or 1 is ever stored here, by updateDeviceState. The initial -1 marks that no report
     * has arrived, which keeps the first report from notifying listeners.
     */
    var deviceState = -1
    /**
     * Weak so the manager does not keep a context alive. Every settings read in the getters and
     * observers is skipped while this is null or has been cleared.
     */
    @JvmField var contextRef: WeakReference<Context>? = null
    /**
     * Filled lazily by configurationReceiver from the context of the first configuration
     * broadcast, then reused for later rotations.
     */
    var windowManager: WindowManager? = null

    /**
     * Set to true under lock by the first registerListeners call. Later calls still read and post
     * every setting, but they skip registering receivers and observers.
     */
    var registered = false
    /**
     * Copy-on-write, so each notification loop iterates a snapshot, and a listener may add or
     * remove listeners from inside a callback without disturbing the loop in progress.
     */
    @JvmField val listeners = CopyOnWriteArrayList<DeviceStateListener>()

    /**
     * registerValue's tryRegister check must pass, together with registered, before registration
     * happens. registerFreeFormValue ends up 1 when the reflective freeform callback was
     * registered and 0 when the settings-observer fallback was used instead.
     */
    @Volatile
    var registerValue = BooleanCache("hasRegisterValue")
    @Volatile
    var registerFreeFormValue = IntCache("hasRegisterFreeForm")
    @Volatile
    @JvmField var chargingValue = BooleanCache("chargingValue")
    @Volatile
    var landscapeValue = BooleanCache("landscapeValue")
    @Volatile
    var screenModeValue = BooleanCache("screenModeValue")
    /**
     * Holds a Surface rotation constant (0 to 3); updateRotation measures the distance from it to
     * the new rotation.
     */
    @Volatile
    var rotationValue = IntCache("rotationValue")
    @Volatile
    var supportNightModeValue = BooleanCache("supportNightModeValue")
    /**
     * Written directly by lifecycleObserver on start and stop; no listener is notified from there.
     */
    @Volatile
    var activityVisibleValue = BooleanCache("activityVisibleValue")
    @Volatile
    @JvmField var imeVisibleValue = BooleanCache("imeVisibleValue")
    @Volatile
    @JvmField var foregroundValue = BooleanCache("foregroundValue")
    @Volatile
    var nightModeValue = BooleanCache("nightModeValue")
    @Volatile
    @JvmField var oneHandValue = BooleanCache("oneHandValue")
    @Volatile
    @JvmField var oneHandGestureValue = BooleanCache("oneHandGestureValue")
    @Volatile
    var bootUpValue = BooleanCache("bootUpValue")
    @Volatile
    var imeSoundValue = IntCache("imeSoundValue")
    @Volatile
    @JvmField var userPresentValue = BooleanCache("userPresentValue")
    @Volatile
    var gameModeValue = BooleanCache("gameModeValue")
    @Volatile
    var pictureModeValue = BooleanCache("pictureModeValue")
    @Volatile
    @JvmField var simpleModeValue = BooleanCache("simpleModeValue")
    @Volatile
    var minScreenModeValue = BooleanCache("minScreenModeValue")
    @Volatile
    var atomicWorkbenchModeValue = BooleanCache("atomicWorkbenchModeValue")
    @Volatile
    var talkbackValue = BooleanCache("talkbackValue")
    @Volatile
    var accessibilityValue = BooleanCache("accessibilityValue")
    @Volatile
    var talkbackModeValue = BooleanCache("talkbackModeValue")
    @Volatile
    var navigationIconValue = BooleanCache("navigationIconValue")
    @Volatile
    var navigationRaiseValue = BooleanCache("navigationRaiseValue")
    @Volatile
    var imeVibratorValue = IntCache("imeVibratorValue")
    @Volatile
    var fastInputSwitchValue = IntCache("fastInputSwitchValue")
    /**
     * Each Cache int mirrors its Value as 1 or 0 once read and is reset to -1 by resetCache. A
     * getter calls its update method only when the cache reports stale, otherwise it returns the
     * stored Value without touching the settings provider.
     */
    @Volatile
    var nightModeCache = IntCache("nightModeCache")
    @Volatile
    @JvmField var oneHandCache = IntCache("oneHandCache")
    @Volatile
    @JvmField var oneHandGestureCache = IntCache("oneHandGestureCache")
    @Volatile
    var bootUpCache = IntCache("bootUpCache")
    @Volatile
    var imeSoundCache = IntCache("imeSoundCache")
    @Volatile
    var gameModeCache = IntCache("gameModeCache")
    @Volatile
    var pictureModeCache = IntCache("pictureModeCache")
    @Volatile
    @JvmField var simpleModeCache = IntCache("simpleModeCache")
    @Volatile
    var minScreenModeCache = IntCache("minScreenModeCache")
    @Volatile
    var atomicWorkbenchModeCache = IntCache("atomicWorkbenchModeCache")
    @Volatile
    var talkbackCache = IntCache("talkbackCache")
    /** The system thumb-mode setting as last read (stale until read), and whether it is on. */
    var thumbModeSetting = IntCache("thumbModeSetting")
    var thumbModeState = BooleanCache("thumbModeState")
    @Volatile
    var accessibilityCache = IntCache("accessibilityCache")
    @Volatile
    var talkbackModeCache = IntCache("talkbackModeCache")
    @Volatile
    var navigationIconCache = IntCache("navigationIconCache")
    @Volatile
    var navigationRaiseCache = IntCache("navigationRaiseCache")
    @Volatile
    var imeVibratorCache = IntCache("imeVibratorCache")
    @Volatile
    var fastInputSwitchCache = IntCache("fastInputSwitchCache")
    @Volatile
    var keyguardLockedCache = IntCache("keyguardLockedCache")

    /** The system's user experience plan setting, once read (-1 until then). */
    @Volatile
    var experiencePlanState = -1

    /**
     * Registered on the third_srceen_read_packages secure setting. It recomputes every
     * accessibility flag rather than only the one that changed, so its two posts match those of
     * accessibilityServicesObserver whichever setting fired.
     */
    val thirdPartyReaderObserver = object: ContentObserver(HandlerHub.Holder.instance.handler) {
        override fun onChange(selfChange: Boolean) {
            contextRef?.get()?.also {
                var flags = NavigationBarUtils.getAccessibilityFlags(it)
                val isTalkback = flags[0] || flags[2]
                mainHandler.post(DeviceStateSyncTask(this@JoviDeviceStateManager, isTalkback, 2))
                mainHandler.post(DeviceStateNotifyTask(this@JoviDeviceStateManager, flags[1], 0))
            }
        }
    }

    /**
     * Splits the flags the same way isAccessibilityEnabled does. Either flags[0] or flags[2]
     * counts as talkback and is posted with code 2, while flags[1] on its own is posted with code
     * 0.
     */
    val accessibilityServicesObserver = object: ContentObserver(HandlerHub.Holder.instance.handler) {
        override fun onChange(selfChange: Boolean) {
            contextRef?.get()?.also {
                var flags = NavigationBarUtils.getAccessibilityFlags(it)
                val isTalkback = flags[0] || flags[2]
                mainHandler.post(DeviceStateSyncTask(this@JoviDeviceStateManager, isTalkback, 2))
                mainHandler.post(DeviceStateNotifyTask(this@JoviDeviceStateManager, flags[1], 0))
            }
        }
    }

    /**
     * Posts the accessibility-input state as a DeviceStateUpdateTask with code 0, the same task
     * and code registerListeners uses for the initial value.
     */
    val accessibilityInputObserver = object: ContentObserver(HandlerHub.Holder.instance.handler) {
        override fun onChange(selfChange: Boolean) {
            contextRef?.get()?.also {
                val accessibilityInputEnabled = NavigationBarUtils.isAccessibilityInputEnabled(it)
                mainHandler.post(
                    DeviceStateUpdateTask(
                        this@JoviDeviceStateManager,
                        accessibilityInputEnabled,
                        0
                    )
                )
            }
        }
    }

    /**
     * Posted with DeviceStateSyncTask code 3, matching the initial minscreen post in
     * registerListeners.
     */
    val minScreenObserver = object: ContentObserver(HandlerHub.Holder.instance.handler) {
        override fun onChange(selfChange: Boolean) {
            contextRef?.get()?.also {
                val isMinScreen = NavigationBarUtils.isMinScreenEnabled(it)
                mainHandler.post(DeviceStateSyncTask(this@JoviDeviceStateManager, isMinScreen, 3))
            }
        }
    }

    /**
     * Multi-task and simple-style changes both go through DeviceSwitchTask, told apart only by
     * codes 0 and 1.
     */
    val multiTaskObserver = object: ContentObserver(HandlerHub.Holder.instance.handler) {
        override fun onChange(selfChange: Boolean) {
            contextRef?.get()?.also {
                val multiTaskEnabled = NavigationBarUtils.isMultiTaskEnabled(it)
                mainHandler.post(
                    DeviceSwitchTask(
                        this@JoviDeviceStateManager,
                        multiTaskEnabled,
                        0
                    )
                )
            }
        }
    }

    val simpleStyleObserver = object: ContentObserver(HandlerHub.Holder.instance.handler) {
        override fun onChange(selfChange: Boolean) {
            contextRef?.get()?.also {
                val simpleStyleEnabled = NavigationBarUtils.isSimpleStyleEnabled(it)
                mainHandler.post(
                    DeviceSwitchTask(
                        this@JoviDeviceStateManager,
                        simpleStyleEnabled,
                        1
                    )
                )
            }
        }
    }

    /**
     * Posts the raw sound mode, unlike postInputSoundSetting, which first folds any positive value
     * to 1.
     */
    val imeSoundObserver = object: ContentObserver(HandlerHub.Holder.instance.handler) {
        override fun onChange(selfChange: Boolean) {
            contextRef?.get()?.also {
                val mode = NavigationBarUtils.getInputSoundMode(it)
                mainHandler.post(RotationSoundTask(this@JoviDeviceStateManager, mode, 1))
            }
        }
    }

    /**
     * The raw mode goes straight to updateInputVibratorSetting on the main looper. Listeners are
     * told true only when the stored mode equals 1.
     */
    val inputVibratorObserver = object: ContentObserver(HandlerHub.Holder.instance.handler) {
        override fun onChange(selfChange: Boolean) {
            contextRef?.get()?.also {
                val mode = NavigationBarUtils.getInputVibratorMode(it)
                mainHandler.post { updateInputVibratorSetting(mode) }
            }
        }
    }

    /**
     * A mode of -1 reaching updateFastInputSwitchSetting is ignored there, leaving both the cache
     * and the stored value unchanged.
     */
    val quickSwitchObserver = object: ContentObserver(HandlerHub.Holder.instance.handler) {
        override fun onChange(selfChange: Boolean) {
            contextRef?.get()?.also {
                val mode = NavigationBarUtils.getQuickSwitchMode(it)
                mainHandler.post { updateFastInputSwitchSetting(mode) }
            }
        }
    }

    /**
     * One-hand mode uses DeviceStateUpdateTask code 1, the same code registerListeners posts for
     * the initial one-hand value.
     */
    val oneHandObserver = object: ContentObserver(HandlerHub.Holder.instance.handler) {
        override fun onChange(selfChange: Boolean) {
            contextRef?.get()?.also {
                val isEnabled = NavigationBarUtils.isOneHandEnabled(it)
                mainHandler.post(
                    DeviceStateUpdateTask(
                        this@JoviDeviceStateManager,
                        isEnabled,
                        1
                    )
                )
            }
        }
    }

    /**
     * Uses DeviceStateNotifyTask code 1; code 2 of the same task carries navigation-raise changes.
     */
    val keyboardObserver = object: ContentObserver(HandlerHub.Holder.instance.handler) {
        override fun onChange(selfChange: Boolean) {
            contextRef?.get()?.also {
                val isEnabled = NavigationBarUtils.isKeyboardEnabled(it)
                mainHandler.post(
                    DeviceStateNotifyTask(
                        this@JoviDeviceStateManager,
                        isEnabled,
                        1
                    )
                )
            }
        }
    }

    /**
     * Unlike the other observers, this one calls updateBootUp on the observer's handler without
     * posting, so bootUp listeners are notified on that handler's thread.
     */
    val deviceProvisionedObserver = object: ContentObserver(HandlerHub.Holder.instance.handler) {
        override fun onChange(selfChange: Boolean) {
            contextRef?.get()?.also {
                // boot-up: the first-boot setup still runs (the device is not provisioned yet)
                val isEnabled = !NavigationBarUtils.isDeviceProvisioned(it)
                updateBootUp(isEnabled)
            }
        }
    }

    /**
     * Posted with DeviceStateSyncTask code 1; codes 0, 2 and 3 of the same task carry charging,
     * talkback and minscreen.
     */
    val gameModeObserver = object: ContentObserver(HandlerHub.Holder.instance.handler) {
        override fun onChange(selfChange: Boolean) {
            contextRef?.get()?.also {
                val isGameModeowEnabled = NavigationBarUtils.isGameModeEnabled(it)
                mainHandler.post(
                    DeviceStateSyncTask(
                        this@JoviDeviceStateManager,
                        isGameModeowEnabled,
                        1
                    )
                )
            }
        }
    }


    /**
     * Registered only when the reflective freeform callback cannot be installed. Changes arrive
     * with withNotify true, so listeners hear onPictureModeChanged when the stored value flips.
     */
    val freeformFallbackObserver = object: ContentObserver(HandlerHub.Holder.instance.handler) {
        override fun onChange(selfChange: Boolean) {
            contextRef?.get()?.also {
                AppLogger.logInfo(TAG, "mPictureModeObserver changed")
                val isPictureModeEnabled = NavigationBarUtils.isPictureModeEnabled(it)
                mainHandler.post(Runnable {
                    updatePictureModeSetting(isPictureModeEnabled, true)
                })
            }
        }
    }

    /**
     * Empty subclass passed to FreeformUtils.registerFreeformCallback at the end of registration;
     * all its behaviour comes from the base class.
     */
    val freeformCallback = object: FreeformUtils.FreeformCallback() {}
    /**
     * AIDL Stub callback, so it is invoked on a binder thread and hops to mainHandler before
     * touching state. Only state 1 counts as enabled; every other value is treated as off.
     */
    val freeformStateCallback = object: IVivoFreeformSettingsStateCallback.Stub() {
        override fun onVivoFreeformSettingsState(state: Int) {
            AppLogger.logInfo(TAG, "onVivoFreeformSettingsState: $state")
            val isEnabled = state == 1
            mainHandler.post(Runnable {
                updatePictureModeSetting(isEnabled, true)
            })
        }
    }

    /**
     * Posted as DeviceStateUpdateTask code 3, as registerListeners does for the initial icon
     * style.
     */
    val navigationIconObserver = object: ContentObserver(HandlerHub.Holder.instance.handler) {
        override fun onChange(selfChange: Boolean) {
            contextRef?.get()?.also {
                AppLogger.logInfo(TAG, "mNavigationIconObserver changed")
                val isEnabled = NavigationBarUtils.isNavigationIconEnabled(it)
                mainHandler.post(
                    DeviceStateUpdateTask(
                        this@JoviDeviceStateManager,
                        isEnabled,
                        3
                    )
                )
            }
        }
    }

    /**
     * Posted as DeviceStateNotifyTask code 2, matching the initial navigation-raise post in
     * registerListeners.
     */
    val navigationRaiseObserver = object: ContentObserver(HandlerHub.Holder.instance.handler) {
        override fun onChange(selfChange: Boolean) {
            contextRef?.get()?.also {
                AppLogger.logInfo(TAG, "mNavigationRaiseObserver changed")
                val isEnabled = NavigationBarUtils.isNavigationRaiseEnabled(it)
                mainHandler.post(
                    DeviceStateNotifyTask(
                        this@JoviDeviceStateManager,
                        isEnabled,
                        2
                    )
                )
            }
        }
    }

    /**
     * A null intent is ignored. Power connect and disconnect post charging true or false with sync
     * code 0. Screen off and user present post false or true with notify code 4, the same pair
     * registerListeners seeds from the keyguard state.
     */
    val powerReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.also {
                val action = intent.action
                AppLogger.logInfo(TAG, "action=$action")
                val isCharging = Intent.ACTION_POWER_CONNECTED == action
                if (isCharging) {
                    mainHandler.post(DeviceStateSyncTask(this@JoviDeviceStateManager, true, 0))
                } else if (Intent.ACTION_POWER_DISCONNECTED == action) {
                    mainHandler.post(DeviceStateSyncTask(this@JoviDeviceStateManager, false, 0))
                } else if (Intent.ACTION_SCREEN_OFF == action) {
                    mainHandler.post(DeviceStateNotifyTask(this@JoviDeviceStateManager, false, 4))
                } else if (Intent.ACTION_USER_PRESENT == action) {
                    mainHandler.post(DeviceStateNotifyTask(this@JoviDeviceStateManager, true, 4))
                }
            }
        }
    }

    /**
     * Reacts only to configuration-changed broadcasts. It reads the display rotation rather than
     * anything in the intent.
     */
    val configurationReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_CONFIGURATION_CHANGED == intent.action) {
                if (windowManager == null) {
                    windowManager = WindowUtils.getWindowManager(context)
                }
                // Safe to dereference because the block above fills windowManager first whenever
                // it is null.
                val orientation: Int = windowManager!!.defaultDisplay.rotation
                AppLogger.logInfo(TAG, "rotationReceiver->orientation: $orientation")
                when (orientation) {
                    // Lists all four Surface rotations, so any other value the display reports is
                    // dropped without an update.
                    Surface.ROTATION_90, Surface.ROTATION_270, Surface.ROTATION_0, Surface.ROTATION_180 -> {
                        // Already on the main looper, the rotation is applied at once; from any
                        // other thread it is posted with RotationSoundTask code 0, the code that
                        // task uses for rotation.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            updateRotation(orientation)
                        } else {
                            mainHandler.post(RotationSoundTask(this@JoviDeviceStateManager, orientation, 0))
                        }
                    }
                }
            }
        }
    }

    @JvmField var lastUpdateTime = 0L
    var lastOrientation = -1

    /**
     * Attached to a lifecycle outside the shown code. Stop and start flip activityVisibleValue and
     * then post a user-present update through updateUserPresent.
     */
    @JvmField val lifecycleObserver = object: LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onBackground() {
            activityVisibleValue.setValue(false)
            // After stop, user presence follows whether the IME is still visible. With the
            // activity hidden but the IME showing (imeVisibleValue true), presence stays true;
            // with both hidden it becomes false.
            updateUserPresent(imeVisibleValue.getValue())
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onForeground() {
            activityVisibleValue.setValue(true)
            updateUserPresent(true)
        }
    }

    /**
     * The last four callbacks have empty default bodies, so implementations must supply only the
     * first thirteen.
     */
    interface DeviceStateListener {

        fun onTalkbackChanged(isOpen: Boolean)
        fun onAccessibilityChanged(isOpen: Boolean)
        fun onPictureModeChanged(isInPictureMode: Boolean)
        fun onInputSoundChanged(isOpen: Boolean)
        fun onInputVibratorChanged(isOpen: Boolean)
        fun onDeviceStateChanged()
        fun onSupportNightModeChanged(isSupportNightMode: Boolean)
        fun onMinScreenModeChanged(isInMinScreen: Boolean)
        fun onNightModeChanged(isEnabled: Boolean)
        fun onScreenModeChanged(isInSecLockScreen: Boolean)
        fun onLandscapeChanged(isLandscape: Boolean)
        fun onActivityVisibleChanged(isVisible: Boolean)
        fun onBootUpChanged(isBootUp: Boolean)
        fun onUserPresentChanged(isPresent: Boolean) {}
        fun onChargingChanged(isCharging: Boolean) {}
        fun onForegroundChanged(isForeground: Boolean) {}
        fun onImeVisibleChanged(isVisible: Boolean) {}

    }

    /**
     * Supplies empty bodies for every remaining callback, so subclasses override only what they
     * need. addListener and removeListener accept only this type.
     */
    open class EmptyDeviceStateListener : DeviceStateListener {
        override fun onTalkbackChanged(isOpen: Boolean) {

        }

        override fun onAccessibilityChanged(isOpen: Boolean) {

        }

        override fun onPictureModeChanged(isInPictureMode: Boolean) {

        }

        override fun onInputSoundChanged(isOpen: Boolean) {

        }

        override fun onInputVibratorChanged(isOpen: Boolean) {

        }

        override fun onDeviceStateChanged() {
        }

        override fun onSupportNightModeChanged(isSupportNightMode: Boolean) {
        }

        override fun onMinScreenModeChanged(isInMinScreen: Boolean) {
        }

        override fun onNightModeChanged(isEnabled: Boolean) {
        }

        override fun onScreenModeChanged(isInSecLockScreen: Boolean) {
        }

        override fun onLandscapeChanged(isLandscape: Boolean) {
        }

        override fun onActivityVisibleChanged(isVisible: Boolean) {
        }

        override fun onBootUpChanged(isBootUp: Boolean) {
        }
    }

    companion object {
        private const val TAG = "JoviDeviceStateManager"

        /**
         * Guards the check-and-set of registered in registerListeners, so only one caller performs
         * registration.
         */
        @JvmField
        val lock = Object()

        @JvmStatic
        fun getInstance(): JoviDeviceStateManager {
            return SingletonHolder.instance
        }

        @get:JvmName("instanceValue")
        val instance: JoviDeviceStateManager
            get() = SingletonHolder.instance

        /**
         * Static forwarder for callers holding a manager reference; behaves exactly as the member
         * updateDeviceState.
         */
        @JvmStatic
        fun updateDeviceState(manager: JoviDeviceStateManager, newState: Int) = manager.updateDeviceState(newState)
    }

    /** The manager that a device state posted from a callback is handed to. */
    class FreeformCallbackHandler(@JvmField val owner: JoviDeviceStateManager) {
        val manager: JoviDeviceStateManager
            get() = owner
    }

    /**
     * The single instance, created when this holder object is first accessed. Holder.instance,
     * Holder.INSTANCE, DeviceStateHolder.instance and both companion accessors all return this
     * same reference.
     */
    object SingletonHolder {
        @JvmField
        val instance = JoviDeviceStateManager()
    }

    /** The same instance under the holder names that callers reach it by. */
    class Holder {
        companion object {
            @JvmField
            val instance = SingletonHolder.instance

            @JvmField
            val INSTANCE = SingletonHolder.instance
        }
    }

    object DeviceStateHolder {
        @JvmField
        val instance = SingletonHolder.instance
    }

    /**
     * Re-reads the sound mode only when imeSoundCache reports stale and a context is still
     * available; otherwise it returns the stored mode. Only a stored mode of 1 counts as enabled,
     * and 0 gives false.
     */
    fun isInputSoundEnabled(): Boolean {
        if (imeSoundCache.isStale()) {
            contextRef?.get()?.also {
                val mode = NavigationBarUtils.getInputSoundMode(it)
                updateInputSoundSetting(mode)
            }
        }
        return imeSoundValue.getValue() == 1
    }

    /**
     * Same read-through pattern as isInputSoundEnabled: a stale cache triggers a read, and only a
     * stored mode of 1 returns true.
     */
    fun isInputVibratorEnabled(): Boolean {
        if (imeVibratorCache.isStale()) {
            contextRef?.get()?.also {
                val mode = NavigationBarUtils.getInputVibratorMode(it)
                updateInputVibratorSetting(mode)
            }
        }
        return imeVibratorValue.getValue() == 1
    }

    /**
     * When the cache is fresh, or the context is gone, this returns the last stored icon state
     * without querying settings.
     */
    fun isNavigationIconEnabled(): Boolean {
        if (navigationIconCache.isStale()) {
            contextRef?.get()?.also {
                val enabled = NavigationBarUtils.isNavigationIconEnabled(it)
                updateNavigationIcon(enabled)
            }
        }
        return navigationIconValue.getValue()
    }

    /** The device reports state 1 (of 0 and 1; -1 before its first report). */
    fun isDeviceStateActive(): Boolean = deviceState == 1

    /**
     * Values other than 0 and 1, and repeats of the current state, are ignored. Example: from -1,
     * a report of 1 is stored silently. From 1, a report of 0 on a foldable is stored and then
     * notifies listeners, unless the outside-screen lock check returns first.
     */
    fun updateDeviceState(newState: Int) {
        // Computed before deviceState is overwritten, so the very first report (old state -1)
        // never notifies, and non-foldable devices never notify at all.
        val canCheck: Boolean = deviceState != -1 && DeviceUtils.isFoldable()
        AppLogger.logInfo(TAG, "updateDeviceState: new=$newState,old=$deviceState")
        if (deviceState != newState && (newState == 1 || newState == 0)) {
            deviceState = newState
            if (canCheck) {
                val context = contextRef?.get()
                if (context != null) {
                    // When the outside-screen lock feature is on and its global setting reads 1,
                    // the method returns after storing the new state, so listeners miss this
                    // change.
                    if (NavigationBarUtils.isOutSideScreenLockEnabled(context)) {
                        val lockScreen = Settings.Global.getInt(context.contentResolver, "out_side_screen_lock", 0)
                        AppLogger.logInfo("SystemSettingUtils", "isOutSideLockSettings lockScreen = $lockScreen")
                        if (lockScreen == 1) {
                            return
                        }
                    }
                    // Reached only with a live context; if contextRef is cleared, the state is
                    // stored but no one is told.
                    for (listener in listeners) {
                        listener.onDeviceStateChanged()
                    }
                }
            }
        }
    }

    /**
     * The common update pattern: the cache is always marked read as 1 or 0, while the value is
     * written and listeners called only when isChanged reports a difference. Calling twice with
     * true therefore notifies once.
     */
    fun updateAccessibilitySettings(isOpen: Boolean) {
        AppLogger.logInfo(TAG, "updateAccessibilitySettings: $isOpen")
        accessibilityCache.setValue(if (isOpen) 1 else 0)
        if (accessibilityValue.isChanged(isOpen)) {
            accessibilityValue.setValue(isOpen)
            for (listener in listeners) {
                listener.onAccessibilityChanged(accessibilityValue.getValue())
            }
        }
    }


    /**
     * Marks the boot-up cache read, then stores the value and tells listeners through
     * onBootUpChanged only on a change.
     */
    fun updateBootUp(isBootUp: Boolean) {
        val records = AppLogger.records
        bootUpCache.setValue(if (isBootUp) 1 else 0)
        if (bootUpValue.isChanged(isBootUp)) {
            bootUpValue.setValue(isBootUp)
            for (listener in listeners) {
                listener.onBootUpChanged(bootUpValue.getValue())
            }
        }
    }

    /**
     * True while the device is not yet provisioned. The query is repeated only after resetCache or
     * before the first read.
     */
    fun isBootUp(): Boolean {
        if (bootUpCache.isStale()) {
            contextRef?.get()?.also {
                updateBootUp(!NavigationBarUtils.isDeviceProvisioned(it))
            }
        }
        return bootUpValue.getValue()
    }

    /**
     * force makes listeners hear onLandscapeChanged even when the value is unchanged, which
     * updateRotation needs for 180-degree turns.
     */
    fun updateLandscape(isLandscape: Boolean, force: Boolean) {
        AppLogger.logInfo(TAG, "updateLandscape: new=$isLandscape, old=${landscapeValue.getValue()},force =$force")
        if (landscapeValue.isChanged(isLandscape) || force) {
            landscapeValue.setValue(isLandscape)
            for (listener in listeners) {
                listener.onLandscapeChanged(landscapeValue.getValue())
            }
        }
    }

    /**
     * The value is always stored on change, but listeners are notified only on foldable devices.
     * isScreenMode still reflects the change everywhere.
     */
    fun updateScreenMode(isFSM: Boolean) {
        AppLogger.logInfo(TAG, "updateScreenMode: $isFSM")
        if (screenModeValue.isChanged(isFSM)) {
            screenModeValue.setValue(isFSM)
            if (DeviceUtils.isFoldable()) {
                for (listener in listeners) {
                    listener.onScreenModeChanged(screenModeValue.getValue())
                }
            }
        }
    }

    /**
     * Marks gameModeCache read and stores the new game-mode value when it differs; isGameMode
     * returns that stored value.
     */
    fun updateGameMode(isGameMode: Boolean) {
        val records = AppLogger.records
        gameModeCache.setValue(if (isGameMode) 1 else 0)
        if (gameModeValue.isChanged(isGameMode)) {
            gameModeValue.setValue(isGameMode)
            for (listener in listeners) {
                gameModeValue.getValue()
            }
        }
    }

    /**
     * Also the refresh path of isNightMode, which calls it after reading the night-mode setting.
     */
    fun updateNightModeSetting(newValue: Boolean) {
        AppLogger.logInfo(TAG, "updateNightModeSetting: newValue=$newValue, nightModeValue=${nightModeValue.getValue()}")
        nightModeCache.setValue(if (newValue) 1 else 0)
        if (nightModeValue.isChanged(newValue)) {
            nightModeValue.setValue(newValue)
            for (listener in listeners) {
                listener.onNightModeChanged(nightModeValue.getValue())
            }
        }
    }

    /**
     * Rotation constants run 0 to 3, so a gap of 2 or more is a 180-degree turn, from 0 to 2 or
     * from 1 to 3. There the orientation stays the same and landscape would not otherwise change.
     * Example: stored 1 and new 3 give a gap of 2, so force is true and landscape listeners are
     * notified anyway.
     */
    fun updateRotation(rotation: Int) {
        val force = abs(rotationValue.getValue() - rotation) >= 2
        AppLogger.logInfo(TAG, "updateRotation: new=$rotation, old=${rotationValue.getValue()}, forceReload = $force")
        if (rotationValue.isChanged(rotation) || force) {
            rotationValue.setValue(rotation)
            contextRef?.get()?.also {
                // Landscape comes from the resource configuration's orientation rather than from
                // the rotation number. A missing context means the new rotation is stored but
                // landscape is not updated.
                val isLandscape = it.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                updateLandscape(isLandscape,  force)
            }
        }
    }

    /**
     * The cache holds only 1 or 0, for mode above 0 or not, while the value keeps the raw mode.
     * Example: mode 1 stores cache 1 and value 1 and tells listeners true; mode 0 stores 0 and
     * tells them false.
     */
    fun updateInputSoundSetting(newValue: Int) {
        AppLogger.logInfo(TAG, "updateInputSoundSetting: $newValue")
        imeSoundCache.setValue(if (newValue > 0) 1 else 0)
        if (imeSoundValue.isChanged(newValue)) {
            imeSoundValue.setValue(newValue)
            for (listener in listeners) {
                listener.onInputSoundChanged(imeSoundValue.getValue() == 1)
            }
        }
    }

    /**
     * Folds any positive value to 1 and anything else to 0 before posting, so the stored mode
     * compares cleanly with 1 in isInputSoundEnabled.
     */
    fun postInputSoundSetting(value: Int) {
        val state = if (value > 0) 1 else 0
        mainHandler.post(RotationSoundTask(this@JoviDeviceStateManager, state, 1))
    }

    /** The keyboard's vibration strength, as last synced to the system. */
    val vibratorStrength = IntCache("vibratorStrength")

    /**
     * Only records the strength here; nothing in this class reads vibratorStrength back.
     */
    fun updateVibratorStrength(strength: Int) {
        vibratorStrength.setValue(strength)
    }

    /** The vibration scale that the feedback settings chose, kept as the vibration strength. */
    fun updateVibratorScale(scale: Int) = updateVibratorStrength(scale)

    /** The keyboard's sound volume, as last synced to the system. */
    val soundVolume = IntCache("soundVolume")

    /**
     * Only records the level here; nothing in this class reads soundVolume back.
     */
    fun updateVolume(level: Int) {
        soundVolume.setValue(level)
    }

    /**
     * Same shape as updateInputSoundSetting: the cache is 1 for any positive mode, while listeners
     * receive true only when the stored mode is exactly 1.
     */
    fun updateInputVibratorSetting(newValue: Int) {
        AppLogger.logInfo(TAG, "updateInputVibratorSetting: $newValue")
        imeVibratorCache.setValue(if (newValue > 0) 1 else 0)
        if (imeVibratorValue.isChanged(newValue)) {
            imeVibratorValue.setValue(newValue)
            for (listener in listeners) {
                listener.onInputVibratorChanged(imeVibratorValue.getValue() == 1)
            }
        }
    }

    /**
     * Normalises to 0 or 1, then runs updateInputVibratorSetting on the main looper.
     */
    fun postInputVibratorSetting(value: Int) {
        val state = if (value > 0) 1 else 0
        mainHandler.post { updateInputVibratorSetting(state) }
    }

    /**
     * Marks the minscreen cache read and notifies onMinScreenModeChanged only when the stored
     * value flips.
     */
    fun updateMinScreenSetting(newValue: Boolean) {
        AppLogger.logInfo(TAG, "updateMinScreenSetting: $newValue")
        minScreenModeCache.setValue(if (newValue) 1 else 0)
        if (minScreenModeValue.isChanged(newValue)) {
            minScreenModeValue.setValue(newValue)
            for (listener in listeners) {
                listener.onMinScreenModeChanged(minScreenModeValue.getValue())
            }
        }
    }

    /**
     * Marks atomicWorkbenchModeCache read and stores the value when it differs.
     */
    fun updateAtomicWorkbenchModeSetting(newValue: Boolean) {
        AppLogger.logInfo(TAG, "updateAtomicWorkbenchModeSetting: $newValue")
        atomicWorkbenchModeCache.setValue(if (newValue) 1 else 0)
        if (atomicWorkbenchModeValue.isChanged(newValue)) {
            atomicWorkbenchModeValue.setValue(newValue)
            for (listener in listeners) {
                atomicWorkbenchModeValue.getValue()
            }
        }
    }

    /**
     * Called with flags[0] or flags[2] from isAccessibilityEnabled; onTalkbackChanged fires only
     * on a real change.
     */
    fun updateTalkbackSettings(isOpen: Boolean) {
        AppLogger.logInfo(TAG, "updateTalkbackSettings: $isOpen")
        talkbackCache.setValue(if (isOpen) 1 else 0)
        if (talkbackValue.isChanged(isOpen)) {
            talkbackValue.setValue(isOpen)
            for (listener in listeners) {
                listener.onTalkbackChanged(talkbackValue.getValue())
            }
        }
    }

    /**
     * Marks talkbackModeCache read and stores the new talkback mode when it differs.
     */
    fun updateTalkbackMode(isOpen: Boolean) {
        AppLogger.logInfo(TAG, "updateTalkbackMode: $isOpen")
        talkbackModeCache.setValue(if (isOpen) 1 else 0)
        if (talkbackModeValue.isChanged(isOpen)) {
            talkbackModeValue.setValue(isOpen)
            for (listener in listeners) {
                talkbackModeValue.getValue()
            }
        }
    }

    /**
     * isNavigationRaise calls this to refresh the stored value after reading the setting.
     */
    fun updateNavigationRaise(isNavigationRaise: Boolean) {
        AppLogger.logInfo(TAG, "updateNavigationRaise: $isNavigationRaise")
        navigationRaiseCache.setValue(if (isNavigationRaise) 1 else 0)
        if (navigationRaiseValue.isChanged(isNavigationRaise)) {
            navigationRaiseValue.setValue(isNavigationRaise)
            for (listener in listeners) {
                navigationRaiseValue.getValue()
            }
        }
    }

    /**
     * isNavigationIconEnabled calls this to refresh the stored value after reading the setting.
     */
    fun updateNavigationIcon(isNavigationIcon: Boolean) {
        AppLogger.logInfo(TAG, "updateNavigationIcon: $isNavigationIcon")
        navigationIconCache.setValue(if (isNavigationIcon) 1 else 0)
        if (navigationIconValue.isChanged(isNavigationIcon)) {
            navigationIconValue.setValue(isNavigationIcon)
            for (listener in listeners) {
                navigationIconValue.getValue()
            }
        }
    }

    /**
     * A value of -1 is skipped before anything is written, so the cache stays as it was and the
     * next query does not treat it as a read.
     */
    fun updateFastInputSwitchSetting(newValue: Int){
        AppLogger.logInfo(TAG, "updateFastInputSwitchSetting: $newValue")
        if (newValue != -1) {
            fastInputSwitchCache.setValue(if (newValue > 0) 1 else 0)
            if (fastInputSwitchValue.isChanged(newValue)) {
                fastInputSwitchValue.setValue(newValue)
                for (listener in listeners) {
                    fastInputSwitchValue.getValue()
                }
            }
        }
    }

    /**
     * With withNotify false the value is still stored, so a later call with the same value and
     * withNotify true finds no change and stays silent. Example: isPictureMode stores true
     * quietly, and then a freeform state of 1 produces no onPictureModeChanged.
     */
    fun updatePictureModeSetting(newValue: Boolean, withNotify: Boolean) {
        AppLogger.logInfo(TAG, "updatePictureModeSetting: newValue=$newValue, rightNow=$withNotify")
        pictureModeCache.setValue(if (newValue) 1 else 0)
        if (pictureModeValue.isChanged(newValue)) {
            pictureModeValue.setValue(newValue)
            for (listener in listeners) {
                if (withNotify) listener.onPictureModeChanged(pictureModeValue.getValue())
            }
        }
    }

    /**
     * Always posts, even from the main thread, so the presence change runs after any work already
     * queued on mainHandler.
     */
    fun updateUserPresent(isPresent: Boolean) {
        mainHandler.post(DeviceStateUpdateTask(this@JoviDeviceStateManager, isPresent, 2))
    }

    /**
     * Only the listed Cache ints go back to -1; every Value keeps its last state, so a getter that
     * cannot reach a context still returns the old value.
     */
    fun resetCache() {
        AppLogger.logInfo(TAG, "resetCache")
        keyguardLockedCache.setValue(-1)
        oneHandGestureCache.setValue(-1)
        oneHandCache.setValue(-1)
        bootUpCache.setValue(-1)
        imeSoundCache.setValue(-1)
        imeVibratorCache.setValue(-1)
        navigationIconCache.setValue(-1)
        navigationRaiseCache.setValue(-1)
        simpleModeCache.setValue(-1)
        gameModeCache.setValue(-1)
        pictureModeCache.setValue(-1)
        fastInputSwitchCache.setValue(-1)
        talkbackCache.setValue(-1)
        accessibilityCache.setValue(-1)
        talkbackModeCache.setValue(-1)
        minScreenModeCache.setValue(-1)
        atomicWorkbenchModeCache.setValue(-1)
    }

    /**
     * Re-reads the raise setting only when its cache is stale and a context is available.
     */
    fun isNavigationRaise(): Boolean {
        if (navigationRaiseCache.isStale()) {
            contextRef?.get()?.also {
                val enabled = NavigationBarUtils.isNavigationRaiseEnabled(it)
                updateNavigationRaise(enabled)
            }
        }
        return navigationRaiseValue.getValue()
    }

    /** Whether the device writes by hand across the screen (a maker feature; stock Android has none). */
    fun isHandwriteSupport(): Boolean = FtFeature.isFeatureSupport("vivo.software.handwriting")

    /**
     * Refreshing here updates both talkback and accessibility from one flag read, so one stale
     * check covers both values.
     */
    fun isAccessibilityEnabled(): Boolean {
        if (accessibilityCache.isStale()) {
            contextRef?.get()?.also {
                val flags = NavigationBarUtils.getAccessibilityFlags(it)
                updateTalkbackSettings(flags[0] || flags[2])
                updateAccessibilitySettings(flags[1])
            }
        }
        return accessibilityValue.getValue()
    }

    /**
     * The context is only checked for being alive; the lock state comes from the KeyguardManager.
     * A null manager counts as unlocked, and a reset cache of -1 also reads as unlocked until
     * refreshed.
     */
    fun isDeviceLocked(): Boolean {
        if (keyguardLockedCache.isStale()) {
            contextRef?.get()?.also {
                val names = SystemUtils.names
                val keyguardManager: KeyguardManager? = WindowUtils.getKeyguardManager()
                val locked = keyguardManager != null && keyguardManager.isDeviceLocked
                AppLogger.logInfo("SystemUtils", "isDeviceLocked=$locked")
                keyguardLockedCache.setValue(if (locked) 1 else 0)
            }
        }
        return keyguardLockedCache.getValue() == 1
    }

    /**
     * Refreshes with withNotify false, so a read made through this getter never fires
     * onPictureModeChanged.
     */
    fun isPictureMode(): Boolean {
        if (pictureModeCache.isStale()) {
            contextRef?.get()?.also {
                val enabled = NavigationBarUtils.isPictureModeEnabled(it)
                updatePictureModeSetting(enabled, false)
            }
        }
        return pictureModeValue.getValue()
    }

    /**
     * Night mode is read from settings only when nightModeCache reports stale.
     */
    fun isNightMode(): Boolean {
        if (nightModeCache.isStale()) {
            contextRef?.get()?.also {
                val enabled = NavigationBarUtils.isNightModeEnabled(it)
                updateNightModeSetting(enabled)
            }
        }
        return nightModeValue.getValue()
    }

    /**
     * Returns the stored game mode, reading the setting first only when the cache is stale.
     */
    fun isGameMode(): Boolean {
        if (gameModeCache.isStale()) {
            contextRef?.get()?.also {
                val enabled = NavigationBarUtils.isGameModeEnabled(it)
                updateGameMode(enabled)
            }
        }
        return gameModeValue.getValue()
    }

    /**
     * No read-through: returns whatever updateScreenMode last stored.
     */
    fun isScreenMode(): Boolean {
        return screenModeValue.getValue()
    }

    /**
     * Adds a listener only if it is not already present, so adding the same object twice still
     * means one callback per change.
     */
    fun addListener(listener: EmptyDeviceStateListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: EmptyDeviceStateListener) {
        listeners.remove(listener)
    }

    /**
     * Every initial value is posted to mainHandler rather than applied at once, so posted tasks
     * run in this order once the main looper reaches them. Registration of receivers and observers
     * follows only on the first call.
     */
    fun registerListeners(context: Context) {
        // 记录首次状态，之后状态变化通过 broadcast.
        val savedContext = AppLogger.records
        val names = SystemUtils.names
        val keyguardManager: KeyguardManager? = WindowUtils.getKeyguardManager()
        // The user counts as present when the keyguard is not locked; a missing KeyguardManager
        // gives false.
        val isUserPresent: Boolean = keyguardManager != null && !keyguardManager.isKeyguardLocked
        AppLogger.logInfo("SystemUtils", "isUserPresent=$isUserPresent")
        mainHandler.post(DeviceStateNotifyTask(this@JoviDeviceStateManager, isUserPresent, 4))
        // Passing a null receiver returns the last sticky battery broadcast without registering
        // anything. On Android 13 and later the export flag is required.
        val status: Intent? = if (DeviceUtils.isAtLeastTiramisu()) {
            context.registerReceiver(
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                Context.RECEIVER_EXPORTED
            )
        } else {
            context.registerReceiver(
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            )
        }
        // Charging covers both the CHARGING and FULL statuses. A missing intent or status extra
        // (-1) gives false.
        val isCharging = status?.let {
            val statusInt: Int = it.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            statusInt == BatteryManager.BATTERY_STATUS_CHARGING ||
                    statusInt == BatteryManager.BATTERY_STATUS_FULL
        } ?: false
        mainHandler.post(DeviceStateSyncTask(this@JoviDeviceStateManager, isCharging, 0))
        val isFSM: Boolean = DeviceUtils.isFolderByDisplay(context)
        mainHandler.post(DeviceSwitchTask(this@JoviDeviceStateManager, isFSM, 2))

        val imeSoundMode = NavigationBarUtils.getInputSoundMode(context)
        mainHandler.post(RotationSoundTask(this@JoviDeviceStateManager, imeSoundMode, 1))

        val imeVibratorMode = NavigationBarUtils.getInputVibratorMode(context)
        mainHandler.post { updateInputVibratorSetting(imeVibratorMode) }

        val quickSwitchMode = NavigationBarUtils.getQuickSwitchMode(context)
        mainHandler.post { updateFastInputSwitchSetting(quickSwitchMode) }

        val bootUp = !NavigationBarUtils.isDeviceProvisioned(context)
        mainHandler.post(DeviceStateUpdateTask(this@JoviDeviceStateManager, bootUp, 5))

        val oneHandModeEnabled = NavigationBarUtils.isOneHandEnabled(context)
        mainHandler.post(DeviceStateUpdateTask(this@JoviDeviceStateManager, oneHandModeEnabled, 1))

        val keyboardEnabled = NavigationBarUtils.isKeyboardEnabled(context)
        mainHandler.post(DeviceStateNotifyTask(this@JoviDeviceStateManager, keyboardEnabled, 1))

        val gameModeEnabled = NavigationBarUtils.isGameModeEnabled(context)
        mainHandler.post(DeviceStateSyncTask(this@JoviDeviceStateManager, gameModeEnabled, 1))

        val pictureModeEnabled = NavigationBarUtils.isPictureModeEnabled(context)
        mainHandler.post(Runnable {
            updatePictureModeSetting(pictureModeEnabled, false)
        })

        val simpleModeEnabled = NavigationBarUtils.isSimpleStyleEnabled(context)
        mainHandler.post(DeviceSwitchTask(this@JoviDeviceStateManager, simpleModeEnabled, 1))

        val minScreenModeEnabled = NavigationBarUtils.isMinScreenEnabled(context)
        mainHandler.post(DeviceStateSyncTask(this@JoviDeviceStateManager, minScreenModeEnabled, 3))

        val multiTaskEnabled = NavigationBarUtils.isMultiTaskEnabled(context)
        mainHandler.post(DeviceSwitchTask(this@JoviDeviceStateManager, multiTaskEnabled, 0))

        val navigationIconEnabled = NavigationBarUtils.isNavigationIconEnabled(context)
        mainHandler.post(DeviceStateUpdateTask(this@JoviDeviceStateManager, navigationIconEnabled, 3))

        val navigationRaiseEnabled = NavigationBarUtils.isNavigationRaiseEnabled(context)
        mainHandler.post(DeviceStateNotifyTask(this@JoviDeviceStateManager, navigationRaiseEnabled, 2))

        var flags = NavigationBarUtils.getAccessibilityFlags(context)
        val isTalkback = flags[0] || flags[2]
        mainHandler.post(DeviceStateSyncTask(this@JoviDeviceStateManager, isTalkback, 2))
        mainHandler.post(DeviceStateNotifyTask(this@JoviDeviceStateManager, flags[1], 0))

        val accessibilityInputEnabled = NavigationBarUtils.isAccessibilityInputEnabled(context)
        mainHandler.post(DeviceStateUpdateTask(this@JoviDeviceStateManager, accessibilityInputEnabled, 0))
        // The check and set happen together under lock, so two concurrent first calls cannot both
        // register.
        var firstRegister = false
        synchronized(lock) {
            firstRegister = registered
            if (!firstRegister) registered = true
        }
        // Both the registered flag and registerValue's tryRegister must allow it, after which
        // registerValue is set to true.
        if (!firstRegister && registerValue.tryRegister(false)) {
            registerValue.setValue(true)
            val inputMethodFilter = IntentFilter()
            inputMethodFilter.addAction(Intent.ACTION_POWER_CONNECTED)
            inputMethodFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
            inputMethodFilter.addAction(Intent.ACTION_SCREEN_OFF)
            inputMethodFilter.addAction(Intent.ACTION_USER_PRESENT)
            if (DeviceUtils.isAtLeastTiramisu()) {
                context.registerReceiver(
                    powerReceiver,
                    inputMethodFilter,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                context.registerReceiver(
                    powerReceiver,
                    inputMethodFilter
                )
            }
            val contentResolver: ContentResolver = context.contentResolver

            // Each observer is registered with notifyForDescendants true, so changes to URIs under
            // the setting's URI also fire it.
            contentResolver.registerContentObserver(
                Settings.System.getUriFor(VivoSettings.System.BBK_INPUT_METHOD_SOUND),
                true,
                imeSoundObserver
            )
            contentResolver.registerContentObserver(
                Settings.System.getUriFor("keyboard_vibration_enabled"),
                true,
                inputVibratorObserver
            )
            contentResolver.registerContentObserver(
                Settings.Secure.getUriFor("vivo_secure_quick_switch_input_method"),
                true,
                quickSwitchObserver
            )
            contentResolver.registerContentObserver(
                Settings.System.getUriFor(VivoSettings.System.ONE_HAND),
                true,
                oneHandObserver
            )
            contentResolver.registerContentObserver(
                Settings.System.getUriFor(VivoSettings.System.VIVO_KEYBOARD),
                true,
                keyboardObserver
            )
            contentResolver.registerContentObserver(
                Settings.Global.getUriFor(Settings.Global.DEVICE_PROVISIONED),
                true,
                deviceProvisionedObserver
            )
            contentResolver.registerContentObserver(
                Settings.System.getUriFor("is_game_mode"),
                true,
                gameModeObserver
            )
            contentResolver.registerContentObserver(
                Settings.Secure.getUriFor("system_simple_style"),
                true,
                simpleStyleObserver
            )
            contentResolver.registerContentObserver(
                Settings.System.getUriFor("minscreen_state_switch"),
                true,
                minScreenObserver
            )
            contentResolver.registerContentObserver(
                Settings.System.getUriFor("vivo_multi_task_mode"),
                true,
                multiTaskObserver
            )
            contentResolver.registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES),
                true,
                accessibilityServicesObserver
            )
            contentResolver.registerContentObserver(
                Settings.Secure.getUriFor("vivo_accessibility_input_type"),
                true,
                accessibilityInputObserver
            )
            contentResolver.registerContentObserver(
                Settings.Secure.getUriFor("third_srceen_read_packages"),
                true,
                thirdPartyReaderObserver
            )
            contentResolver.registerContentObserver(
                Settings.Secure.getUriFor("navigation_home_indicator_icon_style"),
                true,
                navigationIconObserver
            )
            contentResolver.registerContentObserver(
                    Settings.Secure.getUriFor("navigation_bottom_gesture_insets"),
                    true,
                    navigationRaiseObserver
            )
            // Posted after all initial-value tasks above, so the handler runs it only once those
            // have been applied.
            mainHandler.post(DeviceStateInitTask(this@JoviDeviceStateManager))

            // Configuration changes use the same export-flag split for Android 13 and later as the
            // power receiver.
            if (DeviceUtils.isAtLeastTiramisu()) {
                context.registerReceiver(
                    configurationReceiver,
                    IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED),
                    Context.RECEIVER_EXPORTED
                )
            } else {
                context.registerReceiver(
                    configurationReceiver,
                    IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED)
                )
            }
            val wm: WindowManager = WindowUtils.getWindowManager(context)
            val callback = freeformStateCallback
            // The registration method is found by reflection on the WindowManager's runtime class
            // and cached in PipWindowUtils, so later calls skip the lookup. Any exception, such as
            // the method being absent or failing on invoke, switches to observing the
            // smartmultiwindow_freeform system setting instead.
            try {
                val windowManagerClass = wm.javaClass
                if (PipWindowUtils.getTaskServiceMethod == null) {
                    PipWindowUtils.getTaskServiceMethod = windowManagerClass.getDeclaredMethod("registerVivoFreeformSettingsStateCallback", IVivoFreeformSettingsStateCallback::class.java)
                    PipWindowUtils.getTaskServiceMethod!!.isAccessible = true
                }
                PipWindowUtils.getTaskServiceMethod!!.invoke(wm, callback)
                // Marks that picture-mode changes will come through freeformStateCallback.
                registerFreeFormValue.setValue(1)
            } catch (e: Exception) {
                AppLogger.logError("PipWindowUtils", "registerVivoFreeformSettingsStateCallback not found")
                context.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(
                        "smartmultiwindow_freeform"
                    ), true, freeformFallbackObserver
                )
                // Marks that picture-mode changes will come through freeformFallbackObserver.
                registerFreeFormValue.setValue(0)
            }
            // Registered in both the reflective and the fallback case, after the picture-mode path
            // has been chosen.
            FreeformUtils.registerFreeformCallback(context, freeformCallback)
        }
    }
}
