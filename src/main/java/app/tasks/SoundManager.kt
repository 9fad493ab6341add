/*
 * Plays keyboard feedback sounds through one SoundPool, keeping a path-to-sample-id map so each
 * file is loaded once and played by id. Public play and load requests are posted as runnables to
 * the sound handler, while audio device and playback checks run on the common handler.
 * Output-device callbacks and a playback callback refresh the headset and SCO flags, and
 * playLoadedSound reads those flags to skip key sounds during headset music. The volume comes from
 * the attached AlexBean when one is set and from the voice config otherwise, and a volume of 0
 * stops playback.
 */
package app.tasks

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Application
import android.media.AudioAttributes
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.AudioPlaybackConfiguration
import android.media.SoundPool
import android.os.Build
import android.text.TextUtils
import appcontext.AppContextHolder
import app.ime.support.RhythmAnimationListener
import app.threading.HandlerHub
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.SystemServices
import base.BaseModule
import cache.BooleanCache
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.skin.SkinSoundPaths
import com.vivo.ai.ime.setting.ImeSettings.Voice.VoiceAssociateConfig
import com.vivo.ai.ime.ModuleApp
import fixpath.FixPathHolder
import ime.background.AlexBean
import util.path.MiscUtils
import java.util.Random
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet

/**
 * 声音管理服务
 */
class SoundManager : BaseModule(), SoundController {
    var application: Application? = null
    var soundPool: SoundPool? = null
    var alexBean: AlexBean? = null
    /**
     * Stream id returned by the last SoundPool.play; 0 means there is nothing for stopSound to
     * stop.
     */
    var streamId = 0
    var audioManager: AudioManager? = null
    val random = Random()
    /**
     * Guards releaseSounds and attachAlexBean: releaseSounds runs only while it holds true, and
     * attachAlexBean sets it to true after storing a bean.
     */
    val loadStateFlag = BooleanCache("loadState")
    val wiredHeadsetFlag = BooleanCache("isWiredHeadsetOn")
    val bluetoothScoFlag = BooleanCache("isBluetoothScoOn")
    val musicActiveFlag = BooleanCache("isMusicActive")
    /**
     * Sound file names collected by loadSoundNames; as a skip-list set it stays sorted and drops
     * duplicates, and releaseSounds empties it.
     */
    val soundNames = ConcurrentSkipListSet<String>()
    /**
     * Maps a sound path to its SoundPool sample id; loadSound adds only ids above 0, so any value
     * here can be passed to play or unload.
     */
    val loadedSounds = ConcurrentHashMap<String, Int>()
    /**
     * A single instance, so onPlaybackConfigChanged can remove the pending copy before posting it
     * again.
     */
    val reevaluateTask = DeviceStateTask(this, 0)

    @SuppressLint("NewApi")
    val playbackCallback: AudioManager.AudioPlaybackCallback = PlaybackConfigListener()
    val deviceCallback: AudioDeviceCallback = AudioDeviceListener()
    /**
     * A single instance, so scheduleCheckAudio can cancel a pending delayed post with
     * removeCallbacks.
     */
    val checkAudioTask = RunnableTask(0, this)

    /**
     * Must run before any load or play; if the application is null it returns early and soundPool
     * stays null, so loadSound returns -1 and playLoadedSound only logs.
     */
    override fun init() {
        application = ModuleApp.app

        if (application == null) {
            LogUtil2.logError("SoundManager", "init failed: context is null")
            return
        }

        val audioAttributes = AudioAttributes.Builder().setContentType(
            AudioAttributes.CONTENT_TYPE_MUSIC
        ).setUsage(
            AudioAttributes.USAGE_MEDIA
        ).setLegacyStreamType(
            AudioManager.STREAM_SYSTEM
        ).build()
        // Six streams at most can sound at once; the legacy stream type ties key sounds to the
        // system stream volume.
        soundPool = SoundPool.Builder().setMaxStreams(6).setAudioAttributes(audioAttributes).build()

        if (audioManager == null) {
            audioManager = SystemServices.getAudioManager()
        }

        // Device and playback callbacks are registered with a null handler, so the platform
        // delivers them on its default looper; a failure to register is logged and the pool is
        // still usable.
        audioManager?.apply {
            try {
                registerAudioDeviceCallback(deviceCallback, null)
                registerAudioPlaybackCallback(playbackCallback, null)
            } catch (exception: Exception) {
                LogUtil2.logErrorWithThrowable("SoundManager", "registerHeadSet error", exception)
            }

        }
    }

