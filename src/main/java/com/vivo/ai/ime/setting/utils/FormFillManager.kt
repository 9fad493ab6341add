/*
 * Connects the input method to an external personal-data app and mirrors that app's state into
 * local caches and the core engine. Switch, feature and encryption states, name lists and full
 * person profiles are read from content URIs and held in BoolLock and FlagLock fields. The
 * broadcast receiver that init registers only raises flags or posts re-queries; setupFormFill,
 * setupFormFillStatus and syncVMemoryData later act on those flags. Remote profiles are parsed
 * from JSON into Person objects with CardGroup and CardItem entries, merged with the copy in
 * KvStore under K_MEMORY_PROFILE, and used to build KeyboardCache. checkFormFill asks the
 * accessibility service whether the current page can be filled, with a 1200 ms timeout, and the
 * remaining methods build intents that open the data app's pages or this app's decrypt and import
 * pages.
 */
package com.vivo.ai.ime.setting.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.EditorInfo

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vivo.ai.ime.commonphrase.AppEncryptActivity
import com.vivo.ai.ime.db.bean.Person
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.accessibility.VivoAccessibilityManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateBarState
import com.vivo.ai.ime.vmemory.VMemoryImportActivity
import com.vivo.favorite.persondata.bean.personinfobeans.HighlightInfo
import com.xiaojinzi.component.anno.ServiceAnno

import dg.DeviceInfo
import com.vivo.ai.ime.util.Logger
import dg.PageInfo
import dg.Trace

import aj.PackageInfo
import aa.ImeManager
import m9.FormFillService
import o9.KeyboardCache
import v5.CardGroup
import v5.CardItem
import z8.CoreCommand
import engine.result.CoreEngine
import app.threading.HandlerHub
import fg.BoolLock
import fg.FlagLock
import g8.KvStore
import kh.SkillBridge
import kh.SkillClient
import appcontext.AppContextHolder
import dd.RemotePerson
import u8.OnSupportListener

import org.json.JSONArray
import org.json.JSONObject

import kotlin.math.max

/**
 * The Range suppression covers the getColumnIndex results passed straight to getInt and getString
 * in the query methods; lint flags these because the index can be -1.
 */
@SuppressLint("Range")
@ServiceAnno(FormFillService::class, singleTon = true)
class FormFillManager : FormFillService {

    companion object {

        const val TAG = "FormFillManager"

        /**
         * Used as the target package for the settings intent, for the manifest meta-data lookup,
         * and to filter the software-lock broadcast.
         */
        private const val PKG_NAME = "com.vivo.favorite"

        //返回的状态键值
        private const val SWITCH_STATE_KEY = "PersonData_input_method_state"
        /**
         * Each key below serves both as the last path segment of its content URI and as the column
         * name read from the returned cursor.
         */
        private const val FORM_ALL_KEY = "Persondata_vivo_input_method"
        private const val FORM_NAMES_KEY = "PersonData_name"
        private const val FORM_FUNC_KEY = "PersonData_function_state"

        //我的记忆主页状态加密状态链接
        private const val V_MEMORY_ENCRYPTION_STATE_URI = "content://com.vivo.favorite.PersonData/PersonData_isAppEncrypt_state"
        private const val V_MEMORY_ENCRYPTION_STATE_KEY = "PersonData_isAppEncrypt_state"

        //链接
        private const val SWITCH_STATE_URL = "content://com.vivo.favorite.PersonData/$SWITCH_STATE_KEY"
        private const val FORM_ALL_URI = "content://com.vivo.favorite.PersonData/$FORM_ALL_KEY"
        private const val FORM_NAMES_URI = "content://com.vivo.favorite.PersonData/$FORM_NAMES_KEY"
        private const val FORM_FUNC_URI = "content://com.vivo.favorite.PersonData/$FORM_FUNC_KEY"

        //广播
        private const val ACTION_STATE_UPDATE = "com.vivo.favorite.persondata.autofill.inputMethod"
        private const val ACTION_DATA_UPDATE = "com.vivo.favorite.persondata.update"
        private const val ACTION_CARD_DATA_UPDATE = "com.vivo.favorite.persondata.update.vivoinputmethod"
        private const val ACTION_ENCRYPT_UPDATE = "com.vivo.action.SOFTWARE_LOCK_LIST_CHANGE"
        /**
         * Despite its name, this is used only as the intent action in jumpToSharedSetting.
         */
        private const val AUTHORITY_NAME = "com.vivo.favorite.ui.SettingAutoFillActivity"

        /**
         * Holds the merged person list as Gson JSON; written by loadVMemoryFormRemote and
         * syncRemoteToLocal, read back by loadVMemoryFormKV.
         */
        const val K_MEMORY_PROFILE = "k_v_memory_profile"
        const val K_MEMORY_IMPORTED = "k_v_memory_imported"

        /**
         * Manifest meta-data key looked up in the data app's ApplicationInfo; an int value of 1
         * means importing is supported.
         */
        private const val K_SUPPORT_IMPORT = "com.vivo.favorite.inputMethod.share"

        /**
         * Request codes sent as the "from" extra by jumpToDecryptPage and matched in
         * onRequestDecryptResult to choose what happens after decryption.
         */
        const val FROM_TAB = 1

        const val FROM_IMPORT_ACTIVITY = 2

        //不进行自动填充检查的聊天页面
        private val chatPages: Set<String> = setOf(
                    "com.sie.mp/com.sie.mp.activity.ChattingActivity",
                    "com.tencent.mobileqq/com.tencent.mobileqq.activity.SplashActivity",
                    "com.tencent.mobileqq/com.tencent.mobileqq.activity.ChatActivity",  //QQ
                    "com.tencent.tim/com.tencent.mobileqq.activity.SplashActivity",
                    "com.tencent.mm/com.tencent.mm.ui.chatting.ChattingUI",
                    "com.tencent.mm/com.tencent.mm.ui.LauncherUI",  //微信
                    "com.tencent.wework/com.tencent.wework.msg.controller.MessageListActivity",   //企业微信
                    "com.ss.android.ugc.aweme/com.bytedance.mira.stub.p0.StubSingleTopActivity2",
                    "com.ss.android.ugc.aweme/com.ss.android.ugc.aweme.im.sdk.chat.ChatRoomActivity",    //抖音
                    "com.ss.android.ugc.aweme.lite/com.bytedance.mira.stub.p0.StubSingleTopActivity2",
                    "com.ss.android.ugc.aweme.lite/com.ss.android.ugc.aweme.splash.SplashActivity",  //抖音极速版
                    "com.smile.gifmaker/com.yxcorp.gifshow.message.imchat.acivity.IMChatActivity",
                    "com.kuaishou.nebula/com.yxcorp.gifshow.message.imchat.acivity.IMChatActivity",  //快手极速版
                    "com.alibaba.android.rimet/com.alibaba.lightapp.runtime.weex.activity.CommonWeexActivity",
                    "com.alibaba.android.rimet/com.alibaba.android.dingtalkim.activities.ChatMsgActivity"   //钉钉
                )
    }

