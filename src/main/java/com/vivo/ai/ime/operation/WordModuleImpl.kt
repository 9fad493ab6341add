/*
 * Implements the word-data service as a singleton. It forwards dictionary, fuzzy, emoji and
 * career-mode settings to the core engine, and triggers dispatcher requests for phrase and
 * blacklist data. It also reads phrases and tab lists back from MMKV and the phrase database. Tab
 * lists are "&"-joined strings whose field layout differs between general and game tabs. Two flags
 * record what registerObserver set up; unRegisterObserver reads and clears them, so the two calls
 * pair up and repeats of either are no-ops.
 */
package com.vivo.ai.ime.operation

import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import appcontext.AppContextHolder
import config.FuzzySwitches
import database.PhraseDaoHelper as DragSelectConfig
import operation.dict.fetch.CareerDictFetcher
import app.request.dispatch.RequestDispatcher
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineRequest
import scene.GameSceneResolver
import app.ime.support.LogHelper
import permission.PermissionApi
import request.RequestType
import app.service.WordDataService
import app.storage.MmkvStore
import executor.TaskExecutor
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.SettingUtils

import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.db.bean.TabPhrase
import com.vivo.ai.ime.pinyinengine.databean.FuzzyItem
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.framework.BackgroundActionRunnable
import com.vivo.ai.ime.greendao.PhraseDao
import com.vivo.ai.ime.main.TaskRunnable
import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import com.vivo.ai.ime.operation.business_network.model.UpdateTimeHelper
import com.vivo.ai.ime.operation.commonutil.ContactObserve
import com.vivo.ai.ime.setting.ImeSettings
import com.xiaojinzi.component.anno.ServiceAnno

import java.util.TreeSet

import org.json.JSONArray

@ServiceAnno(value = [WordDataService::class], singleTon = true)
class WordModuleImpl : WordDataService {
    companion object {
        private const val TAG: String = "WordModuleImpl"
    }
    /**
     * Changed only through onContactObserverRegistered; true means the contact observer is
     * registered with the resolver, and it gates both a repeat registration and the teardown in
     * unRegisterObserver.
     */
    private var hasRegisterContact: Boolean = false
    /**
     * Set to true once the package-receiver step has run, even when a receiver already on the
     * shared instance meant nothing new was registered.
     */
    private var hasRegisterAppInstall: Boolean = false



    override fun initClientWord(context: Context) {
        CoreEngine.instance.execute(EngineCommand.INIT_CLIENT_WORD, context)
    }

    fun fetchComPhrases(force: Boolean) {
        RequestDispatcher.triggerRequest(RequestType.COMMON_QUICK_PHRASE)
    }

    /**
     * The package name is handed to a background task on the GamePhraseHelper executor, and the
     * method returns without waiting for it.
     */
    override fun fetchGameList(targetPkg: String) {
        TaskExecutor.instance.execute(BackgroundActionRunnable(targetPkg, 2), "GamePhraseHelper")
    }

    override fun getCurrentCareerWordFileCode(): String {
        return CareerDictFetcher.zipFileInfo.fileCode
    }

    /**
     * Reads the JSON array stored under generalization_list and copies each element as a string,
     * in order; an empty stored value gives an empty list. A value that is not a JSON array makes
     * JSONArray throw, and nothing here catches it.
     */
    override fun getGeneralizationList(): MutableList<String> {
        val list = mutableListOf<String>()
        list.clear()
        val json = MmkvStore.instance.mmkv.getString("generalization_list", "")
        if (json.isNotEmpty()) {
            val array = JSONArray(json)
            val length = array.length()
            var index = 0
            while (index < length) {
                val entry = array.getString(index)

                list.add(entry)
                index++
            }
        }
        return list
    }

