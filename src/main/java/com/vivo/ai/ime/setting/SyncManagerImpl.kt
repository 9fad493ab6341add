/*
 * Implements the sync service as a singleton and keeps its state in key-value storage. getOpenId
 * returns the account open id only when network permission is granted. It reads the id from the
 * "account_open_id" cache and fetches it only when the cache is empty and the user is logged in.
 * put and getValue wrap recent-use values in JSON SyncRecord objects with a timestamp. startSyn
 * needs both an engine and an open id, then posts the sync work to a background task; type 4
 * clears the cached id afterwards, so the next getOpenId fetches it again.
 */
package com.vivo.ai.ime.setting

import com.xiaojinzi.component.anno.ServiceAnno
import shared.account.sdk.openid.OpenIdFetcher
import shared.account.sdk.openid.OpenIdManager
import com.vivo.ai.ime.storage.SettingsStore
import shared.ime.core.base.setting.sync.SyncDataStore
import shared.ime.core.base.setting.sync.SyncRecorder
import shared.ime.core.base.sync.engine.holder.SyncEngineHolder
import lib.ime.app.base.module.service.permission.PermissionHelper
import shared.ime.core.base.module.service.sync.SyncService
import shared.ime.core.base.module.service.task.TaskDispatcher

@ServiceAnno(value = [SyncService::class], singleTon = true)
class SyncManagerImpl : SyncService {

    /**
     * 无网络权限时返回null
     */
    override fun getOpenId(): String? {
        val hasNetPerm = PermissionHelper.permissionChecker.hasNetPermission()
        if (!hasNetPerm) {
            return null
        }
        // A null or zero-length cached value both count as missing, so an empty string stored
        // earlier still triggers a fetch.
        var res = SettingsStore.mmkv.decodeString("account_open_id", null)
        // When the user is not logged in, the cached value is returned unchanged, so the result
        // can be null or empty.
        if ((null == res || res.length == 0) && OpenIdManager.getInstance().isLoggedIn()) {
            res = OpenIdFetcher.getInstance().getOpenId()
            SettingsStore.mmkv.encode("account_open_id", res)
        }
        return res
    }

    fun getString(key: String): String? {
        return SyncDataStore.storage.mmkv.decodeString(key, null)
    }

    fun getSynDateList(): List<String> {
        return SyncDataStore.synDateList()
    }

    override fun getValue(key: String): String? {
        val value=SyncDataStore.storage.mmkv.decodeString(key, null)
        // Values are stored as JSON SyncRecord objects; malformed JSON is logged and treated as
        // absent, so the caller gets null instead of an exception.
        val record=try {
            if (value != null) {
                SyncDataStore.gson.fromJson(value, SyncDataStore.SyncRecord::class.java)
            }else{
                null
            }
        }catch (e:Exception){
            e.printStackTrace()
            null
        }
        return record?.value
    }

    /**
     * 只保存以下几类最近使用记录，其它key直接忽略
     */
    override fun put(key: String, value: String?, time: Long) {
        // Removal runs for any key, including keys the allow-list below would otherwise ignore.
        if (null == value) {
            SyncDataStore.storage.mmkv.removeValueForKey(key)
        } else {
            val record=SyncDataStore.SyncRecord(value,time)
            // The empty branches act as an allow-list: put("recent_emoji", "x", 5) falls through
            // and stores the record as JSON, while put("other", "x", 5) returns without writing.
            when(key){
                "recent_meme"->{

                }
                "recent_kaomoji"->{

                }
                "recent_symbol_max"->{

                }
                "recent_emoji"->{

                }
                else -> {
                    return
                }
            }
            val json = SyncDataStore.gson.toJson(record)
            SyncDataStore.storage.mmkv.encode(key, json)
        }
    }

    /**
     * 同步数据
     * @param synType
     */
    override fun startSyn(synType: Int) {
        // Returns silently when no engine exists yet or getOpenId gives null, for example when
        // network permission is missing.
        val engine = SyncEngineHolder.instance.engine?:return
        val openId=getOpenId()?:return
        // The engine and openId are captured before posting, so the task uses the values from the
        // time of the call.
        TaskDispatcher.Holder.instance.post({
            //判断syntype
            when(synType){
                1,
                2,
                3->{
                    // Of types 1 to 3, only type 3 hands the open id to the engine before
                    // recording.
                    if (synType == 3) {
                        engine.setOpenId(openId)
                    }
                    SyncRecorder.sync(synType,null)
                }
                4->{
                    SettingsStore.mmkv.removeValueForKey("is_first_syn")
                    SyncRecorder.sync(synType,object :SyncRecorder.SyncResultCallback{
                        // A true result syncs everything and a false one syncs by open id; in both
                        // cases the cached open id is cleared afterwards.
                        override fun onResult(result: Boolean) {
                            if (result) {
                                engine.syncAll()
                            } else {
                                engine.syncByOpenId(openId)
                            }
                            SettingsStore.mmkv.removeValueForKey("account_open_id")
                        }

                    })
                }
            }
        },"operationTask")
    }
}
