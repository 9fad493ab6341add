package com.vivo.ai.ime.setting.manager

import android.content.Context
import com.vivo.ai.ime.setting.bean.ListItem
import com.vivo.ai.ime.setting.bean.SkinItem
import com.vivo.ai.ime.setting.bean.SkinStatus
import appcontext.AppContextHolder
import com.xiaojinzi.component.impl.service.ServiceManager
import org.json.JSONObject
import java.io.File

/**
 * The mechanical keyboard skins: the preset list (assets), the list last fetched from the server
 * (cached on storage), the downloaded ones, and what a tap on one of them does.
 */
interface MechanicalSkinService {
    fun getLocalLegacySkinById(id: Int): SkinItem?
    fun getLocalOrLegacySkinPathById(skinId: Int): String
    fun getLocalSkinVersionById(skinId: Int): Int
    fun getLocalDownloadedSkins(): List<SkinItem>
    fun getSkinInfoFromAssets(context: Context): List<SkinItem>
    fun getStatusBySkin(item: ListItem?): SkinStatus
    fun saveSkinInfoToLocal(context: Context, json: String)
    fun getSkinInfoFromCache(context: Context): Pair<Long?, List<SkinItem>>
    /** The skins of a server response (the same form as the cached list). */
    fun getSkinInfoFromJson(json: String): List<SkinItem>
    fun unint()
    fun getDefaultSkin(context: Context): SkinItem
    fun getCurrentSkin(): SkinItem?

    /** The downloaded skin of this id, or else the one that stands for it under a legacy id. */
    fun getLocalOrLegacySkinById(skinId: Int): SkinItem? =
        getLocalDownloadedSkins().lastOrNull { it.id == skinId } ?: getLocalLegacySkinById(skinId)

    /** The skin that a skin's theme_info.json describes: its id, version and name. */
    fun parseJson2Skin(file: File): SkinItem {
        val info = JSONObject(file.readText()).getJSONObject("theme_info")
        return SkinItem(info.getInt("theme_id"), info.getInt("which_version"), skinName = info.getString("theme_info"))
    }

    /** The preset skins ([preset], the set named [presetName]) or the cached server list. */
    fun determineSkinList(preset: Boolean, presetName: String): List<SkinItem> {
        val context = AppContextHolder.getAppContext()
        return if (preset) getSkinInfoFromAssets(context) else getSkinInfoFromCache(context).second
    }

    companion object {
        @JvmStatic
        val instance: MechanicalSkinService
            get() = ServiceManager.get(MechanicalSkinService::class.java)
    }
}
