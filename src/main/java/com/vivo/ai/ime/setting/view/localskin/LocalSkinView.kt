package com.vivo.ai.ime.setting.view.localskin

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import android.widget.ImageView
import app.callback.StatusCallback
import com.vivo.ai.ime.module.api.skin.SkinManager

/**
 * The local skin card's view: the preview of the skin in use, shown again whenever the skin
 * changes while the card is up (the card registers [skinChangeListener] on show).
 */
class LocalSkinView(context: Context) : FrameLayout(context) {
    private val preview = ImageView(context)

    val skinChangeListener: StatusCallback = object : StatusCallback {
        override fun onStatus(status: Int) {
            post { showPreview() }
        }

        override fun onError(message: String?) {
        }
    }

    init {
        addView(preview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        showPreview()
    }

    private fun showPreview() {
        val path = SkinManager.getInstance().getSkinPreviewPath()
        preview.setImageDrawable(path?.let { Drawable.createFromPath(it) })
    }
}
