package common

/** The one value of a callback that hands back nothing of interest. */
object UnitValue