    /**
     * Accepts two stored formats: groups separated by ";" whose items are separated by ",", or one
     * ","-separated list. Empty pieces are dropped in both, so "a,b;;c," yields [a, b, c]; order
     * is kept and duplicates stay.
     */
    override fun getJaBlackList(): MutableList<String> {
        val list = mutableListOf<String>()
        list.clear()
        val jaBlackListStr =
            MmkvStore.instance.mmkv.getString("ja_blacklist", "")
        if (!TextUtils.isEmpty(jaBlackListStr)) {
            if (jaBlackListStr.contains(";")) {
                val classList =
                    jaBlackListStr.split(";").filter { it.isNotEmpty() }
                classList.size
                classList.forEach { clsStr ->
                    val singles =
                        clsStr.split(",").filter { it.isNotEmpty() }
                    singles.size

                    singles.forEach { single ->
                        list.add(single)
                    }
                }
            } else {
                // With no ";" the whole value is one group, so "x,,y" gives [x, y].
                val singles =
                    jaBlackListStr.split(",").filter { it.isNotEmpty() }
                singles.forEach { single ->
                    list.add(single)
                }
            }
        }
        LogHelper.logValue(list.size, "getJaBlackList: size=", "JaBlackDictLoader")
        return list
    }



    /**
     * Without privacy permission this only logs. Each half runs only while its flag is false, so
     * repeated calls never register the same thing twice.
     */
    override fun registerObserver(context: Context) {
        val permissionManager = PermissionApi.instance
        if (permissionManager.hasPrivacyPermission()) {
            LogUtil2.record(TAG, "registerObserver executed")
            if (!hasRegisterContact) {
                val observe = ContactObserve.getInstance()
                LogUtil2.record("ContactObserve", "registerContactObserver")
                // Without contacts permission the flag stays false, so a later call tries again
                // once permission is granted.
                if (!permissionManager.hasContactsPermission()) {
                    LogUtil2.record("ContactObserve", "registerContactObserver no permission")
                    onContactObserverRegistered(false)
                } else {
                    // Observer and resolver are created lazily and kept on the shared
                    // ContactObserve instance, so unRegisterObserver can reach the same objects;
                    // the handler's main looper means observer callbacks run on the main thread.
                    if (observe.contactObserver == null) {
                        observe.contactObserver = observe.ContactContentObserver(Handler(Looper.getMainLooper()))
                    }
                    if (observe.contentResolver == null) {
                        observe.contentResolver = context.contentResolver
                    }
                    try {
                        LogUtil2.record("ContactObserve", "registerContactObserver success")
                        // The true argument also registers for descendant URIs of contactsUri.
                        observe.contentResolver!!.registerContentObserver(ContactObserve.contactsUri, true, observe.contactObserver!!)
                        onContactObserverRegistered(true)
                    } catch (e: Exception) {
                        LogUtil2.recordError("ContactObserve", "e = ", e)
                        onContactObserverRegistered(false)
                        observe.contentResolver = null
                        observe.contactObserver = null
                    }
                }
            }
            // A receiver already present on the shared instance is not registered again.
            if (!hasRegisterAppInstall) {
                val observe = ContactObserve.getInstance()
                if (observe.appInstalledReceiver == null) {
                    observe.appInstalledReceiver = ContactObserve.AppInstalledReceiver()
                    val filter = IntentFilter()
                    filter.addAction("android.intent.action.PACKAGE_ADDED")
                    filter.addAction("android.intent.action.PACKAGE_REMOVED")
                    filter.addDataScheme("package")
                    // On Tiramisu and later the overload that takes a flags argument is used.
                    if (DeviceUtils.isAtLeastTiramisu()) {
                        context.registerReceiver(observe.appInstalledReceiver, filter, 2)
                    } else {
                        context.registerReceiver(observe.appInstalledReceiver, filter)
                    }
                }
                hasRegisterAppInstall = true
            }
        } else {
            // Only the two flags are logged here; neither is changed.
            android.support.v4.media.StringErrorHelper.logTwoFlags("registerObserver not executed, hasRegisterContact:", hasRegisterContact,
                ", hasRegisterAppInstall:", hasRegisterAppInstall, TAG)
        }
    }

    // 记录联系人监听的注册结果
    private fun onContactObserverRegistered(registered: Boolean) {
        LogUtil2.record(TAG, "registerObserver ret = $registered")
        hasRegisterContact = registered
    }