    //---------------------------------------------------------------------------------------------------------------
    // 线程安全的状态标记
    //---------------------------------------------------------------------------------------------------------------
    private val isOpenLock = BoolLock("isOpenLock")                // 主功能开关
    private val isFormFillEnableLock = BoolLock("isFormFillEnableLock")  // 页面标记状态
    private val isEncryptedDataLock = BoolLock("isEncryptedDataLock")    // 密码锁定状态-我的记忆
    /**
     * A plain field rather than a lock; in this class only setDecrypt writes it, and
     * onRequestDecryptResult sets it through setDecrypt.
     */
    private var isDecrypt = false                // 是否解密我的记忆-我的记忆
    /**
     * setupFormFillStatus clears this before it queries, so one raised flag leads to at most one
     * query round unless forceLoad is passed.
     */
    private val needSyncStatusLock = FlagLock("needSyncStatusLock")    // 是否需要同步状态
    /**
     * Raised by the data-update and switch broadcasts; realSetupFormFill consumes it only while
     * the switch is on, so it stays raised while the feature is off.
     */
    private val needUpdateNamesLock = FlagLock("needUpdateNamesLock")   // 我的记忆-预加载记忆人名-预加载我的记忆
    /**
     * Raised by the data and card broadcasts and by syncVMemoryData(forceRemote = true);
     * loadVMemoryFormRemote clears it in its finally block whether the query succeeds or fails.
     */
    private val needUpdateRemoteAllLock = FlagLock("needUpdateRemoteAllLock") // 是否需要更新远程全量我的记忆-预加载我的记忆
    /**
     * Raised by releaseRunnable after the cache is dropped and by syncVMemoryData(forceKV = true);
     * syncRunnable reloads from KV only when no remote reload is pending.
     */
    private val needUpdateKVAllLock = FlagLock("needUpdateKVAllLock")     // 是否需要更新本地KV中我的记忆

    /**
     * Main-looper handler that carries the checkFormFill timeout and the SET_FORM_FILL_NAME posts;
     * SupportCallback removes the timeout from this same handler, so both sides must use it.
     */
    internal val handler = Handler(Looper.getMainLooper())

    /**
     * Tri-state cache for isSupportImportPhrase: -1 means not yet known, 0 unsupported, 1
     * supported; resetCache returns it to -1.
     */
    private var metaDataSupport = -1
    //---------------------------------------------------------------------------------------------------------------
    // subscribe
    //---------------------------------------------------------------------------------------------------------------
    fun unInit(context : Context)
    {
        // Android throws IllegalArgumentException when the receiver was never registered, for
        // example when init failed or unInit runs twice; that case is only logged.
        try {
            context.unregisterReceiver(dataChangeReceiver)
        } catch (e: Exception) {
            Logger.d(TAG, "unregisterReceiver error: ${e.message}")
        }
    }

    /**
     * Listens for the four data-app actions; when DeviceInfo.isCompat() is true, the receiver is
     * registered with RECEIVER_EXPORTED so that broadcasts from the other app can reach it.
     */
    override fun init(context: Context) {
        val filter = IntentFilter().apply {
            addAction(ACTION_DATA_UPDATE)
            addAction(ACTION_CARD_DATA_UPDATE)
            addAction(ACTION_STATE_UPDATE)
            addAction(ACTION_ENCRYPT_UPDATE)
        }

        try {
            if (DeviceInfo.isCompat()){
                context.registerReceiver(dataChangeReceiver, filter, Context.RECEIVER_EXPORTED)
            }else {
                context.registerReceiver(dataChangeReceiver, filter)
            }
        } catch (e: Exception) {
            Logger.d(TAG, "registerReceiver error: ${e.message}")
        }
    }

