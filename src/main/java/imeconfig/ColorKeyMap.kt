package imeconfig

/** The colour keys of the input method's config. */
class ColorKeyMap
