/*
 * Lets the user pick a mechanical keyboard skin and tune key sound volume, vibration and alex
 * type, while previewing each change live in the input method window. onCreate runs initView,
 * which calls initData to snapshot the current settings, pushes them into the seek bars with
 * applyAttributes, then starts checkNetAndLoadSkins. That method builds skin lists on a
 * ListFetcher worker, merges them in refreshSkinList, and when online asks the server for file
 * info and merges again. Download progress arrives through onStatusChanged and is handed to
 * UiHandler on the main looper. Edits are saved at once as a preview; the apply button commits
 * them, and onStop without apply switches back to the theme active at open.
 */
package com.vivo.ai.ime.setting.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.vivo.ai.ime.module.api.keyboard.KeyboardManager
import ime.core.app.base.module.api.window.ImeViewHolder as ImeHolder
import ime.core.app.base.module.api.window.showInput
import ime.present.PresentManager as WindowHolder
import lib.ime.app.base.module.service.permission.PermissionHelper
import permission.PermissionApi as PermissionManager
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.setting.config.FeatureFlags
import com.vivo.ai.ime.module.api.skin.AlexMark
import com.vivo.ai.ime.module.api.skin.ComponentManager as ExposureTracker
import com.vivo.ai.ime.module.api.skin.SkinManager as KeyFeedbackSettings
import com.vivo.ai.ime.module.api.skin.SkinSoundPaths as SkinPaths
import com.vivo.ai.ime.net.http.core.HttpClient
import http.HttpRequest
import network.NetworkUtils
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.ImeSettings as SettingsHolder
import com.vivo.ai.ime.setting.adapter.AlexAdapter
import com.vivo.ai.ime.setting.adapter.SkinAdapter
import com.vivo.ai.ime.setting.bean.AlexItem
import com.vivo.ai.ime.setting.bean.ListItem
import com.vivo.ai.ime.setting.bean.SkinItem as Skin
import com.vivo.ai.ime.setting.bean.SkinAttributes
import com.vivo.ai.ime.setting.bean.SkinStatus
import com.vivo.ai.ime.setting.manager.MechanicalSkinService
import com.vivo.ai.ime.setting.manager.SkinVersionManager
import com.vivo.ai.ime.setting.manager.ThemeSkinCache
import app.util3.UrlConfig as NetConfig
import com.vivo.ai.ime.setting.net.callback.SingleSkinInfoCallback
import com.vivo.ai.ime.setting.net.callback.SkinFileInfoCallback
import com.vivo.ai.ime.setting.net.callback.listener.SkinFetchCallback
import com.vivo.ai.ime.setting.net.callback.listener.SkinRequestCallback
import com.vivo.ai.ime.setting.utils.MechanicalSkinHelper
import com.vivo.ai.ime.setting.view.divider.GridSpaceDecoration
import com.vivo.ai.ime.setting.view.divider.SkinItemDivider
import com.vivo.ai.ime.setting.view.mechanicalskin.MechanicalSkinQuitTipDialog
import com.vivo.ai.ime.setting.view.mechanicalskin.SkinRequestLoadingDialog
import com.vivo.ai.ime.setting.view.mechanicalskin.SmoothScrollLayoutManager
import com.vivo.ai.ime.storage.SettingsStore
import executor.TaskExecutor as ListFetcher
import com.vivo.ai.ime.ui.panel.view.seekbar.VigourSeekbarCompat
import skinconfig.MechanicalSkinConfig
import vibrator2.VibratorHelper
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import com.vivo.ai.ime.util.ContextUtils
import shared.ime.core.base.util.DarkModeUtils
import com.vivo.ai.ime.util.Logger
import com.vivo.ai.ime.util.PackageChecker
import app.util2.ToastUtils
import com.vivo.ai.ime.util.updateHeight
import com.vivo.ai.ime.util.updateWidth
import com.vivo.common.BbkTitleView
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import com.xiaojinzi.component.anno.RouterAnno

import java.lang.ref.WeakReference
import kotlin.properties.Delegates

/**
 * Skin list taps arrive at onSkinAction, alex grid picks at onItemSelected, and ThemeSkinCache
 * download progress at onStatusChanged.
 */
