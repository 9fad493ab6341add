package com.vivo.ai.ime.setting.view.localskin

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.StatusCallback
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.SkinSoundPaths
import com.vivo.ai.ime.setting.utils.SkinDirectoryFilter
import org.json.JSONObject
import java.io.File

/**
 * The local skin card's view: the preview of the skin in use, and the skins that are on the device
 * (the built-in ones in the assets' skin folder, then the downloaded ones in the skin folder), each
 * by its name; a tapped one becomes the keyboard's skin. Both are shown again whenever the skin
 * changes while the card is up (the card registers [skinChangeListener] on show).
 */
class LocalSkinView(context: Context) : LinearLayout(context) {
    private val preview = ImageView(context)

    /** The skins' folders ("skin/default" or a downloaded skin's path) and their rows. */
    private val rows = LinkedHashMap<String, TextView>()

    val skinChangeListener: StatusCallback = object : StatusCallback {
        override fun onStatus(status: Int) {
            post { showPreview() }
        }

        override fun onError(message: String?) {
        }
    }

    init {
        orientation = VERTICAL
        addView(preview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Lists the skins that are on the device as the card shows. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        rows.values.forEach(::removeView)
        rows.clear()
        // A skin's folder is the first segment of an entry under the assets' skin folder.
        val builtIn = context.assets.list("skin").orEmpty().map { "skin/" + it.substringBefore('/') }.distinct()
            .filter { kotlin.text.SkinHelper.skinPathExists(context, SkinSoundPaths.defaultThemeConfigPath(it)) }
        val downloaded = File(SkinSoundPaths.getSkinDirPath()).listFiles(SkinDirectoryFilter.instance).orEmpty()
            .sortedBy { it.name }.map { it.path }
        for (skin in builtIn + downloaded) {
            val row = TextView(context)
            row.text = skinName(skin)
            row.setPadding(48, 32, 48, 32)
            row.setOnClickListener { SkinManager.getInstance().switchTheme(skin, true, false) }
            rows[skin] = row
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        showPreview()
    }

    /** The name that the skin's theme_info.json gives it, else its folder's name. */
    private fun skinName(skin: String): String = try {
        val json = if (SkinSoundPaths.isAssetPath(skin)) {
            context.assets.open("$skin/normal/theme_info.json").bufferedReader().use { it.readText() }
        } else {
            File(skin, "theme_info.json").readText()
        }
        JSONObject(json).getJSONObject("theme_info").getString("theme_info")
    } catch (e: Exception) {
        skin.substringAfterLast('/')
    }

    private fun showPreview() {
        val path = SkinManager.getInstance().getSkinPreviewPath()
        preview.setImageDrawable(path?.let { Drawable.createFromPath(it) })
        val current = SkinManager.getInstance().getThemePath() ?: ""
        for ((skin, row) in rows) {
            // The skin in use stands out on a tinted row.
            row.setBackgroundColor(if (current.startsWith("$skin/")) 0x33006FFF else 0)
        }
    }
}
