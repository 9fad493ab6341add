package skincore

/** A view's skin style: the style id under which the skin keeps its colours and images. */
interface SkinStyle {
    val styleId: String?
}
