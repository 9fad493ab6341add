/*
 * Syncs the quick phrases of one game scene into the local phrase table for one package.
 * needsUpdate throttles each scene to one request an hour using a timestamp in MMKV. sync posts
 * the scene id, turns each category into a TabPhrase and replaces the package's MMKV tab set.
 * Stored phrases found through the old tab set are compared with the fetched ones by content, and
 * PhraseDbWriter applies the differences as deletes, inserts and, when stored rows lack a time,
 * updates.
 */
package db

import android.util.ArrayMap
import app.precheck.RequestValidator
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.db.bean.TabPhrase
import com.vivo.ai.ime.greendao.PhraseDao
import com.vivo.ai.ime.operation.ModuleApp
import app.util3.UrlConfig
import dao.GreenDaoHelper
import database.PhraseDbWriter
import logging.ValueLogger
import http.HttpRequest
import http.OperationHttpClient
import request.RequestType
import app.storage.MmkvStore
import task.BaseSyncTask
import app.util2.LogUtil2
import java.util.TreeSet

class GameScenePhraseSyncTask(val pkgName: String, val gameSceneId: Int) : BaseSyncTask(0) {

    /**
     * Captured once at construction, so the throttle check and the timestamp saved after a
     * successful sync use the same instant.
     */
    val requestTime = System.currentTimeMillis()

    override fun needsUpdate(): Boolean {
        val lastRequestTime = MmkvStore.instance.kv.getLong("last_request_phrase_time" + gameSceneId, 0L)
        // Request at most once per hour for each game scene
        val requestTimeValid = if (lastRequestTime == 0L) true else {
            val current = requestTime
            // With last 1,000,000 and now 4,600,000 the gap is exactly 3,600,000 and passes;
            // because of abs, a stored time over an hour ahead also passes.
            Math.abs(current - lastRequestTime) >= 3600000L
        }
        LogUtil2.records
        return requestTimeValid && RequestValidator.check(RequestType.GAME_SCENE_LIST)
    }

    override fun buildRequest(): HttpRequest {
        return HttpRequest.Builder().apply {
            url("${UrlConfig.baseUrl}gameScene/phrases")
            method(HttpRequest.Method.POST)
            body(HttpRequest.DataType.JSON_OBJ_ONE)
            addParam("gameSceneId", gameSceneId.toString())
        }.build()
    }

