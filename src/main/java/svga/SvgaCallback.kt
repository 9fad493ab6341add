package svga

import app.view.binding.Attachable
import com.opensource.svgaplayer.SVGACallback
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationItemAttribute
import request.SvgaRequest

/** The SVGA player's playback callback for one request: a finished animation ends the request. */
class SvgaCallback(
    private val request: SvgaRequest,
    private val onEnd: Attachable,
    private val attribute: AnimationItemAttribute,
) : SVGACallback {
    override fun a() {
        request.finish(onEnd, attribute)
    }

    override fun onPause() {
        request.callback?.onPause()
    }
}
