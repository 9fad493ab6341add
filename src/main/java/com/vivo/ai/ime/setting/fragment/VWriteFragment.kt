/*
 * Settings page for the writing assistant, with a screen-read permission switch and a local model
 * entry whose summary and subtitle follow the on-device model's state. On resume it registers
 * modelListener as the pending download listener, asks through LocalModelInitCallback whether an
 * offline model is supported, and posts checkLocalModelUpdate, which queries the local model
 * manager and marks the subtitle when the model is present. onPause unregisters the listener.
 * Download callbacks are reposted through mainHandler so that view updates run on the main thread.
 * The host activity is held only through a weak reference, which is set when the preferences are
 * created.
 */
package com.vivo.ai.ime.setting.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import com.vivo.ai.gpt.kit.core.GPTKit
import com.vivo.ai.ime.module.api.aicreate.bean.AisTaskInfo
import com.vivo.ai.ime.module.api.ffpm.FfpmRecorder
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.setting.utils.SettingDataWatcher
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.aisdk.mlupdate.local.LocalMlupdateContext
import com.vivo.aisdk.mlupdate.local.MLUpdateLocalManager
import app.util2.AppInfoUtils
import app.util2.LogUtil2
import permission.PermissionApi
import gptkit.LocalMlHolder
import gptkit.ModelInfoCallback as MlCheckCallback
import x7.DownloadListener
import creation.DownloadStatusCallback
import creation.InitCallback
import app.aimodel.AiModelStateHolder as LlmSwitchManagerHolder
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference

class VWriteFragment : BaseSettingFragment() {

    var screenReadPreference: CheckBoxPreference? = null
    var openVOSUI: Boolean = false
    var localModelScreen: PreferenceScreen? = null
    /**
     * Main-looper handler; every pending post is dropped in onDestroy.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set in onCreatePreferences, so getHostActivity returns null before then or once the activity
     * has been collected.
     */
    var activityRef: WeakReference<Activity?>? = null