    /**
     * Undoes registerObserver under the same flags, so calling it when nothing is registered does
     * nothing.
     */
    override fun unRegisterObserver(context: Context) {
        if (hasRegisterContact) {
            val observe = ContactObserve.getInstance()
            val resolver = observe.contentResolver
            val observer = observe.contactObserver
            // If either shared field is already null, only the flag is reset and no unregister
            // call is made.
            if (resolver != null && observer != null) {
                LogUtil2.record("ContactObserve", "unRegisterContactObserver")
                resolver.unregisterContentObserver(observer)
                observe.contentResolver = null
                observe.contactObserver = null
            }
            hasRegisterContact = false
        }
        if (hasRegisterAppInstall) {
            val observe = ContactObserve.getInstance()
            val receiver = observe.appInstalledReceiver
            if (receiver != null) {
                context.unregisterReceiver(receiver)
                observe.appInstalledReceiver = null
            }
            // Queued messages with what 0 and 1 on the shared handler are removed, so none of them
            // runs after the receiver is gone.
            val handler = observe.handler
            handler.removeMessages(0)
            handler.removeMessages(1)
            hasRegisterAppInstall = false
        }
    }

    override fun saveAllUpdateTime() {
        UpdateTimeHelper.saveAll()
    }

    override fun setCareerWordMode() {
        // The careerWord setting is passed straight through as the engine's industry-mode flag.
        val open = ImeSettings.instance.getBooleanValue("careerWord")
        CoreEngine.instance.execute(EngineCommand.SET_INDUSTRY_MODE, open)
    }

    /**
     * Recommendations are cleared with a synchronous request before the fuzzy list and emoji
     * switch are sent, so the new configuration reaches the engine after the clear.
     */
    override fun setFuzzyAndEmoji() {
        CoreEngine.instance.requestSync(EngineRequest.CLEAR_RECOMMENDS, null)

        val fuzzyItems = mutableListOf<FuzzyItem>()
        val settings = ImeSettings.instance
        val allOn = settings.getBooleanValue("all_on")
        val defaultFuzzy = settings.getBooleanValue("default_fuzzy_condition")
        // The list order is all_on, then default_fuzzy_condition, then any map entries in the
        // map's iteration order.
        fuzzyItems.add(FuzzyItem("all_on", allOn))
        fuzzyItems.add(FuzzyItem("default_fuzzy_condition", defaultFuzzy))

        // The per-key fuzzy entries from FuzzySwitches are sent only when all_on is true.
        // Otherwise the engine gets just the two switch items.
        if (allOn) {
            FuzzySwitches.instance.fuzzyMap.forEach { it ->
                fuzzyItems.add(FuzzyItem(it.key, it.value))
            }
        }
        CoreEngine.instance.execute(EngineCommand.CONFIG_FUZZY_LIST, fuzzyItems)

        val open = ImeSettings.instance.getBooleanValue("showEmojiInCandidate")
        CoreEngine.instance.execute(EngineCommand.SET_EMOJI_SWITCH, open)
    }

    override fun queryFuncConfigInfo() = FuncConfigInfo.getInfo()
    /**
     * The six sources are queued as one task with forceLoad unchanged, posted 3000 ms later on the
     * localDictLoader handler, so this call returns before any loading begins.
     */
    override fun loadDict(forceLoad: Boolean) {
        val kernelTypes = listOf(
            WordInfo.WORD_SOURCE.BLACK_LIST, WordInfo.WORD_SOURCE.TREADING,
            WordInfo.WORD_SOURCE.SYSTEM, WordInfo.WORD_SOURCE.CONTACT, WordInfo.WORD_SOURCE.LBS,
            WordInfo.WORD_SOURCE.CELL_DOWNLOAD
        )
        TaskExecutor.instance.getHandler("localDictLoader").postDelayed(TaskRunnable(kernelTypes, forceLoad, 4), 3000L)
    }


