package request

import com.opensource.svgaplayer.SVGAImageView

/** An SVGA skin animation, shown in an SVGAImageView once its file is parsed. */
class SvgaRequest : ViewAnimationRequest<SVGAImageView>()
