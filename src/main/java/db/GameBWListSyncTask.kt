/*
 * Syncs the game black/white package lists. needsUpdate defers to the request validator for
 * GAME_BW_LIST, and sync posts to the game keyboard file endpoint and parses the reply with
 * GameBWListFetcher. On a parsed result it records the update time and stores both lists in MMKV.
 * It then has SettingUtils reload them and recomputes the game keyboard state for the package
 * currently being edited.
 */
package db

import app.precheck.RequestValidator
import com.vivo.ai.ime.operation.business_network.model.UpdateTimeHelper
import app.util3.UrlConfig
import ime.present.ImeController as ImeCoreModule
import app.dispatch3.CityLocationTracker
import http.HttpRequest
import http.OperationHttpClient
import request.RequestType
import app.storage.MmkvStore
import task.BaseSyncTask
import app.util2.LogUtil2
import app.util2.SettingUtils
import ime.config2.ImeViewManagerApi

class GameBWListSyncTask : BaseSyncTask(0) {

    override fun needsUpdate(): Boolean {
        return RequestValidator.check(RequestType.GAME_BW_LIST)
    }

    override fun buildRequest(): HttpRequest {
        return HttpRequest.Builder().apply {
            url("${UrlConfig.baseUrl}file/getGameKeyboardFileInfo")
            method(HttpRequest.Method.POST)
            body()
        }.build()
    }

    override fun sync(): Any? {
        val result = OperationHttpClient.Executor.instance
            .execute(buildRequest(), GameBWListFetcher()) ?: return null
        result.toString()
        LogUtil2.records
        //更新时间
        UpdateTimeHelper.saveUpdateTime(RequestType.GAME_BW_LIST)
        // A missing list becomes an empty set, so a response without it clears the stored entries
        // instead of keeping the old ones.
        val blackSet: Set<String> = result.blackList?.toSet() ?: emptySet()
        val whiteSet: Set<String> = result.whiteList?.toSet() ?: emptySet()
        val gameKeyboardEnabled = ImeViewManagerApi.Companion.Holder.instance.value.config.gameKeyboardEnabled
        val gameFlag = CityLocationTracker.gameFlag
        // Any link in this chain may be null, so currentPkg is null when there is no controller,
        // service or active editor.
        val currentPkg = ImeCoreModule.Companion.Holder.instance?.inputMethodService?.currentInputEditorInfo?.packageName
        val isGamePkg = CityLocationTracker.Holder.instance.isGamePackage(currentPkg)
        val oldGameMode = SettingUtils.gameKeyboardActive
        MmkvStore.instance.putStringSet("com.vivo.ai.ime.core.module.api.black_key", blackSet)
        MmkvStore.instance.putStringSet("com.vivo.ai.ime.core.module.api.white_key", whiteSet)
        SettingUtils.reloadLists()
        SettingUtils.updateGameKeyboardState(gameKeyboardEnabled, isGamePkg)
        return result
    }
}