    /**
     * The list comes straight back from the query call, so the caller waits for the database read;
     * it holds phrases whose title equals categoryId and whose type is 2.
     */
    override fun queryPhrasesAsync(
        categoryId: String
    ): MutableList<Phrase> {
        val phrases = DragSelectConfig.getInstance(AppContextHolder.appContext).query(
            PhraseDao.Properties.Title.eq(categoryId), PhraseDao.Properties.Type.eq(2))
        return phrases
    }

    override fun queryJaBlackListAsync() {
        RequestDispatcher.triggerRequest(RequestType.JA_BLACK_LIST)
    }

    /**
     * Each entry is split on "&"; "a&b&3" becomes TabPhrase("a", "b", 3). Entries with fewer than
     * three fields are skipped and extra fields are ignored. A non-numeric third field makes toInt
     * throw, which ends the whole call.
     */
    override fun queryTabPhrases(): MutableList<TabPhrase> {
        val result = mutableListOf<TabPhrase>()
        val tabList = MmkvStore.instance.mmkv.getStringSet("tab_name_list", TreeSet())
        for (item in tabList) {
            val tab = item.split("&".toRegex())
            val size = tab.size
            if (size > 2) {
                val tabPhrase = TabPhrase(tab[0], tab[1], tab[2].toInt())
                result.add(tabPhrase)
            }

        }
        return result
    }

    /**
     * Returns the second field of the first entry whose first field equals the phrase title, or an
     * empty string if none matches; an entry needs at least three fields to be considered.
     */
    override fun queryTabName(phrase: Phrase): String {
        var result = ""
        val tabList = MmkvStore.instance.mmkv.getStringSet("tab_name_list", TreeSet<String>())
        for (item in tabList) {
            val tab = item.split("&".toRegex())
            if (tab.size > 2 && tab[0] == phrase.title) {
                result = tab[1]
                break
            }
        }
        return result
    }

    fun queryGameId(pkgName: String): Int {
        return GameSceneResolver.resolveId(pkgName)
    }

    /**
     * Same lookup as queryTabName, but over the game_tab_name_list key.
     */
    fun queryGameTabName(phrase: Phrase): String {
        var result = ""
        val tabList = MmkvStore.instance.mmkv.getStringSet("game_tab_name_list", TreeSet())
        for (item in tabList) {
            val tab = item.split("&".toRegex()).toTypedArray()
            if (tab.size > 2 && tab[0] == phrase.title) {
                result = tab[1]
                break
            }
        }
        return result
    }

    /**
     * First asks for type-1 phrases matching both categoryId and the current package; if there are
     * none, it falls back to type-1 phrases whose title equals the package name itself.
     */
    fun queryGamePhrasesAsync(categoryId: String): MutableList<Phrase> {
        val currentPackage = SettingUtils.currentPackage
        val phrases = DragSelectConfig.getInstance(AppContextHolder.appContext).query(
            PhraseDao.Properties.Title.eq(categoryId), PhraseDao.Properties.PackageName.eq(currentPackage), PhraseDao.Properties.Type.eq(1))
        if (phrases.isEmpty()) {
            return DragSelectConfig.getInstance(AppContextHolder.appContext).query(
                PhraseDao.Properties.Title.eq(currentPackage), PhraseDao.Properties.Type.eq(1))
        } else {
            return phrases
        }
    }

    /**
     * Game tabs are stored under the current package name as the MMKV key, with one extra leading
     * field: "x&a&b&3" gives TabPhrase("a", "b", 3). Entries need at least four fields, and a
     * non-numeric fourth field makes toInt throw.
     */
    fun queryGameTabPhrases(): MutableList<TabPhrase> {
        val result = mutableListOf<TabPhrase>()
        val currentPackage = SettingUtils.currentPackage
        val tabList = MmkvStore.instance.mmkv.getStringSet(currentPackage, TreeSet())
        for (item in tabList) {
            val tab = item.split("&".toRegex()).toTypedArray()
            if (tab.size > 3) {
                val tabPhrase = TabPhrase(tab[1], tab[2], tab[3].toInt())
                result.add(tabPhrase)
            }
        }
        return result
    }

}
