/*
 * Syncs the list of games that have scene phrases and prunes phrase rows for games dropped from
 * it. After a code-0 response the update time is saved, and the stored game_info_list entries are
 * checked against the fetched package names. The list is then replaced by the fetched games. For
 * each dropped package, at most one type-1 phrase whose title equals the package name is looked
 * up, and these are deleted in batches.
 */
package db

import app.precheck.RequestValidator
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.greendao.PhraseDao
import com.vivo.ai.ime.operation.ModuleApp
import com.vivo.ai.ime.operation.business_network.model.GameInfo
import com.vivo.ai.ime.operation.business_network.model.UpdateTimeHelper
import app.util3.UrlConfig
import app.ime.support.CrashReportConfig
import dao.GreenDaoHelper
import app.engine.vivo.CompositeHelper
import http.HttpRequest
import http.OperationHttpClient
import query.DaoQueryBuilder
import request.RequestType
import app.storage.MmkvStore
import task.BaseSyncTask
import app.util2.LogUtil2
import java.util.TreeSet

class GameSceneSyncTask : BaseSyncTask(0) {

    override fun needsUpdate(): Boolean {
        return RequestValidator.check(RequestType.GAME_SCENE_LIST)
    }

    override fun buildRequest(): HttpRequest {
        return HttpRequest.Builder().apply {
            url("${UrlConfig.baseUrl}gameScene/list")
            method(HttpRequest.Method.POST)
            body()
        }.build()
    }

    override fun sync(): Any? {
        val result = OperationHttpClient.Executor.instance
            .execute(buildRequest(), GameSceneFetcher()) ?: return null
        // A nonzero code returns before the update time is saved.
        if (result.code != 0) return result
        result.toString()
        LogUtil2.records
        //更新时间
        UpdateTimeHelper.saveUpdateTime(RequestType.GAME_SCENE_LIST)
        val data = result.data ?: return result
        val gameList = data.map { GameInfo(it.id, it.gameName, it.packageName, it.modifyTime) }
        LogUtil2.logInfo("GameNewParseResponse", "updateGameList size = ${gameList.size}")
        // Packages stored before that are no longer in the fetched game list
        val needRefreshGreenDaoGames = TreeSet<String>()
        try {
            // Entries have the form id&gameName&packageName&modifyTime, as written below, so field
            // 2 is the package; entries with fewer than three fields are skipped.
            for (string in MmkvStore.instance.kv.getStringSet("game_info_list", TreeSet())) {
                val fields = string.split("&")
                if (fields.size > 2) {
                    val packageName = fields[2]
                    var stillListed = false
                    // This is a linear search over the fetched list, so the check costs stored
                    // entries times fetched games.
                    for (info in gameList) {
                        if (info.packageName != null && info.packageName == packageName) {
                            stillListed = true
                            break
                        }
                    }
                    if (!stillListed) {
                        needRefreshGreenDaoGames.add(packageName)
                    }
                }
            }
        } catch (e: Exception) { }
        val set = TreeSet<String>()
        for (info in gameList) {
            set.add("${info.id}&${info.gameName}&${info.packageName}&${info.modifyTime}")
        }
        // The stored list is replaced before pruning, so if a delete fails, those packages are not
        // picked up again on the next sync.
        MmkvStore.instance.putStringSet("game_info_list", set)
        val daoHelper = GreenDaoHelper.create(ModuleApp.getApp())
        val needDeletePhrases = ArrayList<Phrase>()
        CompositeHelper.reportInt(needRefreshGreenDaoGames.size, "needDeleteGames size = ", "GameNewParseResponse")
        try {
            for (packageName in needRefreshGreenDaoGames) {
                val titleCondition = PhraseDao.Properties.Title.eq(packageName)
                val typeCondition = PhraseDao.Properties.Type.eq(1)
                // A query error is logged and treated as no row, so that package is skipped.
                val phrase = try {
                    val queryBuilder = DaoQueryBuilder(daoHelper.daoSession.getDao(Phrase::class.java))
                    queryBuilder.where(titleCondition, typeCondition)
                    queryBuilder.unique()
                } catch (e: Exception) {
                    LogUtil2.logInfo("DaoHelper", e.toString())
                    null
                } as Phrase?
                if (phrase != null) {
                    needDeletePhrases.add(phrase)
                } else {
                    LogUtil2.records
                }
            }
            // Delete in batches of at most 480 phrases
            val deletePhrases = ArrayList<Phrase>()
            for (delPhrase in needDeletePhrases) {
                deletePhrases.add(delPhrase)
                // Rows are deleted each time 480 accumulate, and the remainder after the loop;
                // 1000 rows go out as 480, 480 and 40.
                if (deletePhrases.size >= 480) {
                    GreenDaoHelper.bulkDelete(daoHelper.daoSession.phraseDao as PhraseDao, deletePhrases)
                    deletePhrases.clear()
                }
            }
            if (deletePhrases.size > 0) {
                GreenDaoHelper.bulkDelete(daoHelper.daoSession.phraseDao as PhraseDao, deletePhrases)
            }
        } catch (e: Exception) {
            CrashReportConfig.logWithTag("updateGameList bulkDelete error = ", e.message, "GameNewParseResponse")
        }
        return result
    }
}
