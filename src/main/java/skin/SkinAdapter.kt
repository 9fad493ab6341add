package skin

/** The skin adapter (its style source for a context) under the name the night mode view imports. */
typealias SkinAdapter = ime.background.BaseSkinStyleAdapter
