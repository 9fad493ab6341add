package request

import pl.droidsonroids.gif.GifImageView

/** A GIF skin animation: the decoded drawable, shown in a GifImageView. */
class GifRequest : ViewAnimationRequest<GifImageView>() {
    var drawable: pl.droidsonroids.gif.GifDrawable? = null
}
