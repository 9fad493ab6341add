/*
 * Plays vibration and sound on long press and returns true, which consumes the event so that no
 * click follows it.
 */
package com.vivo.ai.ime.toolbar

import android.view.View
import com.vivo.ai.ime.module.api.skin.SkinManager
import app.util2.LogUtil2

class ToolBoxLongClickListener(val mAdapter: CustomToolBoxAdapter): View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        LogUtil2.logInfo("CustomToolBoxAdapter", "---playVibrator")
        SkinManager.getInstance().playMediumVibrator()
        SkinManager.getInstance().playDefaultSound()
        return  true
    }
}
