package imeconfig

/** The theme keys of the input method's config. */
class ThemeKeyMap
