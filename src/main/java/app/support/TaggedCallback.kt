package app.support

/**
 * The callbacks that a TaggedHolder answers, told apart by its kind.
 */
interface TaggedCallback
