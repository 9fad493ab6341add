package app.input.core.shared.emoji.face.listener

import android.support.v4.media.StringErrorHelper
import android.view.MotionEvent
import android.view.View
import com.vivo.ai.ime.module.api.skin.SkinManager

/**
 * Press feedback of the face keyboard's items and buttons (their own click sound is off): the
 * skin's sound and vibration on touch down. The touch is not consumed, so the click still runs.
 */
object TouchFeedbackListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.instance)
        }
        return false
    }
}