    /**
     * Only the map values are used, and names are added without clearing the set, so repeated
     * calls accumulate names.
     */
    override fun loadSoundNames(map: ConcurrentHashMap<String, String>?, forceLoad: Boolean) {
        if (map.isNullOrEmpty()) {
            return
        }

        for ((_, value) in map) {
            if (!TextUtils.isEmpty(value)) {
                soundNames.add(value)
            }
        }

        // Loading is skipped while the volume is 0 unless forceLoad is set; playOrLoadSound can
        // still load a missing sound later.
        val volume = readSoundVolume()
        if (volume > 0 || forceLoad) {
            loadAllSounds()
        }
    }

    /**
     * Unloads every cached sample and forgets all names, then drops the load-complete listener so
     * a late callback cannot play a sample that was freed.
     */
    override fun releaseSounds() {
        val isLoaded = loadStateFlag.isEqual(true)

        if (isLoaded) {
            loadStateFlag.set(false)

            soundPool?.apply {
                loadedSounds.values.forEach { unload(it) }
                loadedSounds.clear()
                soundNames.clear()
                setOnLoadCompleteListener(null)
            }
        }
    }

    /**
     * The volume is read on the calling thread and passed into the posted runnable.
     */
    override fun playFastDefaultSound() {
        val volume = readSoundVolume()
        HandlerHub.Holder.instance.soundHandler.post(DispatchRunnable(this, volume, 0))
    }

    override fun playDefaultSound(keyType: Int) {
        HandlerHub.Holder.instance.soundHandler.post(TaskRunnable2(this, keyType, null, 0))
    }

    override fun playDefaultSound() {
        val volume = readSoundVolume()
        HandlerHub.Holder.instance.soundHandler.post(TaskRunnable2(this, volume, null, 0))
    }

    override fun playDefaultSound(path: String) {
        val volume = readSoundVolume()
        HandlerHub.Holder.instance.soundHandler.post(TaskRunnable2(this, volume, path, 0))
    }

    override fun playSoundDelayed(soundName: String, forceLoad: Boolean, delayed: Boolean) {
        HandlerHub.Holder.instance.soundHandler.post(SoundClipboardRunnable(this, delayed, soundName, forceLoad))
    }

    /**
     * Reads the bean's volume under AlexBean.lock, the same lock setSoundVolume writes under.
     */
    override fun readSoundVolume(): Int {
        val bean = alexBean
        val volume: Int
        if (bean != null) {
            volume = synchronized(AlexBean.lock) { bean.volume }
        } else {
            volume = VoiceAssociateConfig.INSTANCE.voiceSoundScale
        }

        return volume
    }

    override fun saveSoundVolume(volume: Int) {
        LogUtil2.logInfo("SoundManager", "saveSoundVolume =" + volume + ", mAlexBean=" + alexBean)
        setSoundVolume(volume)
    }

    /**
     * Stops only a stream started by playLoadedSound and resets streamId so a second call does
     * nothing.
     */
    override fun stopSound() {
        try {
            val pool = soundPool
            if (pool != null && streamId > 0) {
                pool.stop(streamId)
                streamId = 0
            }
        } catch (exception: Exception) {
            RhythmAnimationListener.logException("stopSound error :", exception, "SoundManager")
        }
    }

    /**
     * The bean is stored, a RunnableTask is posted and the flag set to true only when
     * loadStateFlag.tryRegister(false) returns true.
     */
    override fun attachAlexBean(bean: AlexBean) {
        val isLoaded = loadStateFlag.tryRegister(false)

        if (isLoaded) {
            alexBean = bean
            HandlerHub.Holder.instance.commonHandler.post(RunnableTask(0, this))
            loadStateFlag.set(true)
        }
    }

