package request

import com.opensource.svgaplayer.g_2
import com.opensource.svgaplayer.h_2
import com.opensource.svgaplayer.r_2

/** The end of an SVGA parse: the animation goes to the request's view, or the callback hears the error. */
class SvgaParseCallback(private val request: SvgaRequest) : h_2.c {
    override fun U(videoItem: r_2) {
        request.imageView?.let { it.post(g_2(it, videoItem)) }
    }

    override fun s() {
        request.callback?.onError("svga parse error")
    }
}
