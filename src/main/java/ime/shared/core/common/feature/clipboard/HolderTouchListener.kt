package ime.shared.core.common.feature.clipboard

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.clipboard.ClipboardAdapter

/**
 * A touch on a clipboard row: the press gives the keyboard's sound and vibration; the touch is
 * left to the row's click handling.
 */
class HolderTouchListener(private val holder: ClipboardAdapter.ViewHolder) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.actionMasked == MotionEvent.ACTION_DOWN && !holder.isPlaceholder) {
            SkinManager.getInstance().playDefaultSoundAndVibrator()
        }
        return false
    }
}
