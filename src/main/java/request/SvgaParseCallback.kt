package request

import com.opensource.svgaplayer.SetVideoItemTask
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/** The end of an SVGA parse: the animation goes to the request's view, or the callback hears the error. */
class SvgaParseCallback(private val request: SvgaRequest) : SVGAParser.ParseCompletion {
    override fun U(videoItem: SVGAVideoEntity) {
        request.imageView?.let { it.post(SetVideoItemTask(it, videoItem)) }
    }

    override fun s() {
        request.callback?.onError("svga parse error")
    }
}