    override fun sync(): Any? {
        val result = OperationHttpClient.Executor.instance
            .execute(buildRequest(), GameScenePhraseFetcher()) ?: return null
        // A nonzero code returns without saving the request time, so the hourly throttle does not
        // start.
        if (result.code != 0) return result
        result.toString()
        LogUtil2.records
        //更新时间
        MmkvStore.instance.putLong("last_request_phrase_time" + gameSceneId, requestTime)
        val data = result.data ?: return result
        // Categories with a null phrase list are dropped. Each remaining phrase becomes a Phrase
        // holding its text and server id, and the category id is stringified as the tab id.
        val tabPhrases = data.mapNotNull {
            it.phrases?.map { p -> Phrase().also { po -> po.content = p.phrase; po.phraseId = p.id } }
                ?.let { phrases -> TabPhrase(it.categoryId.toString(), it.name, it.order, phrases, it.modifyTime) }
        }
        val pkg = pkgName
        val startTime = System.currentTimeMillis()
        LogUtil2.logInfo("GameNewParseResponse", "saveComPhrases tab size = ${tabPhrases.size}")
        // Phrases currently stored, keyed by package and then by content
        val oldPhraseMap = ArrayMap<String, MutableMap<String?, Phrase>>()
        // Fetched phrases, keyed by package and then by content
        val newPhraseMap = ArrayMap<String, MutableMap<String?, Phrase>>()
        var needUpdateTime = false
        // Entries have the form pkg&id&name&order&modifyTime, as written below, so field 1 is the
        // tab id that phrases store as their title.
        for (string in MmkvStore.instance.kv.getStringSet(pkg, TreeSet())) {
            val fields = string.split("&")
            val title = fields[1]
            if (fields.isNotEmpty()) {
                if (!oldPhraseMap.containsKey(pkg)) {
                    oldPhraseMap[pkg] = LinkedHashMap()
                }
                val phrases = GreenDaoHelper.create(ModuleApp.getApp()).queryPhrases(
                    PhraseDao.Properties.Title.eq(title),
                    PhraseDao.Properties.PackageName.eq(pkg),
                    PhraseDao.Properties.Type.eq(1)
                )
                for (phrase in phrases) {
                    oldPhraseMap[pkg]!![phrase.content] = phrase
                }
                // Only the first row of each tab is checked for a missing time, and one such tab
                // marks every matched stored phrase for update.
                if (phrases.size > 0 && phrases[0].time == null) {
                    needUpdateTime = true
                }
            }
        }
        // Each phrase gets a time one millisecond below the previous one, so later phrases in
        // fetched order get strictly smaller times; starting at 1000 gives 999, 998, 997.
        var phraseTime = System.currentTimeMillis()
        val tabSet = TreeSet<String>()
        for (tab in tabPhrases) {
            tabSet.add("$pkg&${tab.id}&${tab.name}&${tab.order}&${tab.modifyTime}")
            if (!newPhraseMap.containsKey(pkg)) {
                newPhraseMap[pkg] = LinkedHashMap()
            }
            for (phrase in tab.phrases) {
                phrase.title = tab.id
                phrase.packageName = pkg
                phrase.type = 1
                phraseTime -= 1L
                phrase.time = phraseTime
                newPhraseMap[pkg]!![phrase.content] = phrase
            }
        }
        MmkvStore.instance.putStringSet(pkg, tabSet)
        val insertPhrases = ArrayList<Phrase>()
        val deletePhrases = ArrayList<Phrase>()
        val updatePhrases = ArrayList<Phrase>()
        // Both maps only ever hold the key pkg, and newPhraseMap gets it only when at least one
        // tab came back; with no tabs, every stored phrase is deleted.
        for (key in oldPhraseMap.keys) {
            if (!newPhraseMap.containsKey(key)) {
                for (oldPhrase in oldPhraseMap[key]!!.values) {
                    deletePhrases.add(Phrase().also { it.id = oldPhrase.id })
                }
                continue
            }
            for (oldPhrase in oldPhraseMap[key]!!.values) {
                if (!newPhraseMap[key]!!.containsKey(oldPhrase.content)) {
                    deletePhrases.add(Phrase().also { it.id = oldPhrase.id })
                }
            }
        }
        for (key in newPhraseMap.keys) {
            if (!oldPhraseMap.containsKey(key)) {
                insertPhrases.addAll(newPhraseMap[key]!!.values)
                continue
            }
            for (newPhrase in newPhraseMap[key]!!.values) {
                if (!oldPhraseMap[key]!!.containsKey(newPhrase.content)) {
                    insertPhrases.add(newPhrase)
                }
            }
        }
        // Stored phrases without a time get the new phrase's time through an update
        if (needUpdateTime) {
            for (key in oldPhraseMap.keys) {
                for (oldPhrase in oldPhraseMap[key]!!.values) {
                    // The fetched phrase takes over the stored row id, so the update rewrites that
                    // row with the new tab id as title and the new time.
                    val newPhrase = newPhraseMap[key]?.get(oldPhrase.content) ?: continue
                    newPhrase.id = oldPhrase.id
                    updatePhrases.add(newPhrase)
                }
            }
        }
        // Deletes run before inserts and updates. A failure skips the later writes and is only
        // logged, and the result is still returned.
        try {
            PhraseDbWriter.delete(deletePhrases)
            PhraseDbWriter.insert(insertPhrases)
            PhraseDbWriter.update(updatePhrases)
        } catch (e: Exception) {
            LogUtil2.logErrorWithThrowable("GameNewParseResponse", "saveComPhrases to db error", e)
        }
        ValueLogger.log((System.currentTimeMillis() - startTime) / 1000, "Insert Data costTime = ", "GameNewParseResponse")
        return result
    }
}