    /**
     * Runs only on devices with vibration support and a nonzero type; the listed type ids also
     * load per-sound and fallback paths.
     */
    override fun loadAlexSound(typeId: Int) {
        val context = AppContextHolder.instance!!

        if (DeviceUtils.isVibrationSupported(context) && typeId != 0) {
            val isBuiltin = when (typeId) {
                100, 101, 102,
                200, 201, 202,
                300, 301, 302 -> true
                else -> false
            }
            loadAlexSounds(typeId, isBuiltin)
        }
    }

    override fun unloadAlexSound(typeId: Int) {
        val context = AppContextHolder.instance!!

        if (DeviceUtils.isVibrationSupported(context) && typeId != 0) {
            var isBuiltin = false
            when (typeId) {
                100, 101, 102,
                200, 201, 202,
                300, 301, 302 -> isBuiltin = true
            }

            LogUtil2.logInfo("SoundManager", "unloadAlexSound alexType = " + SkinSoundPaths.getTypeName(typeId))

            // Paths are gathered in a TreeSet so a path added on each loop pass is unloaded once;
            // only paths found in loadedSounds are unloaded, so unknown paths are ignored.
            soundPool?.let { pool ->
                val pathsToUnload = TreeSet<String>()
                SkinSoundPaths.alexSounds.forEach { sound ->
                    pathsToUnload.add(SkinSoundPaths.getTypePath(typeId))
                    if (isBuiltin) {
                        pathsToUnload.add(SkinSoundPaths.getSoundPath(typeId, sound))
                        pathsToUnload.add(SkinSoundPaths.getFallbackPath(typeId, sound))
                    }
                }

                pathsToUnload.forEach { path ->
                    loadedSounds.remove(path)?.let { soundId ->
                        pool.unload(soundId)
                    }
                }
            }
        }
    }

    /**
     * The config value is always written; the bean changes only when its value differs, and
     * reading and writing take the lock separately, so another writer could slip in between.
     */
    fun setSoundVolume(volume: Int) {
        LogUtil2.logInfo("SoundManager", "setSoundVolume =$volume, mAlexBean=$alexBean")
        VoiceAssociateConfig.INSTANCE.voiceSoundScale = volume

        alexBean?.apply {
            val currentVolume = synchronized(AlexBean.lock) { this.volume }
            if (currentVolume != volume) {
                synchronized(AlexBean.lock) { this.volume = volume }
                // A DeviceStateTask with argument 1 is posted only when the volume is raised above
                // 0, not when it is muted.
                if (volume > 0) {
                    HandlerHub.Holder.instance.soundHandler.post(DeviceStateTask(this@SoundManager, 1))
                }
            }
        }
    }

    fun getAlexType(): Int {
        return if (alexBean != null) {
            alexBean!!.alexType
        } else 0
    }

    /**
     * The type path is passed to loadSound on every pass, but after the first pass loadSound
     * returns the cached id, so the file is loaded once.
     */
    fun loadAlexSounds(typeId: Int, isBuiltin: Boolean) {
        LogUtil2.logInfo("SoundManager", "loadAlexSound alexType = " + SkinSoundPaths.getTypeName(typeId))

        SkinSoundPaths.alexSounds.forEach { sound ->
            loadSound(loadedSounds, SkinSoundPaths.getTypePath(typeId))

            if (isBuiltin) {
                loadSound(loadedSounds, SkinSoundPaths.getSoundPath(typeId, sound))
                loadSound(loadedSounds, SkinSoundPaths.getFallbackPath(typeId, sound))
            }
        }
    }

    /**
     * The fix path takes priority, then a skin path for any type other than 0 and -1, and
     * otherwise the default asset path.
     */
    fun playFastDefault(volume: Float) {
        val alexType = getAlexType()
        val fixPathHelper = FixPathHolder.instance
        val fixSoundPath = if (fixPathHelper.needFixPath()) {
            fixPathHelper.getFixSoundPath("KeypressFastDelete.ogg", true)
        } else if (alexType != 0 && alexType != -1) {
            SkinSoundPaths.getSoundPath(alexType, "srf_4_1.ogg")
        } else {
            "skin/default/normal/sound/srf_4.ogg"
        }
        MiscUtils.logMessage("playFastDefault targetPath=", fixSoundPath, "SoundManager")
        playOrLoadSound(fixSoundPath, volume)
    }