    /**
     * onReceive runs no provider query itself: it either raises flags for the next sync or posts
     * the query to the UI handler.
     */
    private val dataChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context , intent: Intent) {
            when (intent.action) {
                //我的记忆的数据更新广播
                ACTION_DATA_UPDATE -> {
                    // 更新远程全量数据和人名
                    needUpdateRemoteAllLock.write(true)
                    needUpdateNamesLock.write(true)
                    Logger.i(TAG, "ACTION_DATA_UPDATE")
                }
                //我的记忆卡片内容信息发生变更时，发送的广播
                ACTION_CARD_DATA_UPDATE -> {
                    needUpdateRemoteAllLock.write(true)
                    Logger.i(TAG, "ACTION_CARD_DATA_UPDATE")
                }
                //我的记忆入口开关的广播
                ACTION_STATE_UPDATE -> {
                    val bundle = intent.extras
                    // The switch value carried in the extra is only logged; the state that is
                    // stored comes from re-reading the provider.
                    val value = bundle?.getInt("autoFill_State_InputMethod", 0) ?: 0
                    Logger.i(TAG, "ACTION_STATE_UPDATE: value=$value")
                    // 开关状态以我的记忆的数据源为准
                    val appContext = context.applicationContext
                    HandlerHub.instance.uiHandler.post {
                        isOpenLock.write(queryEnable(appContext))
                        needUpdateNamesLock.write(true)
                    }
                }
                ACTION_ENCRYPT_UPDATE -> {
                    // The software-lock broadcast can name any package, so only entries for the
                    // data app's package change the encryption state.
                    if (PKG_NAME == intent.getStringExtra("packagename")) {
                        val isEncryptedData = intent.getBooleanExtra("locked", false)
                        Logger.i(TAG, "ACTION_ENCRYPT_UPDATE: isEncryptedData=$isEncryptedData")
                        // Locking applies at once from the extra, but unlocking re-reads the
                        // provider, so the lock clears only if the provider also reports the data
                        // as unlocked.
                        if (isEncryptedData) {
                            isEncryptedDataLock.write(true)
                        } else {
                            // 解除加密时以我的记忆的数据源为准
                            val appContext = context.applicationContext
                            HandlerHub.instance.uiHandler.post {
                                isEncryptedDataLock.write(queryEncryptStatus(appContext))
                            }
                        }
                    }
                }
            }
        }
    }

    //---------------------------------------------------------------------------------------------------------------
    // 查询状态相关
    //---------------------------------------------------------------------------------------------------------------
    private fun queryEnable(context: Context): Boolean {
        var isEnable = false
        var cursor: Cursor? = null
        try {
            val resultUri = Uri.parse(SWITCH_STATE_URL)
            cursor = context.applicationContext.contentResolver.query(resultUri, null, null, null, null)
            // Only the last row counts. With no rows, or on any exception, the result stays false.
            while (cursor?.moveToNext() == true) {
                isEnable = cursor.getInt(cursor.getColumnIndex(SWITCH_STATE_KEY)) == 1
            }
        } catch (e: Exception) {
            Logger.e(TAG, "queryEnable error: ${e.message}")
        } finally {
            cursor?.close()
        }
        Logger.i(TAG, "queryEnable=$isEnable")
        return isEnable
    }

    /**
     * Same last-row-wins pattern as queryEnable: no rows or any exception yield false, which
     * callers treat as not encrypted.
     */
    private fun queryEncryptStatus(context: Context): Boolean {
        var isEncrypt = false
        var cursor: Cursor? = null
        try {
            val resultUri = Uri.parse(V_MEMORY_ENCRYPTION_STATE_URI)
            cursor = context.applicationContext.contentResolver.query(resultUri, null, null, null, null)
            while (cursor?.moveToNext() == true) {
                isEncrypt = cursor.getInt(cursor.getColumnIndex(V_MEMORY_ENCRYPTION_STATE_KEY)) == 1
            }
        } catch (e: Exception) {
            Logger.e(TAG, "queryEncryptStatus error: ${e.message}")
        } finally {
            cursor?.close()
        }
        return isEncrypt
    }

    /**
     * Returns false without querying when PackageInfo.isInstalled is false; otherwise the last
     * row's FORM_FUNC_KEY value must equal 1.
     */
    private fun queryFormFillEnable(context: Context): Boolean {
        if (!PackageInfo.isInstalled) return false
        var result = 0
        var cursor: Cursor? = null
        try {
            val resultUri = Uri.parse(FORM_FUNC_URI)
            cursor =  context.applicationContext.contentResolver.query(resultUri, null, null,null, null)
            while (cursor?.moveToNext() == true) {
                result = cursor.getInt(cursor.getColumnIndex(FORM_FUNC_KEY))
            }
        } catch (e: Exception) {
            Logger.e(TAG, "queryFormFillEnable error: ${e.message}")
        } finally {
            cursor?.close()
        }
        Logger.i(TAG, "queryFormFillEnable=$result")
        return result == 1
    }

    /**
     * Each row replaces the list with that row's parsed JSON array, so the last row wins; on an
     * exception, whatever list was assigned before it, at first an empty one, is returned.
     */
    private fun queryNames(context: Context): MutableList<String> {
        var names = mutableListOf<String>()
        var cursor: Cursor? = null
        try {
            val resultUri = Uri.parse(FORM_NAMES_URI)
            cursor =  context.applicationContext.contentResolver.query(resultUri, null, null,null, null)
            while (cursor?.moveToNext() == true) {
                val json = cursor.getString(cursor.getColumnIndex(FORM_NAMES_KEY))
                names = Gson().fromJson(json, List::class.java) as MutableList<String>
            }
        } catch (e: Exception) {
            Logger.e(TAG, "queryNames error: ${e.message}")
        } finally {
            cursor?.close()
        }
        return names
    }

    //---------------------------------------------------------------------------------------------------------------
    // override
    //---------------------------------------------------------------------------------------------------------------
    override fun resetCache() {
        // Makes the next isSupportImportPhrase call read the manifest meta-data again.
        metaDataSupport = -1
    }

    /**
     * Example: meta-data holding K_SUPPORT_IMPORT = 1 caches 1 and returns true; a missing key
     * reads as 0, caches 0 and returns false; NameNotFoundException leaves -1, so this call
     * returns false and the next call looks again.
     */
    override fun isSupportImportPhrase(context: Context?): Boolean {
        if (context == null) return false
        if (metaDataSupport == -1) {
            try {
                val applicationInfo = context.packageManager.getApplicationInfo(PKG_NAME, PackageManager.GET_META_DATA)
                metaDataSupport = if (applicationInfo.metaData != null && applicationInfo.metaData.getInt(K_SUPPORT_IMPORT, 0) == 1){
                    1
                }else{
                    0
                }
            } catch (e: PackageManager.NameNotFoundException) { }
        }
        return metaDataSupport == 1
    }

    /**
     * Returns the cached value that setupFormFillStatus wrote; the context is not used and no
     * query runs here.
     */
    override fun isSupportFormFilled(context: Context?): Boolean {
        return isFormFillEnableLock.read(true)
    }

    /**
     * Example: locked with isDecrypt false gives true; after onRequestDecryptResult sets
     * isDecrypt, this gives false even though the lock flag is still set.
     */
    override fun isEncrypt(): Boolean {
        // 加密锁定未解除，so 未解码，就是需要处于加密状态
        return (isEncryptedDataLock.read(true) && !getDecrypt())
    }

    /**
     * Cached switch state from setupFormFillStatus or the switch broadcast; the context is
     * ignored.
     */
    override fun isEnabled(context: Context): Boolean {
        return isOpenLock.read(true)
    }

    fun getDecrypt(): Boolean {
        Logger.i(TAG, "getDecrypt this=${this.hashCode()}, isDecrypt=$isDecrypt")
        return isDecrypt
    }

    override fun setDecrypt(isEnable: Boolean) {
        this.isDecrypt = isEnable
        Logger.i(TAG, "setDecrypt isDecrypt:$isEnable, isEnable=$isEnable, this=${this.hashCode()}")
    }

    /**
     * The decrypted flag is set before dispatching, so the IME shown or the import page opened
     * already sees isEncrypt() as false; any other request code only sets the flag.
     */
    override fun onRequestDecryptResult(context: Context, requestCode: Int) {
        Logger.i(TAG, "onRequestDecryptResult")
        setDecrypt(true)
        when (requestCode) {
            FROM_TAB -> ImeManager.instance.showIME(0)
            FROM_IMPORT_ACTIVITY -> jumpToImportPage(context)
        }
    }

    /**
     * Both the status refresh and realSetupFormFill are posted to the same uiHandler, the refresh
     * first, so realSetupFormFill reads isOpenLock after any query the refresh performs.
     */
    override fun setupFormFill(context: Context) {
        val appContext = context.applicationContext

        setupFormFillStatus(context, false)   // 更新当前的状态，需要异步
        HandlerHub.instance.uiHandler.post {
                realSetupFormFill(appContext, isOpenLock.read(true))
        }
    }

    /**
     * forceLoad skips the needSync check but never the boot-up check; when the query runs, the
     * switch, feature and encryption locks are all written in the same posted task.
     */
    override fun setupFormFillStatus(context: Context, forceLoad: Boolean) {
        val appContext = context.applicationContext
        HandlerHub.instance.uiHandler.post {
            // 开机过程中不查询状态
            val isBootUpsetting = JoviDeviceStateManager.instance.isBootUp()
            if (!isBootUpsetting && (needSyncStatusLock.read() || forceLoad)) {
                needSyncStatusLock.write(false)
                val isEnable = queryEnable(appContext)
                val isSupportFormFill = queryFormFillEnable(appContext)
                val isEncryptStatus = queryEncryptStatus(appContext)

                isOpenLock.write(isEnable)
                isFormFillEnableLock.write(isSupportFormFill)
                isEncryptedDataLock.write(isEncryptStatus)

            } else {
                val needSync = needSyncStatusLock.read()
                Logger.i(TAG, "setupFormFillStatus: isBootUpsetting=$isBootUpsetting, forceLoad=$forceLoad, needSync=$needSync")
            }
        }
    }

    //---------------------------------------------------------------------------------------------------------------
    // 同步相关
    //---------------------------------------------------------------------------------------------------------------
    override fun syncVMemoryData(context: Context, forceRemote: Boolean, forceKV: Boolean)
    {
        // The force arguments only raise flags and never clear them, so passing false keeps any
        // flag a broadcast already set.
        Logger.i(TAG, "syncVMemoryData forceRemote:$forceRemote forceKV:$forceKV")

        if(forceRemote) needUpdateRemoteAllLock.write(forceRemote)
        if(forceKV)     needUpdateKVAllLock.write(forceKV)

        val handlerHub = HandlerHub.instance
        // Cancelling releaseRunnable keeps a delayed cache release from wiping the data this sync
        // is about to load; removing syncRunnable before posting leaves at most one sync queued.
        handlerHub.mainHandler.removeCallbacks(releaseRunnable)
        handlerHub.mainHandler.removeCallbacks(syncRunnable)
        handlerHub.mainHandler.post(syncRunnable)
    }

    /**
     * Drops the keyboard cache and marks KV as the source for the next sync, so the cache can be
     * rebuilt from the local copy without querying the provider.
     */
    private val releaseRunnable = Runnable {
        Logger.i(TAG, "releaseVMemoryData releaseRunnable")
        needUpdateKVAllLock.write(true)
        KeyboardCache.clearCache()
    }

    /**
     * Remote data takes priority over KV; loadVMemoryFormRemote clears both flags, so one run
     * never loads from both sources. AppContextHolder.appContext must already be set when this
     * runs.
     */
    private val syncRunnable = Runnable {
        Logger.i(TAG, "syncVMemoryData syncRunnable begin needUpdateRemoteAll:${needUpdateRemoteAllLock.read()}" +
            " needUpdateKVAll:${needUpdateKVAllLock.read()}")
        val appContext = AppContextHolder.appContext!!.applicationContext
        if (needUpdateRemoteAllLock.read())        {
            loadVMemoryFormRemote(appContext)
        }else if (needUpdateKVAllLock.read())        {
            loadVMemoryFormKV()
        }
        Logger.i(TAG, "syncVMemoryData syncRunnable end")
    }

    /**
     * Debounces the release: a pending sync is cancelled and the cache is freed after 3 * 60 *
     * 1000 = 180000 ms unless syncVMemoryData runs first and removes this runnable.
     */
    override fun releaseVMemoryData() {
        Logger.i(TAG, "releaseVMemoryData")
        val handlerHub = HandlerHub.instance
        handlerHub.mainHandler.removeCallbacks(syncRunnable)
        handlerHub.mainHandler.removeCallbacks(releaseRunnable)
        // 3分钟后释放键盘缓存
        handlerHub.mainHandler.postDelayed(releaseRunnable, 3 * 60 * 1000L)
    }

    /**
     * A missing or empty stored string leaves the keyboard cache as it is but still clears the KV
     * flag.
     */
    private fun loadVMemoryFormKV() {
        var profilePersonJsonStr = KvStore.get(K_MEMORY_PROFILE, null)
        if (profilePersonJsonStr != null && profilePersonJsonStr.isNotEmpty()) {
            var localListType = KvPersonListType().type
            val localData : MutableList<Person> = Gson().fromJson(profilePersonJsonStr, localListType)
            KeyboardCache.buildKeyboardCache(localData)
        }
        needUpdateKVAllLock.write(false)
    }

    /**
     * TypeToken subclasses keep the MutableList<Person> type argument at runtime for Gson; the
     * local, KV and remote variants are used at separate parse sites.
     */
    class LocalPersonListType : TypeToken<MutableList<Person>>()

    class KvPersonListType : TypeToken<MutableList<Person>>()

    class RemotePersonListType : TypeToken<MutableList<Person>>()

    /**
     * On the first sync, with nothing in KV, the remote list is stored and used directly; after
     * that it is merged with the KV copy. Because the finally block clears both flags, a failed
     * query is not retried until something raises them again.
     */
    private fun loadVMemoryFormRemote(context: Context) {
        Logger.i(TAG, "loadVMemoryFormRemote called")
        var cursor: Cursor? = null
        try {
            val resultUri = Uri.parse(FORM_ALL_URI)
            cursor = context.contentResolver.query(resultUri, null, null, null, null)
            while (cursor?.moveToNext() == true) {
                val profilePersonJsonStr = cursor.getString(cursor.getColumnIndex(FORM_ALL_KEY))

                var personList =  parseRemoteVMemoryJson(profilePersonJsonStr)
                // An empty remote list clears KV and the keyboard cache; a result that fails to
                // parse leaves them unchanged.
                if (personList != null && personList.isNotEmpty()) {
                    // The remote list is serialized first, so syncRemoteToLocal works on fresh
                    // objects parsed from strings rather than on the list just built.
                    val remotePersonListJsonStr : String = Gson().toJson(personList)
                    val localPersonListJsonStr : String? = KvStore.get(K_MEMORY_PROFILE, null)
                    if (localPersonListJsonStr == null) {
                        KvStore.set(K_MEMORY_PROFILE, remotePersonListJsonStr)
                        KeyboardCache.buildKeyboardCache(personList)
                    } else {
                        val mergedPersonList : MutableList<Person> = syncRemoteToLocal(remotePersonListJsonStr, localPersonListJsonStr)
                        KeyboardCache.buildKeyboardCache(mergedPersonList)
                    }
                } else {
                    Logger.i(TAG, "loadVMemoryFormRemote save empty")
                    if (runCatching { JSONArray(profilePersonJsonStr).length() == 0 }.getOrDefault(false)) {
                        KvStore.set(K_MEMORY_PROFILE, Gson().toJson(personList))
                        KeyboardCache.clearCache()
                    }
                }

            }
        } catch (e: Exception) {
            Logger.e(TAG, "loadVMemoryFormRemote error: ${e.message}")
        } finally {
            needUpdateRemoteAllLock.write(false)
            needUpdateKVAllLock.write(false)
            cursor?.close()
        }
    }

    /**
     * Works in two passes: JSON objects become RemotePerson values, then each RemotePerson becomes
     * a Person whose cardDetails hold CardGroups. An exception anywhere clears the whole result,
     * so one bad entry yields an empty list, and null input also yields an empty list.
     */
    private fun parseRemoteVMemoryJson(infosJson: String?): MutableList<Person> {
        val remotePersonList = mutableListOf<Person>()

        if (infosJson != null) {
            // check remote
            val dataArray = ArrayList<RemotePerson>()
            try {
                val jsonArray = JSONArray(infosJson)
                // Example: an array of length 3 gives maxLength 2, so indices 0 to 2 are read.
                val maxLength = max(jsonArray.length() - 1, 0)
                for (i in 0..maxLength) {
                    val personJsonObject = jsonArray.getJSONObject(i)

                    val person = RemotePerson()
                    person.id = personJsonObject.optString("id")
                    person.personName = personJsonObject.optString("personName")
                    person.firstName = personJsonObject.optString("firstName")
                    person.lastName = personJsonObject.optString("lastName")
                    person.relationshipType = personJsonObject.optString("relationshipType")
                    person.personalBirthDate = personJsonObject.optString("personalBirthDate")
                    person.commonCardNumber = personJsonObject.optString("commonCardNumber")

                    // Each list-valued field is a JSON object held as a string; Gson turns it into
                    // a map whose keys later become CardItem ids in getCardByList.
                    val phoneNumberList = personJsonObject.optString("phoneNumberList")
                    person.phoneNumberList = Gson().fromJson(phoneNumberList, Map::class.java) as Map<String,String>

                    val emailList = personJsonObject.optString("emailList")
                    person.emailList = Gson().fromJson(emailList, Map::class.java) as Map<String,String>

                    val detailAddressList = personJsonObject.optString("detailAddressList")
                    person.detailAddressList = Gson().fromJson(detailAddressList, Map::class.java) as Map<String,String>

                    val companyAddressList = personJsonObject.optString("companyAddressList")
                    person.companyAddressList = Gson().fromJson(companyAddressList, Map::class.java) as Map<String,String>

                    val idNumber = personJsonObject.optString("idNumber")
                    person.idNumber = Gson().fromJson(idNumber, Map::class.java) as Map<String,String>

                    val cardNumberList = personJsonObject.optString("cardNumberList")
                    person.cardNumberList = Gson().fromJson(cardNumberList, Map::class.java) as Map<String,String>

                    val passportNumber = personJsonObject.optString("passportNumber")
                    person.passportNumber = Gson().fromJson(passportNumber, Map::class.java) as Map<String,String>

                    val personDriveList = personJsonObject.optString("personDriveList")
                    person.personDriveList = Gson().fromJson(personDriveList, Map::class.java) as Map<String,String>

                    val carDriveList = personJsonObject.optString("carDriveList")
                    person.carDriveList = Gson().fromJson(carDriveList, Map::class.java) as Map<String,String>

                    val taxpayerNumberList = personJsonObject.optString("taxpayerNumberList")
                    person.taxpayerNumberList = Gson().fromJson(taxpayerNumberList, Map::class.java) as Map<String,String>

                    val socialSecurityNumberList = personJsonObject.optString("socialSecurityNumberList")
                    person.socialSecurityNumberList = Gson().fromJson(socialSecurityNumberList, Map::class.java) as Map<String,String>

                    val travelPermitNumberList = personJsonObject.optString("travelPermitNumberList")
                    person.travelPermitNumberList = Gson().fromJson(travelPermitNumberList, Map::class.java) as Map<String,String>
                    val degreeCertificateNumberList = personJsonObject.optString("degreeCertificateNumberList")
                    person.degreeCertificateNumberList = Gson().fromJson(degreeCertificateNumberList, Map::class.java) as Map<String,String>
                    val graduationCertificateNumberList = personJsonObject.optString("graduationCertificateNumberList")
                    person.graduationCertificateNumberList = Gson().fromJson(graduationCertificateNumberList, Map::class.java) as Map<String,String>

                    dataArray.add(person)
                }
                for (item in dataArray) {
                    // Only the id, display name, first name and relationship type go into the
                    // Person constructor; every other field turns into cards.
                    var person = Person(item.id.toString(), item.personName.toString(), item.firstName.toString(), item.relationshipType.toString() )
                    // Scalar fields have no id of their own, so getCardIdByPersonId derives one
                    // from the person id and key; it stays the same across syncs, which lets
                    // syncRemoteToLocal match these cards.
                    addCardIfNotEmpty(person.id, person.cardDetails, "车牌号", item.commonCardNumber)
                    addCardIfNotEmpty(person.id, person.cardDetails, "出生日期", item.personalBirthDate)
                    // List fields keep the provider's map keys as card ids; the order of these
                    // calls sets the order of the groups in cardDetails.
                    addCardListIfNotEmpty(person.cardDetails, "手机号", item.phoneNumberList)
                    addCardListIfNotEmpty(person.cardDetails, "邮箱", item.emailList)
                    addCardListIfNotEmpty(person.cardDetails, "居住地址", item.detailAddressList)
                    addCardListIfNotEmpty(person.cardDetails, "公司地址", item.companyAddressList)
                    addCardListIfNotEmpty(person.cardDetails, "纳税号", item.taxpayerNumberList)
                    addCardListIfNotEmpty(person.cardDetails, "银行卡", item.cardNumberList)
                    addCardListIfNotEmpty(person.cardDetails, "护照", item.passportNumber)
                    addCardListIfNotEmpty(person.cardDetails, "驾驶证", item.personDriveList)
                    addCardListIfNotEmpty(person.cardDetails, "行驶证", item.carDriveList)
                    addCardListIfNotEmpty(person.cardDetails, "身份证", item.idNumber)
                    addCardListIfNotEmpty(person.cardDetails, "社保卡", item.socialSecurityNumberList)
                    addCardListIfNotEmpty(person.cardDetails, "港澳通行证", item.travelPermitNumberList)
                    addCardListIfNotEmpty(person.cardDetails, "学位证", item.degreeCertificateNumberList)
                    addCardListIfNotEmpty(person.cardDetails, "毕业证", item.graduationCertificateNumberList)
                    remotePersonList.add(person)
                }
            } catch (e: Exception) {
                remotePersonList.clear()
                Logger.e(TAG, "parseVMemoryJson error: ${e.message}")
            }
        }
        return remotePersonList
    }

    /**
     * Merges by person id and card id, editing the local objects in place so local group layout
     * and card order survive. The result is written to KV and returned, and a null local parse is
     * treated as an empty list.
     */
    private fun syncRemoteToLocal(remotePersonListJsonStr: String, localPersonListJsonStr: String) : MutableList<Person>
    {
        val gson = Gson()
        val remotePersonList : MutableList<Person> = gson.fromJson(remotePersonListJsonStr, RemotePersonListType().type)
        val localPersonListTmp : MutableList<Person>? = gson.fromJson(localPersonListJsonStr, LocalPersonListType().type)
        val localPersonList = localPersonListTmp ?: mutableListOf()
        // 构建远程数据的索引Map
        val remotePersonMap = remotePersonList.associateBy { it.id }
        // 第一步：用远程数据更新本地已存在的人员信息
        localPersonList.forEach { localPerson ->
            val remotePerson = remotePersonMap[localPerson.id]
            if (remotePerson != null) {
                // 更新基本信息
                localPerson.name = remotePerson.name
                localPerson.firstName = remotePerson.firstName
                localPerson.relation = remotePerson.relation
                // 构建远程人员的卡片索引Map（扁平化所有卡片）
                val remoteCards = remotePerson.cardDetails.flatMap { it.items }.associateBy { it.id }
                // 处理本地卡片：更新或删除
                localPerson.cardDetails.forEach { cardGroup ->
                    cardGroup.items.removeAll { localCard ->
                        val remoteCard = remoteCards[localCard.id]
                        when {
                            // 远程存在且value不为空 → 更新值
                            remoteCard != null && remoteCard.value.isNotEmpty() -> {
                                localCard.value = remoteCard.value
                                Logger.i(TAG, "syncRemoteToLocal update card id=" + localCard.id)
                                false // 不删除
                            }
                            // 远程存在但value为空 → 删除本地卡片
                            remoteCard != null && remoteCard.value.isEmpty() -> {
                                Logger.i(TAG, "syncRemoteToLocal delete card id=" + localCard.id)
                                true  // 标记删除
                            }
                            // 远程不存在 → 删除本地卡片
                            else -> {
                                Logger.i(TAG, "syncRemoteToLocal localCard.id:" + localCard.id + " remoteCard:" + remoteCard)
                                true  // 标记删除
                            }
                        }
                    }
                }
                // 第二步：添加远程新增的卡片到本地（排除已存在的）
                val localCardIds = localPerson.cardDetails.flatMap { it.items }.map { it.id }.toSet()
                // New cards are copied into fresh CardItem objects, so the merged list shares no
                // card objects with the remote list.
                val newCards = remotePerson.cardDetails.flatMap { it.items }
                    .filter { it.id !in localCardIds }
                    .map { CardItem(
                            id = it.id,
                            type = it.type,
                            index = it.index,
                            key = it.key,
                            value = it.value,
                            displayTitle = it.displayTitle,
                            createTime = it.createTime,
                            flag = it.flag,
                            updateTime = it.updateTime
                        )
                    }
                // 添加新卡片
                if (newCards.isNotEmpty()) {
                    // New cards go into the first local group, and a new group is created only
                    // when the person has none.
                    if (localPerson.cardDetails.isEmpty()) {
                        localPerson.cardDetails.add(CardGroup(newCards.toMutableList()))
                    } else {
                        localPerson.cardDetails[0].items.addAll(newCards)
                    }
                    newCards.forEach { newCard ->
                        Logger.i(TAG, "syncRemoteToLocal add new card id=" + newCard.id)
                    }
                }
            } else {
                // A local person with no remote match is left alone here and is dropped in step
                // four.
                Logger.i(TAG, "syncRemoteToLocal local.id:" + localPerson.id + " remotePerson:" + remotePerson)
            }
        }

        // 第三步:添加远程新增的人员到本地
        val localPersonIds = localPersonList.map { it.id }.toSet()
        // New remote persons are deep-copied and appended after the existing ones, so the merged
        // list keeps local order first.
        val newPersons = remotePersonList.filter { it.id !in localPersonIds }.map { it.deepCopy() }
        localPersonList.addAll(newPersons)
        newPersons.forEach { newPerson ->
            Logger.i(TAG, "syncRemoteToLocal add new person id=" + newPerson.id)
        }
        // 第四步:移除远程不存在的人员（本地可能比远程多）
        val remotePersonIds = remotePersonList.map { it.id }.toSet()
        // Example: local ids [1, 2] and remote ids [2, 3] give [1, 2, 3] after step three and [2,
        // 3] after this removal.
        localPersonList.removeAll { localPerson ->
            // 如果本地人员ID不在远程数据中，则删除
            val shouldRemove = localPerson.id !in remotePersonIds
            if (shouldRemove) {
                Logger.i(TAG, "syncRemoteToLocal remove person id=" + localPerson.id)
            }
            shouldRemove // 返回 true 表示删除该元素
        }

        // Written to KV before returning, so the stored copy matches the list the caller uses to
        // build the keyboard cache.
        val mergedLocalJsonStr = gson.toJson(localPersonList)
        KvStore.set(K_MEMORY_PROFILE, mergedLocalJsonStr)
        Logger.i(TAG, "syncRemoteToLocal mergedLocalJsonStr")

        return localPersonList
    }

    //---------------------------------------------------------------------------------------------------------------
    // 内核通知相关
    //---------------------------------------------------------------------------------------------------------------
    private fun realSetupFormFill(appContext: Context, isEnable: Boolean) {
        HandlerHub.instance.backgroundHandler.post {
            Logger.i(TAG, "openOrCloseFormFillSwitch isEnable=$isEnable")
            CoreEngine.instance.execute(CoreCommand.OPEN_OR_CLOSE_FORM_FILL_SWITCH, isEnable)
        }
        if (isEnable && needUpdateNamesLock.read()) {
            needUpdateNamesLock.write(false)
            val names: MutableList<String> = queryNames(appContext)
            HandlerHub.instance.backgroundHandler.post {
                Trace.begin("core.addFormNamesToCore")
                Logger.i(TAG, "core.addFormNames names=${names.size}")
                CoreEngine.instance.execute(CoreCommand.ADD_FORM_NAMES, names)
                Trace.end("core.addFormNamesToCore", 1)
            }
        }
    }

    // 更新内核中的我的记忆人名
    internal fun setCoreEngineName(name: String?) {
        handler.post {
            CoreEngine.instance.execute(CoreCommand.SET_FORM_FILL_NAME, name)
        }
    }

    //---------------------------------------------------------------------------------------------------------------
    // 支持性检查
    //---------------------------------------------------------------------------------------------------------------
    override fun checkFormFill(context: Context) {
        val appContext = context.applicationContext
        HandlerHub.instance.uiHandler.post {
            setCoreEngineName(null)  // 先清除内核中的人名
            if (isOpenLock.check(true) || isFormFillEnableLock.check(true)) {
                Logger.d(TAG, "checkFormFill: isClose=true")
                return@post
            }
            if (JoviDeviceStateManager.instance.isDeviceLocked()) {
                Logger.d(TAG, "checkFormFill: isDeviceLocked=true")
                return@post
            }
            val inputService = ImeManager.instance.getInputMethodService()
            val imeOptions = inputService?.currentInputEditorInfo?.imeOptions
            // Example: imeOptions equal to IME_ACTION_SEARCH combined with a flag bit still mask
            // down to IME_ACTION_SEARCH, so the check is skipped.
            val isSearch = imeOptions != null && (imeOptions and EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEARCH

            // Builds "package/class" for an exact lookup in chatPages; when either part is unknown
            // the name is empty and never matches.
            val className = if (PageInfo.className != null && PageInfo.packageName != null) {
                PageInfo.packageName + "/" + PageInfo.className
            } else {
                ""
            }
            if (isSearch || className.length > 0 && chatPages.contains(className)) {
                Logger.d(TAG, "checkFormFill: unsupported -- isSearch=$isSearch, className=$className")
                return@post
            }

            // If no answer arrives within 1200 ms, this check's listener is dropped, if still set,
            // so a late answer is ignored. An answer in time cancels this runnable.
            var callback: SupportCallback? = null
            val timingRun = Runnable {
                Logger.e(TAG, "checkFormFill: timeOut")
                if (VivoAccessibilityManager.instance.supportListener === callback) {
                    VivoAccessibilityManager.instance.supportListener = null
                }
            }
            handler.postDelayed(timingRun, 1200)
            Trace.begin("tryCheckPageSupportFormFill")
            val accessibilityManager = VivoAccessibilityManager.instance
            Logger.i("VivoAccessibilityManager", "tryCheckPageSupportFormFill  called")
            // callback is assigned after timingRun is built; the lambda captures the variable, so
            // when the timeout runs it compares against this listener and clears only its own.
            callback = SupportCallback(this, timingRun, appContext)
            accessibilityManager.supportListener = callback
            // Any bindState other than 0 or 2 only logs; the listener stays in place until an
            // answer arrives or the timeout removes it.
            when (accessibilityManager.bindState) {
                // 未绑定：记录待执行的检查并开始绑定
                0 -> {
                    accessibilityManager.pendingActions.add("supportJudgeFillSpecifyWidgets")
                    accessibilityManager.bind(AppContextHolder.appContext!!.applicationContext)
                }
                // 已绑定：直接检查
                2 -> accessibilityManager.checkPageSupport()
                else -> Logger.i("VivoAccessibilityManager", "tryCheckPageSupportFormFill bindState = sBinding waiting")
            }
            Trace.end("tryCheckPageSupportFormFill", 2)
        }
    }

    /**
     * Holds the manager, the timeout runnable and a context. An answer cancels the timeout; true
     * sets the localized name, and false leaves the name null as cleared at the start of
     * checkFormFill. The listener field itself is not reset here.
     */
    class SupportCallback(private val manager: FormFillManager, private val timeoutRunnable: Runnable, private val context: Context): OnSupportListener
    {
        override fun onSupport(isSupport: Boolean) {
            Logger.d(TAG, "checkFormFill: isSupport=$isSupport")
            manager.handler.removeCallbacks(timeoutRunnable)
            if (isSupport) {
                manager.setCoreEngineName(context.getString(R.string.form_fill_name))
            }
        }
    }

    //---------------------------------------------------------------------------------------------------------------
    // 交互服务-
    //---------------------------------------------------------------------------------------------------------------
    override fun doFormFill(context: Context?, name: String) {
        if (context == null) return
        Logger.i(TAG, "doFormFill: nameSize=${name.length}")
        try {
            val jsonObj =  JSONObject()
            val jsonSlots = JSONObject()          // 请求槽位信息
            jsonObj.put("cmd", "skillExecute")    // 命令
            jsonObj.put("serviceId", "com.vivo.favorite")    // 服务ID
            jsonObj.put("operationId", "requestFillForm")       // 操作
            jsonSlots.put("from", PackageInfo.packageName)     // 包名
            jsonSlots.put("name", name)       // 人名
            jsonObj.put("params", jsonSlots)



            val requestJson = jsonObj.toString()
            val requestBundle = Bundle()

            val appContext = context.applicationContext
            // One SkillClient is created on first use with the application context and reused
            // afterwards.
            if (SkillBridge.instance == null) {
                SkillBridge.instance = SkillClient(appContext)
            }
            SkillBridge.instance!!.sendRequest(requestBundle, requestJson)
        } catch (e: Exception) {
            Logger.e(TAG, "doFormFill error: ${e.message}")
        }
    }

    /**
     * from should be FROM_TAB or FROM_IMPORT_ACTIVITY so onRequestDecryptResult can route the
     * result; NEW_TASK is needed when the context is not an Activity.
     */
    override fun jumpToDecryptPage(context: Context, from: Int) {
        Logger.i(TAG, "jumpToDecryptPage")
        val intent = Intent(context, AppEncryptActivity::class.java).apply {
            putExtra("from", from)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * The fragment argument opens a different switch depending on isSupportImportPhrase. When
     * isActivity is false, NEW_TASK with CLEAR_TASK is set so the start works from a non-Activity
     * context; failures, such as a missing target, are only logged.
     */
    override fun jumpToSharedSetting(context: Context, isActivity: Boolean) {
        try {
            Logger.i(TAG, "jumpToSharedSetting")
            val localIntent = Intent()
            localIntent.setPackage(PKG_NAME)
            localIntent.action = AUTHORITY_NAME
            var bundle =Bundle()
            if (isSupportImportPhrase(context)) {
                bundle.putString(":settings:fragment_args_key", "launch_show_input_method_switch")
            } else {
                bundle.putString(":settings:fragment_args_key", "launch_show_autofill_switch")
            }
            localIntent.putExtra(":settings:show_fragment_args", bundle)
            localIntent.putExtra("from", PackageInfo.packageName)
            if (!isActivity) {
                localIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            context.startActivity(localIntent)
        } catch (e: Exception) {
            Logger.d(TAG, "jumpToSharedSetting e:${e.message}")
        }
    }

    /**
     * Uses the same home deep link and flags as jumpToFormFillPage, adding one HighlightInfo and
     * the person id so the target page can locate that card.
     */
    override fun jumpToLocationMemoryItem(context: Context, personId: String, cardType: Int, cardIndex: Int, cardId: String) {
        try {
            var highlightInfoList  = ArrayList<HighlightInfo>()
            var highlightInfo  = HighlightInfo()
            highlightInfo.cardType = cardType
            highlightInfo.cardIndex = cardIndex
            highlightInfo.cardId = cardId
            highlightInfoList.add(highlightInfo)

            val localIntent = Intent()
            localIntent.setAction("com.vivo.favorite.HomeActivity")
            localIntent.setData(Uri.parse("favorite://home?from=" + PackageInfo.packageName + "&pageIndexName=tabPersonalData"))
            localIntent.setFlags(268468224)
            localIntent.addCategory("android.intent.category.DEFAULT")
            localIntent.putParcelableArrayListExtra("highlightInfoList", highlightInfoList)
            localIntent.putExtra("personId", personId)
            context.startActivity(localIntent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Logger.d(TAG, "jumpToLocationMemoryItem error e: ${e.message}")
        }
    }

    override fun jumpToFormFillPage(context: Context) {
        try {

            val localIntent = Intent()
            localIntent.setAction("com.vivo.favorite.HomeActivity")
            localIntent.setData(Uri.parse("favorite://home?from=" + PackageInfo.packageName + "&pageIndexName=tabPersonalData"))
            localIntent.setFlags(268468224)
            localIntent.addCategory("android.intent.category.DEFAULT")
            context.startActivity(localIntent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Logger.d(TAG, "jumpToFormFillPage error e: ${e.message}")
        }
    }

    /**
     * Sets the candidate bar state before starting the import activity in a new task.
     */
    override fun jumpToImportPage(context: Context) {
        Logger.i(TAG, "jumpToImportPage")
        CandidateBarState.instance.setState(3)
        val intent = Intent(context, VMemoryImportActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
    //---------------------------------------------------------------------------------------------------------------
    // 辅助方法
    //---------------------------------------------------------------------------------------------------------------
    private fun addCardIfNotEmpty(personId: String, cardDetails: MutableList<CardGroup>, key: String, value: String?) {
        if (!value.isNullOrEmpty()) {
            val type = generateCardType(key)
            val index = generateCardIndex(key)
            val cardId = getCardIdByPersonId(personId, key)
            val cardGroup = getCard(type, index, cardId, key, value)
            if (cardGroup.items.isNotEmpty()) {
                cardDetails.add(cardGroup)
            }
        }
    }

    /**
     * A null or empty map adds nothing; otherwise one group holding a card for each map entry is
     * added.
     */
    private fun addCardListIfNotEmpty(cardDetails: MutableList<CardGroup>, key: String, map: Map<String, String>?) {
        if (map != null && map.isNotEmpty()) {
            val type = generateCardType(key)
            val index = generateCardIndex(key)
            val cardGroup = getCardByList(key, type, index, map)
            if (cardGroup.items.isNotEmpty()) {
                cardDetails.add(cardGroup)
            }
        }
    }

    /**
     * These values are built into card ids by getCardIdByPersonId, so changing one alters the ids
     * of stored cards and the next merge treats the old cards as missing. Unknown keys give -1.
     */
    private fun generateCardIndex(str: String): Int {
        return when (str) {
            "身份证" -> 201
            "手机号" -> 201
            "银行卡" -> 203
            "社保卡" -> 204
            "纳税号" -> 205
            "驾驶证" -> 206
            "行驶证" -> 207
            "港澳通行证" -> 208
            "护照" -> 202
            "学位证" -> 210
            "毕业证" -> 211
            "邮箱" -> 301
            "居住地址" -> 401
            "公司地址" -> 501
            "车牌号" -> 106
            "出生日期" -> 103
            else -> -1
        }
    }

    /**
     * Also part of synthesized card ids, so the same caution applies as for generateCardIndex;
     * unknown keys give -1.
     */
    private fun generateCardType(str: String): Int {
        return when (str) {
            "身份证" -> 6
            "手机号" -> 2
            "银行卡" -> 6
            "社保卡" -> 6
            "纳税号" -> 6
            "驾驶证" -> 6
            "行驶证" -> 6
            "港澳通行证" -> 6
            "护照" -> 6
            "学位证" -> 6
            "毕业证" -> 6
            "邮箱" -> 3
            "居住地址" -> 4
            "公司地址" -> 5
            "车牌号" -> 1
            "出生日期" -> 1
            else -> -1
        }
    }

    /**
     * createTime and updateTime share one timestamp, the flag is false, and the key also serves as
     * the display title.
     */
    private fun getCard(type: Int, index: Int, cardId: String, cardKey: String, fieldValue: String): CardGroup {
        val card = CardGroup()
        val startTime = System.currentTimeMillis()
        card.items.add(CardItem(cardId, type,index, cardKey, fieldValue, cardKey, startTime,false, startTime))
        return card
    }

    /**
     * Cards are added in reverse of the map's iteration order: a map iterated as a, b, c yields
     * cards c, b, a, all sharing one timestamp.
     */
    private fun getCardByList(cardKey: String, type: Int, index: Int, cardList: Map<String, String>): CardGroup {
        val cardGroup = CardGroup()
        val startTime = System.currentTimeMillis()
        val revertedList = cardList.entries.toList()
        for (i in revertedList.indices.reversed()) {
            val entry = revertedList[i]
            cardGroup.items.add(CardItem(entry.key, type,index, cardKey, entry.value, cardKey, startTime,false, startTime))
        }
        return cardGroup
    }

    /**
     * Example: person id "p1" with key "出生日期" gives index 103 and type 1, so the id is "p1_103_1".
     */
    private fun getCardIdByPersonId(personId: String,str: String): String {
        return "${personId}_${generateCardIndex(str)}_${generateCardType(str)}"
    }
}
