package ui.widget2

/** The style source that the skin adapter builds for a view, under the name its callers import. */
typealias SkinAdapter = animation.AnimationSource