@RouterAnno(host = "Setting", path = "MechanicalSkinSettingActivity")
class MechanicalSkinSettingActivity : Activity(), SkinAdapter.OnSkinActionListener,
    AlexAdapter.OnItemSelectListener, ThemeSkinCache.StatusListener {

    /**
     * Bottom overscroll is turned off on large screens and on otherwise, in initView.
     */
    private lateinit var springContentParent: NestedScrollLayout
    private lateinit var nestedScrollLayout: NestedScrollLayout
    private lateinit var btnReset: LinearLayout
    private lateinit var iconReset: ImageView
    private lateinit var titleReset: TextView
    private lateinit var bbKTitle: BbkTitleView
    private lateinit var btnVolumeMute: SkinImageView
    private lateinit var btnVibrationMute: SkinImageView
    private lateinit var volumeSeekBar: VigourSeekbarCompat
    private lateinit var vibrationSeekBar: VigourSeekbarCompat
    private lateinit var focusEditText: EditText
    /**
     * Shown while the ringer is silent or vibrate, hidden in normal mode, by ringerModeReceiver.
     */
    private lateinit var tipView: TextView
    private lateinit var btnApply: Button
    /**
     * Created lazily by UiHandler on SHOW_PROGRESS_DIALOG; dismissed on HIDE_PROGRESS_DIALOG and
     * in onDestroy.
     */
    private   var loadingDialog: SkinRequestLoadingDialog? = null
    private lateinit var alexAdapter: AlexAdapter
    private lateinit var skinAdapter: SkinAdapter
    /**
     * Five-column grid of alex types, fed by alexAdapter; its selected item is what
     * hasSettingChanged reads as the current alex type.
     */
    private lateinit var alexRecycleView: SkinRecyclerView
    /**
     * Horizontal skin list; refreshSkinList replaces its data and, in some load modes, scrolls it
     * to the current skin.
     */
    lateinit var skinRecyclerView: SkinRecyclerView

    /** The vibration bar, under the name the click dispatcher reads. */
    val mVibrateSeekBar: VigourSeekbarCompat get() = vibrationSeekBar

    /** The saved vibration settings: the alex type and the stored vibration. */
    fun currentConfig(): MechanicalSkinConfig = KeyFeedbackSettings.SettingsInstance.instance.let {
        // The vibration here is the raw stored value from readVibrator, not the tick level the
        // vibration bar shows for non-zero alex types.
        MechanicalSkinConfig(it.alexType, it.readVibrator())
    }

    /** Moves [seekBar] to [level] and the vibration icon with it. */
    fun setSeekBarLevel(seekBar: VigourSeekbarCompat, level: Int) {
        // The icon follows the level given, so a level of VIBRATION_MUTE_LEVEL switches it to the
        // closed icon.
        seekBar.setCurrentTickLevel(level)
        updateVibrationIcon(level)
    }

    /** Saves the vibration of [config], as a tick of its vibrator type. */
    fun saveConfig(config: MechanicalSkinConfig) =
        setVibrationLevel(VibratorHelper.getUIStrongVibrator(this, config.vibratorType, config.vibratorScale))
    /**
     * Besides opening the input method on click, its post queue is where showInputMethod schedules
     * every showInput call.
     */
    private lateinit var showInput: ImageView
    /**
     * Created in initView before any handler use; onDestroy drops all its pending callbacks and
     * messages.
     */
    private lateinit var uiHandler: UiHandler
    /**
     * The skin last acted on; hasSettingChanged compares its path with activeSkinPath, and the
     * apply button checks whether its path is a mechanical skin.
     */
    private var currSelectedSkin: Skin? = null
    /**
     * Theme path at the time initData ran; onStop and the SHOW_WITHOUT_USE action switch back to
     * it.
     */
    private var activeSkinPath = ""
    /**
     * Path of the skin being previewed; the apply button sends the part after its last '/' as the
     * skin type.
     */
    private var tasteSkinPath = ""
    /**
     * Built on first use and reused for every later quit prompt.
     */
    private var quitTipDialog: MechanicalSkinQuitTipDialog? = null
    /**
     * The three init values stay -1 until initData runs; hasSettingChanged measures every edit
     * against them.
     */
    private var initAlexType = -1
    private var initVolume = -1
    private var initVibration = -1
    /**
     * Set by the apply button just before finish, so onStop keeps the previewed theme instead of
     * restoring activeSkinPath.
     */
    private var isSkinApplied = false
    /**
     * Read only in onStop; when true, the restore of activeSkinPath there is skipped.
     */
    private var skipRestore = false
    /**
     * -1 means there is no keyboard type to bring back; resumePresentType shows a saved type once
     * and then resets this to -1.
     */
    private var currentPresentType = -1
    /**
     * Level to return to when the volume mute icon is tapped again; initData seeds it with the
     * starting volume and unmuting resets it to -1.
     */
    private var lastVolumeLevel = -1
    /**
     * Same role for the vibration bar, held in tick units: initData seeds it through
     * mapVibrationTick.
     */
    private var lastVibrationLevel = -1
    /**
     * Guards onStop so the receiver is only unregistered after onStart registered it.
     */
    private var isReceiverRegistered = false

    /**
     * Registered in onStart and unregistered in onStop, so it only reacts while the screen is
     * started.
     */
    private val ringerModeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == AudioManager.RINGER_MODE_CHANGED_ACTION) {
                // Reads the current ringer mode from AudioManager rather than from the broadcast's
                // extras.
                val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
                val ringerMode = audioManager.ringerMode
                when (ringerMode) {
                    // Silent and vibrate modes show the tip; normal mode hides it with INVISIBLE,
                    // which keeps its layout space. Any other value leaves the tip as it was.
                    AudioManager.RINGER_MODE_SILENT,
                    AudioManager.RINGER_MODE_VIBRATE,
                        -> tipView.visibility = View.VISIBLE
                    AudioManager.RINGER_MODE_NORMAL -> tipView.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * The wrapped context is attached before super, so resources and system services of this
     * activity come from ContextUtils.wrapContext.
     */
    override fun attachBaseContext(newBase: Context) {
        val context = ContextUtils.wrapContext(newBase)
        super.attachBaseContext(context)
    }

    /**
     * Every assignment recomputes whether reset is enabled. The isInitialized check stops the
     * observer from reading lateinit views that initView has not set yet, which would throw.
     */
    private var currTasteAttributes: SkinAttributes by Delegates.observable(SkinAttributes(0, 0 ,0)) { _, _, attributes ->
        if (::btnReset.isInitialized) {
            // With no theme path there are no defaults to compare with, so reset stays disabled.
            val themePath = KeyFeedbackSettings.SettingsInstance.instance.themePath
            var enableStatus = false
            if (themePath != null) {
                // The parsed mark supplies the skin's default alex type, volume and vibration.
                val skinAlexMark = AlexMark.parse(themePath)
                Logger.info("MechanicalSkinSetting", "checkRestEnable attributes=$attributes mark=$skinAlexMark")
                val differFromDefaultVolume = attributes.volume != skinAlexMark.volume
                // The default vibration is mapped into tick units so it matches
                // attributes.vibration. For example, a default alex type 1 with vibration 5 maps
                // to tick 2, and a stored tick of 2 counts as unchanged.
                val differFromDefaultVibration = attributes.vibration !=
                        mapVibrationTick(skinAlexMark.alexType, skinAlexMark.vibration)
                val differFromDefaultAlex = attributes.alexType != skinAlexMark.alexType
                // Any single difference from the skin defaults is enough to enable reset.
                if (differFromDefaultVolume || differFromDefaultVibration || differFromDefaultAlex) {
                    enableStatus = true
                }
            }
            Logger.info("MechanicalSkinSetting", "currTasteAttributes enableStatus $enableStatus")
            // The container, its icon and its title are enabled or disabled together.
            btnReset.isEnabled = enableStatus
            iconReset.isEnabled = enableStatus
            titleReset.isEnabled = enableStatus
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because initView looks up every view with
        // findViewById.
        setContentView(R.layout.layout_mechanical_skin_setting)
        FeatureFlags.update()
        initView()
    }

    /**
     * Pending delayed hideIme or resumePresentType runnables are dropped with the handler's
     * callbacks, so they do not run after destroy.
     */
    override fun onDestroy() {
        Logger.debug("MechanicalSkinSetting", "onDestroy called")
        super.onDestroy()
        loadingDialog?.dismissProgressDialog()
        // Removes the weak listener that initView registered under the same "MechanicalSkin" key.
        ThemeSkinCache.getInstance().listeners.remove("MechanicalSkin")
        SkinVersionManager.instance.unint()
        uiHandler.removeCallbacksAndMessages(null)
        volumeSeekBar.setOnSeekBarChangeListener(null)
        vibrationSeekBar.setOnSeekBarChangeListener(null)
        currSelectedSkin = null
    }

    /**
     * Back is consumed by returning true without calling super, so the default back handling never
     * runs from here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Logger.info("MechanicalSkinSetting", "onKeyDown keyCode: $keyCode")
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The saved keyboard type is restored first, whether or not the quit prompt follows.
            resumePresentType()
            if (hasSettingChanged()) {
                showQuitTipDialog()
            } else {
                // With nothing changed, the IME is only hidden after 200 ms, and the activity
                // stays open.
                uiHandler.postDelayed({
                    hideIme()
                }, 200L)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Picks a load mode from permission and connectivity. Every branch builds both skin lists on a
     * ListFetcher worker thread, with determineSkinList(false) as the fresh list and
     * determineSkinList(true) as the last list. Without net permission the mode is LOCAL_MODE;
     * when disconnected it is BAD_NETWORK. Otherwise the cached lists are shown first as CACHE and
     * a network request follows, which refreshes again as NORMAL.
     */
    private fun checkNetAndLoadSkins() {
        if (!PermissionHelper.instance.hasNetPermission()) {
            ListFetcher.instance.execute {
                val skinList = MechanicalSkinService.instance.determineSkinList(
                    false,
                    getString(R.string.pre_skin_set)
                )
                val lastSkinList = MechanicalSkinService.instance.determineSkinList(
                    true,
                    getString(R.string.pre_skin_set)
                )
                refreshSkinList(skinList, LoadMode.LOCAL_MODE, lastSkinList, emptyList())
            }
        } else if (!NetworkUtils.isNetworkConnected(this)) {
            ListFetcher.instance.execute {
                val skinList = MechanicalSkinService.instance.determineSkinList(
                    false,
                    getString(R.string.pre_skin_set)
                )
                val lastSkinList = MechanicalSkinService.instance.determineSkinList(
                    true,
                    getString(R.string.pre_skin_set)
                )
                refreshSkinList(skinList, LoadMode.BAD_NETWORK, lastSkinList, emptyList())
            }
            // Only on the offline branch is the saved keyboard type restored, after one second.
            uiHandler.postDelayed({
                resumePresentType()
            }, 1000L)
        } else {
            ListFetcher.instance.execute {
                val skinList = MechanicalSkinService.instance.determineSkinList(
                    false,
                    getString(R.string.pre_skin_set)
                )
                val lastSkinList = MechanicalSkinService.instance.determineSkinList(
                    true,
                    getString(R.string.pre_skin_set)
                )
                refreshSkinList(skinList, LoadMode.CACHE, lastSkinList, emptyList())
                // Runs on the same worker thread, after the CACHE refresh has been queued.
                requestSkinInfo(lastSkinList, emptyList())
            }
        }
    }

    /**
     * Builds the display list in four steps: entries of lastSkinList take server fields from
     * skinList by id; skinList entries not covered by id or legacy map are appended, except in
     * LOCAL_MODE; lifecycleSkins mark matching entries as downloaded; and the current skin is
     * placed in front. If getCurrentSkin returns null, the run block is skipped and the list is
     * left unchanged.
     */
    fun refreshSkinList(
        skinList: List<Skin>,
        loadMode: LoadMode,
        lastSkinList: List<Skin>,
        lifecycleSkins: List<Skin>
    ) {
        val skinDisplayList: MutableList<ListItem> = ArrayList()
        var scrollPosition = 0
        val currSkin = SkinVersionManager.instance.getCurrentSkin()
        currSkin?.run {
            // A current skin with an empty path is treated as not mechanical.
            val isMechanicalSkin = if (path.isNotEmpty()) {
                SkinPaths.isMechanicalSkin(path)
            } else {
                false
            }
            val legacySkinIdList: MutableList<Int> = ArrayList()
            // Legacy ids are only collected when skinList has entries; with an empty skinList,
            // lastSkinList is shown as it is.
            if (skinList.isNotEmpty()) {
                for (skin in lastSkinList) {
                    val matchedSkin = skinList.find { it.id == skin.id }
                    if (matchedSkin != null) {
                        skin.previewUrl = matchedSkin.previewUrl
                        // Outside NORMAL mode the copied data may be stale, so requestDownload
                        // will fetch fresh file info before downloading these skins.
                        skin.needFetchFileInfo = loadMode != LoadMode.NORMAL
                        skin.downloadUrl = matchedSkin.downloadUrl
                        skin.version = matchedSkin.version
                        skin.isNew = matchedSkin.isNew
                    }
                    legacySkinIdList.add(skin.id)
                }
            }
            val lastSkinDisplayList: MutableList<Skin> = ArrayList()
            lastSkinDisplayList.addAll(lastSkinList)
            // LOCAL_MODE never adds server skins, since without net permission none could be
            // downloaded.
            if (skinList.isNotEmpty() && loadMode != LoadMode.LOCAL_MODE) {
                val needAddSkinList: MutableList<Skin> = ArrayList()
                for (skin in skinList) {
                    var needAdd = true
                    // A server skin is left out if its id equals a legacy id or is listed under
                    // one in skinLegacyMap. For example, with legacy id 3 mapped to [7], server
                    // skin 7 is not appended because entry 3 already stands for it.
                    for (legacySkinId in legacySkinIdList) {
                        if (legacySkinId != skin.id) {
                            val legacySkinIds = MechanicalSkinHelper.skinLegacyMap[legacySkinId]
                            if (legacySkinIds != null && legacySkinIds.contains(skin.id)) {
                                needAdd = false
                                break
                            }
                        } else {
                            needAdd = false
                            break
                        }
                    }
                    if (needAdd) {
                        needAddSkinList.add(skin)
                    }
                }
                lastSkinDisplayList.addAll(needAddSkinList)
            }
            // A lifecycle skin matches the first display entry with the same id or listing its id
            // as a legacy id.
            for (lifecycleSkin in lifecycleSkins) {
                val matchedSkin = lastSkinDisplayList.find { skin ->
                    if (skin.id != lifecycleSkin.id) {
                        val legacySkinIds = MechanicalSkinHelper.skinLegacyMap[skin.id]
                        legacySkinIds != null && legacySkinIds.contains(lifecycleSkin.id)
                    } else {
                        true
                    }
                }
                matchedSkin?.run {
                    updateStatus(SkinStatus.DOWNLOADED)
                    // An update is flagged only for new skins outside LOCAL_MODE, either by a
                    // higher version of the same id or by a legacy match. For example, display id
                    // 5 version 4 against lifecycle id 5 version 3 gives hasUpdate true in NORMAL
                    // mode.
                    hasUpdate = isNew && loadMode != LoadMode.LOCAL_MODE && (id == lifecycleSkin.id && version > lifecycleSkin.version || MechanicalSkinHelper.skinLegacyMap[id]?.contains(lifecycleSkin.id) == true)
                    isNew = false
                }
            }
            //目前应用的皮肤，放置第一位并置为已使用状态
            scrollPosition = -1
            // The position starts at -1 and is incremented once below, so an unfound current skin
            // scrolls to 0, and one found at index i scrolls to i+1 because one head item precedes
            // the list.
            Logger.info("MechanicalSkinSetting", "currentSkin: $currSkin isMechanicalSkin: $isMechanicalSkin currSelectedSkin != null: ${currSelectedSkin != null}")
            if (isMechanicalSkin) {
                // The current skin is found either by id or by a display skin that lists it as a
                // legacy id.
                val currSkinIndex = lastSkinDisplayList.indexOfFirst { skin ->
                    if (skin.id != currSkin.id) {
                        val legacySkinIds = MechanicalSkinHelper.skinLegacyMap[skin.id]
                        legacySkinIds != null && legacySkinIds.contains(currSkin.id)
                    } else {
                        true
                    }
                }
                if (currSkinIndex != -1) {
                    val currItem = lastSkinDisplayList[currSkinIndex]
                    currItem.isSelected = true
                    currItem.updateStatus(SkinStatus.USED)
                    currItem.needResetAlex = false
                    scrollPosition = currSkinIndex
                }
                // When the current skin is mechanical, the default skin is the head item, and the
                // current skin is marked USED where it already sits in the list.
                val defaultSkin = SkinVersionManager.instance.getDefaultSkin(this@MechanicalSkinSettingActivity)
                skinDisplayList.add(defaultSkin)
            } else {
                // A non-mechanical current skin is itself the head item.
                currSkin.needResetAlex = false
                skinDisplayList.add(currSkin)
            }
            scrollPosition++
            //将目前皮肤设为选中状态
            currSelectedSkin = currSkin
            skinDisplayList.addAll(lastSkinDisplayList)
            // refreshSkinList is called from ListFetcher worker threads, so the adapter is changed
            // only inside runOnUiThread.
            this@MechanicalSkinSettingActivity.runOnUiThread {
                skinAdapter.selectedItem = null
                skinAdapter.dataList.clear()
                skinAdapter.dataList.addAll(skinDisplayList)
                skinAdapter.notifyDataSetChanged()
            }
            Logger.info("MechanicalSkinSetting", "scrollPosition: $scrollPosition")
            // CACHE and LOCAL_MODE loads do not scroll; the 500 ms delay gives the adapter update
            // time to land first.
            if (loadMode == LoadMode.BAD_NETWORK || loadMode == LoadMode.NORMAL) {
                skinRecyclerView.postDelayed({
                    skinRecyclerView.smoothScrollToPosition(scrollPosition)
                }, 500L)
            }
        }

    }

    /**
     * The loading dialog is only scheduled, 300 ms ahead, so a fast response can cancel it before
     * it appears (see hideLoadingDialog). The request is a POST with no params, and
     * SkinFileInfoCallback turns the response into a skin list for fileInfoCallBack.
     */
    fun requestSkinInfo(lastSkinList: List<Skin>, lifecycleSkins: List<Skin>) {
        uiHandler.sendEmptyMessageDelayed(SHOW_PROGRESS_DIALOG, 300L)
        val fileInfoCallBack = object : SkinRequestCallback {
            // On failure the list stays as the CACHE refresh left it; only a toast is shown.
            override fun onFailed(errCode: Int) {
                Logger.error("MechanicalSkinSetting", "onFailed errCode: $errCode")
                hideLoadingDialog(this@MechanicalSkinSettingActivity)
                ToastUtils.show(
                    this@MechanicalSkinSettingActivity,
                    this@MechanicalSkinSettingActivity.getString(R.string.mechanical_skin_request_fail),
                    Toast.LENGTH_SHORT
                )
            }
            override fun onSuccess(content: String, skinList: List<Skin>) {
                hideLoadingDialog(this@MechanicalSkinSettingActivity)
                // The server list is merged in NORMAL mode, so its skins can be downloaded without
                // another file info request.
                refreshSkinList(skinList, LoadMode.NORMAL, lastSkinList, lifecycleSkins)
                // The raw response is saved so later local loads can build lists from it.
                SkinVersionManager.instance.saveSkinInfoToLocal(this@MechanicalSkinSettingActivity, content)
                val versionName = PackageChecker.getVersionName(this@MechanicalSkinSettingActivity)
                val versionCode = PackageChecker.getVersionCode(this@MechanicalSkinSettingActivity)
                Logger.info(
                    "MechanicalSkinSetting",
                    "requestSkinInfoFromNet onSuccess versionName=$versionName versionCode=$versionCode"
                )
                // Records the app version name and code that produced this successful response.
                SettingsStore.instance.putString(
                    "kv_key_mechanical_version_name",
                    versionName
                )
                SettingsStore.instance.putInt(
                    "kv_key_mechanical_version_code",
                    versionCode
                )
            }
        }
        val request = HttpRequest.Builder()
            .url(NetConfig.baseUrl + "keyboardSkin/getFileInfo")
            .method(HttpRequest.Method.POST)
            .params()
            .build()
        val skinFileInfoCallback = SkinFileInfoCallback(fileInfoCallBack)
        HttpClient.instance.enqueue(request, skinFileInfoCallback)
    }

    /**
     * A reused instance takes a fresh snapshot, resets the controls to it and reloads the skin
     * list, as if newly opened.
     */
    override fun onNewIntent(intent: Intent) {
        Logger.debug("MechanicalSkinSetting", "onNewIntent called")
        super.onNewIntent(intent)
        initData()
        applyAttributes(initAlexType, initVolume, initVibration)
        checkNetAndLoadSkins()
    }

    override fun onResume() {
        Logger.debug("MechanicalSkinSetting", "onResume called")
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Read only for the log line.
        val defaultType = KeyboardManager.instance.currentKeyboard
        Logger.debug("MechanicalSkinSetting", "onStart called defaultPresentType: $defaultType")
        val ringerModeChangedFilter = IntentFilter()
        ringerModeChangedFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION)
        registerReceiver(ringerModeReceiver, ringerModeChangedFilter)
        isReceiverRegistered = true
        // Lets other code reach this activity through a weak reference while it is started; onStop
        // clears it.
        SettingsHolder.instance.mechanicalSettingReference = WeakReference(this@MechanicalSkinSettingActivity)
    }

    override fun onStop() {
        Logger.debug("MechanicalSkinSetting", "onStop called")
        super.onStop()
        // Only the pending hide message is removed here; the dialog itself is dismissed in
        // onDestroy.
        uiHandler.removeMessages(HIDE_PROGRESS_DIALOG)
        // Without apply, an edited preview is undone: the alex settings are reset and the theme
        // switches back to activeSkinPath.
        if (!isSkinApplied && !skipRestore && hasSettingChanged()) {
            val settings = KeyFeedbackSettings.SettingsInstance.instance
            settings.resetAlexSkin(false)
            settings.switchTheme(activeSkinPath, true)
        }
        SettingsHolder.instance.mechanicalSettingReference = null
        if (isReceiverRegistered) {
            unregisterReceiver(ringerModeReceiver)
            isReceiverRegistered = false
        }
        // Runs after unregistering, so the saved keyboard type is restored on every stop.
        resumePresentType()
    }

    /**
     * Runs on the main looper and holds the activity weakly, so queued messages do not keep a
     * finished activity in memory.
     */
    private class UiHandler(private val ui: WeakReference<MechanicalSkinSettingActivity>) :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // msg.obj and the data bundle are filled by onStatusChanged: the skin, a progress
                // float and a serialized SkinStatus.
                SKIN_CHANGE -> {
                    val skinItem = msg.obj as Skin
                    val progress = msg.data.getFloat("progress", 0.0f)
                    val skinStatus = msg.data.get("status") as SkinStatus
                    if (skinStatus == SkinStatus.DOWN_FAILED) {
                        ui.get()?.let {
                            ToastUtils.show(
                                it,
                                it.getString(com.vivo.ai.ime.ui.R.string.toast_network_error),
                                Toast.LENGTH_SHORT
                            )
                        }
                    }
                    // The lambda changes the adapter's own item, while skinItem is the object
                    // reported by the download cache.
                    ui.get()?.skinAdapter?.updateSkinStatus(skinItem, skinStatus) { item ->
                        when (skinStatus) {
                            SkinStatus.DOWNLOADING -> {
                                item.updateStatus(SkinStatus.DOWNLOADING)
                                item.progress = progress
                                item.isProgressComplete = false
                            }

                            // An updated skin that is in use stays USED after its download; every
                            // other finished download becomes DOWNLOADED.
                            SkinStatus.DOWNLOADED -> {
                                item.updateStatus((if (skinItem.hasUpdate) {
                                    if (skinItem.status == SkinStatus.USED) SkinStatus.USED else SkinStatus.DOWNLOADED
                                } else {
                                    SkinStatus.DOWNLOADED
                                }))
                                // Full progress and isProgressComplete make the bar show as
                                // complete.
                                item.progress = 1.0f
                                item.isNew = false // 重置最新图标
                                item.isProgressComplete = true // 下载完成后进度条完全展示
                            }
                            // A failed download of a skin that has an update returns it to
                            // DOWNLOADED; otherwise it returns to UNDOWNLOAD, with progress reset.
                            SkinStatus.DOWN_FAILED -> {
                                item.updateStatus(if (item.hasUpdate) SkinStatus.DOWNLOADED else SkinStatus.UNDOWNLOAD)
                                item.progress = 0.0f
                                item.isProgressComplete = false
                            }
                            else -> {}
                        }
                    }
                }
                // Creates the dialog on first use and records showDialogTime, which
                // hideLoadingDialog uses to keep the dialog up long enough.
                SHOW_PROGRESS_DIALOG -> {
                    ui.get()?.let {
                        if (it.loadingDialog == null) {
                            it.loadingDialog = SkinRequestLoadingDialog(it)
                        }
                        it.loadingDialog?.let { dialog ->
                            val progressDialog = dialog.progressDialog
                            progressDialog.setMessage(progressDialog.context.resources.getString(R.string.mechanical_skin_loading))
                            progressDialog.isIndeterminate = true
                            // Not cancelable, so it can only be closed by HIDE_PROGRESS_DIALOG or
                            // onDestroy.
                            progressDialog.setCancelable(false)
                            dialog.showDialogTime = System.currentTimeMillis()
                            progressDialog.show()
                        }
                    }
                }
                HIDE_PROGRESS_DIALOG -> {
                    ui.get()?.let {
                        it.loadingDialog?.dismissProgressDialog()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * If the show message is still pending, the request finished within 300 ms and the dialog is
     * never shown. Otherwise the dialog stays at least 500 ms: shown 120 ms ago, it is hidden
     * after 380 ms; shown 700 ms ago, it is hidden at once. A null dialog does nothing.
     */
    fun hideLoadingDialog(activity: MechanicalSkinSettingActivity) {
        if (activity.uiHandler.hasMessages(SHOW_PROGRESS_DIALOG)) {
            activity.uiHandler.removeMessages(SHOW_PROGRESS_DIALOG)
            return
        }
        activity.loadingDialog?.apply {
            val showTime = System.currentTimeMillis() - showDialogTime
            val delay = if (Math.abs(showTime) >= 500L) 0L else 500L - Math.abs(showTime)
            if (delay != 0L) {
                activity.uiHandler.sendEmptyMessageDelayed(HIDE_PROGRESS_DIALOG, delay)
            } else {
                activity.uiHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG)
            }
        }
    }

    /**
     * The action depends on the status SkinVersionManager reports for the tapped item, not on the
     * item's own status field.
     */
    override fun onSkinAction(skin: ListItem?, clickFromUser: Boolean, progress: Int) {
        when (SkinVersionManager.instance.getStatusBySkin(skin)) {
            // The selection is cleared because nothing can be previewed until the download
            // finishes.
            SkinStatus.UNDOWNLOAD -> {
                currSelectedSkin = null
                requestDownload(skin as Skin)
            }
            SkinStatus.DOWNLOADED -> {
                val selectItem = skin as Skin
                // A skin with an update is downloaded again instead of previewed, but it still
                // becomes the selection.
                if (selectItem.hasUpdate) {
                    requestDownload(selectItem)
                } else {
                    changeSkin(selectItem, clickFromUser)
                }
                currSelectedSkin = selectItem
            }
            // Taps during a download are ignored.
            SkinStatus.DOWNLOADING -> {}
            SkinStatus.USED -> {
                Logger.debug("MechanicalSkinSetting", "currSelectedSkin: $currSelectedSkin")
                // Tapping the skin in use previews it again and keeps it selected.
                currSelectedSkin =
                    (skin as Skin).apply {
                        changeSkin(this, clickFromUser)
                    }
            }
            SkinStatus.USED_BY_RECOMMEND -> {
                currSelectedSkin = null
            }
            // Clears the selection and switches back to the theme active at open, if there was
            // one.
            SkinStatus.SHOW_WITHOUT_USE -> {
                currSelectedSkin = null
                activeSkinPath.takeIf { it.isNotEmpty() }?.let {
                    KeyFeedbackSettings.SettingsInstance.instance.switchTheme(it, true)
                }
            }
            // Without an update, this toggles the IME: it hides it if shown and shows it
            // otherwise.
            SkinStatus.OPEN_INPUT_METHOD -> {
                val selectItem = skin as Skin
                if (selectItem.hasUpdate) {
                    requestDownload(selectItem)
                } else {
                    if (ImeHolder.instance.isIMEWindowShown()) {
                        hideIme()
                    } else {
                        showInputMethod(true, true)
                    }
                }
            }
            // Once the permission is granted and a connection exists, the file info request runs
            // again with the last list read on a worker thread.
            SkinStatus.OPEN_PERMISSION_SETTING_ACTIVITY -> {
                PermissionHelper.instance.requestNetPermission(this, object : PermissionManager.PermissionCallback {
                    override fun onNext() {
                        if (PermissionHelper.instance.hasNetPermission()) {
                            if (!NetworkUtils.isNetworkConnected(this@MechanicalSkinSettingActivity)) {
                                ToastUtils.show(
                                    this@MechanicalSkinSettingActivity,
                                    getString(R.string.mechanical_skin_bad_network),
                                    Toast.LENGTH_SHORT
                                )
                                return
                            }
                            ListFetcher.instance.execute {
                                val lastSkinList = MechanicalSkinService.instance.determineSkinList(
                                    true,
                                    getString(R.string.pre_skin_set)
                                )
                                requestSkinInfo(lastSkinList, emptyList())
                            }
                        }
                    }
                })
            }
            else -> {}
        }
    }

    /**
     * Checks net permission, then connectivity, then whether fresh file info is needed. After a
     * permission grant, file info is always fetched by id, whatever needFetchFileInfo says.
     */
    fun requestDownload(item: Skin) {
        val permissionHelper = PermissionHelper.instance
        if (!permissionHelper.hasNetPermission()) {
            permissionHelper.requestNetPermission(this, object : PermissionManager.PermissionCallback {
                override fun onNext() {
                    if (PermissionHelper.instance.hasNetPermission()) {
                        if (!NetworkUtils.isNetworkConnected(this@MechanicalSkinSettingActivity)) {
                            ToastUtils.show(
                                this@MechanicalSkinSettingActivity,
                                this@MechanicalSkinSettingActivity.getString(R.string.mechanical_skin_bad_network),
                                Toast.LENGTH_SHORT
                            )
                            return
                        }
                        fetchSkinFileInfo(this@MechanicalSkinSettingActivity, item.id)
                    }
                }
            })
            return
        }
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.show(
                this,
                this.getString(R.string.mechanical_skin_bad_network),
                Toast.LENGTH_SHORT
            )
            return
        }
        Logger.info("MechanicalSkinSetting", "requestDownload skin: $item")
        if (!item.needFetchFileInfo) {
            // Passes item.copy() to the cache, not the adapter's own instance.
            ThemeSkinCache.getInstance().download(item.copy())
        } else {
            fetchSkinFileInfo(this, item.id)
        }
    }

    /**
     * Calls the same endpoint as requestSkinInfo, but SingleSkinInfoCallback picks out the one
     * skin with skinId. A null result means the server no longer offers that skin.
     */
    fun fetchSkinFileInfo(context: Context, skinId: Int) {
        val skinFetchCallback = object : SkinFetchCallback {
            override fun onFailed(errCode: Int) {
                ToastUtils.show(
                    context,
                    context.getString(R.string.mechanical_skin_request_fail),
                    Toast.LENGTH_SHORT
                )
            }

            override fun onSuccess(skinItem: Skin?) {
                if (skinItem != null) {
                    ThemeSkinCache.getInstance().download(skinItem.copy())
                } else {
                    ToastUtils.show(
                        context,
                        context.getString(R.string.skin_resource_removed),
                        Toast.LENGTH_SHORT
                    )
                }
            }
        }
        val fileInfoRequest = HttpRequest.Builder()
            .url(NetConfig.baseUrl + "keyboardSkin/getFileInfo")
            .method(HttpRequest.Method.POST)
            .params()
            .build()
        val fileInfoCallBack = SingleSkinInfoCallback(skinFetchCallback, skinId)
        HttpClient.instance.enqueue(fileInfoRequest, fileInfoCallBack)
    }

    /**
     * Built once with a confirm listener that only hides the IME; each call sets the view again
     * and shows the dialog, which closes on an outside touch.
     */
    private fun showQuitTipDialog() {
        if (quitTipDialog == null) {
            quitTipDialog = MechanicalSkinQuitTipDialog(this).apply {
                listener = object : MechanicalSkinQuitTipDialog.ClickListener {
                    override fun onConfirm() {
                        hideIme()
                    }
                }
            }
        }
        val tipDialog = quitTipDialog!!
        tipDialog.dialog.apply {
            setView(tipDialog)
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    /**
     * Order matters: views are found first, uiHandler is created, and initData takes the snapshot.
     * Adapters are set before applyAttributes, which selects in alexAdapter. checkNetAndLoadSkins
     * runs last, since refreshSkinList writes into skinAdapter.
     */
    private fun initView() {
        btnReset = findViewById(R.id.ll_reset)
        iconReset = findViewById(R.id.iv_reset_icon)
        titleReset = findViewById(R.id.tv_reset_title)
        bbKTitle = findViewById(R.id.mechanical_skin_titleBar)
        showInput = findViewById(R.id.iv_show_input)
        btnVolumeMute = findViewById<SkinImageView>(R.id.iv_volume_mute).apply {
            isSoundEffectsEnabled = false
        }
        btnVibrationMute = findViewById<SkinImageView>(R.id.iv_vibration_mute).apply {
            isSoundEffectsEnabled = false
        }
        volumeSeekBar = findViewById(R.id.seekbar_volume)
        vibrationSeekBar = findViewById(R.id.seekbar_vibration)
        // Both bars get a 6 dp height in pixels; toInt drops the fraction.
        volumeSeekBar.view.updateHeight(dpToPx(this, VIGOUR_SEEKBAR_HEIGHT).toInt())
        vibrationSeekBar.view.updateHeight(dpToPx(this, VIGOUR_SEEKBAR_HEIGHT).toInt())
        focusEditText = findViewById(R.id.editextFouce)
        nestedScrollLayout = findViewById(R.id.nestedScrollLayout)
        val instructionText: LinearLayout = findViewById(R.id.ll_mechanical_skin_instruction)
        alexRecycleView = findViewById(R.id.rv_zhou_type)
        skinRecyclerView = findViewById(R.id.rv_skin)
        val contentRoot: LinearLayout = findViewById(R.id.ll_content_root)
        val scrollView: NestedScrollView = findViewById(R.id.sv_content_root)
        tipView = findViewById(R.id.tv_mechanical_skin_tips)
        btnApply = findViewById(R.id.btn_skin_apply)
        springContentParent = findViewById(R.id.spring_content_parent)
        uiHandler = UiHandler(WeakReference(this@MechanicalSkinSettingActivity))
        initData()
        Logger.info("MechanicalSkinSetting", "initView called")
        nestedScrollLayout.m.h(40.0, 40.0)
        // Volume levels run 0 to 10, so the bar has 11 ticks.
        volumeSeekBar.setTickCount(VOLUME_LEVEL_MAX + 1)
        bbKTitle.setCenterText(getString(R.string.mechanical_skin_setting))
        bbKTitle.centerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        bbKTitle.showLeftButton()
        bbKTitle.setLeftButtonText(this.resources.getString(com.vivo.ai.ime.ui.R.string.dialog_cancel))
        DarkModeUtils.applyNightMode(bbKTitle.leftButton, 0)
        bbKTitle.leftButton.setTextColor(ContextCompat.getColor(this, R.color.enabled_font_blue))
        bbKTitle.leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        // Five columns, with the same count passed to GridSpaceDecoration along with 14 dp spacing
        // and 8 dp bottom spacing.
        alexRecycleView.layoutManager = GridLayoutManager(this, 5)
        val alexGridSpacing = dpToPx(this, ALEX_GRID_SPACE_WIDTH).toInt()
        val alexGridBottomMarginSpacing = dpToPx(this, ALEX_GRID_SPACE_HEIGHT).toInt()
        alexRecycleView.addItemDecoration(GridSpaceDecoration(5, alexGridSpacing, alexGridBottomMarginSpacing, false))
        alexAdapter = AlexAdapter(this, false)
        alexRecycleView.adapter = alexAdapter
        (alexRecycleView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The layout manager is also given to SkinAdapter, which receives this activity as its
        // action listener.
        skinRecyclerView.layoutManager = SmoothScrollLayoutManager(this, RecyclerView.HORIZONTAL)
        val manager = skinRecyclerView.layoutManager as LinearLayoutManager
        skinAdapter = SkinAdapter(this, manager, this)
        val dividerSize = dpToPx(this, SKIN_ITEM_DIVIDER_WIDTH).toInt()
        skinRecyclerView.addItemDecoration(SkinItemDivider(dividerSize))
        skinRecyclerView.adapter = skinAdapter
        (skinRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (ContextUtils.isLargeScreen()).let {
            // On large screens the show-input button is narrowed to 20 dp.
            if (it) {
                showInput.updateWidth(dpToPx(this, MECHANICAL_SKIN_SFOLD_SUITCASE_SHOWINPUT_WIDTH).toInt())
                springContentParent.setBottomOverScrollEnable(false)
            } else {
                springContentParent.setBottomOverScrollEnable(true)
            }
        }
        // The icons are loaded through ExposureTracker unless the default theme is in use in day
        // mode.
        val currentThemeSupportDarkMode = KeyFeedbackSettings.SettingsInstance.instance.isDefaultTheme() &&
                !JoviDeviceStateManager.Holder.instance.isNightMode()
        if (!currentThemeSupportDarkMode) {
            ExposureTracker.instance!!.with(this)
                .load("KeyFeedBack_VoiceIcon").into(btnVolumeMute)
            ExposureTracker.instance!!.with(this)
                .load("KeyFeedBack_VibratorIcon").into(btnVibrationMute)
        }
        // Seeds the controls and currTasteAttributes, which also sets the reset button's first
        // enabled state.
        applyAttributes(initAlexType, initVolume, initVibration)
        // Registered weakly, so the cache does not keep this activity alive; onDestroy removes the
        // entry.
        ThemeSkinCache.getInstance().listeners["MechanicalSkin"] = WeakReference(this)
        showInput.setOnClickListener(View.OnClickListener {
            showInputMethod(true)
        })

        // Dragging only changes the icon, and only for user changes; starting a drag opens the IME
        // without resetting the press state.
        volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    updateVolumeIcon(progress)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                showInputMethod(false)
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        vibrationSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    updateVibrationIcon(progress)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                showInputMethod(false)
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // The title's left button finishes at once when nothing changed, otherwise it asks first.
        bbKTitle.setLeftButtonClickListener {
            if (hasSettingChanged()) {
                showQuitTipDialog()
            } else {
                finish()
            }
        }
        // Restores the skin defaults parsed from the theme path into both the settings and the
        // controls; without a theme path it only opens the IME.
        btnReset.setOnClickListener {
            showInputMethod(false)
            val themePath = KeyFeedbackSettings.SettingsInstance.instance.themePath
            if (themePath != null) {
                val skinAlexMark = AlexMark.parse(themePath)
                KeyFeedbackSettings.SettingsInstance.instance.resetAlexSkin(true)
                applyAttributes(skinAlexMark.alexType, skinAlexMark.volume, skinAlexMark.vibration)
            }
        }
        // The skin type is the part of tasteSkinPath after its last '/': "dir/skinA" gives
        // "skinA", and a path with no '/' is used whole.
        btnApply.setOnClickListener {
            val skinType = tasteSkinPath.substring(tasteSkinPath.lastIndexOf('/') + 1)
            Logger.info("MechanicalSkinSetting", "skinType: $skinType")
            var isMechanicalSkin = false
            currSelectedSkin?.let {
                isMechanicalSkin = SkinPaths.isMechanicalSkin(it.path)
            }
            SettingsHolder.instance.setActiveTheme(isMechanicalSkin, skinType)
            isSkinApplied = true
            finish()
        }
        // Toggles mute: at level 6, a tap saves 6 and sets 0; a second tap restores 6 and resets
        // lastVolumeLevel to -1. Either way the bar's level is then saved.
        btnVolumeMute.setOnClickListener {
            showInputMethod(false)
            if (volumeSeekBar.currTickLevel != VOLUME_MUTE_LEVEL) {
                lastVolumeLevel = volumeSeekBar.currTickLevel
                volumeSeekBar.setCurrentTickLevel(VOLUME_MUTE_LEVEL)
                updateVolumeIcon(VOLUME_MUTE_LEVEL)
            } else {
                volumeSeekBar.setCurrentTickLevel(lastVolumeLevel)
                updateVolumeIcon(lastVolumeLevel)
                lastVolumeLevel = -1
            }
            setVolumeLevel(volumeSeekBar.currTickLevel)
        }
        // Same toggle for vibration, in tick units, saved through setVibrationLevel.
        btnVibrationMute.setOnClickListener {
            showInputMethod(false)
            if (vibrationSeekBar.currTickLevel != VIBRATION_MUTE_LEVEL) {
                lastVibrationLevel = vibrationSeekBar.currTickLevel
                vibrationSeekBar.setCurrentTickLevel(VIBRATION_MUTE_LEVEL)
                updateVibrationIcon(VIBRATION_MUTE_LEVEL)
            } else {
                vibrationSeekBar.setCurrentTickLevel(lastVibrationLevel)
                updateVibrationIcon(lastVibrationLevel)
                lastVibrationLevel = -1
            }
            setVibrationLevel(vibrationSeekBar.currTickLevel)
        }
        checkNetAndLoadSkins()
    }

    /**
     * Disabled items change nothing; in every case the IME is hidden 100 ms later.
     */
    override fun onItemSelected(alex: AlexItem) {
        if (!alex.isDisabled) {
            currTasteAttributes = currTasteAttributes.copy(alexType = alex.type)
            Logger.info("MechanicalSkinSetting", "onAlexItemClick alex change to type: ${alex.type}")
            val settings = KeyFeedbackSettings.SettingsInstance.instance
            // The new type is saved first, so the reads below return values for it.
            settings.saveAlexType(alex.type, false)
            val currVibrationLevel = settings.readVibrator()
            // The stored vibration is converted to the new type's ticks: for alex type 2, a stored
            // 8 becomes tick 3.
            val reversedVibrationLevel = mapVibrationTick(alex.type, currVibrationLevel)
            val currVolumeLevel = settings.readSoundVolume()
            Logger.info(
                "MechanicalSkinSetting",
                "onAlexItemClick alex: ${alex.type} " +
                        "currVolume: $currVolumeLevel " +
                        "curVibration: $currVibrationLevel"
            )
            volumeSeekBar.setCurrentTickLevel(currVolumeLevel)
            // The tick count is changed before the level, so the level fits the new scale.
            updateVibrationTicks(alex.type, reversedVibrationLevel)
            updateVolumeIcon(currVolumeLevel)
            updateVibrationIcon(reversedVibrationLevel)
            showInputMethod(true)
        }
        uiHandler.postDelayed({
            hideIme()
        }, 100L)
    }

    /**
     * Pushes a set of values into all controls; the raw vibration is converted to tick units for
     * the bar and for currTasteAttributes, and the assignment refreshes the reset button.
     */
    private fun applyAttributes(
        alexType: Int,
        volume: Int,
        vibration: Int
    ) {
        volumeSeekBar.setCurrentTickLevel(volume)
        val reversedVibrationLevel = mapVibrationTick(alexType, vibration)
        updateVibrationTicks(alexType, reversedVibrationLevel)
        alexAdapter.selectItem(alexType)
        currTasteAttributes = currTasteAttributes.copy(volume = volume, vibration = reversedVibrationLevel, alexType = alexType)
        updateVolumeIcon(volume)
        // The icon uses the raw vibration; 0 maps to tick 0, so the muted icon matches the bar.
        updateVibrationIcon(vibration)
    }

    /**
     * Resets the alex settings, then records the theme path as both active and previewed, and
     * saves alex type, volume and vibration to fields and to SettingsStore. A null theme path is
     * stored as "".
     */
    private fun initData() {
        val settings = KeyFeedbackSettings.SettingsInstance.instance
        settings.resetAlexSkin(true)
        val themePath = settings.themePath ?: ""
        setActiveSkinPath(themePath)
        setTasteSkinPath(themePath)
        val alexType = settings.alexType
        Logger.info("MechanicalSkinSetting", "initAlexType set value: $alexType")
        SettingsStore.instance.putInt("kv_key_mechanical_skin_init_alex_type", alexType)
        initAlexType = alexType
        val volumeLevel = settings.readSoundVolume()
        Logger.info("MechanicalSkinSetting", "initVolume set value: $volumeLevel")
        SettingsStore.instance.putInt("kv_key_mechanical_skin_init_volume", volumeLevel)
        initVolume = volumeLevel
        val vibrationLevel = settings.readVibrator()
        Logger.info("MechanicalSkinSetting", "initVibration set value: $vibrationLevel")
        SettingsStore.instance.putInt("kv_key_mechanical_skin_init_vibration", vibrationLevel)
        initVibration = vibrationLevel
        Logger.info("MechanicalSkinSetting", "initData initAlexType: $initAlexType initVolume: $initVolume initVibration: $initVibration")
        lastVolumeLevel = initVolume
        // Kept in tick units, the same units the vibration bar uses.
        lastVibrationLevel = mapVibrationTick(initAlexType, initVibration)
    }

    /**
     * Each setter writes to SettingsStore before updating the field, so both always hold the same
     * value.
     */
    private fun setActiveSkinPath(path: String) {
        Logger.info("MechanicalSkinSetting", "change skin activeSkinPath set value: $path")
        SettingsStore.instance.putString("SKIN_SAVE_MECHANICAL_ACTIVE_THEME", path)
        activeSkinPath = path
    }

    private fun setTasteSkinPath(path: String) {
        Logger.info("MechanicalSkinSetting", "change skin tasteSkinPath set value: $path")
        SettingsStore.instance.putString("SKIN_SAVE_MECHANICAL_TASTE_THEME", path)
        tasteSkinPath = path
    }

    private fun setCurrentPresentType(type: Int) {
        Logger.info("MechanicalSkinSetting", "currentPresentType set value: $type")
        SettingsStore.instance.putInt("kv_key_mechanical_skin_current_present_type", type)
        currentPresentType = type
    }

    /**
     * An empty path falls back to a local or legacy path by id; if that is also empty, nothing
     * happens. Only user clicks preview: they switch the theme, reset the alex settings once if
     * needResetAlex is set, and restore the keyboard type 200 ms later.
     */
    private fun changeSkin(skinItem: Skin, clickFromUser: Boolean) {
        var path = skinItem.path
        if (path.isEmpty()) {
            path = SkinVersionManager.instance.getLocalOrLegacySkinPathById(skinItem.id)
        }
        if (path.isNotEmpty()) {
            Logger.info("MechanicalSkinSetting", "change skin targetPath: $path clickFromUser: $clickFromUser")
            skinItem.updatePath(path)
            if (clickFromUser) {
                setTasteSkinPath(path)
                val settings = KeyFeedbackSettings.SettingsInstance.instance
                settings.switchTheme(path, false)
                if (skinItem.needResetAlex) {
                    settings.resetAlexSkin(true)
                    skinItem.needResetAlex = false
                }
                uiHandler.postDelayed({
                    resumePresentType()
                }, 200L)
                // Opens the input method without showing the soft input.
                showInputMethod(softInputVisible = false)
            }
        }
    }

    /**
     * Acts only when a type was saved and differs from the current keyboard; resetting it to -1
     * keeps it from running twice.
     */
    private fun resumePresentType() {
        val defaultPresentType = KeyboardManager.instance.currentKeyboard
        Logger.debug("MechanicalSkinSetting", "resumePresentType currentPresentType: $currentPresentType defaultType: $defaultPresentType")
        if (currentPresentType != -1 && currentPresentType != defaultPresentType) {
            WindowHolder.instance.showByClear(currentPresentType)
            setCurrentPresentType(-1)
        }
    }

    /**
     * Queued on showInput's message queue, so it runs on the UI thread after pending layout;
     * returns whether View.post queued it.
     */
    fun showInputMethod(resetPressState: Boolean = false, softInputVisible: Boolean = true): Boolean {
        return showInput.post(Runnable {
            ImeHolder.instance.showInput(resetPressState, softInputVisible, this@MechanicalSkinSettingActivity)
        })
    }

    private fun hideIme() {
        ImeHolder.instance.hideIME(0)
    }

    /**
     * Level 0 (VOLUME_MUTE_LEVEL) shows the closed icon; any other level shows the normal one.
     */
    private fun updateVolumeIcon(currVolumeLevel: Int) {
        val imageResources = if (currVolumeLevel == VOLUME_MUTE_LEVEL) {
            R.drawable.ic_mechanical_skin_voice_closed_selector
        } else {
            R.drawable.ic_mechanical_skin_voice_selector
        }
        btnVolumeMute.setImageResource(imageResources)
    }

    private fun updateVibrationIcon(currVibrationLevel: Int) {
        val imageResources = if (currVibrationLevel == VIBRATION_MUTE_LEVEL) {
            R.drawable.ic_mechanical_skin_vibration_closed_selector
        } else {
            R.drawable.ic_mechanical_skin_vibration_selector
        }
        btnVibrationMute.setImageResource(imageResources)
    }

    /**
     * True if any of four things differ from the snapshot: a selected skin with a non-empty path
     * other than activeSkinPath, the alex type, the volume, or the vibration. With no alex item
     * selected, the type is null and counts as changed.
     */
    fun hasSettingChanged(): Boolean {
        val skinChanged: Boolean = (currSelectedSkin != null && currSelectedSkin!!.path.isNotEmpty() &&
                currSelectedSkin!!.path != activeSkinPath)
        val currentAlexType = alexAdapter.itemList.find { it.selected }?.type
        val alexTypeChanged: Boolean = (currentAlexType != initAlexType)
        val volumeChanged: Boolean = volumeSeekBar.currTickLevel != initVolume
        // The comparison is in tick units: with init type 1 and vibration 5, a bar at tick 2
        // counts as unchanged.
        val vibrationChanged: Boolean = vibrationSeekBar.currTickLevel != mapVibrationTick(initAlexType, initVibration)
        val settingChanged = skinChanged || alexTypeChanged || volumeChanged || vibrationChanged
        Logger.info("MechanicalSkinSetting", "hasSettingChanged: $settingChanged")
        return settingChanged
    }

    /**
     * Alex type 0 gets 6 ticks and every other type gets 4, matching the 0 to 3 levels
     * mapVibrationTick produces.
     */
    private fun updateVibrationTicks(alexType: Int, vibrationLevel: Int) {
        val vibrationDivide = if (alexType == 0) {
            6
        } else {
            4
        }
        vibrationSeekBar.setTickCount(vibrationDivide)
        vibrationSeekBar.setCurrentTickLevel(vibrationLevel)
    }

    // Maps a raw vibration level (0..10) to the tick level of the non-default alex types
    private fun mapVibrationTick(alexType: Int, vibrationLevel: Int): Int {
        // Levels 1 to 3 give tick 1, 4 to 6 give 2 and 7 to 10 give 3; for example 5 gives 2.
        // Above 10 gives 0. Type 0, or level 0, is returned as it is.
        return if (alexType != 0 && vibrationLevel != 0) {
            if (vibrationLevel <= 3) {
                1
            } else if (vibrationLevel <= 6) {
                2
            } else if (vibrationLevel <= 10) {
                3
            } else {
                0
            }
        } else {
            vibrationLevel
        }
    }

    /**
     * Updates the reset state, saves the level, then syncs the icon and the bar.
     */
    private fun setVolumeLevel(level: Int) {
        currTasteAttributes = currTasteAttributes.copy(volume = level)
        KeyFeedbackSettings.SettingsInstance.instance.saveSoundVolume(level, false)
        updateVolumeIcon(level)
        volumeSeekBar.setCurrentTickLevel(level)
    }

    /**
     * The tick level goes into currTasteAttributes, but the saved value is the level for type 0
     * and three times it otherwise: tick 2 saves 6, which mapVibrationTick turns back into 2.
     */
    private fun setVibrationLevel(level: Int) {
        val alexType = KeyFeedbackSettings.SettingsInstance.instance.alexType
        currTasteAttributes = currTasteAttributes.copy(vibration = level)
        val vibrationLevel = if (alexType == 0) {
            level
        } else {
            level * 3
        }
        KeyFeedbackSettings.SettingsInstance.instance.saveVibrator(vibrationLevel, false)
        vibrationSeekBar.setCurrentTickLevel(level)
        updateVibrationIcon(level)
    }

    /**
     * Chosen by checkNetAndLoadSkins and requestSkinInfo; the mode decides whether server skins
     * are added, whether file info is fetched again, and whether the list scrolls.
     */
    enum class LoadMode {
        NORMAL,
        LOCAL_MODE,
        BAD_NETWORK,
        CACHE;
    }

    /**
     * Wraps the report in a SKIN_CHANGE message for uiHandler, so adapter changes run on the main
     * looper.
     */
    override fun onStatusChanged(
        info: Skin,
        status: SkinStatus,
        skinId: Int, progress: Float
    ) {
        Logger.info("MechanicalSkinSetting", "UiHandler skin: $info skinStatus: $status")
        val message = Message.obtain().apply {
            what = SKIN_CHANGE
            this.arg1 = skinId
            obj = info
        }
        val bundle = Bundle().apply {
            putFloat("progress", progress)
            putSerializable("status", status)
        }
        message.data = bundle
        uiHandler.sendMessage(message)
    }

    companion object {
        /**
         * The volume bar runs from 0 to VOLUME_LEVEL_MAX, and 0 is the mute level for both bars.
         */
        const val VOLUME_LEVEL_MAX = 10
        const val VOLUME_MUTE_LEVEL = 0
        const val VIBRATION_MUTE_LEVEL = 0
        private const val VIGOUR_SEEKBAR_HEIGHT = 6f
        const val ALEX_GRID_SPACE_WIDTH = 14f
        const val ALEX_GRID_SPACE_HEIGHT = 8f
        const val SKIN_ITEM_DIVIDER_WIDTH = 10f
        /**
         * The what codes UiHandler switches on.
         */
        const val SKIN_CHANGE = 1
        const val SHOW_PROGRESS_DIALOG = 2
        const val HIDE_PROGRESS_DIALOG = 3
        /**
         * Width in dp given to the show-input button on large screens.
         */
        const val MECHANICAL_SKIN_SFOLD_SUITCASE_SHOWINPUT_WIDTH = 20f

        /**
         * Converts dp to pixels with the display metrics: at density 2.0, 6 dp gives 12 px.
         */
        private fun dpToPx(context: Context, dp: Float): Float =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.resources.displayMetrics
            )
    }
}
