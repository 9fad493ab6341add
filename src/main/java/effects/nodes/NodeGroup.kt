package effects.nodes

/**
 * The nodes of one light effect, drawn in order, rendered at [renderScale] times the view's size.
 */
class NodeGroup {
    var renderScale = 1f
    val nodes = ArrayList<EffectNode>()
}
