/*
 * Wraps one of three deferred jobs in a Runnable, chosen by an int type and run later on whatever
 * thread executes it. Type 0 performs an extracted-text fetch for ExtractedTextFetchManager, type
 * 1 finishes an offline voice package check on VoiceSettingFragment, and any other type forwards a
 * config to ImeViewManager. Target and arg are held as Any and cast in run, so they must match the
 * type or run throws ClassCastException.
 */
package com.vivo.ai.ime.main

import android.widget.Toast
import com.vivo.ai.ime.main.manager.ImeViewManager
import com.vivo.ai.ime.setting.fragment.VoiceSettingFragment
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.dialog.DialogHelper
import ime.config.ImeConfig
import upgrade.UpgradeType
import app.util2.DipUtils

class DispatchRunnable: Runnable {
    private var flag = false
    private var type = 0
    private var target:Any
    private var arg:Any? = null

    /**
     * Sets type 2, which run sends to the else branch that calls ImeViewManager.postNotifyConfig.
     */
    constructor(target: ImeViewManager, arg: ImeConfig, flag:Boolean)  {
        type=2
        this.target = target
        this.arg = arg
        this.flag = flag
    }


    /**
     * General form: the caller must pair the type with a target and arg of the matching classes,
     * for example type 0 with an ExtractedTextFetchManager and a callback or null.
     */
    constructor(type:Int,target:Any,arg:Any?,flag:Boolean): super() {
        this.type = type
        this.target = target
        this.arg = arg
        this.flag = flag
    }
    override fun run() {
        when(type){
            0->{
                ExtractedTextFetchManager.runFetchAsync(target as ExtractedTextFetchManager,flag,arg as (() -> Unit)?)
            }
            1->{
                val downloader = target as VoiceSettingFragment
                // The loading dialog is dismissed and cleared whatever the outcome, even when flag
                // is false.
                if(null != downloader.loadingDialog)
                    downloader.loadingDialog!!.dismiss()
                downloader.loadingDialog = null
                // Only a true flag reacts to the result; results other than the four compared
                // below change nothing more.
                if(flag){
                    if(arg == UpgradeType.Result.NO_PKG ){
                        downloader.updateOfflineSwitch(false)
                        downloader.context?.let { context -> DipUtils.showToast(context, downloader.getString(R.string.voice_offline_request_fail), Toast.LENGTH_SHORT) }
                        downloader.voiceOfflinePreference?.setBadgeVisibility(false)
                    }else if(arg == UpgradeType.Result.ALREADY_LATEST){
                        downloader.context?.let { context -> DipUtils.showToast(context, downloader.getString(R.string.voice_offline_pkg_latest_version), Toast.LENGTH_SHORT) }
                        downloader.voiceOfflinePreference?.setBadgeVisibility(false)
                    }else if(arg == UpgradeType.Result.FIRST_DOWNLOAD){
                        // NEW_VERSION is the only result that leaves the preference badge visible;
                        // the other three hide it.
                        DialogHelper.Holder.instance.showByType(2,downloader.context)
                        downloader.voiceOfflinePreference?.setBadgeVisibility(false)
                    }else if(arg == UpgradeType.Result.NEW_VERSION){
                        DialogHelper.Holder.instance.showByType(3,downloader.context)
                        downloader.voiceOfflinePreference?.setBadgeVisibility(true)
                    }
                }
            }
            else -> {
                ImeViewManager.postNotifyConfig(target as ImeViewManager,arg as ImeConfig,flag)
            }
        }


    }

}
