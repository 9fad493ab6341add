/*
 * Runs one of five jobs chosen by type, with target and flag as that job's inputs. Type 0 reloads
 * the skin theme and 1 shows the lasso. Type 2 fetches picture results for an RtpPresenter, 3
 * refreshes theme data and sounds from a SkinCoreEngine, and any other type loads a list of
 * dictionaries. Each branch casts target to the type it expects, so a mismatched target fails with
 * ClassCastException.
 */
package com.vivo.ai.ime.main

import android.os.Process
import app.BaseApplication
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.framework.ThreadPriorityHelper
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.penengine.engine.draw.lasso.LassoHelper
import dict.DictHolder
import ime.config.ImeConfig
import ime.config2.ImeViewManagerApi
import network.NetworkStateUtils
import rtpcache.RtpCacheManager
import picture.PictureResult
import picture.ResultCode
import rtpquery.LorlaLioQuery
import rtpquery.LorlaLioRequest
import app.lorlalio.RtpLoadTask
import app.lorlalio.RtpPresenter
import app.skin.theme.SkinCoreEngine
import skinstate.SkinState
import app.storage.MmkvStore
import tools.ToolsManager
import app.util2.LogUtil2
import app.util2.PerfTrace
import java.util.Objects

class TaskRunnable(

    private val target: Any,

    private val flag: Boolean,

    private val type: Int

) : Runnable {

    /**
     * Shortcut for the skin-loading job: type 0 with the service as target, which that branch
     * never reads.
     */
    constructor(flag: Boolean, imeService: IMEService) : this(imeService, flag, 0)

    override fun run() {
        when (type) {
            0 -> {
                val currentTimeMillis = System.currentTimeMillis()
                Process.setThreadPriority(0)
                if (flag) {
                    // flag requests an extra priority adjustment for the current thread through
                    // ThreadPriorityHelper.
                    ThreadPriorityHelper.setThreadPriority(500, Process.myTid())
                }
                LogUtil2.logInfo("IMEInputMethodService", "loadSkinTheme called")
                try {
                    PerfTrace.begin("loadSkinTheme")
                    if (ImeViewManagerApi.instance.getConfig().isGameMode()) {
                        SkinManager.getInstance().switchTheme("skin/game", true, false)
                    } else {
                        // Both saved themes default to empty text. When they differ, the tasting
                        // state decides: if not tasting, the active theme is applied with true; if
                        // tasting, the taste theme is applied with false. When they match,
                        // switchTheme gets null.
                        val activeTheme = MmkvStore.instance.kv.getString("SKIN_SAVE_MECHANICAL_ACTIVE_THEME", "")
                        val tasteTheme = MmkvStore.instance.kv.getString("SKIN_SAVE_MECHANICAL_TASTE_THEME", "")
                        if (activeTheme != tasteTheme && !SkinState.isTasting()) {
                            LogUtil2.logInfo("IMEInputMethodService", "loadSkinTheme reset activityTheme to $activeTheme")
                            SkinManager.getInstance().switchTheme(activeTheme, true, false)
                        } else if (activeTheme != tasteTheme && SkinState.isTasting()) {
                            LogUtil2.logInfo("IMEInputMethodService", "loadSkinTheme reset previewTheme to $tasteTheme")
                            SkinManager.getInstance().switchTheme(tasteTheme, false, false)
                        } else {
                            SkinManager.getInstance().switchTheme(null, true, false)
                        }
                    }
                } catch (e: Exception) {
                    LogUtil2.logError("IMEInputMethodService", "loadSkinTheme error!!! ", e)
                } finally {
                    // Errors are logged, and this finally block closes the trace in both outcomes.
                    PerfTrace.end("loadSkinTheme", 10L)
                }
                LogUtil2.logDebug(
                    "IMEInputMethodService",
                    "realAsyncLoadSkin costTime = " + (System.currentTimeMillis() - currentTimeMillis)
                )
            }

            1 -> {
                LassoHelper.showLasso(target as LassoHelper, flag)
            }

            2 -> {
                val presenter = target as RtpPresenter
                val loadMore = flag
                // Returns without querying while RtpPresenter.shouldShow() is true.
                if (RtpPresenter.shouldShow()) {
                    return
                }
                // A fresh load (flag false) restarts paging at index 0, sid "0" and five results.
                // A load-more keeps the presenter's current paging.
                if (!loadMore) {
                    presenter.imgIndex = 0
                    presenter.sid = "0"
                    presenter.loadCount = 5
                }
                var result: PictureResult?
                Objects.toString(presenter.resultCode)
                System.currentTimeMillis()
                val text = presenter.lastText
                val query = LorlaLioQuery(text, presenter.imgIndex, presenter.loadCount, presenter.sid)
                if (!NetworkStateUtils.isNetworkConnected(BaseApplication.instance)) {
                    // Offline: fall back to the query cache, then to the shuffled default cache
                    result = RtpCacheManager.instance.read(query.cacheKey())
                    result?.code = ResultCode.NETWORK_FAIL
                    if (result == null) {
                        val fallback = RtpCacheManager.instance.read("default.cache")
                        if (fallback != null) {
                            fallback.code = ResultCode.NETWORK_FAIL
                            fallback.result.shuffle()
                        }
                        result = fallback
                    }
                    // Whichever offline source is used, code ends as NETWORK_FAIL, and an empty
                    // result is the last resort, so result is non-null after this branch.
                    if (result == null) {
                        result = PictureResult(ResultCode.NETWORK_FAIL)
                    }

                } else {
                    // Online, the cache is read only for non-empty text; empty text always goes to
                    // the network.
                    if ("" != text) {
                        result = RtpCacheManager.instance.read(query.cacheKey())
                        result?.code = ResultCode.CACHE
                    } else {
                        result = null
                    }
                    if (result == null) {
                        result = LorlaLioRequest.query(query)
                        if (result != null) {
                            result.code = ResultCode.SUCCESS
                            if (query.cacheKey() == "0") {
                                // Merge part of the default cache into the first page and refresh it
                                val defaultCache = RtpCacheManager.instance.read("default.cache")
                                if (defaultCache != null && defaultCache.code == ResultCode.SUCCESS) {
                                    // Example: a default cache of 20 items adds its first 10 to
                                    // this page, while one of 12 adds all 12. The merged page then
                                    // overwrites default.cache.
                                    if (defaultCache.result.size >= 15) {
                                        val list = defaultCache.result.subList(0, 10)
                                        result.result.addAll(list)
                                    } else {
                                        result.result.addAll(defaultCache.result)
                                    }
                                    val snapshot = result.result.toList()
                                    result.result.clear()
                                    result.result.addAll(snapshot)
                                }

                                RtpCacheManager.instance.write(result, "default.cache")
                            }
                            // Every successful network result is also cached under its own query
                            // key.
                            RtpCacheManager.instance.write(result, query.cacheKey())
                        }
                    }
                    // When cache and network both give nothing, the shuffled default cache is
                    // used, marked NETWORK_BUSY. If that is missing too, an empty NETWORK_BUSY
                    // result is used.
                    if (result == null) {
                        val fallback = RtpCacheManager.instance.read("default.cache")
                        if (fallback != null) {
                            fallback.code = ResultCode.NETWORK_BUSY
                            fallback.result.shuffle()
                        }
                        result = fallback
                    }

                    if (result == null) {
                        result = PictureResult(ResultCode.NETWORK_BUSY)
                    }

                }
                LogUtil2.logInfo("LorlaLioPresent", "rtpQuery = $query")
                // The presenter is marked active before the result is posted to its main handler.
                presenter.active = true
                presenter.mainHandler.post(RtpLoadTask(result, presenter, loadMore, query))
            }

            3 -> {
                val engine = target as SkinCoreEngine
                val loadSounds = flag
                // Stops when isLoadState(2) is false. Otherwise the theme bean is pushed to
                // ToolsManager before any sound work.
                if (!engine.isLoadState(2)) {
                    return
                } else {
                    ToolsManager.getInstance().updateTheme(engine.mAlexBean)
                    // With flag true, sounds load through the theme parser only when one exists.
                    // With flag false, sounds are reloaded by the name from getAlexType.
                    if (engine.mThemeParse != null && loadSounds) {
                        engine.mThemeParse!!.loadSounds(false)
                    } else if (!loadSounds) {
                        val soundName = engine.getAlexType()
                        ToolsManager.getInstance().reloadSounds(soundName)
                    }
                }
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val kernelTypes = target as List<WordInfo.WORD_SOURCE>
                val forceReload = flag
                // Sources load in list order. forceReload affects only CONTACT, whose loaded flag
                // is cleared before load is called, and unmatched sources are logged and skipped.
                for (source in kernelTypes) {
                    if (forceReload) {
                        when (source) {
                            WordInfo.WORD_SOURCE.CONTACT -> {
                                val contacts = DictHolder.contacts.value
                                LogUtil2.logInfo("ContactsDictLoader", "forceReload")
                                contacts.loaded = false
                            }

                            else -> {
                            }
                        }
                    }
                    when (source) {
                        WordInfo.WORD_SOURCE.CONTACT -> {
                            DictHolder.contacts.value.load()
                        }

                        WordInfo.WORD_SOURCE.SYSTEM -> {
                            DictHolder.system.value.load()
                        }

                        WordInfo.WORD_SOURCE.TREADING -> {
                            DictHolder.trending.value.load()
                        }

                        WordInfo.WORD_SOURCE.LBS -> {
                            DictHolder.lbs.value.load()
                        }

                        WordInfo.WORD_SOURCE.BLACK_LIST -> {
                            DictHolder.blackList.value.load()
                        }

                        WordInfo.WORD_SOURCE.CELL_DOWNLOAD -> {
                            DictHolder.cellDownload.value.load()
                        }

                        else -> {
                            LogUtil2.logInfo("LocalDictCenter", "load no type matched = $source")
                        }
                    }
                }
            }
        }
    }
}
