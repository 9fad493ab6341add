package holders

/** A value that the common core keeps between calls (its primary and secondary holder). */
class ValueHolder