    /**
     * SoundPool holds one load-complete listener, so this replaces any earlier one; if loadSound
     * returned -1 the listener is still set with that id.
     */
    fun playOrLoadSound(path: String, volume: Float) {
        if (loadedSounds.containsKey(path)) {
            playLoadedSound(path, volume)
        } else {
            val soundId = loadSound(loadedSounds, path)
            soundPool?.setOnLoadCompleteListener(LoadCompleteTask(this, soundId, path, volume))
        }
    }

    /**
     * Checks run in order: no pool, input sound disabled, volume 0, headset music, sample not
     * loaded; the first one that matches logs and stops.
     */
    fun playLoadedSound(path: String, volume: Float) {
        if (soundPool == null) {
            LogUtil2.logInfo("SoundManager", "canPlaySound mSoundPool is null")
        } else if (!JoviDeviceStateManager.Holder.instance.isInputSoundEnabled()) {
            LogUtil2.logInfo("SoundManager", "canPlaySound sysSoundOn is false")
        } else if (readSoundVolume() == 0) {
            LogUtil2.logInfo("SoundManager", "canPlaySound volume is 0")
        } else {
            // While music plays through a headset, key sounds are skipped and the devices are checked again
            if (musicActiveFlag.get() && (wiredHeadsetFlag.get() || bluetoothScoFlag.get())) {
                LogUtil2.logInfo(
                    "SoundManager",
                    "canPlaySound blocked: isWired=" + wiredHeadsetFlag.get() + ", isSco=" + bluetoothScoFlag.get() + ", isMusic=" + musicActiveFlag.get()
                )
                HandlerHub.Holder.instance.commonHandler.post(RunnableTask(0, this))
                return
            }

            val soundId = loadedSounds[path]
            if (soundId == null) {
                LogUtil2.logInfo("SoundManager", "Sound not loaded. Must call #loadSound first.")
            } else {
                soundPool?.let { pool ->
                    val baseVolume = volume / 10.0f
                    var adjustedVolume = baseVolume

                    if (getAlexType() == 0) {
                        // The offset is from -20 to 20, and the formula reduces to base +
                        // offset·base/100, a jitter of up to ±20%; for example offset 10 on base
                        // 0.5 gives 0.5 + 0.05 = 0.55, capped at 1.0.
                        val randomOffset = random.nextInt(41) - 20
                        adjustedVolume = Math.min(
                            1.0f,
                            (Math.round((randomOffset * 1000).toFloat()) * baseVolume) / 100000.0f + baseVolume
                        )
                    }

                    // For type 0 the pitch is 991 to 1009 divided by 1000, so 0.991 to 1.009;
                    // other types always play at rate 1.0.
                    val pitch = if (getAlexType() == 0) {
                        val randomPitch = random.nextInt(19) + 991
                        Math.round((randomPitch * 1000).toFloat()) / 1000000.0f
                    } else {
                        1.0f
                    }

                    // Priority 1 and loop 0 play the sample once; the stream id is kept for
                    // stopSound.
                    streamId = pool.play(soundId, adjustedVolume, adjustedVolume, 1, 0, pitch)
                }
            }
        }
    }

    /**
     * Loads every collected name, then the sounds for the current type using the same vibration
     * and type check as loadAlexSound.
     */
    fun loadAllSounds() {
        soundNames.forEach { loadSound(loadedSounds, it) }

        getAlexType().let { typeId ->
            val context = AppContextHolder.instance!!
            if (DeviceUtils.isVibrationSupported(context) && typeId != 0) {
                val isBuiltin = when (typeId) {
                    100, 101, 102,
                    200, 201, 202,
                    300, 301, 302 -> true
                    else -> false
                }
                loadAlexSounds(typeId, isBuiltin)
            }
        }
    }