    /**
     * Registered as the pending model listener only between onResume and onPause; each callback
     * reposts to the main thread before touching preferences.
     */
    val modelListener: DownloadListener = object : DownloadListener {
        override fun onDownloadChanged() {
            mainHandler.post(){
                checkLocalModelUpdate()
            }
        }

        @SuppressLint("StringFormatInvalid")
        override fun onDownloadProgress(progress: Int) {
            mainHandler.post(){
                val content = resources.getString(R.string.v_write_update_local_model)
                // For example, progress 42 shows the update text followed by " 42% ...".
                // updateModelSummary may still replace it when the local model is not ready.
                updateModelSummary("$content $progress% ...")
            }
        }

        override fun onStart() {
            mainHandler.post {
                  updateModelSummary(resources.getString(R.string.v_write_start_local_model))
            }
        }

        override fun onPause() {
            mainHandler.post {
                // A paused download drops the subtitle back to the normal text.
                updateModelSubtitle(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FfpmRecorder.instance.recordPageName("VWriteFragment")
        // False when there is no activity, no intent or no showLight extra.
        openVOSUI = activity?.intent?.getBooleanExtra("showLight",false) ?: false
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setCardStyle(true)
        activityRef = WeakReference(activity)
        setPreferencesFromResource(R.xml.v_write_setting, rootKey)
        screenReadPreference = findPreference("vWriteScreenReadSwitch")
        screenReadPreference?.onPreferenceChangeListener = this
        localModelScreen = findPreference("vWriteLocalModel")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every pending post, so no queued download update runs against a destroyed
        // fragment.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        LogUtil2.logInfo("VWriteFragment", "onPause ")
        // Unregistering here stops download callbacks while the page is not visible; onResume
        // registers the listener again.
        LocalMlHolder.pendingModelListener = null
        PermissionApi.Provider.Holder.instance.dismissPermissionDialog()
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // Only the string "true" counts as checked, so a null value means unchecked.
        val isChecked = newValue.toString() == "true"
        when(preference){
            screenReadPreference->{
                // Turning the switch on does not store true directly. The stored value and the
                // switch are set only after the permission request reports back, and they reflect
                // whether permission was actually granted.
                if (isChecked) {
                    getHostActivity()?.let {
                        PermissionApi.Provider.Holder.instance.requestScreenReadPermission(
                            it,
                            3,
                            object : PermissionApi.PermissionCallback {
                                override fun onNext() {
                                    if (preference == screenReadPreference){
                                        val isGranted = PermissionApi.Provider.Holder.instance.hasScreenReadPermission()
                                        SettingCache.setBoolean("vWriteScreenReadSwitch",isGranted)
                                        screenReadPreference?.switchLoadingButton?.setChecked(isGranted)
                                    }
                                }
                            }
                        )
                    }
                } else {
                    // Turning the switch off needs no permission, so the cache and the switch are
                    // cleared at once.
                    SettingCache.setBoolean("vWriteScreenReadSwitch", false)
                    screenReadPreference?.switchLoadingButton?.setChecked(false)
                }
            }
        }
        return true
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when(preference){
            localModelScreen->{
                // When the system local model switch is off, a click offers to turn it on instead
                // of showing the update dialog.
                if (!isLocalModelReady()){
                    getHostActivity()?.let {
                        LlmSwitchManagerHolder.service.showSysLLMSwitchDialog(it,null,4)
                    }
                }else{
                    getHostActivity()?.let {
                        LocalMlHolder.showUpdateDialog(it,false)
                    }
                    val offlineLlmModel = LlmSwitchManagerHolder.service.getDownloadInfo()
                    // 1 when download info with a positive version code is known, otherwise 2; for
                    // example, version code 0 or no download info both give 2.
                    val llmState = if ((offlineLlmModel?.algorithmResVerCode ?: 0L) > 0L) 1 else 2
                    // report the click on the local model entry
                    PluginAgent.aop("VWriteFragment", "10314", null, this, arrayOf<Any>(llmState))
                }
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        LogUtil2.logInfo("VWriteFragment", "onResume ")
        LocalMlHolder.pendingModelListener = modelListener
        // The callback holds this fragment only weakly, so a late result after the page is gone
        // does nothing.
        LlmSwitchManagerHolder.service.configSupportOfflineModel(LocalModelInitCallback().also { it.fragmentRef  = WeakReference(this) })
        var screenReadPermission = screenReadPreference?.let {
            SettingCache.getBooleanValue("vWriteScreenReadSwitch")
        }
        screenReadPermission?.let { screenReadPreference?.isChecked = it }
        // Posting to the list view moves the model check to a later main-thread turn; when
        // listView is null, no check starts from this resume.
        listView?.post {
            checkLocalModelUpdate()
        }
    }

    companion object{

        fun isActivityAlive(activity: Activity?): Boolean {
            return activity != null &&
                    !activity.isFinishing &&
                    !activity.isDestroyed
        }
    }

    private val dataWatcher = object : SettingDataWatcher.DataChangeListener {
        override fun onDataChanged() {
            // Any change reported by the data watcher reruns the whole resume sequence, including
            // listener registration and the model check.
            onResume()
        }
    }

    override fun getDataWatcher(): SettingDataWatcher.DataChangeListener? {
        return dataWatcher
    }

    fun checkLocalModelUpdate() {
        // Without a host activity the check is skipped entirely.
        getHostActivity()?.let { activity ->
            val downloadStatusCallback = object : DownloadStatusCallback {
                override fun updateDownloadState(aisTaskInfo: AisTaskInfo?) {
                    val pkgList = aisTaskInfo?.algorithmRes?.toList()
                    // Only the first algorithm resource is examined; an empty list or missing info
                    // yields null.
                    val algorithmResBean = if (aisTaskInfo != null && pkgList != null) {
                        pkgList.firstOrNull()
                    } else {
                        null
                    }
                    // The subtitle switches to the model text only for result code 0 with resource
                    // status 0 or 2; every other result leaves it unchanged.
                    if (aisTaskInfo?.code == 0 && (algorithmResBean?.status == 0 || algorithmResBean?.status == 2)){
                        mainHandler.post { updateModelSubtitle(true) }
                    }
                }
            }

            // The manager is created once, from the host activity's package name and version, and
            // kept in LocalMlHolder for later checks.
            if (LocalMlHolder.manager == null) {
                val params = LocalMlupdateContext.Params
                    .Builder()
                    .withPkgName(activity.packageName)
                    .withPkgVer(AppInfoUtils.getVersionName(activity))
                    .withPkgVerCode(AppInfoUtils.getVersionCode(activity))
                    .withContext(activity)
                    .build()
                LocalMlHolder.manager = MLUpdateLocalManager.getInstance(params)

            }
            // The service is bound on every check, whether or not the manager was just created.
            LocalMlHolder.manager?.bindService()

            val algorithmSetArray: JSONArray = JSONArray()
            val algorithmSet = JSONObject()
            algorithmSet.put("algorithmName", "llm_common_3b")
            algorithmSet.put("algorithmResName", "llm_common_3b")
            algorithmSetArray.put(algorithmSet)
            // Produces a one-element JSON array holding a single object whose algorithmName and
            // algorithmResName are both llm_common_3b.
            val mlAlgorithms = algorithmSetArray.toString()
            val start = System.currentTimeMillis()
            LocalMlHolder.manager?.getInfo(
                mlAlgorithms,
                MlCheckCallback(start, downloadStatusCallback),
                2000
            )
        }
    }

    fun getHostActivity(): Activity? {
        return activityRef?.get()
    }

    fun getHostResources(): Resources? = getHostActivity()?.resources

    class LocalModelInitCallback: InitCallback {

        /**
         * Set right after construction in onResume; when the fragment is gone, the result is
         * ignored.
         */
        var fragmentRef: WeakReference<VWriteFragment>? = null

        override fun onResult(llmSupport: Boolean) {
            fragmentRef?.get()?.let { fragment->
                if (llmSupport != true) {
                    var category: PreferenceCategory? = fragment.findPreference("card0")
                    fragment.localModelScreen?.let { screen ->
                        category?.removePreference(screen)
                    }

                    val llmState = 2
                    // report that the local model entry is unavailable
                    PluginAgent.aop("VWriteFragment", "10313", null, fragment, arrayOf<Any>(llmState))
                }
                if (llmSupport == true) {
                    fragment.apply {
                        val llmSwitchManager = LlmSwitchManagerHolder.service
                        // With support, the download info is reset before the offline status is
                        // configured, and checkLocalModelUpdate runs from the completion lambda.
                        llmSwitchManager.resetDownloadInfo()
                        LogUtil2.logInfo("VWriteFragment", "updateLocalModeInfo configOfflineStatus")
                        fragment.getHostActivity()?.let {
                            llmSwitchManager.configOfflineStatus(it) { checkLocalModelUpdate() }
                        }
                    }
                }
            }
        }
    }

    fun getLocalResources(): Resources? {
        val activity = getHostActivity()
        return activity?.resources
    }

    fun isLocalModelReady(): Boolean {
        // With no host activity, the model counts as ready.
        val context = getHostActivity()?.baseContext ?: return true
        val supportLLMSwitch = GPTKit.localLMSwitch().isSupportLocalLMSwitch(context)
        val llmSwitchState = GPTKit.localLMSwitch().getLocalLMSwitchState(context)
        // False only when the device supports the local model switch and that switch is off. For
        // example, supported and on gives true, and unsupported gives true whatever the state.
        return !(supportLLMSwitch && !llmSwitchState)
    }

    fun updateModelSummary(summary: String?) {
        LogUtil2.logInfo("VWriteFragment", "setTextContent $summary")
        localModelScreen?.summary = summary
        // The not-open text overrides any summary passed in while the local model is not ready.
        if (!isLocalModelReady()){
            localModelScreen?.summary = getLocalResources()?.getString(com.vivo.ai.ime.ui.R.string.llm_not_open)
        }
    }

    fun updateModelSubtitle(subtitle: Boolean){
        // false selects the normal content text; true selects the text set once the model check
        // succeeds.
        if (!subtitle){
            localModelScreen?.subtitle = getLocalResources()?.getString(R.string.v_write_local_model_normal_content)
        }else{
            localModelScreen?.subtitle = getLocalResources()?.getString(R.string.v_write_local_model_content)
        }
    }

}
