package tuple

/** Three values taken together, such as the x and y coordinates and the flags of a swipe segment. */
data class ValueTriple<A, B, C>(val first: A, val second: B, val third: C)