    /**
     * Returns -1 for an empty path, a missing pool or a missing application; a path already in the
     * map returns its cached id without loading again.
     */
    fun loadSound(map: ConcurrentHashMap<String, Int>, path: String): Int {
        if (TextUtils.isEmpty(path) || soundPool == null || application == null) {
            return -1
        }

        if (map.containsKey(path)) {
            return map[path] ?: -1
        }

        return try {
            // Asset paths are opened through a file descriptor that use closes after load; any
            // other path is loaded as a file path.
            val soundId = if (SkinSoundPaths.isAssetPath(path)) {
                application!!.assets.openFd(path)?.use { fd ->
                    soundPool!!.load(fd, 1)
                } ?: -1
            } else {
                soundPool!!.load(path, 1)
            }

            // Ids of 0 or below are returned but not cached, so a later call tries the load again.
            if (soundId > 0) {
                LogUtil2.logInfo("SoundManager", "loadToSoundPool path = $path, sampleId = $soundId")
                map[path] = soundId
            }

            soundId
        } catch (exception: Exception) {
            LogUtil2.logErrorWithThrowable("SoundManager", "loadToSoundPool error: $path", exception)
            -1
        }
    }

    override fun loadSoundList(unloadPaths: ConcurrentSkipListSet<String>, loadPaths: ConcurrentSkipListSet<String>) {
        HandlerHub.Holder.instance.soundHandler.post(TaskRunnable3(this, unloadPaths, loadPaths, 0))
    }

    /**
     * Returns the live set rather than a copy, so changes by the caller change soundNames.
     */
    override fun getSoundList(): ConcurrentSkipListSet<String> {
        return soundNames
    }

    /**
     * Scans current outputs for SCO and wired headphones or headset; musicActiveFlag is not
     * changed here.
     */
    fun checkAudioDevices() {
        val headsetCache = wiredHeadsetFlag
        val scoCache = bluetoothScoFlag
        val am = audioManager ?: return
        var isHeadsetOn = false
        var isScoOn = false

        // Both flags are set only after the scan finishes, so a failing getDevices leaves the
        // previous values.
        try {
            val devices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            for (device in devices) {
                when (device.type) {
                    AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> isScoOn = true
                    AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_WIRED_HEADSET -> isHeadsetOn = true
                }
            }

            scoCache.set(isScoOn)
            headsetCache.set(isHeadsetOn)
            LogUtil2.logInfo("SoundManager", "checkAudioDevices isWiredHeadsetOn = " + headsetCache.get() + ", isBluetoothScoOn = " + scoCache.get())
        } catch (ignored: Exception) {}

    }

    override fun checkAudioState() {
        scheduleCheckAudio(2000L)
    }

    /**
     * A positive delay cancels any pending check before posting, so a burst of calls yields one
     * check after the last; a delay of 0 posts at once without cancelling.
     */
    fun scheduleCheckAudio(delay: Long) {
        val task = checkAudioTask

        if (delay > 0L) {
            HandlerHub.Holder.instance.commonHandler.removeCallbacks(task)
            HandlerHub.Holder.instance.commonHandler.postDelayed(task, delay)
        } else {
            HandlerHub.Holder.instance.commonHandler.post(task)
        }
    }

    /**
     * Any added or removed device triggers an immediate check, whatever kind of device it is.
     */
    private inner class AudioDeviceListener : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(devices: Array<AudioDeviceInfo>) {
            LogUtil2.logInfo("SoundManager", "onAudioDevicesAdded")
            scheduleCheckAudio(0L)
        }

        override fun onAudioDevicesRemoved(devices: Array<AudioDeviceInfo>) {
            LogUtil2.logInfo("SoundManager", "onAudioDevicesRemoved")
            scheduleCheckAudio(0L)
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    private inner class PlaybackConfigListener : AudioManager.AudioPlaybackCallback() {
        /**
         * Each change pushes the reevaluation 3000 ms later, so it runs once playback changes stop
         * for 3 seconds.
         */
        override fun onPlaybackConfigChanged(configs: List<AudioPlaybackConfiguration>) {
            HandlerHub.Holder.instance.commonHandler.removeCallbacks(reevaluateTask)
            HandlerHub.Holder.instance.commonHandler.postDelayed(reevaluateTask, 3000L)
        }
    }
}
