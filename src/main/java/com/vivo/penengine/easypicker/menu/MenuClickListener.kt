/*
 * Click listener whose kind picks the action. Kind 0 passes the click to FavoriteMenu.onToolClick.
 * Kind 1 switches an RtpPresenter back to its normal view and re-applies keyboard sizing. Other
 * kinds commit a chosen symbol after moving it to the front of the synced recent-symbols list.
 * target and extra must be the types each kind casts to.
 */
package com.vivo.penengine.easypicker.menu

import android.content.Context
import android.text.TextUtils
import android.view.View
import app.lorlalio.RtpPresenter
import app.symbol.recent.RecentSymbols
import app.util2.LogUtil2
import app.sync.SyncManager
import com.google.gson.Gson
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.symbol.adapter.SymbolAdapter
import com.vivo.ai.ime.symbol.dataParse.SymbolModel
import com.vivo.penengine.easypicker.toolview.BaseToolView
import ime.config2.ImeConfigHelper
import ime.config2.KeyboardConfigManager

class MenuClickListener(
    val kind: Int,
    val target: Any,
    val extra: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                FavoriteMenu.onToolClick(target as FavoriteMenu, extra as BaseToolView, view)
                return
            }
            1 -> {
                val presenter = target as RtpPresenter
                val context = extra as Context
                LogUtil2.logInfo("LorlaLioPresent", "switchToNormal")
                presenter.showRtpView(context)
                // The manager is held lazily, so reading value may create it; the config is
                // fetched before the setting changes.
                val modelLoader = KeyboardConfigManager.Holder.instance.managerLazy
                val config = modelLoader.value.config
                // The flag is written before sizes are reset and changedConfig runs, so both steps
                // see it set to 1.
                ImeSettings.Holder.instance.settings.setIntValue("real_time_picture_show", 1)
                ImeConfigHelper.initDefaultSize(context, config)
                modelLoader.value.changedConfig()
                presenter.reset()
                return
            }
            else -> {
                val chosen = target as SymbolModel
                val adapter = extra as SymbolAdapter
                // An empty symbol does nothing: there is no recents update and no commit.
                if (!TextUtils.isEmpty(chosen.symbol)) {
                    val defaultSymbols = RecentSymbols.defaultSymbols
                    if (!TextUtils.isEmpty(chosen.symbol)) {
                        val models = ArrayList<SymbolModel>()
                        models.addAll(RecentSymbols.loadRecentSymbols())
                        // Move the symbol to the front; drop the last entry when it was not present yet.
                        if (models.size > 0) {
                            var i = 0
                            val num = models.size
                            while (true) {
                                if (i < num) {
                                    val symbolModel = models[i]
                                    // A match needs both the same symbol text and the same
                                    // isEnglish value, so the same text in the other language
                                    // stays in the list.
                                    if (symbolModel.symbol != chosen.symbol) {
                                        i += 1
                                    } else if (symbolModel.isEnglish == chosen.isEnglish) {
                                        models.remove(symbolModel)
                                        break
                                    } else {
                                        i += 1
                                    }
                                } else {
                                    // With no match the last entry is dropped, so the list keeps
                                    // its length. For recents [a, b, c], choosing b gives [b, a,
                                    // c] and choosing d gives [d, a, b]; an empty list just grows
                                    // to [d].
                                    models.removeAt(models.size - 1)
                                    break
                                }
                            }
                        }
                        models.add(0, chosen)
                        val json = Gson().toJson(models)
                        // The whole list is stored as JSON under one key, together with the
                        // current time.
                        SyncManager.client.put("recent_symbol_max", json, System.currentTimeMillis())
                    }
                    val commitListener = adapter.commitListener
                    if (commitListener != null) {
                        commitListener.onCommit(chosen.symbol)
                    }
                }
                return
            }
        }
    }
}
